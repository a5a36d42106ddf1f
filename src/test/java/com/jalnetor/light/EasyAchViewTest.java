/*
 * Drives EasyAchView as inflated from the app's overlay layouts, with a ShowList that records its
 * callbacks in order. The main looper's clock is advanced by hand to step through the fade-in, the
 * dismissal timer and the fade-out. The first test checks that the setters reach the drawable,
 * icon and text views and that the timer hides the card; the second checks that a tap dismisses it
 * long before a 60 s timer.
 */
package com.jalnetor.light;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EasyAchViewTest {

    private final List<String> calls = new ArrayList<>();

    private final ShowList recorder = new ShowList() {
        @Override public void start() { calls.add("start"); }
        @Override public void end() { calls.add("end"); }
        @Override public void show() { calls.add("show"); }
        @Override public void dimiss() { calls.add("dimiss"); }
    };

    /**
     * Moves Robolectric's paused main-looper clock forward and runs every task that falls due,
     * which covers both the fade animations and the handler's delayed dismissal.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void popupShowsInItsColoursFadesInAndDismissesAfterItsDuration() {
        View overlay = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.main_screen_ll, null);
        EasyAchView popup = overlay.findViewById(R.id.achievementView);
        ColorDrawable icon = new ColorDrawable(Color.RED);
        popup.setTitle("Caller").setMensage("Incoming call").setIcon(icon).setColor(Color.WHITE)
                .setTextColor(Color.BLACK).setShowListern(recorder).setDuration(2000).show();

        assertEquals(View.VISIBLE, popup.getVisibility());
        assertEquals(Color.WHITE, ((GradientDrawable) popup.getBackground()).getColor().getDefaultColor());
        // Child order follows the constructor: 0 is the icon, and 1 is the column with the title
        // first and the message second.
        assertEquals(icon, ((ImageView) popup.getChildAt(0)).getDrawable());
        TextView title = (TextView) ((ViewGroup) popup.getChildAt(1)).getChildAt(0);
        TextView message = (TextView) ((ViewGroup) popup.getChildAt(1)).getChildAt(1);
        assertEquals("Caller", title.getText().toString());
        assertEquals("Incoming call", message.getText().toString());
        assertEquals(Color.BLACK, message.getCurrentTextColor());

        // After 1000 ms the fade-in is over: alpha is 1 and only start and show have been
        // recorded.
        idle(1000);
        assertEquals(1f, popup.getAlpha(), 0f);
        assertEquals("[start, show]", calls.toString());
        // With a duration of 2000, dimiss runs at 2000 ms, and by 2500 ms (1000 + 1500) the
        // fade-out has ended, giving GONE and the end callback.
        idle(1500);
        assertEquals(View.GONE, popup.getVisibility());
        assertEquals("[start, show, dimiss, end]", calls.toString());
    }

    @Test
    public void tapRunsTheClickThatDismisses() {
        View overlay = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.layout_edge_galaxy, null);
        final EasyAchView popup = overlay.findViewById(R.id.achievementView);
        // A 60 s duration means only the click can dismiss within the 2 s the test runs; dimiss()
        // cancels the pending timer.
        popup.setShowListern(recorder).setDuration(60_000).setClick(v -> popup.dimiss()).show();
        idle(1000);
        popup.performClick();
        idle(1000);
        assertEquals(View.GONE, popup.getVisibility());
        assertEquals("[start, show, dimiss, end]", calls.toString());
    }
}
