/*
 * Stand-in for com.warkiz.widget.IndicatorSeekBar (indicatorseekbar), which no registry here serves:
 * a plain android.widget.SeekBar that reports drags to an OnSeekChangeListener. Range comes from
 * android:min and android:max; tick texts from android:entries, spread evenly over the range.
 */
package com.warkiz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {

    private CharSequence[] tickTexts;
    private OnSeekChangeListener listener;

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        tickTexts = array.getTextArray(0);
        array.recycle();
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && listener != null) {
                    listener.onSeeking(new SeekParams(progress, tickTextAt(progress)));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(IndicatorSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(IndicatorSeekBar.this);
                }
            }
        });
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    public void setProgress(float progress) {
        super.setProgress(Math.round(progress));
    }

    /** The text of the tick nearest to progress, or null when the bar has no tick texts. */
    private String tickTextAt(int progress) {
        if (tickTexts == null || tickTexts.length == 0) {
            return null;
        }
        int last = tickTexts.length - 1;
        // android:min came with API 26; below it the range starts at 0.
        int min = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? getMin() : 0;
        int range = Math.max(1, getMax() - min);
        int tick = Math.round((float) (progress - min) * last / range);
        return tickTexts[Math.max(0, Math.min(last, tick))].toString();
    }
}
