/*
 * Spinner adapter for the scare images: drop-down rows show each title beside its thumbnail, while
 * the closed spinner shows only the title. Titles and thumbnails are matched by position, so
 * total_images must keep the order of the titles and imagesId arrays in MainActivity.
 */
package com.dorrino.ghosts.in.your.phone.scaryprank;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class SpinnerImageAdapter extends ArrayAdapter<String> {
    Context mContext;
    String[] spinnerValues;
    Typeface nightmare;

    /**
     * 26 drawables in the same order as MainActivity.imagesId; a drop-down row's position picks
     * its thumbnail.
     */
    int[] total_images = {
            R.drawable.scary1,
            R.drawable.p1,
            R.drawable.p2,
            R.drawable.scary2,
            R.drawable.p3,
            R.drawable.p4,
            R.drawable.p5,
            R.drawable.scary3,
            R.drawable.p6,
            R.drawable.scary4,
            R.drawable.scary5,
            R.drawable.p7,
            R.drawable.p8,
            R.drawable.scary6,
            R.drawable.scary7,
            R.drawable.scary8,
            R.drawable.p9,
            R.drawable.p10,
            R.drawable.p11,
            R.drawable.scary9,
            R.drawable.scary10,
            R.drawable.scary11,
            R.drawable.p12,
            R.drawable.p13,
            R.drawable.p14,
            R.drawable.scary12};

    public SpinnerImageAdapter(Context context, int resourceId, String[] spinnerValues) {
        super(context, resourceId, spinnerValues);
        mContext = context;
        this.spinnerValues = spinnerValues;
        // The font is loaded from assets once per adapter.
        nightmare = Typeface.createFromAsset(context.getAssets(), "fonts/font_csnpwt.otf");
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomViewTrans(position, convertView, parent);
    }

    public View getCustomViewTrans(int position, View convertView,
                                   ViewGroup parent) {
        // Closed-spinner view: it fills only the title, and left_pic keeps whatever image its
        // layout sets.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.image_spinner_item_trans,
                parent, false);
        TextView main_text = view.findViewById(R.id.text_main_seen);
        main_text.setText(spinnerValues[position]);
        ImageView spinner_back = view.findViewById(R.id.left_pic);
        return view;
    }

    public View getCustomView(int position, View convertView,
                              ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.image_spinner_item,
                parent, false);
        TextView main_text = view.findViewById(R.id.text_main_seen);
        main_text.setText(spinnerValues[position]);
        ImageView spinner_back = view.findViewById(R.id.left_pic);
        // The thumbnail matches the title at the same position; e.g. position 0 pairs "Whitch Eyes
        // Stare" with scary1.
        spinner_back.setImageResource(total_images[position]);
        return view;
    }
}
