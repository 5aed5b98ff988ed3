/*
 * ViewPager that, while on the first page, stops intercepting moves whose gesture began at the
 * left edge or in the left half of the root view, leaving them to child views, and that logs and
 * swallows IllegalArgumentException from the base interception.
 */
package com.melbetix.storyouspay.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.melbetix.storyouspay.utils.MelbetixLog;

public class DrawerViewPager extends ViewPager {

	private final String TAG = getClass().getSimpleName();

	private MotionEvent actionDown;

	public DrawerViewPager(Context context) {
		super(context);
	}

	public DrawerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (actionDown != null) {
				actionDown.recycle();
			}
			// A copy is kept because the framework reuses the event; the previous copy is recycled
			// first so only one is held.
			actionDown = MotionEvent.obtain(event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (getCurrentItem() == 0) {
				final float x0 = actionDown.getAxisValue(MotionEvent.AXIS_X);
				// Example: with a root width of 1080, a down at x=400 is under 540, so
				// interception is declined.
				if (actionDown.getEdgeFlags() == MotionEvent.EDGE_LEFT || x0 < 0.5 * getRootView().getWidth()) {
					return false;
				}
			}
			break;
		}

		try {
			return super.onInterceptTouchEvent(event);
		}
		catch (IllegalArgumentException e) {
			MelbetixLog.get().error(TAG + " onInterceptTouchEvent", e);
			return false;
		}

	}

	@Override
	public void setCurrentItem(int item) {
		MelbetixLog.get().info("MotionEvent.setCurrentItem set clickableView: {}", item);
		super.setCurrentItem(item);
	}

}
