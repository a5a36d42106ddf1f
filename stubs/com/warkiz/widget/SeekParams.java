/*
 * Stand-in for com.warkiz.widget.SeekParams (indicatorseekbar, not served here): where the thumb
 * stands while the user drags.
 */
package com.warkiz.widget;

public class SeekParams {

    public int progress;
    public float progressFloat;
    /** The text of the tick nearest the thumb; null on a bar without tick texts. */
    public String tickText;

    SeekParams(int progress, String tickText) {
        this.progress = progress;
        this.progressFloat = progress;
        this.tickText = tickText;
    }
}
