/*
 * Checks the splash screen. The first test resolves the launch intent, waits in real time for the
 * Splashs progress bar to fill, then checks the hidden progress layout, the revealed button and
 * the privacy screen the button starts. The second test destroys the splash early and checks that
 * the bar's progress stops changing.
 */
package com.jalnetor.light;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.daimajia.numberprogressbar.NumberProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as the phone does: the launcher activity that the manifest names. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherFillsTheBarThenItsButtonOpensPrivacy() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the manifest's MAIN/LAUNCHER activity, so this line
        // also checks the manifest.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Splashs.class.getName(), launch.getComponent().getClassName());

        // setup() takes the activity through create, start and resume until it is visible, which
        // is when the bar's timer is running.
        Splashs splashs = Robolectric.buildActivity(Splashs.class, launch).setup().get();
        NumberProgressBar bar = splashs.findViewById(R.id.progressBar);
        View button = splashs.findViewById(R.id.button);
        assertEquals(View.GONE, button.getVisibility());
        // The bar's timer ticks in real time: about 10 s to fill.
        long deadline = System.currentTimeMillis() + 30_000;
        // The loop stops once the button shows or after 30 s, three times the expected fill, so a
        // stuck bar reaches the asserts instead of hanging.
        while (button.getVisibility() != View.VISIBLE && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(bar.getMax(), bar.getProgress());
        assertEquals(View.GONE, splashs.findViewById(R.id.progressLayout).getVisibility());

        button.performClick();
        // Robolectric records the intent from startActivity without launching anything, and
        // getNextStartedActivity reads it back.
        assertEquals(PrivacyActivity.class.getName(),
                shadowOf(splashs).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closedSplashStopsFillingTheBar() throws InterruptedException {
        ActivityController<Splashs> controller = Robolectric.buildActivity(Splashs.class).setup();
        NumberProgressBar bar = controller.get().findViewById(R.id.progressBar);
        // After the whole teardown, the 100 ms pause lets any tick already in flight land before
        // progress is read. The value must then stay the same through a further 600 ms.
        controller.pause().stop().destroy();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        int progress = bar.getProgress();
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(progress, bar.getProgress());
    }
}
