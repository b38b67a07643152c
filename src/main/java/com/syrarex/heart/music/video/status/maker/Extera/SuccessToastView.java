/*
 * Builds the check path from the view's current size on every draw and strokes only the first
 * progress fraction of its length. startAnim drives progress from 0 to 1 and invalidates on each
 * frame, so the visible stroke grows along the path.
 */
package com.syrarex.heart.music.video.status.maker.Extera;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

/**
 * A white check mark that startAnim() draws stroke by stroke, for the "saved" toast.
 */
public class SuccessToastView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path checkPath = new Path();
    private final Path drawnPath = new Path();
    /**
     * Starts at 1, so before startAnim the full check is drawn.
     */
    private float progress = 1f;

    public SuccessToastView(Context context) {
        super(context);
        init();
    }

    public SuccessToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * Draws the check mark from nothing to complete in half a second.
     */
    public void startAnim() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        // Set to 0 before start, so the first frame after the call shows nothing rather than the
        // full mark.
        progress = 0f;
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // The stroke width follows the smaller side, for example 10 px in a 100 × 100 view.
        paint.setStrokeWidth(Math.min(w, h) / 10f);
        checkPath.reset();
        checkPath.moveTo(w * 0.2f, h * 0.52f);
        checkPath.lineTo(w * 0.42f, h * 0.74f);
        checkPath.lineTo(w * 0.8f, h * 0.3f);

        // The check is one contour, so getLength() is its full stroke length.
        PathMeasure measure = new PathMeasure(checkPath, false);
        drawnPath.reset();
        // In a 100 × 100 view the short leg is about 31 px and the long one about 58 px, about 89
        // px in all. At progress 0.5 about 44.6 px are drawn: the whole short leg and about 13 px
        // of the long one.
        measure.getSegment(0f, measure.getLength() * progress, drawnPath, true);
        canvas.drawPath(drawnPath, paint);
    }
}
