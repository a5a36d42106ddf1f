/*
 * Robolectric tests of SettingsActivity's radios, switch, seek bars and colour dialogs. The
 * @Before method opens a fresh screen with overlays allowed, drops sticky EventBus events and
 * clears the services recorded while opening, so each test sees only the effects of its own steps.
 * The tests check three outputs: values in SharedPrefs, sticky MessageModel events, and
 * EasyCornerService or EasyFlashingServ starts and stops. RoundCornerTest reuses slide.
 */
package com.jalnetor.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.flask.colorpicker.ColorPickerView;
import com.kyleduo.switchbutton.SwitchButton;
import com.warkiz.widget.IndicatorSeekBar;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private ActivityController<SettingsActivity> controller;
    private SettingsActivity settings;
    private SharedPrefs prefs;
    private ShadowApplication app;

    @Before
    public void openScreen() {
        // EventBus.getDefault is a static singleton that outlives each test, so without this,
        // sticky events from an earlier test could be read here.
        EventBus.getDefault().removeAllStickyEvents();
        ShadowSettings.setCanDrawOverlays(true);
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        settings = controller.get();
        prefs = new SharedPrefs(settings);
        app = shadowOf(settings.getApplication());
        // Runs work posted while opening, so its service starts are recorded before clearServices
        // drops them.
        shadowOf(Looper.getMainLooper()).idle();
        clearServices();
    }

    /**
     * Each get call removes one recorded intent, and the empty loops run until the lists give
     * null.
     */
    private void clearServices() {
        while (app.getNextStartedService() != null) ;
        while (app.getNextStoppedService() != null) ;
    }

    /**
     * With no start recorded, getNextStartedService gives null and this line throws, so a missing
     * start fails the test; nextStoppedService does the same for stops.
     */
    private String nextStartedService() {
        return app.getNextStartedService().getComponent().getClassName();
    }

    private String nextStoppedService() {
        return app.getNextStoppedService().getComponent().getClassName();
    }

    /** Touches the bar where the given progress lies and lifts the finger there. */
    static void slide(View bar, int progress) {
        IndicatorSeekBar seekBar = (IndicatorSeekBar) bar;
        float available = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        // Maps the progress linearly across the space between the paddings: for a bar 1000 px wide
        // with no padding and a range of 0 to 100, progress 60 gives x = 600.
        float x = seekBar.getPaddingLeft()
                + available * (progress - seekBar.getMin()) / (seekBar.getMax() - seekBar.getMin());
        float y = seekBar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down, move and up at the same point, 10 ms apart; the up event ends tracking, which is
        // where the tests expect values to be saved.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
        // Fails at once if the touch landed on a neighbouring value, so callers can rely on the
        // bar's progress.
        assertEquals(progress, seekBar.getProgress());
    }

    @Test
    public void edgeTypeRadiosSaveTheTypeAndSwapThePreviewService() {
        // Type 1 swaps the corner service for the flashing one and hides the opacity row; type 2
        // below swaps them back.
        settings.findViewById(R.id.flashing_radio).performClick();
        assertEquals(1, prefs.getJalneTorType());
        assertEquals(EasyCornerService.class.getName(), nextStoppedService());
        assertEquals(EasyFlashingServ.class.getName(), nextStartedService());
        assertEquals(View.GONE, settings.findViewById(R.id.rel_edge_opacity).getVisibility());

        settings.findViewById(R.id.galaxy_radio).performClick();
        assertEquals(2, prefs.getJalneTorType());
        assertEquals(EasyFlashingServ.class.getName(), nextStoppedService());
        assertEquals(EasyCornerService.class.getName(), nextStartedService());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rel_edge_opacity).getVisibility());

    }

    @Test
    public void gradientSwitchSavesItsFlagAndRestartsTheCornerService() {
        SwitchButton gradient = settings.findViewById(R.id.switch_button_gradient);
        // setChecked fires the switch's listener as a tap would: the flag is saved, the fourth
        // colour row hides and the corner service is started again.
        gradient.setChecked(false);
        assertEquals(false, prefs.getGradEnabled());
        assertEquals(View.GONE, settings.findViewById(R.id.color_rel_4).getVisibility());
        assertEquals(EasyCornerService.class.getName(), nextStartedService());
        gradient.setChecked(true);
        assertEquals(true, prefs.getGradEnabled());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.color_rel_4).getVisibility());
    }

    private void pickCentreOfWheel(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ColorPickerView wheel = findWheel((ViewGroup) dialog.getWindow().getDecorView());
        // The wheel measures as a square, so (c, c) is its centre. A touch there has distance 0
        // and so saturation 0, and HSV (0, 0, 1) gives Color.WHITE. The wheel picks on any touch
        // event, so one down event is enough.
        float c = wheel.getWidth() / 2f;
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, c, c, 0));
        dialog.getButton(button).performClick();
        // Lets the dialog's click handling and dismissal run before the caller reads SharedPrefs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search of the view tree for the first ColorPickerView; gives null if there is
     * none.
     */
    private static ColorPickerView findWheel(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ColorPickerView) return (ColorPickerView) child;
            if (child instanceof ViewGroup) {
                ColorPickerView found = findWheel((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void colourPickersSaveThePickedColourOnOkOnly() {
        int colour2 = prefs.getEdgecornerColor2();
        settings.findViewById(R.id.img_pick2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel must leave the second colour as it was, even though the wheel was touched.
        pickCentreOfWheel(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(colour2, prefs.getEdgecornerColor2());

        settings.findViewById(R.id.img_color).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK saves the picked white as the first colour, and below as the second.
        pickCentreOfWheel(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.WHITE, prefs.getEdgecornerColor1());

        settings.findViewById(R.id.img_color2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pickCentreOfWheel(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.WHITE, prefs.getEdgecornerColor2());
    }

    @Test
    public void seekBarsSaveOnReleaseAndPostLiveUpdates() {
        slide(settings.findViewById(R.id.seekbar_oapcity), 60);
        assertEquals(60f, prefs.getEdgecornerOpacity(), 0f);
        // A live update is posted as a sticky MessageModel carrying the same opacity, and the
        // corner service is started again.
        assertEquals(60, EventBus.getDefault().getStickyEvent(MessageModel.class).getOpacityMain());
        assertEquals(EasyCornerService.class.getName(), nextStartedService());

        slide(settings.findViewById(R.id.seekbar_round), 50);
        MessageModel radius = EventBus.getDefault().getStickyEvent(MessageModel.class);
        assertEquals(50f, radius.getCornerRadius(), 0f);
        // The radius bar fills both the radius and the thickness of the posted model.
        assertEquals(50, radius.getThickness());

        slide(settings.findViewById(R.id.seek_custom_duration), 7);
        // Duration is saved in milliseconds: 7 on the bar becomes 7000.
        assertEquals(7000L, prefs.getEdgecornerTime());

        slide(settings.findViewById(R.id.seek_custom_speed), 100);
        // Speed is not the raw progress: 100 saves 1000 and 30 saves 3000.
        assertEquals(1000L, prefs.getEdgecornerSpeed());
        slide(settings.findViewById(R.id.seek_custom_speed), 30);
        assertEquals(3000L, prefs.getEdgecornerSpeed());

        slide(settings.findViewById(R.id.seek_custom_thickness), 80);
        // Width is not the raw progress either: 80 saves 63, 30 saves 40 and 50 saves 50.
        assertEquals(63, prefs.getEdgecornerWidth());
        slide(settings.findViewById(R.id.seek_custom_thickness), 30);
        assertEquals(40, prefs.getEdgecornerWidth());
        slide(settings.findViewById(R.id.seek_custom_thickness), 50);
        assertEquals(50, prefs.getEdgecornerWidth());
    }

    @Test
    public void aTouchThatDoesNotMoveABarKeepsItsSetting() {
        int[] bars = {R.id.seekbar_oapcity, R.id.seekbar_round, R.id.seek_custom_duration,
                R.id.seek_custom_speed, R.id.seek_custom_thickness};
        for (int id : bars) {
            IndicatorSeekBar bar = settings.findViewById(id);
            slide(bar, bar.getProgress());
        }
        // Each bar was released where it stood, so every setting keeps its starting value: opacity
        // 99, radius 32, 4000 ms, 3000 ms and width 45.
        assertEquals(99f, prefs.getEdgecornerOpacity(), 0f);
        assertEquals(32f, prefs.getCornerRadius(), 0f);
        assertEquals(4000L, prefs.getEdgecornerTime());
        assertEquals(3000L, prefs.getEdgecornerSpeed());
        assertEquals(45, prefs.getEdgecornerWidth());
    }

    @Test
    public void radiusSavedOnReleaseIsTheOneTheScreenShowsNextTime() {
        slide(settings.findViewById(R.id.seekbar_round), 50);
        assertEquals(50f, prefs.getCornerRadius(), 0f);
        // Closes the first screen fully before a new one reads the saved radius.
        controller.pause().stop().destroy();

        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(50, ((IndicatorSeekBar) again.findViewById(R.id.seekbar_round)).getProgress());
    }

    @Test
    public void openingStartsTheSavedTypeAndLeavingStopsBoth() {
        prefs.setJalneTorType(1);
        ActivityController<SettingsActivity> other = Robolectric.buildActivity(SettingsActivity.class).setup();
        assertEquals(EasyFlashingServ.class.getName(), nextStartedService());
        // Opening starts only the flashing service and no second one; the screen from openScreen
        // stays open.
        assertNull(app.getNextStartedService());
        clearServices();
        other.pause().stop();
        // Leaving stops both services, and a set is compared so their order does not matter; each
        // nextStoppedService call takes one record.
        Set<String> stopped = new HashSet<>(Arrays.asList(nextStoppedService(), nextStoppedService()));
        assertEquals(new HashSet<>(Arrays.asList(EasyFlashingServ.class.getName(), EasyCornerService.class.getName())), stopped);
    }
}
