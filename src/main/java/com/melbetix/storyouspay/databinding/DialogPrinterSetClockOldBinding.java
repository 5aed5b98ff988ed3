/*
 * Binds the older printer clock dialog, whose only required child is the clock time text under a
 * plain LinearLayout root. inflate creates the tree and passes it to bind. bind returns a binding
 * only when the clock text is found, and otherwise throws with that view's resource name.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class DialogPrinterSetClockOldBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView clockTime;

    private DialogPrinterSetClockOldBinding(@NonNull LinearLayout rootView,
            @NonNull TextView clockTime) {
        this.rootView = rootView;
        this.clockTime = clockTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPrinterSetClockOldBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPrinterSetClockOldBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attachment happens through the addView
        // below, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_printer_set_clock_old, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPrinterSetClockOldBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup, the block can only be left early because clock_time is missing, so
        // the error always names that id.
        missingId: {
            id = R.id.clock_time;
            TextView clockTime = ViewBindings.findChildViewById(rootView, id);
            if (clockTime == null) {
                break missingId;
            }

            // Casts to LinearLayout, so a root of any other type throws ClassCastException here,
            // after the child was already found.
            return new DialogPrinterSetClockOldBinding((LinearLayout) rootView, clockTime);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
