/*
 * Clips the image to a rounded rectangle that covers the whole view. The corner radius is 8dp,
 * turned into pixels once at construction. Each draw rebuilds the clip path from the current size,
 * so a resize needs no extra call.
 */
package com.ralbezo.core.booklib.widget.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is drawn with rounded corners (avatars, pictures in popups and pay
 * banners).
 */
public class RoundedImageView extends ImageView {

    private final Path clippath = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public RoundedImageView(Context context) {
        super(context);
        init(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // 8dp corners
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clippath.reset();
        clippath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Saving and restoring around the clip limits it to the image drawing, so later drawing on
        // the same canvas is not cut off at the corners.
        canvas.save();
        canvas.clipPath(clippath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
