/*
 * Foreground service that lays a full-screen, non-touchable window over the display; its
 * RoundedCornerLayout paints the screen corners black with the radius stored in SharedPrefs.
 * onStartCommand copies the intent extras into fields and calls addOverlay, which inflates the
 * layout, sets the radius, runs counter_timer and adds the window. onDestroy cancels pending
 * callbacks and removes the window. If the window cannot be added, the stored on/off flag is
 * cleared and the service stops itself.
 */
package com.jalnetor.light;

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
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.util.Random;

public class RoundCornerService extends Service {

    private WindowManager windowManager2;
    private LinearLayout rel_main;
    int red, green, blue;
    Context mContext;
    Random random;
    Handler handler;
    Handler handler2;
    Runnable runnable;
    Runnable runnable2;
    Resources resources;
    SharedPrefs sharedPrefHelper;
    String title = "";
    String message = "";
    int status;
    private WindowManager.LayoutParams params;
    View view;
    private boolean show = false;
    /**
     * Starts at 2, so a start with a null intent schedules the timed hide in counter_timer; an
     * intent without a callTrue extra sets it to 1, and the overlay then stays.
     */
    int callFlag = 2;


    GradientDrawable drawableTop;
    RoundedCornerLayout roundedCornerLayout;

    /**
     * Radius read from SharedPrefs on each addOverlay and shared by the stroke drawable and
     * RoundedCornerLayout.
     */
    float radiMain;


    @Override
    public void onCreate() {
        // On Android O and later, a service started with startForegroundService must call
        // startForeground soon; doing it here and again in onStartCommand covers that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "channel-01";
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            String channelName = "Channel Name";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);

            notificationManager.createNotificationChannel(notificationChannel);
            Notification notification = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setOnlyAlertOnce(true)
                    .setContentTitle("Edge light")
                    .setContentText("edge light is running.")
                    .build();

            // The same id 1 is reused, so the later call replaces this notification rather than
            // adding a second.
            startForeground(1, notification);
        }
        random = new Random();
        handler = new Handler();
        handler2 = new Handler();
        mContext = this;
        sharedPrefHelper = new SharedPrefs(this);
        resources = this.getResources();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "channel-01";
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            String channelName = "Channel Name";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);

            notificationManager.createNotificationChannel(notificationChannel);
            Notification notification = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setOnlyAlertOnce(true)
                    .setContentTitle("Edge light")
                    .setContentText("edge light is running.")
                    .build();

            startForeground(1, notification);
        }
        // A null intent leaves the earlier extras in place.
        if (intent != null) {
            title = intent.getStringExtra("pName");
            message = intent.getStringExtra("message");
            status = intent.getIntExtra("status", 1);
            // A missing extra yields 1, which skips the timed hide in counter_timer.
            callFlag = intent.getIntExtra("callTrue", 1);
            show = intent.getBooleanExtra("notifi", false);
        }
        // Each start command adds a window built from the radius read at that moment.
        addOverlay();
        return super.onStartCommand(intent, flags, startId);
    }

    private void counter_timer() {
        red = random.nextInt(256);
        green = random.nextInt(256);
        blue = random.nextInt(256);
        // Stroke width is the stored edge width minus 28 px, e.g. 40 gives 12; alpha 0 leaves the
        // stroke transparent whatever the random channels are.
        drawableTop.setStroke(sharedPrefHelper.getEdgecornerWidth() - 28, Color.argb(0, red, green, blue));

        drawableTop.setCornerRadius(radiMain);
            // With callFlag 2 the overlay is hidden after getEdgecornerTime milliseconds;
            // otherwise it stays until the service stops.
            if (callFlag == 2) {
                runnable2 = new Runnable() {
                    @Override
                    public void run() {
                        handler.removeCallbacks(runnable);
                        view.setVisibility(View.GONE);

                    }
                };
                // Kept in runnable2 so onDestroy can cancel the pending hide.
                handler2.postDelayed(runnable2, sharedPrefHelper.getEdgecornerTime());
            }
    }

    private void addOverlay() {

        // Read on every add, so a stop and start from the settings screen picks up a changed
        // radius.
        radiMain = sharedPrefHelper.getRoundedCornerWidth();


        try {
            windowManager2 = (WindowManager) getSystemService(WINDOW_SERVICE);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.main_screen_ll, null);
            rel_main = view.findViewById(R.id.rel_main);
            // The layout background must be a LayerDrawable with a GradientDrawable layer
            // drawable_edge; otherwise the cast throws, params stays unset and the addView below
            // fails into its catch.
            LayerDrawable drawable = (LayerDrawable) rel_main.getBackground();
            drawableTop = (GradientDrawable) drawable.findDrawableByLayerId(R.id.drawable_edge);

            try {
                roundedCornerLayout = view.findViewById(R.id.corner_layout2);
                // Alpha 250 of 255, applied through saveLayerAlpha when the corners are drawn.
                roundedCornerLayout.setOpacity(250);
                roundedCornerLayout.setColor(getResources().getColor(R.color.black));
                roundedCornerLayout.setCornerRadius(radiMain);
            }catch (Exception e){

                e.printStackTrace();
            }

            rel_main.setVisibility(View.VISIBLE);
            counter_timer();

            // TYPE_APPLICATION_OVERLAY is the overlay type allowed from Android O, and earlier
            // releases use TYPE_SYSTEM_OVERLAY; in both, not-focusable and not-touchable send all
            // input to the apps below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                        PixelFormat.TRANSLUCENT);
            } else {

                params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                                | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        PixelFormat.TRANSLUCENT);
            }

            params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            // Adds the navigation bar height so the window reaches under the bar, e.g. a display
            // height of 1920 plus a 126 px bar gives 2046.
            if (isNavigationBarAvailable()) {
                params.height = (windowManager2.getDefaultDisplay().getHeight() + returnNavbar());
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
        // addView throws without overlay permission. The service then clears the flag and stops.
        try {
            windowManager2.addView(view, params);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Permissions required for this feature to work", Toast.LENGTH_SHORT).show();
            sharedPrefHelper.setRoundService(false);
            stopSelf();
        }
    }


    /**
     * Treats a missing hardware back or home key as a sign of an on-screen navigation bar; a
     * device with both keys returns false.
     */
    public boolean isNavigationBarAvailable() {

        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);

        return !hasBackKey || !hasHomeKey;

    }

    private int returnNavbar() {
        // Looks up the platform dimen by name; if it does not exist the id is 0 and the method
        // returns 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Each step is guarded, and exceptions such as removing a view that was never attached are
     * caught, so super.onDestroy still runs after a failed addOverlay.
     */
    @Override
    public void onDestroy() {
        try {
            if (handler != null) {
                handler.removeCallbacks(runnable);
            }
            if (handler2 != null) {
                handler2.removeCallbacks(runnable2);
            }
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            if (windowManager2 != null) {
                windowManager2.removeViewImmediate(view);
                // Cleared so that a later call skips the removal.
                windowManager2 = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Only started, never bound, so no binder is returned.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
