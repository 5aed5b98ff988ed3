/*
 * Wraps an inflated failed-prints dialog layout and exposes its six child views as fields. The
 * inflate methods turn the layout resource into a view tree. bind then looks up each required
 * child by id, and the private constructor stores the results. Both inflate overloads end in bind,
 * so a layout that lacks any required id fails when binding rather than later when a field is
 * read. The fields are final and set once, so a binding always refers to the views it was built
 * with.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

/**
 * A view binding class for the layout/dialog_failed_prints.xml layout file.
 */
public final class DialogFailedPrintsBinding implements ViewBinding {

    /**
     * Root of the tree; bind casts the passed view to LinearLayout, so the layout's top element
     * must be one.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ListView failedPrintersListView;

    @NonNull
    public final ListView failedPrintsListView;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final RelativeLayout layoutHeaderPrintersState;

    @NonNull
    public final TextView textView2;

    /**
     * Declared as ViewAnimator, so any ViewAnimator subclass placed under view_switcher satisfies
     * the typed lookup in bind.
     */
    @NonNull
    public final ViewAnimator viewSwitcher;

    private DialogFailedPrintsBinding(@NonNull LinearLayout rootView,
            @NonNull ListView failedPrintersListView, @NonNull ListView failedPrintsListView,
            @NonNull AppCompatImageView imageView,
            @NonNull RelativeLayout layoutHeaderPrintersState, @NonNull TextView textView2,
            @NonNull ViewAnimator viewSwitcher) {
        this.rootView = rootView;
        this.failedPrintersListView = failedPrintersListView;
        this.failedPrintsListView = failedPrintsListView;
        this.imageView = imageView;
        this.layoutHeaderPrintersState = layoutHeaderPrintersState;
        this.textView2 = textView2;
        this.viewSwitcher = viewSwitcher;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFailedPrintsBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds a detached tree: with no parent, the root gets no layout params from a container
        // and is added nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFailedPrintsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false even when attaching is requested; the parent, if given,
        // only supplies layout params for the root here, and the attach is done separately just
        // below.
        View root = inflater.inflate(R.layout.dialog_failed_prints, parent, false);
        // When attachToParent is true, parent must be non-null because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFailedPrintsBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before searching, so breaking out of this block leaves id holding
        // the first id that was not found. For example, if failed_printers_list_view is found but
        // failed_prints_list_view is not, the second break runs, the later ids are never searched,
        // and the error names failed_prints_list_view.
        missingId: {
            id = R.id.failed_printers_list_view;
            ListView failedPrintersListView = ViewBindings.findChildViewById(rootView, id);
            if (failedPrintersListView == null) {
                break missingId;
            }

            id = R.id.failed_prints_list_view;
            ListView failedPrintsListView = ViewBindings.findChildViewById(rootView, id);
            if (failedPrintsListView == null) {
                break missingId;
            }

            id = R.id.imageView;
            AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.layout_header_printers_state;
            RelativeLayout layoutHeaderPrintersState = ViewBindings.findChildViewById(rootView, id);
            if (layoutHeaderPrintersState == null) {
                break missingId;
            }

            id = R.id.textView2;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = R.id.view_switcher;
            ViewAnimator viewSwitcher = ViewBindings.findChildViewById(rootView, id);
            if (viewSwitcher == null) {
                break missingId;
            }

            return new DialogFailedPrintsBinding((LinearLayout) rootView, failedPrintersListView,
                    failedPrintsListView, imageView, layoutHeaderPrintersState, textView2,
                    viewSwitcher);
        }
        // getResourceName turns the numeric id left by the break into its full resource name for
        // the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
