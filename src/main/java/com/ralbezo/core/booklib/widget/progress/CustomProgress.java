/*
 * Each setter stores a value and invalidates, and onDraw paints everything from the fields in this
 * order: the outer filled circle, the smaller inner circle, the progress arc over the band between
 * them, then the centred bitmap. Every size comes from the view's smaller half-dimension, so the
 * control scales with its layout.
 */
package com.ralbezo.core.booklib.widget.progress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度控件：外圆、内圆，进度按比例画成圆环，中间画图标
 */
public class CustomProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int bigCircleColor = Color.LTGRAY;
    private int circleColor = Color.WHITE;
    private int ringColor = Color.YELLOW;
    private Bitmap bitmap;
    /**
     * With the default total of 100, progress reads as a percentage.
     */
    private int totalProgress = 100;
    private int progress = 0;

    public CustomProgress(Context context) {
        super(context);
    }

    public CustomProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTotalProgress(int totalProgress) {
        this.totalProgress = totalProgress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setBigCircleColor(int color) {
        this.bigCircleColor = color;
        invalidate();
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
        invalidate();
    }

    public void setRingColor(int color) {
        this.ringColor = color;
        invalidate();
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // For a 200x300 view, radius is 100 and the band (stroke) is about 16.7px, so the inner
        // circle has a radius of about 83.3.
        float radius = Math.min(cx, cy);
        float stroke = radius / 6f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bigCircleColor);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(circleColor);
        canvas.drawCircle(cx, cy, radius - stroke, paint);
        // A total of zero or less would divide by zero below, and progress of zero or less draws
        // no arc at all.
        if (totalProgress > 0 && progress > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(ringColor);
            // The arc's bounds are inset by half the stroke so that the stroke is centred in the
            // band and fills it exactly.
            ring.set(cx - radius + stroke / 2, cy - radius + stroke / 2, cx + radius - stroke / 2, cy + radius - stroke / 2);
            // The arc starts at 12 o'clock (-90 degrees) and runs clockwise. Progress is clamped
            // to the total: 25 of 100 sweeps 90 degrees, and 150 of 100 sweeps the full 360.
            canvas.drawArc(ring, -90, 360f * Math.min(progress, totalProgress) / totalProgress, false, paint);
        }
        if (bitmap != null) {
            // The bitmap is drawn at its own pixel size without scaling, centred on the view.
            canvas.drawBitmap(bitmap, cx - bitmap.getWidth() / 2f, cy - bitmap.getHeight() / 2f, null);
        }
    }
}
