/*
 * Binds one row of the failed print list: a RelativeLayout root with date, bill type and failure
 * reason texts, a printer icon, search and print-again images, a ViewSwitcher, a FrameLayout, and
 * a cancel button that has its own nested binding. bind looks up nine required children in order.
 * The cancel button is found as a plain view and then handed to ButtonCloseBinding.bind, so its
 * inner views are resolved against that subtree only. The first missing id ends binding with an
 * exception that names it, and later ids are not checked.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class FailedPrintItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ViewSwitcher againSwitcher;

    @NonNull
    public final TextView billType;

    @NonNull
    public final AppCompatImageView buttonSearch;

    /**
     * A nested binding, not a view, built from the view with id cancel_print_button.
     */
    @NonNull
    public final ButtonCloseBinding cancelPrintButton;

    @NonNull
    public final TextView failedReason;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final AppCompatImageView printAgainButton;

    @NonNull
    public final TextView printDate;

    @NonNull
    public final AppCompatImageView printerIcon;

    private FailedPrintItemBinding(@NonNull RelativeLayout rootView,
            @NonNull ViewSwitcher againSwitcher, @NonNull TextView billType,
            @NonNull AppCompatImageView buttonSearch, @NonNull ButtonCloseBinding cancelPrintButton,
            @NonNull TextView failedReason, @NonNull FrameLayout frameLayout,
            @NonNull AppCompatImageView printAgainButton, @NonNull TextView printDate,
            @NonNull AppCompatImageView printerIcon) {
        this.rootView = rootView;
        this.againSwitcher = againSwitcher;
        this.billType = billType;
        this.buttonSearch = buttonSearch;
        this.cancelPrintButton = cancelPrintButton;
        this.failedReason = failedReason;
        this.frameLayout = frameLayout;
        this.printAgainButton = printAgainButton;
        this.printDate = printDate;
        this.printerIcon = printerIcon;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FailedPrintItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FailedPrintItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the list or container as parent with attach false gives the row correct layout
        // params and leaves adding it to the caller, as a list adapter expects.
        View root = inflater.inflate(R.layout.failed_print_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FailedPrintItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Each lookup is cast to its declared type at the assignment, so a view of the wrong
            // type under one of these ids throws ClassCastException instead of reaching the
            // missing-view path.
            id = R.id.again_switcher;
            ViewSwitcher againSwitcher = ViewBindings.findChildViewById(rootView, id);
            if (againSwitcher == null) {
                break missingId;
            }

            id = R.id.bill_type;
            TextView billType = ViewBindings.findChildViewById(rootView, id);
            if (billType == null) {
                break missingId;
            }

            id = R.id.button_search;
            AppCompatImageView buttonSearch = ViewBindings.findChildViewById(rootView, id);
            if (buttonSearch == null) {
                break missingId;
            }

            id = R.id.cancel_print_button;
            // Found as a plain View, because its concrete type is left to ButtonCloseBinding.bind;
            // this check only proves the id exists.
            View cancelPrintButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelPrintButton == null) {
                break missingId;
            }
            // Runs before failed_reason and the later ids are checked, so any exception from the
            // nested bind propagates unchanged and those views are never looked up.
            ButtonCloseBinding binding_cancelPrintButton = ButtonCloseBinding.bind(cancelPrintButton);

            id = R.id.failed_reason;
            TextView failedReason = ViewBindings.findChildViewById(rootView, id);
            if (failedReason == null) {
                break missingId;
            }

            id = R.id.frameLayout;
            FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }

            id = R.id.print_again_button;
            AppCompatImageView printAgainButton = ViewBindings.findChildViewById(rootView, id);
            if (printAgainButton == null) {
                break missingId;
            }

            id = R.id.print_date;
            TextView printDate = ViewBindings.findChildViewById(rootView, id);
            if (printDate == null) {
                break missingId;
            }

            id = R.id.printer_icon;
            AppCompatImageView printerIcon = ViewBindings.findChildViewById(rootView, id);
            if (printerIcon == null) {
                break missingId;
            }

            // A root that is not a RelativeLayout throws ClassCastException here. Otherwise all
            // nine fields are non-null.
            return new FailedPrintItemBinding((RelativeLayout) rootView, againSwitcher, billType,
                    buttonSearch, binding_cancelPrintButton, failedReason, frameLayout,
                    printAgainButton, printDate, printerIcon);
        }
        // Reached only through a break, with id naming the first absent view among the nine
        // lookups.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
