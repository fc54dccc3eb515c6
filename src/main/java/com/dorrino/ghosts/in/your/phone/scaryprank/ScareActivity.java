/*
 * Plays the scare: it shows the chosen image with a shake animation, vibrates without a break and
 * plays the chosen sound twice. Half a second after the second play it shows an interstitial if
 * one has loaded, then finishes. The window flags let it appear over the lock screen, turn the
 * screen on and keep it on. onDestroy stops the sound and the vibration so they end with the
 * screen.
 */
package com.dorrino.ghosts.in.your.phone.scaryprank;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ScareActivity extends InterstitialAdActivity {

    ImageView ivScare;
    MediaPlayer mediaPlayer;
    Vibrator vibrater;
    Animation animation;
    /**
     * Number of completed plays of the sound; the second completion ends the scare.
     */
    int count = 0;

    /**
     * Extra keys shared with MainActivity and the services it schedules.
     */
    public static final String KEY_IMAGE = "image";
    public static final String KEY_SOUND = "sound";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.layout_scare_activity);
        getSupportActionBar().hide();
        // Missing extras fall back to sound s1 and image p1.
        final int soundId = getIntent().getIntExtra(KEY_SOUND, R.raw.s1);
        final int imageId = getIntent().getIntExtra(KEY_IMAGE, R.drawable.p1);
        ivScare = findViewById(R.id.ivScare);
        vibrater = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        animation = AnimationUtils.loadAnimation(this, R.anim.vibrate_anim);
        ivScare.setImageResource(imageId);
        setVibration(true);
        setSound(soundId, true);
        ivScare.setAnimation(animation);
        loadAdd();
    }

    public void setVibration(boolean vibrate) {
        if (vibrate) {
            // Pattern: no delay, vibrate 15000 ms, 0 ms off; repeat index 0 loops it, so vibration
            // continues until cancel.
            long pattern[] = {0, 15000, 0};
            vibrater.vibrate(pattern, 0);
        } else {
            vibrater.cancel();
        }
    }

    public void setSound(final int soundId, boolean play) {
        mediaPlayer = MediaPlayer.create(this, soundId);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                //When music finish play
                mp.stop();
                // The finished player is released before a new one is created.
                mp.release();
                mediaPlayer = null;
                count++;
                // After the first completion count is 1 and the sound replays; after the second it
                // is 2 and the effects stop, so the sound plays twice in total.
                if (count < 2) {
                    mediaPlayer = MediaPlayer.create(ScareActivity.this, soundId);
                    //set up MediaPlayer
                    mediaPlayer.setOnCompletionListener(this);
                    mediaPlayer.start();
                } else {
                    setVibration(false);
                    ivScare.clearAnimation();
                    // A 500 ms pause after stopping the effects comes before the ad or finish.
                    ivScare.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!showInterstitialAd(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    finish();
                                }
                            })) {
                                finish();
                            }
                        }
                    }, 500);

                }
            }
        });
        mediaPlayer.start();
    }

    public void stopSound() {
        // Only a player that is still playing is stopped and released here.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopSound();
        setVibration(false);
    }

    public void loadAdd() {
        AdView adView = findViewById(R.id.adView);
        adView.setAdListener(new ToastAdListener(this, adView));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("6828A5FAB3C386E548131EE06F9DB48E")
                .build();
        adView.loadAd(adRequest);
    }
}
