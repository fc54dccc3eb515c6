/*
 * Holds the context and banner it was built with and only ever makes the banner visible, never
 * hides it. Before the first successful load, the banner's visibility is whatever the layout gave
 * it.
 */
package com.dorrino.ghosts.in.your.phone.scaryprank;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * Banner listener: the banner is made visible once an ad has loaded into it, and a failed load
 * is told in a short toast with its error code.
 */
public class ToastAdListener extends AdListener {
    /**
     * Used only for the failure toast, and kept for as long as this listener lives.
     */
    Context mContext;
    AdView adView;

    public ToastAdListener(Context context, AdView adView) {
        mContext = context;
        this.adView = adView;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        adView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // The raw integer code is shown as it is, without being mapped to a message.
        Toast.makeText(mContext, "Ad failed to load: " + errorCode, Toast.LENGTH_SHORT).show();
    }
}
