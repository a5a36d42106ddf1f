/*
 * Settings screen for the rounded-corner overlay: a switch starts or stops RoundCornerService and
 * stores its on/off flag, and a seek bar sets the corner radius kept in SharedPrefs. The radius is
 * saved when a drag ends. Then a running service is stopped and started again, so it rebuilds its
 * window with the new value. isMyServiceRunning makes the restart stop only a service that is
 * actually running.
 */
package com.jalnetor.light;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.kyleduo.switchbutton.SwitchButton;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

public class RoundCornerActivity extends AppCompatActivity {

    SwitchButton switch_edge1;
    IndicatorSeekBar seekbarRadius;
    SharedPrefs sharedPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_round_corner);

        sharedPrefs = new SharedPrefs(this);
        switch_edge1 = findViewById(R.id.swith_enable);
        // Set before the listener is attached, so restoring the saved state does not start or stop
        // the service.
        switch_edge1.setChecked(sharedPrefs.getRoundService());
        seekbarRadius = findViewById(R.id.seekbar_round);

        switch_edge1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The stored flag follows the switch. The service clears it when it cannot draw
                // its overlay.
                if (isChecked) {

                    Intent i=new Intent(RoundCornerActivity.this, RoundCornerService.class);
                    //call service
                    startService(i);
                    sharedPrefs.setRoundService(true);

                } else {

                    Intent i=new Intent(RoundCornerActivity.this, RoundCornerService.class);
                    //stop service
                    stopService(i);
                    sharedPrefs.setRoundService(false);

                }
            }
        });

        NativeAdLoad nativeAdLoad = new NativeAdLoad();
        nativeAdLoad.loadNative(this,R.layout.ad_unified);

        // Shows the stored radius when the screen opens.
        seekbarRadius.setProgress(sharedPrefs.getRoundedCornerWidth());

        seekbarRadius.setOnSeekChangeListener(new OnSeekChangeListener() {
            // Last value seen while dragging. It starts at the saved radius, which a touch without
            // moving saves again.
            float progessRadi = sharedPrefs.getRoundedCornerWidth();
            @Override
            public void onSeeking(SeekParams seekParams) {

                progessRadi = seekParams.progressFloat;

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

                // The service reads the radius only when it starts. Restarting it here rebuilds
                // the overlay from the radius stored before this drag; the release restarts it
                // again with the new one.
                if(!sharedPrefs.getRoundService()){

                    // With the service off, dragging only warns; the value is still saved on
                    // release.
                    Toast.makeText(getApplicationContext(),"Turn on Service",Toast.LENGTH_SHORT).show();

                }else {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        // Without overlay permission on Android M and later nothing restarts.
                        if(Settings.canDrawOverlays(getApplicationContext())) {

                            // Stopping first lets onDestroy remove the old window before the next
                            // start adds a new one.
                            if(isMyServiceRunning(RoundCornerService.class)){

                                stopService(new Intent(RoundCornerActivity.this,RoundCornerService.class));

                            }

                            startService(new Intent(RoundCornerActivity.this,RoundCornerService.class));
                        }

                    }else {

                        if(isMyServiceRunning(RoundCornerService.class)){

                            stopService(new Intent(RoundCornerActivity.this,RoundCornerService.class));

                        }

                        startService(new Intent(RoundCornerActivity.this,RoundCornerService.class));
                    }

                }

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

                // Saved before the restart below so addOverlay reads the new radius; releasing at
                // 30 makes the service clear a rounded hole of radius 42 in RoundedCornerLayout.
                sharedPrefs.setRoundedCornerWidth(progessRadi);
                // When the switch is off the value is only stored.
                if(sharedPrefs.getRoundService()){

                    onStartTrackingTouch(seekBar);

                }

            }
        });


    }



    /**
     * Matches by full class name against the ActivityManager running-service list.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {

        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {

            if (serviceClass.getName().equals(service.service.getClassName())) {

                return true;

            }

        }

        return false;

    }
}
