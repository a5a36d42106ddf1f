/*
 * FrameLayout that draws its children, then covers the whole canvas with one colour and clears a
 * rounded rectangle out of it, leaving only the four corners painted. That layer is composited at
 * a set opacity. Colour, opacity and radius come from the four-argument constructor or the
 * setters. No setter invalidates the view, so new values show at the next draw.
 */
package com.jalnetor.light;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class RoundedCornerLayout extends FrameLayout {
    private float cornerRadius;
    private Bitmap bitmap;
    private Paint bitmapPaint;
    private int mainColor;
    private int opacity;

    /**
     * Passes R.style.OverlayDialog as the default style resource through FrameLayout's
     * four-argument constructor.
     */
    public RoundedCornerLayout(Context context, float radious, int mColor, int op) {
        super(context, null, 0, R.style.OverlayDialog);

        cornerRadius = radious;
        mainColor = mColor;
        opacity = op;
        init();
    }

    public void setOpacity(int op){

        opacity = op;

    }

    public void setColor(int mColor){

        mainColor = mColor;

    }

    public void setCornerRadius(float radious){

        cornerRadius = radious;

    }

    public RoundedCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundedCornerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Clears the will-not-draw flag a FrameLayout carries by default, so the overridden draw runs
     * even without a background.
     */
    private void init() {

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        setWillNotDraw(false);
    }

    public RoundedCornerLayout(Context context) {
        super(context);
        init();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void draw(final Canvas biggerCanvas) {

        super.draw(biggerCanvas);
        final int width = biggerCanvas.getWidth();
        final int height = biggerCanvas.getHeight();
        // A new full-canvas ARGB bitmap is allocated on every draw.
        this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // fill with the main color, then clear a rounded rect to leave only the corners
        paint.setColor(mainColor);
        canvas.drawRect(0.0f, 0.0f, width, height, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The radius is scaled by 1.4, so 20 gives a 28 px rounded hole; a radius of 0 clears the
        // whole rectangle and no corners remain.
        canvas.drawRoundRect(new RectF(0.0f, 0.0f, width, height),  cornerRadius * 1.4f,  cornerRadius * 1.4f, paint);

        Log.d("RoundedCornerLayout", "draw:             "+opacity+"        "+this.cornerRadius);

        // From Android P the ALL_SAVE_FLAG constant is passed; earlier releases get the literal
        // flag shown.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            // opacity is an alpha from 0 to 255, so 250 keeps the corners nearly opaque.
            biggerCanvas.saveLayerAlpha(0.0f, 0.0f, biggerCanvas.getWidth(), biggerCanvas.getHeight(), this.opacity, Canvas.ALL_SAVE_FLAG);

        } else {

            biggerCanvas.saveLayerAlpha(0.0f, 0.0f, biggerCanvas.getWidth(), biggerCanvas.getHeight(), this.opacity, 4);

        }

        biggerCanvas.drawBitmap(this.bitmap, 0.0f, 0.0f, this.bitmapPaint);
        // restore merges the layer onto the canvas at that alpha.
        biggerCanvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
