/*
 * Robolectric tests that follow the corner radius from RoundCornerActivity through SharedPrefs to
 * RoundCornerService. The first test moves the radius bar and clicks the enable switch, then
 * checks the saved values and the service starts and stops that the application records. The
 * second saves a radius, starts the service on its own, and reads the radius and colour from the
 * overlay it adds to the window manager.
 */
package com.jalnetor.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.warkiz.widget.IndicatorSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RoundCornerTest {

    @Test
    public void switchRunsTheServiceAndTheRadiusIsSavedOnRelease() {
        ShadowSettings.setCanDrawOverlays(true);
        RoundCornerActivity activity = Robolectric.buildActivity(RoundCornerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SharedPrefs prefs = new SharedPrefs(activity);
        ShadowApplication app = shadowOf(activity.getApplication());
        IndicatorSeekBar radius = activity.findViewById(R.id.seekbar_round);

        // The bar is touched and released where it already stands, with no movement, and that
        // release alone writes 32.
        SettingsActivityTest.slide(radius, radius.getProgress());
        assertEquals(32f, prefs.getRoundedCornerWidth(), 0f);

        activity.findViewById(R.id.swith_enable).performClick();
        assertTrue(prefs.getRoundService());
        assertEquals(RoundCornerService.class.getName(), app.getNextStartedService().getComponent().getClassName());

        // The service reads the radius as it starts, so it must be started again after the save.
        SharedPreferences.OnSharedPreferenceChangeListener forgetStartsOnSave =
                (preferences, key) -> app.clearStartedServices();
        // Every preference write empties the record of started services, so the start checked
        // below must come after the radius was written; a start before the write would leave null
        // and fail the test. The local variable keeps the listener alive, because
        // SharedPreferences holds it only weakly.
        activity.getSharedPreferences(SharedPrefs.PREFER_NAME, 0)
                .registerOnSharedPreferenceChangeListener(forgetStartsOnSave);
        SettingsActivityTest.slide(radius, 45);
        assertEquals(45f, prefs.getRoundedCornerWidth(), 0f);
        assertEquals(RoundCornerService.class.getName(), app.getNextStartedService().getComponent().getClassName());

        activity.findViewById(R.id.swith_enable).performClick();
        assertFalse(prefs.getRoundService());
        assertEquals(RoundCornerService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void serviceCoversTheCornersInBlackWithTheSavedRadius() {
        Context context = RuntimeEnvironment.getApplication();
        new SharedPrefs(context).setRoundedCornerWidth(45);
        ServiceController<RoundCornerService> controller =
                Robolectric.buildService(RoundCornerService.class).create().startCommand(0, 1);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Shadow.extract exposes Robolectric's list of views added through the window manager, and
        // the first one is taken as the corner overlay.
        View overlay = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().get(0);
        RoundedCornerLayout corners = overlay.findViewById(R.id.corner_layout2);
        // Both fields are private, so they are read by reflection.
        assertEquals(45f, (float) ReflectionHelpers.getField(corners, "cornerRadius"), 0f);
        assertEquals(Color.BLACK, (int) ReflectionHelpers.getField(corners, "mainColor"));
        controller.destroy();
    }
}
