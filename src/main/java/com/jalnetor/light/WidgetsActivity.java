/*
 * Screen that shows the widgets layout and loads a native ad into it.
 */
package com.jalnetor.light;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class WidgetsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widgets);
        new NativeAdLoad().loadNative(this, R.layout.ad_unified);
    }
}
