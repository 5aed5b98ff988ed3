/*
 * Holds typed references to the views of the printer clock dialog: the clock time text, the
 * confirm button and the header widget. Callers get an instance in one of two ways. They can use
 * an inflate overload, which builds the layout and hands its root to bind, or they can call bind
 * directly on a view tree that already exists. bind checks each required child in turn and throws
 * at the first one it cannot find, naming it, so a binding that is returned never holds a null
 * field.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.views.DialogHeader;
import com.melbetix.commonutils.widgets.LoadingButton;

public final class DialogPrinterSetClockBinding implements ViewBinding {
    /**
     * The same object that bind received, exposed through getRoot so the caller can place it in a
     * dialog or window.
     */
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final TextView clockTime;

    @NonNull
    public final LoadingButton confirmButton;

    @NonNull
    public final DialogHeader headerView;

    private DialogPrinterSetClockBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull TextView clockTime, @NonNull LoadingButton confirmButton,
            @NonNull DialogHeader headerView) {
        this.rootView = rootView;
        this.clockTime = clockTime;
        this.confirmButton = confirmButton;
        this.headerView = headerView;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPrinterSetClockBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds a detached tree, so the caller must attach getRoot itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPrinterSetClockBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from the
        // parent without attaching the tree. The explicit addView below does the attaching, which
        // means a non-null parent is required whenever attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_printer_set_clock, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPrinterSetClockBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so a break leaves it holding the resource of the view that
        // was not found. The code after the block turns that id into the error message.
        missingId: {
            id = R.id.clock_time;
            TextView clockTime = ViewBindings.findChildViewById(rootView, id);
            if (clockTime == null) {
                break missingId;
            }

            id = R.id.confirmButton;
            LoadingButton confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.headerView;
            DialogHeader headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) {
                break missingId;
            }

            // Casts the root to LinearLayoutCompat, so a tree with a root of another type throws
            // ClassCastException even when every child is present.
            return new DialogPrinterSetClockBinding((LinearLayoutCompat) rootView, clockTime,
                    confirmButton, headerView);
        }
        // getResourceName gives the full package:type/entry form, so a missing clock_time shows up
        // by that entry name in the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
