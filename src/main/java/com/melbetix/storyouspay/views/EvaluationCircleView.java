/*
 * Draws a ring arc whose length follows an evaluation value, using a purple-to-red sweep gradient,
 * and hides itself for negative values. onSizeChanged places the arc's bounds around the origin,
 * and onDraw moves the origin to the view's center before drawing, so both depend on the same
 * centered frame.
 */
package com.melbetix.storyouspay.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.melbetix.storyouspay.R;

/**
* Custom view that shows evaluation circle.
* <p>
 * If evaluation is negative, then circle is hidden
*/
public class EvaluationCircleView extends RelativeLayout {

    private final RectF mArcBound = new RectF();
    private Paint mBackgroundPaint;
    private Paint mPaint;
    private int mEvaluation;
    private int mBorderWidth;
    private int mCircleWidth;
    private Paint mDebugPaint;


    public EvaluationCircleView(Context context) {
        super(context);
        init();
    }

    public EvaluationCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EvaluationCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Initialize resource objects.
     */
    private void init() {
        // ViewGroups skip onDraw by default; without this the arc would never be drawn.
        setWillNotDraw(false);

        Shader gradient = new SweepGradient(0, 0,
                getContext().getResources().getColor(R.color.purple),
                getContext().getResources().getColor(R.color.red));

        mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgroundPaint.setColor(Color.TRANSPARENT);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setShader(gradient);
        mPaint.setStyle(Paint.Style.STROKE);
        mBorderWidth = getContext().getResources().getDimensionPixelSize(R.dimen.evaluation_circle_border_width);
        mCircleWidth = getContext().getResources().getDimensionPixelSize(R.dimen.evaluation_circle_width);
        mPaint.setStrokeWidth(mCircleWidth);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The bounds are inset by the border plus half the stroke width, because a stroke is
        // centered on its path; this keeps the whole ring inside the view.
        mArcBound.left = -getWidth() / 2f + mBorderWidth + mCircleWidth / 2f;
        mArcBound.top = -getHeight() / 2f + mBorderWidth + mCircleWidth / 2f;
        mArcBound.right = getWidth() / 2f - mBorderWidth - mCircleWidth / 2f;
        mArcBound.bottom = getHeight() / 2f - mBorderWidth - mCircleWidth / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();

        canvas.translate(getWidth() / 2, getHeight() / 2);
        // Rotating by -90 degrees makes angle 0 point to the top of the view.
        canvas.rotate(-90);

        canvas.drawCircle(0, 0, getWidth() / 2, mBackgroundPaint);

        // Each unit is 3.6 degrees, so 100 is a full circle. For example, 25 gives a span of 90
        // and a start of 270, and the arc sweeps clockwise from the left side to the top.
        float span = mEvaluation * 3.6f;
        canvas.drawArc(mArcBound, 360f - span, span, false, mPaint);

        canvas.restore();
    }

    public void setEvaluation(int evaluation) {
        if (evaluation >= 0) {
            mEvaluation = evaluation;
            invalidate();
            setVisibility(VISIBLE);
        } else {
            // A negative value only hides the view and keeps the last drawn evaluation.
            setVisibility(GONE);
        }
    }
}
