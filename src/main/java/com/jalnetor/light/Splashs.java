/*
 * Splash screen that fills a numeric progress bar one step per tick and then swaps the bar's
 * layout for a button. Ads load at the same time: a native ad into the layout and an interstitial.
 * Pressing the button shows the interstitial if it has loaded and opens PrivacyActivity once it is
 * closed; otherwise it opens PrivacyActivity directly. The Timer drives the progress and is
 * cancelled in onDestroy.
 */
package com.jalnetor.light;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.daimajia.numberprogressbar.OnProgressBarListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Timer;
import java.util.TimerTask;

public class Splashs extends Activity {

    private NumberProgressBar bnp;
    private Timer timer;
    LinearLayout progressLayout;
    Button button;
    InterstitialAd mInterstitialAd;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title and fullscreen flags must be requested before setContentView; requesting a
        // window feature after content is set throws an AndroidRuntimeException.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash);
        progressLayout=findViewById(R.id.progressLayout);
        MobileAds.initialize(getApplicationContext(),
                getResources().getString(R.string.appId));
        button=findViewById(R.id.button);
        bnp = findViewById(R.id.progressBar);
        handler = new Handler();

        // When progress reaches max, the progress layout is hidden and the button shown, so the
        // user can only continue once the bar is full.
        bnp.setOnProgressBarListener(new OnProgressBarListener() {
            @Override
            public void onProgressChange(int current, int max) {

                if (current == max) {

                    progressLayout.setVisibility(View.GONE);
                    button.setVisibility(View.VISIBLE);

                }

            }
        });
        timer = new Timer();
        // The first tick comes after 300 ms and then every 100 ms, adding 1 each time. For a max
        // of 100 the bar fills at about 300 + 99 × 100 = 10,200 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                // TimerTask runs on the Timer's own thread, so the view update is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        bnp.incrementProgressBy(1);

                    }
                });
            }
        }, 300, 100);
        new NativeAdLoadsplash().loadNative(this, R.layout.ad_unified);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstial_splash));
        requestNewInterstitial();

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the interstitial is still loading, the click skips it and navigates straight
                // away.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // Requests a fresh ad as soon as the current one closes, before moving
                            // on.
                            requestNewInterstitial();

                            Intent intent=new Intent(Splashs.this,PrivacyActivity.class);
                            startActivity(intent);
                            finish();

                        }
                    });

                } else {
                    Intent intent = new Intent(Splashs.this, PrivacyActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

    }
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        // Stops the Timer, so no more ticks post work to a destroyed activity.
        timer.cancel();
        super.onDestroy();
    }


}
