// Stand-in for me.itangqi.waveloadingview.WaveLoadingView (WaveLoadingView library), written from
// the app's callers.
package me.itangqi.waveloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Shows a progress value as a flat level: a light-blue rectangle filled from the bottom to the
 * percentage of the height, inside a blue border, with the percentage as the bottom title. The
 * level is flat, so the wave settings (duration, amplitude) are accepted and have no effect, and
 * so is the top title stroke, as the callers set no top title.
 */
public class WaveLoadingView extends View {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(Color.parseColor("#81D4FA"));
        borderPaint.setColor(Color.parseColor("#0288D1"));
        borderPaint.setStyle(Paint.Style.STROKE);
        titlePaint.setColor(Color.parseColor("#212121"));
        titlePaint.setTextAlign(Paint.Align.CENTER);
        setBorderWidth(1);
        setBottomTitleSize(14);
    }

    /**
     * Sets the level, 0 to 100; other values are clamped.
     */
    public void setProgressValue(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setAnimDuration(long duration) {
    }

    public void setAmplitudeRatio(int amplitudeRatio) {
    }

    public void setTopTitleStrokeWidth(float strokeWidth) {
    }

    /**
     * The size of the bottom title, in sp.
     */
    public void setBottomTitleSize(float size) {
        titlePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        invalidate();
    }

    /**
     * The width of the border, in dp.
     */
    public void setBorderWidth(float width) {
        borderPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics()));
        invalidate();
    }

    public int getProgressValue() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, height - height * progress / 100f, width, height, fillPaint);
        float inset = borderPaint.getStrokeWidth() / 2;
        canvas.drawRect(inset, inset, width - inset, height - inset, borderPaint);
        canvas.drawText(progress + "%", width / 2f, height - titlePaint.getTextSize(), titlePaint);
    }
}
