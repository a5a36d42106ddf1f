/*
 * Robolectric tests of the timed splash, the privacy consent screen, the main menu with its
 * permission requests and buttons, and the widgets screen's native ad request. Each test builds
 * its screen and acts on it. It then reads back the activities the screen started, mostly through
 * nextStarted, and also checks the saved consent flag and the ad log.
 */
package com.jalnetor.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Takes the next recorded started activity off the shadow's list and gives its class name, or
     * null when none is left; each call consumes one intent.
     */
    private static String nextStarted(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void timedSplashOpensPrivacyAfter4000ms() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // setup() itself lets a few frames (about 30 ms) pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        // About 3930 ms have passed, short of the 4000 ms delay, so nothing has started yet.
        assertNull(nextStarted(splash));
        // Another 100 ms brings the total to about 4030 ms, past the delay, so the privacy screen
        // opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(PrivacyActivity.class.getName(), nextStarted(splash));
    }

    @Test
    public void backOnTheTimedSplashOpensNothing() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Back before the delay ends finishes the splash, and even 5000 ms later the delayed start
        // has not fired.
        splash.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertTrue(splash.isFinishing());
        assertNull(nextStarted(splash));
    }

    @Test
    public void firstRunConsentSavesAndOpensMain() {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        View start = privacy.findViewById(R.id.startButton);
        // The start button stays hidden until the consent box is ticked.
        assertEquals(View.GONE, start.getVisibility());

        // The policy text opens a browser view intent on an https address.
        privacy.findViewById(R.id.text).performClick();
        Intent browser = shadowOf(privacy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https", browser.getData().getScheme());

        privacy.findViewById(R.id.checkbox).performClick();
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        SharedPreferences prefs = privacy.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // The flag defaults to true, so reading false proves that the consent was written.
        assertFalse(prefs.getBoolean("isFirst", true));
        assertEquals(MainActivity.class.getName(), nextStarted(privacy));
        assertTrue(privacy.isFinishing());

        // Preferences persist within one test, so a second privacy screen sees the saved consent,
        // forwards straight to MainActivity and finishes; its checkbox is never inflated.
        PrivacyActivity later = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(later));
        assertTrue(later.isFinishing());
        assertNull(later.findViewById(R.id.checkbox));
    }

    @Test
    public void mainAsksForOverlayAndPhoneStateAndOpensEachScreen() {
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With phone state not granted, the screen asks for it.
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(main).getNextStartedActivity(); // the permission request; newest comes first
        // Next comes the overlay settings intent, aimed at this app's package.
        Intent overlay = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:com.jalnetor.light", overlay.getDataString());

        main.findViewById(R.id.edge_light_button).performClick();
        assertEquals(SettingsActivity.class.getName(), nextStarted(main));
        main.findViewById(R.id.round_corner_button).performClick();
        assertEquals(RoundCornerActivity.class.getName(), nextStarted(main));
        main.findViewById(R.id.widgets_button).performClick();
        assertEquals(WidgetsActivity.class.getName(), nextStarted(main));
    }

    @Test
    public void mainAsksNothingOnceAllowed() {
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With both permissions already granted, opening the screen starts no activity at all.
        assertNull(nextStarted(main));
    }

    @Test
    public void widgetsShowsItsLayoutAndAsksForANativeAd() {
        WidgetsActivity widgets = Robolectric.buildActivity(WidgetsActivity.class).setup().get();
        assertTrue(widgets.findViewById(R.id.fl_adplaceholder) != null);
        String unit = widgets.getString(R.string.admob_native);
        boolean asked = false;
        // AdLoader.loadAd logs its ad unit under the Ads tag, so a message ending in the native
        // unit id shows that a request was made; |= keeps the result true once any line matches.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            asked |= item.msg.endsWith("native ad unit " + unit);
        }
        assertTrue(asked);
    }
}
