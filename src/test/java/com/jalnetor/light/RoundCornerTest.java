package com.jalnetor.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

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

        activity.findViewById(R.id.swith_enable).performClick();
        assertTrue(prefs.getRoundService());
        assertEquals(RoundCornerService.class.getName(), app.getNextStartedService().getComponent().getClassName());

        SettingsActivityTest.slide(activity.findViewById(R.id.seekbar_round), 45);
        assertEquals(45f, prefs.getRoundedCornerWidth(), 0f);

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
        View overlay = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().get(0);
        RoundedCornerLayout corners = overlay.findViewById(R.id.corner_layout2);
        assertEquals(45f, (float) ReflectionHelpers.getField(corners, "cornerRadius"), 0f);
        assertEquals(Color.BLACK, (int) ReflectionHelpers.getField(corners, "mainColor"));
        controller.destroy();
    }
}
