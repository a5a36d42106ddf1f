/*
 * Starts EasyCornerService and EasyFlashingServ through Robolectric service controllers and
 * inspects the overlay windows they add: their edge drawables, their popups and when each service
 * stops itself. Prefs written before a start set what the service reads, and the corner test also
 * posts a sticky MessageModel to check live updates. Handler timers are driven by advancing the
 * main looper's clock. The flashing colour timer ticks in real time, so that test polls.
 */
package com.jalnetor.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowGradientDrawable;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EdgeServicesTest {

    private Context context;
    private SharedPrefs prefs;

    @Before
    public void setUp() {
        // The default bus keeps sticky events between tests. Clearing them stops a MessageModel
        // from an earlier test reaching a new service when it registers.
        EventBus.getDefault().removeAllStickyEvents();
        context = RuntimeEnvironment.getApplication();
        prefs = new SharedPrefs(context);
    }

    private List<View> overlays() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The shadow window manager keeps the views added and not yet removed, which gives the
        // live overlays.
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    /**
     * The view's background is a LayerDrawable, and the layer id picks the GradientDrawable that
     * carries the stroke.
     */
    private static GradientDrawable edge(View overlay, int layout, int layer) {
        return (GradientDrawable) ((LayerDrawable) overlay.findViewById(layout).getBackground())
                .findDrawableByLayerId(layer);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void cornerServiceAddsTheSavedEdgeAppliesUpdatesAndStopsAfterTheEdgeTime() {
        prefs.setCornerRadius(40);
        prefs.setEdgecornerWidth(35);
        prefs.setEdgecornerTime(3000);
        ServiceController<EasyCornerService> controller =
                Robolectric.buildService(EasyCornerService.class).create().startCommand(0, 1);
        assertEquals(1, overlays().size());
        View overlay = overlays().get(0);
        GradientDrawable stroke = edge(overlay, R.id.relMainGalaxy, R.id.gradientDrawble2);
        assertEquals(40f, stroke.getCornerRadius(), 0f);
        ShadowGradientDrawable shadow = shadowOf(stroke);
        // The saved width of 35 does not show up as the stroke: the test expects a stroke width of
        // 10.
        assertEquals(10, shadow.getStrokeWidth());
        assertEquals(prefs.getEdgecornerColor1(), shadow.getStrokeColor());

        MessageModel message = new MessageModel();
        message.setThickness(70);
        message.setCornerRadius(70f);
        // No idling follows, so the service is expected to apply the posted radius before
        // postSticky returns.
        EventBus.getDefault().postSticky(message);
        assertEquals(70f, stroke.getCornerRadius(), 0f);

        // The edge time is 3000, but the self-stop is expected at exactly 5000 ms: not at 4999,
        // and at 5000.
        idle(4999);
        assertFalse(shadowOf(controller.get()).isStoppedBySelf());
        idle(1);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        // Destroying must remove the overlay window, leaving the window manager empty.
        controller.destroy();
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void cornerServiceStartedForACallKeepsRunningAndShowsThePopup() {
        // callTrue 1 marks the start as a call; the service is expected to keep running after 60 s
        // instead of stopping on a timer.
        Intent call = new Intent(context, EasyCornerService.class)
                .putExtra("callTrue", 1)
                .putExtra("notifi", true)
                .putExtra("pName", "Caller")
                .putExtra("message", "Incoming call");
        ServiceController<EasyCornerService> controller =
                Robolectric.buildService(EasyCornerService.class, call).create().startCommand(0, 1);
        View popup = overlays().get(0).findViewById(R.id.achievementView);
        assertEquals(View.VISIBLE, popup.getVisibility());
        // collectTexts joins every TextView in tree order with "|", so the title followed by the
        // message reads "Caller|Incoming call".
        assertTrue(viewTexts(popup).contains("Caller|Incoming call"));

        idle(60_000);
        assertFalse(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
    }

    private static String viewTexts(View view) {
        StringBuilder texts = new StringBuilder();
        collectTexts(view, texts);
        return texts.toString();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view instanceof TextView) {
            // Depth-first, children in index order, with "|" placed only between texts, never
            // before the first one.
            texts.append(texts.length() == 0 ? "" : "|").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    @Test
    public void flashingServiceShowsThePopupStrokesNewOpaqueColoursThenHidesAndStops() throws InterruptedException {
        prefs.setEdgecornerTime(3000);
        prefs.setEdgecornerWidth(38);
        Intent message = new Intent(context, EasyFlashingServ.class)
                .putExtra("notifi", true)
                .putExtra("pName", "Mail")
                .putExtra("message", "New mail");
        ServiceController<EasyFlashingServ> controller =
                Robolectric.buildService(EasyFlashingServ.class, message).create().startCommand(0, 1);
        View overlay = overlays().get(0);
        assertTrue(viewTexts(overlay.findViewById(R.id.achievementView)).contains("Mail|New mail"));
        ShadowGradientDrawable stroke = shadowOf(edge(overlay, R.id.rel_main, R.id.drawable_edge));

        // First waits for any colour other than 0, then for one that differs from that first
        // colour.
        int first = waitForNewStroke(stroke, 0);
        int second = waitForNewStroke(stroke, first);
        // The unsigned shift isolates the alpha byte: an opaque 0xFF336699 gives 255, where a
        // signed shift would give -1.
        assertEquals(0xFF, first >>> 24);
        assertEquals(0xFF, second >>> 24);
        assertNotEquals(first, second);
        // As in the corner test, the saved width of 38 is expected to give a stroke width of 10.
        assertEquals(10, stroke.getStrokeWidth());

        // At 3000 ms the overlay is GONE while the service still runs; 2000 ms later (5000 in all)
        // it has stopped itself.
        idle(3000);
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(shadowOf(controller.get()).isStoppedBySelf());
        idle(2000);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
    }

    @Test
    public void flashingServiceStartedAgainLeavesNoOverlayBehindWhenItStops() {
        ServiceController<EasyFlashingServ> controller =
                Robolectric.buildService(EasyFlashingServ.class).create().startCommand(0, 1).startCommand(0, 2);
        assertEquals(1, overlays().size());
        controller.destroy();
        assertTrue(overlays().isEmpty());
    }

    /** The colour timer ticks in real time and hands each colour to the main thread. */
    private static int waitForNewStroke(ShadowGradientDrawable stroke, int old) throws InterruptedException {
        // A 5 s limit, so a colour that never changes ends the loop and lets the asserts report it
        // instead of hanging.
        long deadline = System.currentTimeMillis() + 5000;
        while (stroke.getStrokeColor() == old && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            // The real sleep gives the timer thread time to post; idle() then runs that post on
            // the main looper so the stroke colour updates.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return stroke.getStrokeColor();
    }
}
