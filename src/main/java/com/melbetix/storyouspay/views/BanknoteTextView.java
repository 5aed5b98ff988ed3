/*
 * Text view that draws a fixed-size white outline rectangle, 48 by 24 dp, centred on the view on
 * top of its text. The frame half-sizes are converted to pixels once in init and reused by onDraw,
 * which only repositions the rectangle from the measured size.
 */
package com.melbetix.storyouspay.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class BanknoteTextView extends AppCompatTextView {

    private final Rect mFrameBounds = new Rect();
    private final Paint mPaint = new Paint();

    private final int BORDER_WIDTH = 1;
    private final int WIDTH_DP = 48;
    private final int HEIGHT_DP = 24;
    private int mFrameHalfWidth;
    private int mFrameHalfHeight;


    public BanknoteTextView(Context context) {
        super(context);
        init();
    }

    public BanknoteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BanknoteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Runs after the superclass constructor, so the 12 dp text size replaces any size from XML
     * attributes or style.
     */
    private void init() {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BORDER_WIDTH, getResources().getDisplayMetrics()));
        mPaint.setStrokeWidth(1);
        // Half sizes are truncated to whole pixels; at density 2.0 the 48 dp width becomes 96 px,
        // half 48, and the 24 dp height becomes 48 px, half 24.
        float frameWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, WIDTH_DP, getResources().getDisplayMetrics());
        mFrameHalfWidth = (int) (frameWidth / 2);
        float frameHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HEIGHT_DP, getResources().getDisplayMetrics());
        mFrameHalfHeight = (int) (frameHeight / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The frame is drawn after the text so it lies on top of it.
        super.onDraw(canvas);
        int halfWWidth = getMeasuredWidth() / 2;
        int halfHWidth = getMeasuredHeight() / 2;
        // Example: a 200x60 view with half sizes 48 and 24 gives the rectangle (52, 6, 148, 54).
        mFrameBounds.set(halfWWidth - mFrameHalfWidth, halfHWidth - mFrameHalfHeight, halfWWidth + mFrameHalfWidth, halfHWidth + mFrameHalfHeight);
        canvas.drawRect(mFrameBounds, mPaint);
    }
}
