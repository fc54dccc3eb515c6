/*
 * Splash screen that initialises Mobile Ads and goes fullscreen. After TIME_DELAY milliseconds it
 * moves to StartActivity, first showing the inherited interstitial if that ad loaded within the
 * delay.
 */
package com.dorrino.ghosts.in.your.phone.scaryprank;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MobileAds;

public class SplashActivity extends InterstitialAdActivity {

    /**
     * Wait of 2500 ms, which is also all the time the interstitial requested in super.onCreate has
     * to finish loading.
     */
    public static final int TIME_DELAY = 2500;

    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Both paths start StartActivity and finish, so the splash does not stay on the back
            // stack.
            if (!showInterstitialAd(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    startActivity(new Intent(SplashActivity.this, StartActivity.class));
                    finish();
                }
            })) {
                startActivity(new Intent(SplashActivity.this, StartActivity.class));
                finish();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        handler.postDelayed(runnable, TIME_DELAY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable means that leaving before the delay ends does not start
        // StartActivity from a destroyed activity.
        handler.removeCallbacks(runnable);
    }
}
