/*
 * Static view helpers: one fades a view's alpha, and one converts dp to pixels.
 */
package com.jalnetor.light;

import android.animation.Animator;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;

public class Util {
    /**
     * millis is the start delay, not the duration. The fade starts after that delay and eases out
     * to the target alpha, and the listener receives the animation's events.
     */
    public static void applyAlpha(View view, long millis, float alpha, Animator.AnimatorListener listener){
        ViewPropertyAnimator viewPropertyAnimator = view.animate();
        viewPropertyAnimator.alpha(alpha);
        viewPropertyAnimator.setInterpolator(new DecelerateInterpolator());
        viewPropertyAnimator.setStartDelay(millis);
        viewPropertyAnimator.setListener(listener);
        viewPropertyAnimator.start();

    }
    /**
     * Uses the display density and casts to int, which truncates the fraction: 3 dp at density 1.5
     * gives 4.5, which becomes 4 px.
     */
    public static int dpToPixel(Context context, int dp){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
