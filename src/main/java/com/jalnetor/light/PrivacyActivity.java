/*
 * Shows a privacy consent screen on first launch and otherwise forwards straight to MainActivity.
 * The "isFirst" flag in the "MyPrefs" preferences decides which. It flips to false only through
 * the start button, so leaving earlier brings this screen back next time. Checking the box reveals
 * the start button, which shows a loaded interstitial first and moves on when it closes, or moves
 * on at once if no ad has loaded.
 */
package com.jalnetor.light;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class PrivacyActivity extends AppCompatActivity {

    InterstitialAd interstitialAd;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        // A missing key reads as true, so a fresh install sees the consent screen.
        if (!sharedPreferences.getBoolean("isFirst", true)) {

            startActivity(new Intent(PrivacyActivity.this, MainActivity.class));
            finish();

        } else {

            setContentView(R.layout.activity_privacy);

            try {

                // getSupportActionBar can return null, which the catch absorbs.
                getSupportActionBar().hide();

            }catch (Exception e){

                e.printStackTrace();
            }

            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstial_privacy));
            interstitialAd.loadAd(new AdRequest.Builder().build());

            CheckBox checkBox = findViewById(R.id.checkbox);

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecking does not hide the button again, so once shown it stays usable.
                    if (isChecked) {
                        findViewById(R.id.startButton).setVisibility(View.VISIBLE);
                    }
                }
            });

            findViewById(R.id.startButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While the ad is still loading, isLoaded is false and the user goes on
                    // without waiting.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        // Closing the ad is what saves the flag and opens MainActivity, so both
                        // happen only after the ad has been dismissed.
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                sharedPreferences.edit().putBoolean("isFirst", false).apply();
                                Intent intent = new Intent(PrivacyActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                    } else {
                        sharedPreferences.edit().putBoolean("isFirst", false).apply();
                        Intent intent = new Intent(PrivacyActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            });


        findViewById(R.id.text).setOnClickListener(new View.OnClickListener() {
            // The launch is wrapped because startActivity throws when no app can open the link.
            @Override public void onClick(View v) {try {Intent browserIntent=new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://privacy.example/privacy-policy.html"));
                startActivity(browserIntent);
            } catch (Exception e1) {e1.printStackTrace();
            }}

        });

 NativeAdLoadprivacy nativeAdLoadprivacy = new NativeAdLoadprivacy();
 nativeAdLoadprivacy.loadNative(this,R.layout.unified_privacy);
        }
    }
}
