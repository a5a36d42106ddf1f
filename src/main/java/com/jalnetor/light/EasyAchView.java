/*
 * Builds the popup card in code: a horizontal row holding a 40 dp icon and a column with a bold
 * title over a message, on a GradientDrawable with 16 dp corners. The setters return this so calls
 * chain. show() reads showList and duration when it is called, so it goes last. ShowList, when
 * set, hears start and dimiss as each fade begins, and show and end as each fade finishes.
 */
package com.jalnetor.light;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The popup that the edge services show over their overlay: icon, title and message on a rounded
 * card. show() fades it in; after the duration, or when the click listener calls dimiss(), it
 * fades out and hides.
 */
public class EasyAchView extends LinearLayout implements EasyAchievView {

    private final ImageView icon;
    private final TextView title;
    private final TextView message;
    /**
     * One drawable serves setColor and setBorderRetangle, so colour and corner changes land on the
     * same background.
     */
    private final GradientDrawable card = new GradientDrawable();
    /**
     * Created without a Looper, so it posts to the thread that built the view, the one the view
     * already runs on.
     */
    private final Handler handler = new Handler();
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dimiss();
        }
    };
    private ShowList showList;
    /**
     * Milliseconds from show() to the automatic dimiss().
     */
    private int duration = 3000;

    public EasyAchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The same 12 dp is the card's padding and the gap between the icon and the text column.
        int padding = Util.dpToPixel(context, 12);
        setPadding(padding, padding, padding, padding);
        card.setCornerRadius(Util.dpToPixel(context, 16));
        setBackground(card);

        icon = new ImageView(context);
        int iconSize = Util.dpToPixel(context, 40);
        addView(icon, new LayoutParams(iconSize, iconSize));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(padding, 0, 0, 0);
        title = new TextView(context);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        message = new TextView(context);
        texts.addView(title);
        texts.addView(message);
        addView(texts);
    }

    @Override
    public EasyAchievView setTitle(String strTitle) {
        title.setText(strTitle);
        return this;
    }

    @Override
    public EasyAchievView setMensage(String strMessage) {
        message.setText(strMessage);
        return this;
    }

    @Override
    public EasyAchievView setIcon(Drawable drIcon) {
        icon.setImageDrawable(drIcon);
        return this;
    }

    @Override
    public EasyAchievView setColor(int intColor) {
        card.setColor(intColor);
        return this;
    }

    @Override
    public EasyAchievView setTextColor(int intTextColor) {
        title.setTextColor(intTextColor);
        message.setTextColor(intTextColor);
        return this;
    }

    @Override
    public EasyAchievView setShowListern(ShowList showList) {
        this.showList = showList;
        return this;
    }

    @Override
    public EasyAchievView setClick(OnClickListener onclick) {
        setOnClickListener(onclick);
        return this;
    }

    @Override
    public EasyAchievView setBorderRetangle() {
        // Radius 0 gives square corners and replaces the 16 dp set in the constructor.
        card.setCornerRadius(0);
        return this;
    }

    @Override
    public EasyAchievView setDuration(int interval) {
        duration = interval;
        return this;
    }

    @Override
    public void show() {
        // Clearing any pending dismissal first means a second show() restarts the timer, so an
        // earlier timer cannot cut the new showing short.
        handler.removeCallbacks(dismissRunnable);
        setAlpha(0f);
        setVisibility(VISIBLE);
        if (showList != null) {
            showList.start();
        }
        // Fades from the alpha of 0 set above up to 1; ShowList.show runs only once the fade has
        // finished.
        Util.applyAlpha(this, 0, 1f, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (showList != null) {
                    showList.show();
                }
            }
        });
        // The timer starts together with the fade-in, so duration counts from show(). With 2000,
        // dimiss runs 2000 ms after show() and the fade-out starts then.
        handler.postDelayed(dismissRunnable, duration);
    }

    @Override
    public void dimiss() {
        // Cancelling here covers a dismissal by click before the timer fires, so the timer does
        // not run dimiss() a second time.
        handler.removeCallbacks(dismissRunnable);
        if (showList != null) {
            showList.dimiss();
        }
        Util.applyAlpha(this, 0, 0f, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE is set only after the fade-out ends, so the card stays in the layout while
                // it fades.
                setVisibility(GONE);
                if (showList != null) {
                    showList.end();
                }
            }
        });
    }
}
