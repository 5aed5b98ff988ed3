/*
 * Dialog that swallows multi-touch events: when Utils.isMultitouchEvent returns true, the event is
 * reported as handled and never reaches the dialog's views.
 */
package com.melbetix.storyouspay.fragments.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

import com.melbetix.storyouspay.utils.Utils;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return Utils.isMultitouchEvent(ev) || super.dispatchTouchEvent(ev);
    }
}
