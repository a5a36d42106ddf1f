/*
 * Runs a foreground service that, on each start, replaces a full-screen non-touchable overlay
 * whose edge stroke is recolored with random colors on a Timer, and can show an achievement popup
 * inside it. onStartCommand reads the intent extras and calls addOverlay, which removes the
 * previous overlay, inflates a new one, starts counter_timer and attaches the view. When callFlag
 * is 2, counter_timer hides the overlay after the configured time and StopService stops the
 * service 2000 ms after that. Timer tasks run on a background thread and post the drawable change
 * to handler on the main thread; onDestroy cancels the callbacks and the timer and removes the
 * view.
 */
package com.jalnetor.light;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Telephony;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.core.app.NotificationCompat;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class EasyFlashingServ extends Service {

    String message = "";
    Random random;
    Resources resources;
    SharedPrefs sharedPrefHelper;
    /**
     * red, green and blue hold the latest random color; the timer thread writes them and the
     * runnable posted to the main thread reads them.
     */
    int red;
    int blue;
    int green;
    Context mContext;
    /**
     * handler runs the color updates on the main thread; handler2 runs the delayed hide held in
     * runnable2.
     */
    Handler handler, handler2;
    Runnable runnable, runnable2;
    /**
     * Corner radius read from SharedPrefs at the start of each addOverlay and applied on every
     * color update.
     */
    float radiMain;
    RoundedCornerLayout roundedCornerLayout;

    private boolean show = false;
    private WindowManager windowManager2;
    private WindowManager.LayoutParams params;
    /**
     * Shared by all starts; once cancelled a Timer cannot schedule again, so the hide task
     * replaces it with a new one.
     */
    Timer timer;
    GradientDrawable drawableTop;
    private EasyAchView achievementView;
    private LinearLayout rel_main;
    View view;
    int status;
    int callFlag = 2;
    int lastStartId;
    String title = "";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Builds only the helpers and the foreground notification; the overlay is created on each
     * start by addOverlay.
     */
    @Override
    public void onCreate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel chan = new NotificationChannel("channel-01", "Channel Name", NotificationManager.IMPORTANCE_NONE);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(chan);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "channel-01")
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setOnlyAlertOnce(true)
                    .setContentTitle("Edge light")
                    .setContentText("edge light is running.");

            Notification notification = builder.build();
            startForeground(1, notification);

        }
        random = new Random();
        handler = new Handler();
        handler2 = new Handler();
        mContext = this;
        sharedPrefHelper = new SharedPrefs(this);
        timer = new Timer();
        resources = getResources();
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // On API 26 and up the service is promoted to the foreground again on each start, with the
        // same channel and notification id 1 as onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel chan = new NotificationChannel("channel-01", "Channel Name", NotificationManager.IMPORTANCE_NONE);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(chan);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "channel-01")
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setOnlyAlertOnce(true)
                    .setContentTitle("Edge light")
                    .setContentText("edge light is running.");

            Notification notification = builder.build();
            startForeground(1, notification);

        }

        // A null intent keeps the previous values; a missing "status" extra gives 1 and a missing
        // "callTrue" gives 2.
        if (intent != null) {
            title = intent.getStringExtra("pName");
            message = intent.getStringExtra("message");
            status = intent.getIntExtra("status", 1);
            callFlag = intent.getIntExtra("callTrue", 2);
            show = intent.getBooleanExtra("notifi", false);

        }
        // Must be set before addOverlay, because counter_timer calls StopService, which captures
        // this id for its delayed stop.
        lastStartId = startId;

        // Icon of the default SMS app for the popup; any lookup failure leaves it null.
        Drawable icon = null;
        try {
            icon = getPackageManager().getApplicationIcon(Telephony.Sms.getDefaultSmsPackage(getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A fresh overlay is inflated and added on each start in place of the earlier one, and
        // another task is scheduled on the shared Timer. view, drawableTop and rel_main then refer
        // to the newest overlay.
        addOverlay();
        try {
            if (show) {
                showCustomPopupMenu(view, icon, title, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Speeds above 100 give a period of speed/100 ms and anything else gives 1000 ms; the first
     * run waits speed/10 ms. For example a speed of 2000 gives a first run after 200 ms and then a
     * new color every 20 ms, while a speed of 50 gives 5 ms then every 1000 ms.
     */
    private void counter_timer() {
        final long speed = sharedPrefHelper.getEdgecornerSpeed();
        long delay;
        if (speed > 100)
            delay = speed / 100;
        else
            delay = 1000;

        // Periodically pick a random stroke color and apply it on the main thread
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                // Each channel is drawn from 0 to 255, and the alpha is fixed at 255 below.
                red = random.nextInt(256);
                green = random.nextInt(256);
                blue = random.nextInt(256);
                runnable = new Runnable() {
                    public void run() {
                        // The stroke is the stored width minus 28 px, so a stored 30 draws a 2 px
                        // stroke on the newest overlay's drawableTop.
                        int thickness = sharedPrefHelper.getEdgecornerWidth() - 28;
                        drawableTop.setStroke(thickness, Color.argb(255, red, green, blue));
                        drawableTop.setCornerRadius(radiMain);
                    }
                };

                runOnUiThread(runnable);

            }
        }, speed / 10, delay);


        Log.d("sharedPrefHelper", "counter_timer:          " + callFlag);
        // Only the value 2 ends the flashing: the overlay is hidden after the stored edge time and
        // the service stops 2000 ms later. Any other value keeps the timer running until the
        // service is destroyed.
        if (callFlag == 2) {
            runnable2 = new Runnable() {
                public void run() {

                    handler.removeCallbacks(runnable);
                    timer.cancel();
                    // A start that comes before the service stops schedules on a fresh Timer.
                    timer = new Timer();
                    view.setVisibility(View.GONE);
                }
            };

            handler2.postDelayed(runnable2, sharedPrefHelper.getEdgecornerTime());
            StopService();
        }

    }

    /**
     * Posts stopSelf on a new main-thread Handler after the stored edge time plus 2000 ms; status
     * is reset to 0 whether or not the stop takes effect.
     */
    private void StopService() {
        try {
            // Stops the service only when no later start has come.
            final int startId = lastStartId;
            Handler handler1 = new Handler();
            handler1.postDelayed(new Runnable() {
                public void run() {
                    stopSelf(startId);
                    status = 0;
                }
            }, sharedPrefHelper.getEdgecornerTime() + 2000L);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares each running service's class name with this class and returns on the first match.
     */
    private boolean isMyServiceRunning() {

        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (EasyFlashingServ.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads radiMain first, because the RoundedCornerLayout and every timer update use it.
     */
    private void addOverlay() {
        radiMain = sharedPrefHelper.getCornerRadius();
        try {

            boolean keyguardLocked = ((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE))
                    .inKeyguardRestrictedInputMode();
            if (keyguardLocked) {
                showOverlayActivity(this);
            }
            windowManager2 = (WindowManager) getSystemService(WINDOW_SERVICE);
            // The overlay of an earlier start and its pending hide give way to this one.
            handler2.removeCallbacks(runnable2);
            // The old view is removed only while it is still attached, so a view that was never
            // added is not passed to removeViewImmediate.
            if (view != null && view.getParent() != null)
                windowManager2.removeViewImmediate(view);
            view = ((LayoutInflater) getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE)).inflate
                    (R.layout.main_screen_ll, null);


            rel_main = view.findViewById(R.id.rel_main);
            // rel_main's background must be a LayerDrawable with a GradientDrawable layer
            // drawable_edge; otherwise the outer catch skips the params and the addView below
            // fails.
            LayerDrawable layerDrawableTop = (LayerDrawable) rel_main.getBackground();
            drawableTop = (GradientDrawable) layerDrawableTop.findDrawableByLayerId(R.id.drawable_edge);

            // A missing or wrong corner_layout2 is caught here on its own, so the edge overlay
            // still gets set up.
            try {
                roundedCornerLayout = view.findViewById(R.id.corner_layout2);
                roundedCornerLayout.setOpacity(250);
                roundedCornerLayout.setColor(getResources().getColor(R.color.black));
                roundedCornerLayout.setCornerRadius(radiMain);
            } catch (Exception e) {
                e.printStackTrace();
            }

            rel_main.setVisibility(View.VISIBLE);

            // The timer starts before the view is attached; its first update is posted to the main
            // thread only after speed/10 ms, and drawableTop is already set.
            counter_timer();

            // Unlike the corner service, these flags neither turn the screen on nor keep it on;
            // FLAG_NOT_TOUCHABLE and FLAG_NOT_FOCUSABLE pass input to the apps below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                                WindowManager.LayoutParams.FLAG_FULLSCREEN |
                                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        , PixelFormat.TRANSLUCENT);
            } else {
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN |
                                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        , PixelFormat.TRANSLUCENT);
            }

            params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            // Adds the navigation bar height when the device has no hardware back or home key, so
            // the window also covers the bar area.
            if (isNavigationBarAvailable()) {
                params.height = windowManager2.getDefaultDisplay().getHeight() + returnNavbar();

            } else {
                params.height = windowManager2.getDefaultDisplay().getHeight();
            }

            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.x = 0;
            params.y = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed addView is only logged, while the timer and the delayed hide and stop are
        // already scheduled.
        try {
            windowManager2.addView(view, params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean isNavigationBarAvailable() {
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);

        // Either hardware key missing counts as having an on-screen navigation bar.
        return !hasBackKey || !hasHomeKey;

    }

    /**
     * handler was made in onCreate on the main thread, so runnables posted through it touch views
     * on the UI thread.
     */
    private void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Returns the platform navigation_bar_height dimen in pixels, or 0 when the platform has no
     * such resource.
     */
    private int returnNavbar() {
        int result = 0;
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * The null check lets a layout without achievementView skip the popup quietly; when present it
     * shows for 2000 ms and is dismissed early by a tap.
     */
    private void showCustomPopupMenu(View view, Drawable icon, String title, String message) {

        achievementView = view.findViewById(R.id.achievementView);
        Log.i("EasyFlashingServ", "showCustomPopupMenu: outside");
        if (achievementView != null) {
            Log.i("EasyFlashingServ", "showCustomPopupMenu: inside");
            try {
                achievementView.setVisibility(View.VISIBLE);
                achievementView.bringToFront();

                achievementView.setTitle(title).setMensage(message).setColor(Color.WHITE)
                        .setTextColor(Color.BLACK).setIcon(icon).setDuration(2000).setClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        achievementView.dimiss();
                    }
                }).show();



            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The pending color update and hide are removed and the timer is cancelled before the view is
     * detached, so no callback reaches the overlay after it is gone; errors are logged and
     * super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {

        Log.d("EasyFlashingServ", "onDestroy:         ");
        try {
            if (handler != null)
                handler.removeCallbacks(runnable);
            if (handler2 != null)
                handler2.removeCallbacks(runnable2);
            if (timer != null)
                timer.cancel();
            if (view != null)
                view.setVisibility(View.GONE);

            if (windowManager2 != null) {
                windowManager2.removeViewImmediate(view);
                windowManager2 = null;
            }
        } catch (Exception exception) {
            Log.d("EasyFlashingServ", "onDestroy:         " + exception.getMessage());
            exception.printStackTrace();
        }
        super.onDestroy();
    }

    private void showOverlayActivity(Context context) {
    }


}
