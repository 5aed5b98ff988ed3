/*
 * Binds the cash-flow close dialog: a header, a blind-count form pulled in as its own nested
 * binding, a statistics preview, three loading buttons and a progress bar. inflate builds the tree
 * under the optional parent and passes its root to bind. bind looks up each child by id in a fixed
 * order and stops at the first one missing, throwing with that id's resource name. The included
 * form's view is found first and then handed to CashFlowFormBlindBinding.bind, so callers reach
 * its inner views through layoutCashFlowBlind.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.views.CashFlowPreviewView;
import com.melbetix.storyouspay.views.DialogHeader;
import com.melbetix.commonutils.widgets.LoadingButton;

/**
 * A view binding class for the layout/dialog_fragment_cash_flow_close_new.xml layout file.
 */
public final class DialogFragmentCashFlowCloseNewBinding implements ViewBinding {

    /**
     * Top view; the layout's root must be a LinearLayout for the cast in bind to succeed.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final DialogHeader headerView;

    /**
     * Nested binding, not a view: it wraps the view found under layout_cash_flow_blind.
     */
    @NonNull
    public final CashFlowFormBlindBinding layoutCashFlowBlind;

    @NonNull
    public final CashFlowPreviewView layoutCashFlowStatistics;

    /**
     * Each of the three LoadingButton fields is found by its own id, so the layout must declare
     * all three for bind to succeed.
     */
    @NonNull
    public final LoadingButton makeCloseButton;

    @NonNull
    public final LoadingButton makeShiftButton;

    @NonNull
    public final LoadingButton printStateButton;

    @NonNull
    public final ProgressBar progressBar;

    private DialogFragmentCashFlowCloseNewBinding(@NonNull LinearLayout rootView,
            @NonNull DialogHeader headerView,
            @NonNull CashFlowFormBlindBinding layoutCashFlowBlind,
            @NonNull CashFlowPreviewView layoutCashFlowStatistics,
            @NonNull LoadingButton makeCloseButton, @NonNull LoadingButton makeShiftButton,
            @NonNull LoadingButton printStateButton, @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.headerView = headerView;
        this.layoutCashFlowBlind = layoutCashFlowBlind;
        this.layoutCashFlowStatistics = layoutCashFlowStatistics;
        this.makeCloseButton = makeCloseButton;
        this.makeShiftButton = makeShiftButton;
        this.printStateButton = printStateButton;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFragmentCashFlowCloseNewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFragmentCashFlowCloseNewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false lets the parent lend layout params without adding the view; the
        // addView below does the attach and needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_fragment_cash_flow_close_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFragmentCashFlowCloseNewBinding bind(@NonNull View rootView) {
        int id;
        // id records the current lookup, and a break jumps past the return to the throw with id
        // still on the failed child. For example, if only makeShiftButton is absent, the message
        // names makeShiftButton and printStateButton and progress_bar are never searched.
        missingId: {
            id = R.id.headerView;
            DialogHeader headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) {
                break missingId;
            }

            id = R.id.layout_cash_flow_blind;
            // Looked up as a plain View because the included layout is bound separately right
            // after the null check.
            View layoutCashFlowBlind = ViewBindings.findChildViewById(rootView, id);
            if (layoutCashFlowBlind == null) {
                break missingId;
            }
            // Runs after the null check, so the nested bind is never given null; an exception
            // thrown inside it ends this bind before the later ids are searched.
            CashFlowFormBlindBinding binding_layoutCashFlowBlind = CashFlowFormBlindBinding.bind(layoutCashFlowBlind);

            id = R.id.layout_cash_flow_statistics;
            CashFlowPreviewView layoutCashFlowStatistics = ViewBindings.findChildViewById(rootView, id);
            if (layoutCashFlowStatistics == null) {
                break missingId;
            }

            id = R.id.makeCloseButton;
            LoadingButton makeCloseButton = ViewBindings.findChildViewById(rootView, id);
            if (makeCloseButton == null) {
                break missingId;
            }

            id = R.id.makeShiftButton;
            LoadingButton makeShiftButton = ViewBindings.findChildViewById(rootView, id);
            if (makeShiftButton == null) {
                break missingId;
            }

            id = R.id.printStateButton;
            LoadingButton printStateButton = ViewBindings.findChildViewById(rootView, id);
            if (printStateButton == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            return new DialogFragmentCashFlowCloseNewBinding((LinearLayout) rootView, headerView,
                    binding_layoutCashFlowBlind, layoutCashFlowStatistics, makeCloseButton,
                    makeShiftButton, printStateButton, progressBar);
        }
        // Resource name of the id that failed, used in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
