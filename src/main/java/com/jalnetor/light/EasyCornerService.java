/*
 * Runs a foreground service that lays a full-screen, non-touchable overlay over the screen, styles
 * its edge stroke and Shimmer animation from SharedPrefs, and can show an achievement popup inside
 * it. onCreate builds the overlay once through addOverlay and setShimmerViews, then registers with
 * EventBus so onMessageEvent can restyle the shimmer while it runs. Each onStartCommand reads the
 * intent extras, may show the popup and may schedule a delayed stopSelf, and onDestroy unregisters
 * and removes the overlay. The view, container and drawableMain fields are set in addOverlay and
 * used by every later step, so addOverlay must run before them.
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
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Canvas;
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
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.facebook.shimmer.Shimmer;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EasyCornerService extends Service {
    String title = "";
    String message = "";
    EasyAchView achievementView;
    /**
     * Taken from the "status" extra and reset to 0 by the delayed stop task.
     */
    int status;
    Random random;
    SharedPrefs sharedPreferenUtilClass;
    Context mContext;
    Handler handler;
    Canvas canvas;
    Resources resources;
    Shimmer.ColorHighlightBuilder colorShimmer;
    ShimmerFrameLayout container;
    GradientDrawable drawableMain;
    /**
     * Taken from the "callTrue" extra with 2 as the default; only the value 2 schedules the
     * delayed stop in onStartCommand.
     */
    int callFlag = 2;
    /**
     * startId of the newest start, read by StopService when it posts its stop task.
     */
    int lastStartId;
    WindowManager windowManager2;
    View view;
    WindowManager.LayoutParams params;
    /**
     * Taken from the "notifi" extra; only when true does a start show the achievement popup.
     */
    private boolean show = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // On API 26 and up a foreground service needs a notification on a channel, so the channel
        // "channel-01" is created with no importance and the service is promoted with notification
        // id 1; creating the same channel id again does not add a second channel.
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

        // Extras are read only when the intent carries them; a null intent or one without extras
        // leaves title, message, status, callFlag and show as the previous start set them, and
        // status falls back to its own current value.
        if (intent != null && intent.getExtras() != null) {
            title = intent.getStringExtra("pName");
            message = intent.getStringExtra("message");
            status = intent.getIntExtra("status", status);
            callFlag = intent.getIntExtra("callTrue", 2);
            show = intent.getBooleanExtra("notifi", false);
        }

        // Uses the default SMS app's icon for the popup; if that package is not found the icon
        // stays null and the popup shows without one.
        Drawable icon = null;
        try {
            icon = getPackageManager().getApplicationIcon(Telephony.Sms.getDefaultSmsPackage(getApplicationContext()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Exceptions from the popup are caught here so that the stop scheduling below still runs
        // for this start.
        try {
            if (show) {
                showCustomPopupMenu(view, icon, title, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("EasyCornerService", "onStartCommand:         " + callFlag);
        // Each start with callFlag 2 posts its own delayed stop, which ends the service only when
        // no later start has come.
        lastStartId = startId;
        if (callFlag == 2) {
            StopService();
        }

        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Returns true when the device lacks a hardware back or home key.
     **/
    /**********************************************************************************/
    public boolean isNavigationBarAvailable() {
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);

        // Either key missing is enough, so a device with a hardware back key but no home key also
        // returns true, and addOverlay then adds the navigation bar height.
        return !hasBackKey || !hasHomeKey;

    }


    /**
     * Repeats the foreground setup because onCreate runs before the first onStartCommand.
     * sharedPreferenUtilClass and resources are set before addOverlay because setShimmerViews and
     * returnNavbar read them; registering with EventBus comes last so that a sticky MessageModel,
     * which is delivered as soon as the service registers, finds container and drawableMain
     * already set.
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
        canvas = new Canvas();
        mContext = this;
        resources = getResources();
        sharedPreferenUtilClass = new SharedPrefs(this);
        addOverlay();
        EventBus.getDefault().register(this);
        super.onCreate();
    }

    /**
     * Inflates the edge overlay and adds it to the window manager.
     **/
    /**********************************************************************************/
    private void addOverlay() {
        boolean keyguardLocked = ((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE))
                .inKeyguardRestrictedInputMode();
        if (keyguardLocked) {
            showOverlayActivity(this);
        }

        try {
            windowManager2 = (WindowManager) getSystemService(WINDOW_SERVICE);
            // Inflated with no parent because the view is attached straight to the WindowManager
            // rather than to a layout.
            view = ((LayoutInflater) getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE)).inflate
                    (R.layout.layout_edge_galaxy, null);


            // The layout's background must be a LayerDrawable holding a GradientDrawable layer
            // gradientDrawble2; a cast failure here drops into the catch before params is built,
            // and addView below then fails and shows the toast.
            View relativeLayout = view.findViewById(R.id.relMainGalaxy);
            LayerDrawable layerDrawableInner = (LayerDrawable) relativeLayout.getBackground();
            drawableMain = (GradientDrawable) layerDrawableInner.findDrawableByLayerId(R.id.gradientDrawble2);
            container = view.findViewById(R.id.shimmer_view_container);

            // setShimmerViews needs container and drawableMain, so it runs only after both are
            // found.
            container.setVisibility(View.VISIBLE);
            setShimmerViews();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26 and up TYPE_APPLICATION_OVERLAY is the window type apps may use for
                // overlays; older versions use TYPE_SYSTEM_OVERLAY with FLAG_DISMISS_KEYGUARD.
                // FLAG_NOT_TOUCHABLE and FLAG_NOT_FOCUSABLE let touches and key input reach the
                // apps underneath.
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                                WindowManager.LayoutParams.FLAG_FULLSCREEN |
                                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        , PixelFormat.TRANSLUCENT);

            } else {
                params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                                WindowManager.LayoutParams.FLAG_FULLSCREEN |
                                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        , PixelFormat.TRANSLUCENT);
            }
            params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            // The display height can leave out the navigation bar, so its height is added when the
            // device has one; for example 2200 px plus a 126 px bar gives a 2326 px window
            // reaching the bottom edge.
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
        // addView fails, for example, when the overlay permission has not been granted; the error
        // is logged, a toast is shown and the service keeps running with no overlay.
        try {
            windowManager2.addView(view, params);


        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Permissions required for this feature to work", Toast.LENGTH_SHORT).show();
        }
    }
    /**********************************************************************************/

    private void setShimmerViews() {
        // Reads every style value from SharedPrefs once; the result only changes later through
        // onMessageEvent.
        int fgColor = sharedPreferenUtilClass.getEdgecornerColor1();
        int bgColor = sharedPreferenUtilClass.getEdgecornerColor2();
        long speed = sharedPreferenUtilClass.getEdgecornerSpeed();
        float corners = sharedPreferenUtilClass.getCornerRadius();
        // The stroke is the stored width minus 25 px, so a stored 30 draws a 5 px stroke.
        int thickness = sharedPreferenUtilClass.getEdgecornerWidth() - 25;
        // Opacity is stored as a percent and turned into an alpha from 0 to 1, so 80 becomes 0.8.
        float opacityMain = sharedPreferenUtilClass.getEdgecornerOpacity() * 1.0F / 100.0F;

        // With the gradient setting on, the highlight is transparent, so the moving band shows
        // only the base color.
        if (sharedPreferenUtilClass.getGradEnabled()) {
            bgColor = getResources().getColor(R.color.transparent);
        }

        // Base and highlight get the same alpha, and the duration sets how long one shimmer pass
        // takes.
        colorShimmer = new Shimmer.ColorHighlightBuilder();
        colorShimmer.setBaseColor(fgColor);
        colorShimmer.setHighlightColor(bgColor);
        colorShimmer.setBaseAlpha(opacityMain);
        colorShimmer.setHighlightAlpha(opacityMain);
        colorShimmer.setDuration(speed);
        container.setShimmer(colorShimmer.build());


        drawableMain.setCornerRadius(corners);
        drawableMain.setStroke(thickness, fgColor);

        // The black RoundedCornerLayout gets the same radius as the stroke so both corner curves
        // match.
        RoundedCornerLayout roundedCornerLayout = view.findViewById(R.id.corner_layout);
        roundedCornerLayout.setColor(getResources().getColor(R.color.black));
        roundedCornerLayout.setCornerRadius(corners);
        roundedCornerLayout.setOpacity(250);



    }

    /**
     * Sticky and on the main thread: it runs on the UI thread, including once at registration for
     * the last posted MessageModel. Preference values are the base and any nonzero message field
     * overrides them, so a color or opacity of exactly 0 cannot be sent; for example a message
     * opacity of 50 over a stored 80 gives alpha 0.5.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageModel message) {
        final SharedPrefs sharedPrefs = new SharedPrefs(this);
        int fgColor = sharedPrefs.getEdgecornerColor1();
        int bgColor = sharedPrefs.getEdgecornerColor2();
        long speed = sharedPrefs.getEdgecornerSpeed();
        float opacityMain = sharedPrefs.getEdgecornerOpacity() * 1.0F / 100.0F;

        if (message.getOpacityMain() != 0)
            opacityMain = message.getOpacityMain() * 1.0F / 100.0F;
        if (message.getColorfg1() != 0)
            fgColor = message.getColorfg1();
        // The gradient setting takes priority over any background color in the message.
        if (sharedPrefs.getGradEnabled())
            bgColor = getResources().getColor(R.color.transparent);
        else if (message.getColorbg1() != 0)
            bgColor = message.getColorbg1();

        colorShimmer = new Shimmer.ColorHighlightBuilder();
        colorShimmer.setBaseColor(fgColor);
        colorShimmer.setHighlightColor(bgColor);
        // An opacity of 0 leaves both alphas at the builder's defaults rather than making the
        // shimmer invisible.
        if (opacityMain != 0) {
            colorShimmer.setBaseAlpha(opacityMain);
            colorShimmer.setHighlightAlpha(opacityMain);
        }
        colorShimmer.setDuration(speed);
        container.setShimmer(colorShimmer.build());

        if (message.getThickness() != 0)
            drawableMain.setCornerRadius(message.getCornerRadius());


    }

    /**
     * Looks up the platform dimen navigation_bar_height and returns it in pixels, or 0 when the
     * platform has no such resource.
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
     * Unregistering comes first, so no sticky event can restyle views that are being removed. The
     * view is hidden before removeViewImmediate detaches it at once, and errors during removal are
     * swallowed so that super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            if (windowManager2 != null) {
                if (view != null) {
                    windowManager2.removeViewImmediate(view);
                    windowManager2 = null;
                }
            }
        } catch (Exception exception) {

        }
        super.onDestroy();
    }

    /**
     * Receives the overlay view from onStartCommand; the ACTION_CLOSE_SYSTEM_DIALOGS broadcast
     * closes open system dialogs such as the notification shade so that the popup can be seen. The
     * layout must contain achievementView, which shows for 2000 ms and is dismissed early by a
     * tap.
     */
    private void showCustomPopupMenu(View view, Drawable icon, String title, String message) {

        Intent it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mContext.sendBroadcast(it);
        achievementView = view.findViewById(R.id.achievementView);
        achievementView.setVisibility(View.VISIBLE);
        achievementView.bringToFront();

        achievementView.setTitle(title).setMensage(message).setColor(Color.WHITE)
                .setTextColor(Color.BLACK).setIcon(icon).setDuration(2000).setClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                achievementView.dimiss();
            }
        }).show();
    }


    /**
     * Posts a stop on a new main-thread Handler after the configured edge time plus 2000 ms, for
     * example 5000 ms becomes 7000 ms. stopSelf(startId) stops the service only if startId is
     * still the most recent start, while status is reset to 0 either way.
     */
    private void StopService() {

        try {
            final int startId = lastStartId;
            Handler handler1 = new Handler();
            handler1.postDelayed(new Runnable() {
                public void run() {
                    stopSelf(startId);
                    status = 0;
                }
            }, sharedPreferenUtilClass.getEdgecornerTime() + 2000L);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Returns true if this service is among the running services.
     */
    private boolean isMyServiceRunning() {

        // On newer platform versions getRunningServices returns only the calling app's own
        // services, which is enough because only this class name is searched for.
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (EasyCornerService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    private void showOverlayActivity(Context context) {
    }


}
