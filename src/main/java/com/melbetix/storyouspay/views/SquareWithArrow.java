/*
 * Horizontal layout made of a centered text box and a triangular arrow beside it, drawn so that
 * the two read as one shape whose color follows the view's state. The direction attribute decides
 * which side the arrow is on and which way it points. The background attribute supplies a color
 * state list used both for the text background and for the arrow fill. onMeasure sizes the arrow
 * from the measured text, and drawableStateChanged recolors both parts for the current state.
 */
package com.melbetix.storyouspay.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbetix.storyouspay.R;

public class SquareWithArrow extends LinearLayout {

    private Paint mPaint;
    private Path mPath;
    private TextView mTextView;
    private View mArrow;
    /**
     * Read from the direction attribute; values other than 0 or 1 neither add the arrow nor give
     * it a shape.
     */
    private int mDirection;

    public SquareWithArrow(Context context) {
        super(context);
        init(context, null, 0);
    }

    public SquareWithArrow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public SquareWithArrow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private ColorStateList mBackground;

    private void init(Context context, AttributeSet attrs, int defStyle) {
        setOrientation(HORIZONTAL);
        // The container has no background of its own; only the text box and the arrow are colored.
        setBackgroundDrawable(null);

        final TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SquareWithArrow, 0, 0);
        // direction: 0 = arrow on the right pointing right, 1 = arrow on the left pointing left
        mDirection = ta.getInteger(R.styleable.SquareWithArrow_direction, 0);
        mBackground = ta.getColorStateList(R.styleable.SquareWithArrow_background);
        ta.recycle();

        // Built with the same attributes and style, so text attributes set on this view in XML
        // also reach the inner TextView.
        mTextView = new TextView(context, attrs, defStyle);
        mTextView.setGravity(Gravity.CENTER);
        mArrow = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);

                mPath.reset();
                switch (mDirection) {
                    case 0:
                        mPath.moveTo(0, 0);
                        // Integer division puts the tip at half the height, for example y 20 for a
                        // height of 41.
                        mPath.lineTo(getMeasuredWidth(), getMeasuredHeight() / 2);
                        mPath.lineTo(0, getMeasuredHeight());
                        break;
                    case 1:
                        mPath.moveTo(getMeasuredWidth(), 0);
                        mPath.lineTo(0, getMeasuredHeight() / 2);
                        mPath.lineTo(getMeasuredWidth(), getMeasuredHeight());
                        break;
                }

                mPath.close();

                canvas.drawPath(mPath, mPaint);
            }

            @Override
            protected void drawableStateChanged() {
                super.drawableStateChanged();
                // getColorForState belongs to the outer view, so the arrow's color follows this
                // layout's drawable state, not the arrow's own.
                mPaint.setColor(getColorForState());
                invalidate();
            }
        };

        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        switch (mDirection) {
            case 0:
                // The arrow is appended after the text for direction 0 and inserted before it for
                // direction 1.
                addView(mArrow);
                break;
            case 1:
                addView(mArrow, 0);
                break;
        }

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setAntiAlias(true);

        mPath = new Path();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(mTextView, widthMeasureSpec, heightMeasureSpec);

        // The arrow gets half the text's width and its full height, in EXACTLY mode, because
        // getMode of EXACTLY returns EXACTLY.
        int measureWith = MeasureSpec.makeMeasureSpec(mTextView.getMeasuredWidth() / 2, MeasureSpec.getMode(MeasureSpec.EXACTLY));
        int measureHeight = MeasureSpec.makeMeasureSpec(mTextView.getMeasuredHeight(), MeasureSpec.getMode(MeasureSpec.EXACTLY));
        measureChild(mArrow, measureWith, measureHeight);

        // For example, text measured at 100 by 40 gives a 50 by 40 arrow and a combined width of
        // 150.
        int finalWidth = mTextView.getMeasuredWidth() + mArrow.getMeasuredWidth();
        measureWith = MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.getMode(MeasureSpec.EXACTLY));
        measureHeight = MeasureSpec.makeMeasureSpec(mTextView.getMeasuredHeight(), MeasureSpec.getMode(MeasureSpec.EXACTLY));
        setMeasuredDimension(measureWith, measureHeight);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        mTextView.setBackgroundColor(getColorForState());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mTextView.setEnabled(enabled);
        mArrow.setEnabled(enabled);
        // INVISIBLE rather than GONE, and onMeasure still adds the arrow's width, so disabling
        // leaves the size unchanged.
        mArrow.setVisibility(enabled ? VISIBLE : INVISIBLE);
    }

    private int getColorForState() {
        // Without a background attribute every part is transparent; otherwise a state with no
        // matching entry falls back to the list's default color.
        return mBackground == null ? Color.TRANSPARENT : mBackground.getColorForState(getDrawableState(), mBackground.getDefaultColor());
    }

    public TextView getTextView() {
        return mTextView;
    }
}
