/*
 * A LinearLayout subclass with no behavior of its own; each of its three constructors only passes
 * its arguments to the matching LinearLayout constructor.
 */
package com.melbetix.storyouspay.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DoubleTextSwitch extends LinearLayout {

    public DoubleTextSwitch(Context context) {
        super(context);
    }

    public DoubleTextSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoubleTextSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
