/*
 * A color drawable that, when marked as takeaway, fills its bounds with the top-left corner cut
 * off instead of filling a full rectangle.
 */
package com.melbetix.storyouspay.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;

public class DeskCodeDrawable extends ColorDrawable {

    private boolean mIsTakeaway;

    private Paint mTrianglePaint;

    private Path mTrianglePath;

    public DeskCodeDrawable() {
        init();
    }

    public DeskCodeDrawable(boolean isTakeaway) {
        init();
        mIsTakeaway = isTakeaway;
    }

    public DeskCodeDrawable(int color, boolean isTakeaway) {
        super(color);
        init();
        mIsTakeaway = isTakeaway;
    }

    private void init() {
        mTrianglePaint = new Paint();
        mTrianglePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        mTrianglePath = new Path();
    }

    @Override
    public void draw(Canvas canvas) {
        // The polygon runs from a third of the way along the top edge, around the right and bottom
        // edges, to a third of the way down the left edge; with 90 by 60 bounds the cut goes from
        // (30,0) to (0,20). Coordinates start at the canvas origin, not at the bounds' left and
        // top.
        if (mIsTakeaway) {
            mTrianglePath.reset();
            mTrianglePath.moveTo(getBounds().width()/3, 0);
            mTrianglePath.lineTo(getBounds().width(), 0);
            mTrianglePath.lineTo(getBounds().width(), getBounds().height());
            mTrianglePath.lineTo(0, getBounds().height());
            mTrianglePath.lineTo(0, getBounds().height()/3);
            mTrianglePath.close();
            // The paint takes the drawable's current color on each draw, so a color set later is
            // used.
            mTrianglePaint.setColor(getColor());
            canvas.drawPath(mTrianglePath, mTrianglePaint);
        } else {
            super.draw(canvas);
        }
    }

    /**
     * The change shows the next time the drawable is drawn.
     */
    public void setIsTakeaway(boolean takeaway) {
        this.mIsTakeaway = takeaway;
    }
}
