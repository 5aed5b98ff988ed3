/*
 * A drawer layout that sets the start drawer's width to two thirds of the display width in
 * landscape and half in portrait on every measure pass, and draws no scrim. Touch handling is
 * limited by position: while the drawer is visible, the parent's result is kept only for x within
 * that width, and while it is closed only for x at or left of 0.
 */
package com.melbetix.storyouspay.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.melbetix.storyouspay.utils.MelbetixLog;

public class CustomDrawerLayout extends DrawerLayout {

    private int mWidth;

    public CustomDrawerLayout(Context context) {
        this(context, null);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Display width in pixels, not this view's measured width.
        mWidth = getResources().getDisplayMetrics().widthPixels;
        setScrimColor(Color.TRANSPARENT); // transparent background without scrim
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // ensure that we get actual width, isLandscape vs isPortrait will choose between 2/3 and 1/2 of the width
        mWidth = getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is written before the parent measures, so this same pass uses it.
        View drawer = findViewWithGravity(Gravity.START);
        setViewWidth(drawer);

        // A NullPointerException thrown while measuring children is logged rather than passed on.
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (NullPointerException e) {
            MelbetixLog.get().error("Could not run onMeasure in child views", e);
        }
    }

    private void setViewWidth(View view) {
        if (view == null) {
            return;
        }

        // Integer arithmetic multiplies before dividing: a 1920-pixel landscape width gives 1280,
        // and a 1080-pixel portrait width gives 540.
        DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) view.getLayoutParams();
        if(isLandscape()) {
            layoutParams.width = mWidth * 2/3;
        } else {
            layoutParams.width = mWidth / 2;
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * Returns the first child whose layout gravity equals the argument exactly, or null; a gravity
     * combined with other flags does not match.
     */
    public View findViewWithGravity(int gravity) {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) child.getLayoutParams();
            if (layoutParams.gravity == gravity) {
                return child;
            }
        }
        return null;
    }

    private boolean isLandscape() {
        return this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Touches to the right of the open drawer are not claimed, so they reach the content.
        if (isDrawerVisible(Gravity.START)) {
            return super.onInterceptTouchEvent(event) && event.getX() <= (isLandscape() ? mWidth * 2/3 : mWidth / 2);
        } else {
            return super.onInterceptTouchEvent(event) && event.getX() <= 0;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isDrawerVisible(Gravity.START)) {
            return super.onTouchEvent(event) && event.getX() <= (isLandscape() ? mWidth * 2/3 : mWidth / 2);
        } else {
            return super.onTouchEvent(event) && event.getX() <= 0;
        }
    }
}
