/*
 * Splash screen that loads an interstitial ad and moves on to PrivacyActivity after a 4-second
 * wait. If the ad has loaded by then, it is shown and the move waits until it is closed; otherwise
 * the move happens at once. Pending callbacks are dropped on back press or destroy.
 */
package com.jalnetor.light;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Splash extends AppCompatActivity {

    Handler handler;
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        handler = new Handler();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstial));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // The 4000 ms delay gives the ad time to load. Either branch finishes this activity so
        // that back does not return to the splash.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd.isLoaded())
                {
                    interstitialAd.show();
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();

                            Intent intent=new Intent(Splash.this,PrivacyActivity.class);
                            startActivity(intent);
                            finish();

                        }
                    });


                } else {
                    Intent intent = new Intent(Splash.this, PrivacyActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, 4000);
    }

    @Override
    public void onBackPressed() {
        // Removing all callbacks cancels the delayed navigation, so leaving early does not launch
        // PrivacyActivity from a closed screen.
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
        super.onDestroy();
    }
}
