/*
 * Runs the edge-lighting settings screen: each control reads its starting value from SharedPrefs,
 * writes the user's choice back and restarts an overlay service so it runs with the change.
 * onCreate builds the SharedPrefs helper before initiateViews, which reads stored values at once,
 * and then enables the controls. The style radio buttons switch between the flashing service (type
 * 1) and the corner service (type 2). Colour pickers, the gradient switch and the seek bars
 * restart either the corner service or whichever one startRespectiveService picks. Opacity and
 * radius are also broadcast live as sticky EventBus messages while dragging, and both services are
 * stopped whenever the activity stops.
 */
package com.jalnetor.light;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.kyleduo.switchbutton.SwitchButton;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

public class SettingsActivity extends AppCompatActivity {

    RadioButton radioButtonGalaxy;
    RadioButton radioButtonFlash;
    CircleImageView circleImageView1;
    CircleImageView circleImageView2;
    /**
     * Preference helper used by every listener below; it must be assigned before initiateViews
     * runs, because that method reads stored values immediately.
     */
    SharedPrefs sharedPreferenUtilClass;
    private IndicatorSeekBar seekbarOpacity;
    private IndicatorSeekBar seekbarRadius;
    private IndicatorSeekBar seekBarTime;
    private IndicatorSeekBar seekBarSpeed;
    private IndicatorSeekBar seekBarWidth;
    private SwitchButton SwitchButton_gradient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edge_settings);
        sharedPreferenUtilClass = new SharedPrefs(this);
        // Views are wired before checkPermission, which dereferences the fields initiateViews
        // assigns; reversing the two calls would hit null fields.
        initiateViews();
        checkPermission();
    }

    /**
     * Enables the style, opacity, radius, speed, width and duration controls and both colour
     * swatches and pick icons unconditionally, and removes any click listener from the three
     * settings rows; it performs no permission check itself.
     */
    public void checkPermission() {
        radioButtonGalaxy.setEnabled(true);
        radioButtonFlash.setEnabled(true);
        seekbarOpacity.setEnabled(true);
        seekbarRadius.setEnabled(true);
        seekBarSpeed.setEnabled(true);
        seekBarWidth.setEnabled(true);
        seekBarTime.setEnabled(true);
        circleImageView1.setEnabled(true);
        circleImageView2.setEnabled(true);
        findViewById(R.id.img_pick1).setEnabled(true);
        findViewById(R.id.img_pick2).setEnabled(true);
        findViewById(R.id.rel_edge_style).setOnClickListener(null);
        findViewById(R.id.rel_edge_opacity).setOnClickListener(null);
        findViewById(R.id.rel_edge_radius).setOnClickListener(null);
    }

    public void initiateViews() {
        SwitchButton_gradient = findViewById(R.id.switch_button_gradient);
        circleImageView1 = findViewById(R.id.img_color);
        circleImageView2 = findViewById(R.id.img_color2);
        // Read before the radio listeners are attached and used at the end to restore the
        // selection: 2 is corner style, 1 is flashing, and any other value leaves both buttons
        // unchecked.
        int jalneTorType = sharedPreferenUtilClass.getJalneTorType();
        // setChecked runs here before the switch listener is attached further down, so restoring
        // the stored gradient state does not restart the corner service.
        if (sharedPreferenUtilClass.getGradEnabled()) {
            SwitchButton_gradient.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
            SwitchButton_gradient.setThumbColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            SwitchButton_gradient.setChecked(true);
        } else {
            SwitchButton_gradient.setChecked(false);
            SwitchButton_gradient.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.circleIndicator)));
            SwitchButton_gradient.setThumbColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
        }
        circleImageView1.setColorFilter(sharedPreferenUtilClass.getEdgecornerColor1());
        circleImageView2.setColorFilter(sharedPreferenUtilClass.getEdgecornerColor2());
        // Assigns the seek bar fields that checkPermission later enables, so it must run before
        // that call.
        seekbarViews();

        radioButtonGalaxy = findViewById(R.id.galaxy_radio);
        radioButtonFlash = findViewById(R.id.flashing_radio);

        // Only the newly checked button acts: it saves type 2, stops the flashing service, shows
        // the opacity row and starts the corner service.
        radioButtonGalaxy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sharedPreferenUtilClass.setJalneTorType(2);//for corner type
                    stopService(new Intent(SettingsActivity.this, EasyFlashingServ.class));
                    findViewById(R.id.rel_edge_opacity).setVisibility(View.VISIBLE);
                    startService(new Intent(SettingsActivity.this, EasyCornerService.class));
                }
            }
        });
        // Mirror of the galaxy listener: saves type 1, stops the corner service, hides the opacity
        // row and starts the flashing service.
        radioButtonFlash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sharedPreferenUtilClass.setJalneTorType(1);//for flash type
                    stopService(new Intent(SettingsActivity.this, EasyCornerService.class));
                    findViewById(R.id.rel_edge_opacity).setVisibility(View.GONE);
                    startService(new Intent(SettingsActivity.this, EasyFlashingServ.class));
                }
            }

        });
        // These listeners are already attached, so restoring the stored type fires them. Opening
        // the screen with type 2 rewrites 2 and starts the corner service, and type 1 likewise
        // starts the flashing service.
        if (jalneTorType == 2)
            radioButtonGalaxy.setChecked(true);
        else if (jalneTorType == 1)
            radioButtonFlash.setChecked(true);

        // Swatch and pick icon open the same dialog: img_color and img_pick1 edit colour 1,
        // img_color2 and img_pick2 edit colour 2.
        findViewById(R.id.img_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorPicker();
            }
        });

        findViewById(R.id.img_color2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorPickerBackground();
            }
        });
        findViewById(R.id.img_pick1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorPicker();
            }
        });

        findViewById(R.id.img_pick2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorPickerBackground();
            }
        });
        // Visibility follows the gradient flag only at setup; later toggles of the switch show or
        // hide color_rel_4 instead of this view.
        if (sharedPreferenUtilClass.getGradEnabled()) {
            findViewById(R.id.img_color2).setVisibility(View.VISIBLE);
        } else
            findViewById(R.id.img_color2).setVisibility(View.GONE);

        SwitchButton_gradient.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both branches store the flag and restart the corner service, even when flashing
                // style is selected. Stopping a running instance first forces a fresh instance
                // instead of only delivering another start command.
                if (isChecked) {
                    SwitchButton_gradient.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                    sharedPreferenUtilClass.setGradEnabled(true);
                    if (isMyServiceRunning(EasyCornerService.class)) {
                        stopService(new Intent(SettingsActivity.this, EasyCornerService.class));
                    }
                    startService(new Intent(SettingsActivity.this, EasyCornerService.class));
                    findViewById(R.id.color_rel_4).setVisibility(View.VISIBLE);
                } else {
                    sharedPreferenUtilClass.setGradEnabled(false);
                    if (isMyServiceRunning(EasyCornerService.class)) {
                        stopService(new Intent(SettingsActivity.this, EasyCornerService.class));
                    }
                    startService(new Intent(SettingsActivity.this, EasyCornerService.class));
                    findViewById(R.id.color_rel_4).setVisibility(View.GONE);
                    SwitchButton_gradient.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.circleIndicator)));
                    SwitchButton_gradient.setThumbColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                }
            }
        });
    }

    /**
     * Scans running services for one whose class name equals the fully qualified name of
     * serviceClass. From Android 8.0 getRunningServices is deprecated and reports at least the
     * caller's own services.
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

    private void seekbarViews() {
        seekbarOpacity = findViewById(R.id.seekbar_oapcity);
        seekbarRadius = findViewById(R.id.seekbar_round);
        seekBarTime = findViewById(R.id.seek_custom_duration);
        seekBarSpeed = findViewById(R.id.seek_custom_speed);
        seekBarWidth = findViewById(R.id.seek_custom_thickness);
        // The stored opacity is used directly as the bar position.
        seekbarOpacity.setProgress(sharedPreferenUtilClass.getEdgecornerOpacity());
        seekbarOpacity.setOnSeekChangeListener(new OnSeekChangeListener() {
            // Seeded with the stored opacity, so releasing the thumb without moving it writes the
            // same value back.
            public float progessOpaci = sharedPreferenUtilClass.getEdgecornerOpacity();

            @Override
            public void onSeeking(SeekParams seekParams) {
                Log.i("SettingsActivity", "onSeeking:      " + seekParams.progress);
                // A new sticky message is posted on each seek step carrying both the float and int
                // progress. EventBus keeps the latest sticky event of this type, so a subscriber
                // that registers mid-drag still receives the current opacity.
                MessageModel messageModel = new MessageModel();
                messageModel.setOpacity(seekParams.progressFloat);
                messageModel.setOpacityMain(seekParams.progress);
                EventBus.getDefault().postSticky(messageModel);
                progessOpaci = seekParams.progress;
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
                // The service for the current style is restarted when the touch starts; the
                // dragged value reaches it through the sticky messages and is persisted only on
                // release.
                startRespectiveService();
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // Persists the last position seen while dragging.
                sharedPreferenUtilClass.setEdgecornerOpacity(progessOpaci);
            }
        });

        // Stored time is in milliseconds and the bar shows whole seconds; integer division
        // truncates, so 2500 ms shows as 2.
        seekBarTime.setProgress(sharedPreferenUtilClass.getEdgecornerTime() / 1000);
        seekBarTime.setOnSeekChangeListener(new OnSeekChangeListener() {

            // Seeded with the stored milliseconds, so a touch without movement saves the old value
            // unchanged.
            public long progessDuration = sharedPreferenUtilClass.getEdgecornerTime();

            @Override
            public void onSeeking(SeekParams seekParams) {
                // Converts the position in seconds back to milliseconds, e.g. 4 becomes 4000.
                progessDuration = intToLong(seekParams.progress);

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
                // The service restarts when the touch starts, before the new duration is saved on
                // release; no restart follows the save.
                startRespectiveService();

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                sharedPreferenUtilClass.setEdgecornerTime(progessDuration);

            }
        });


        seekbarRadius.setProgress(sharedPreferenUtilClass.getCornerRadius());
        seekbarRadius.setOnSeekChangeListener(new OnSeekChangeListener() {
            public float progessRadi = sharedPreferenUtilClass.getCornerRadius();

            @Override
            public void onSeeking(SeekParams seekParams) {
                // The message carries the integer position as thickness and the float position as
                // corner radius; only the float is kept for saving.
                MessageModel messageModel1 = new MessageModel();
                messageModel1.setThickness(seekParams.progress);
                messageModel1.setCornerRadius(seekParams.progressFloat);
                EventBus.getDefault().postSticky(messageModel1);
                progessRadi = seekParams.progressFloat;
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
                startRespectiveService();
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // Saves the float radius from the last seek step, or the stored radius if the
                // thumb never moved.
                sharedPreferenUtilClass.setCornerRadius(progessRadi);
            }
        });


        // map the stored speed (ms) to a seekbar position
        float progress = 0;
        // Only four exact speeds have positions; any other stored value falls back to position 0.
        // For example 2000 ms maps to 67 and 1000 ms to 100.
        if (sharedPreferenUtilClass.getEdgecornerSpeed() == 5000L)
            progress = 0;
        else if (sharedPreferenUtilClass.getEdgecornerSpeed() == 3000L)
            progress = 33;
        else if (sharedPreferenUtilClass.getEdgecornerSpeed() == 2000L)
            progress = 67;
        else if (sharedPreferenUtilClass.getEdgecornerSpeed() == 1000L)
            progress = 100;
        seekBarSpeed.setProgress(progress);

        seekBarSpeed.setOnSeekChangeListener(new OnSeekChangeListener() {
            // Seeded with the stored speed; a tick text matching none of the four labels leaves it
            // unchanged.
            public long progessSpeed = sharedPreferenUtilClass.getEdgecornerSpeed();

            @Override
            public void onSeeking(SeekParams seekParams) {
                Log.d("SettingsActivity", "onSeeking:      " + seekParams.progress);
                // The tick label under the thumb, not the numeric progress, picks the speed: Slow
                // 5000, Normal 3000, Medium 2000, Fast 1000 ms.
                switch (seekParams.tickText) {
                    case "Slow":
                        progessSpeed = 5000L;
                        break;
                    case "Normal":
                        progessSpeed = 3000L;
                        break;
                    case "Medium":
                        progessSpeed = 2000L;
                        break;
                    case "Fast":
                        progessSpeed = 1000L;
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // The speed is saved first and the service restarted afterwards, so the restart
                // happens after the new value is stored; opacity and radius restart at touch start
                // instead.
                sharedPreferenUtilClass.setEdgecornerSpeed(progessSpeed);
                startRespectiveService();
            }
        });
        seekBarWidth.setProgress(sharedPreferenUtilClass.getEdgecornerWidth());
        seekBarWidth.setOnSeekChangeListener(new OnSeekChangeListener() {
            int progessWidth = sharedPreferenUtilClass.getEdgecornerWidth();

            @Override
            public void onSeeking(SeekParams seekParams) {
                // Only tracked while dragging; nothing is sent or saved until release.
                progessWidth = seekParams.progress;
                Log.d("SettingsActivity", "onSeeking:       " + progessWidth);

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {


                Log.d("onStopTrackingTouch", "onStopTrackingTouch: " + progessWidth);
                // Clamps the width on release: above 70 becomes 63 and below 38 becomes 40, so 75
                // is saved as 63, 30 as 40, and 50 passes through unchanged.
                if (progessWidth > 70) {
                    progessWidth = 63;
                } else if (progessWidth < 38) {
                    progessWidth = 40;
                }
                Log.d("onStopTrackingTouch", "onStopTrackingTouch: " + progessWidth);

                sharedPreferenUtilClass.setEdgecornerWidth(progessWidth);
                // Restarts the service for the current style after the clamped width is stored.
                startRespectiveService();
            }
        });
    }

    /**
     * Restarts the corner service before the dialog opens, whatever style is selected, then shows
     * a circular wheel picker starting at the purple resource colour. Live selection changes are
     * ignored; only the ok button acts.
     */
    public void colorPicker() {

        if (isMyServiceRunning(EasyCornerService.class)) {
            stopService(new Intent(this, EasyCornerService.class));
        }
        startService(new Intent(SettingsActivity.this, EasyCornerService.class));

        ColorPickerDialogBuilder
                .with(this).setTitle("Choose color")
                .initialColor(getResources().getColor(R.color.purple))
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE).density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                }).setPositiveButton("ok", new ColorPickerClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                // Persists colour 1, tints the first swatch to match, then restarts the corner
                // service.
                sharedPreferenUtilClass.setEdgecornerColor1(selectedColor);
                circleImageView1.setColorFilter(selectedColor);


                if (isMyServiceRunning(EasyCornerService.class)) {
                    stopService(new Intent(SettingsActivity.this, EasyCornerService.class));
                }
                startService(new Intent(SettingsActivity.this, EasyCornerService.class));
            }
        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            // Cancel leaves the stored colour and swatch unchanged.
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).build().show();
    }

    /**
     * Same dialog for colour 2, starting from the green resource colour, but the service is not
     * restarted before it opens; it is restarted only after ok.
     */
    public void colorPickerBackground() {
        ColorPickerDialogBuilder
                .with(this).setTitle("Choose color")
                .initialColor(getResources().getColor(R.color.green))
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE).density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        sharedPreferenUtilClass.setEdgecornerColor2(selectedColor);
                        circleImageView2.setColorFilter(selectedColor);

                        if (isMyServiceRunning(EasyCornerService.class)) {
                            stopService(new Intent(SettingsActivity.this, EasyCornerService.class));
                        }
                        startService(new Intent(SettingsActivity.this, EasyCornerService.class));
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build()
                .show();
    }

    /**
     * Restarts the service matching the stored style: 1 is flashing and 2 is corner, while any
     * other value starts nothing. From Android 6.0 the restart is skipped silently when overlay
     * permission has not been granted; below that it always happens.
     */
    public void startRespectiveService() {
        if (sharedPreferenUtilClass.getJalneTorType() == 1)//for flash type
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this))//overlay permission needed on android M+
                {
                    if (isMyServiceRunning(EasyFlashingServ.class)) {
                        stopService(new Intent(SettingsActivity.this, EasyFlashingServ.class));
                    }
                    SettingsActivity.this.startService(new Intent(SettingsActivity.this, EasyFlashingServ.class));
                }
            } else {
                if (isMyServiceRunning(EasyFlashingServ.class)) {
                    stopService(new Intent(SettingsActivity.this, EasyFlashingServ.class));
                }
                SettingsActivity.this.startService(new Intent(SettingsActivity.this, EasyFlashingServ.class));
            }
        } else if (sharedPreferenUtilClass.getJalneTorType() == 2)//for corner type
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this))//overlay permission needed on android M+
                {
                    if (isMyServiceRunning(EasyCornerService.class)) {
                        stopService(new Intent(SettingsActivity.this, EasyCornerService.class));
                    }
                    SettingsActivity.this.startService(new Intent(SettingsActivity.this, EasyCornerService.class));

                }
            } else {
                if (isMyServiceRunning(EasyCornerService.class)) {
                    stopService(new Intent(SettingsActivity.this, EasyCornerService.class));
                }
                SettingsActivity.this.startService(new Intent(SettingsActivity.this, EasyCornerService.class));
            }
        }
    }

    /**
     * Stops both services whenever the screen leaves the foreground, including any it started; a
     * failure is only printed as a stack trace.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            stopService(new Intent(SettingsActivity.this, EasyCornerService.class));
            stopService(new Intent(SettingsActivity.this, EasyFlashingServ.class));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Seconds to milliseconds, e.g. 3 becomes 3000; the multiplication is done in int before
     * widening to long.
     */
    private long intToLong(int i) {
        return i * 1000;
    }
}
