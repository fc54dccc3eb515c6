/*
 * Text-only spinner adapter: the closed spinner shows its label in custom_spinner_item_trans, and
 * each drop-down row uses custom_spinner_item. Both write spinnerValues[position] into
 * text_main_seen.
 */
package com.dorrino.ghosts.in.your.phone.scaryprank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class SpinnerCustomAdapter extends ArrayAdapter<String> {
    Context mContext;
    String[] spinnerValues;

    /**
     * resourceId reaches only the ArrayAdapter superclass, because both view methods here inflate
     * their own layouts.
     */
    public SpinnerCustomAdapter(Context context, int resourceId, String[] spinnerValues) {
        super(context, resourceId, spinnerValues);
        mContext = context;
        this.spinnerValues = spinnerValues;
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
        // A new view is inflated on every call; convertView is not reused.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.custom_spinner_item_trans, parent, false);
        TextView main_text = view.findViewById(R.id.text_main_seen);
        // position indexes the array given to the constructor, so it must stay within that array's
        // length.
        main_text.setText(spinnerValues[position]);
        return view;
    }

    public View getCustomView(int position, View convertView,
                              ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.custom_spinner_item, parent, false);
        TextView main_text = view.findViewById(R.id.text_main_seen);
        main_text.setText(spinnerValues[position]);
        return view;
    }
}
