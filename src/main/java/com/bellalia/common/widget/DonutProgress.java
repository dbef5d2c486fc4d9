/*
 * Draws a progress ring: a faint full circle, a colored arc running clockwise from the top whose
 * sweep is progress over max of 360 degrees, and the percentage as white text in the middle.
 * setProgress clamps the value and requests a redraw.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills with the upload progress (0-100) and shows the percentage in its middle.
 */
public class DonutProgress extends View {

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mProgress;
    private int mMax = 100;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(4 * density);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(14 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        // Clamped to 0..mMax, so 150 becomes 100 and -5 becomes 0; mMax stays 100, so onDraw never
        // divides by zero.
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content gives a 48dp ring instead of all the room the parent offers
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        // resolveSize keeps an exact size from the parent and shrinks 48dp to fit an at-most
        // limit.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mRingPaint.getStrokeWidth();
        // The stroke is centered on the path, so insetting by the full stroke width keeps the
        // whole ring inside the view.
        mRect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        mRingPaint.setColor(0x66FFFFFF);
        canvas.drawArc(mRect, 0, 360, false, mRingPaint);
        mRingPaint.setColor(0xFF1CB9A8);
        // -90 degrees is twelve o'clock; progress 25 gives 360f * 25 / 100 = 90, an arc ending at
        // three o'clock.
        canvas.drawArc(mRect, -90, 360f * mProgress / mMax, false, mRingPaint);
        // ascent is negative, so subtracting half of ascent+descent moves the baseline down until
        // the text is centered vertically.
        float y = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        canvas.drawText(mProgress + "%", getWidth() / 2f, y, mTextPaint);
    }
}
