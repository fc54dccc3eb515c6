/*
 * Base activity that owns one interstitial ad for its subclasses: onCreate creates it and starts
 * loading, and showInterstitialAd shows it only if a load has finished. Closing the ad reloads a
 * fresh one and passes the close on to the listener the caller gave. A false return means no ad
 * was shown, so callers go ahead at once; otherwise their follow-up runs when the ad closes.
 */
package com.dorrino.ghosts.in.your.phone.scaryprank;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdActivity extends AppCompatActivity {

    /**
     * Listener from the latest showInterstitialAd call; it is replaced on every call and told when
     * the shown ad closes.
     */
    AdListener adListener;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.intertial_ad_unit_id));

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The reload happens before the close is passed on, so a later showInterstitialAd
                // call can find a loaded ad.
                requestNewInterstitial();
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
        requestNewInterstitial();
    }


    protected boolean showInterstitialAd(AdListener adListener) {
        this.adListener = adListener;
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            return true;
        } else {
            return false;
        }

    }


    /**
     * The banner keeps its current visibility until an ad has loaded, then becomes visible.
     */
    protected void showBannerAd(final AdView adView) {
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("A844FC5317435C723152C922A2CE666D")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }
}
