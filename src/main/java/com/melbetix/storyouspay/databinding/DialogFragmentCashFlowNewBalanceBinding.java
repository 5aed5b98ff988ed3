/*
 * Binds the new-balance dialog: a header, a cash-desk state label, a cash-flow text, a constraint
 * Group, a separator, a loading button and an included new-balance form exposed as its own
 * binding. Both inflate overloads finish in bind. bind searches each id in a fixed order and
 * throws a NullPointerException naming the first one absent. Only when all seven are found is the
 * binding built, and the root must be a LinearLayoutCompat.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.views.DialogHeader;
import com.melbetix.commonutils.widgets.LoadingButton;

/**
 * A view binding class for the layout/dialog_fragment_cash_flow_new_balance.xml layout file.
 */
public final class DialogFragmentCashFlowNewBalanceBinding implements ViewBinding {

    @NonNull
    private final LinearLayoutCompat rootView;

    /**
     * A ConstraintLayout Group, found by id like the other views; its visibility setting applies
     * to the views it references.
     */
    @NonNull
    public final Group blindBalanceViews;

    @NonNull
    public final TextView cashFlow;

    @NonNull
    public final TextView cashdeskStateLabel;

    @NonNull
    public final DialogHeader headerView;

    @NonNull
    public final LoadingButton newBalanceButton;

    /**
     * Nested binding built from the view under new_balance_form, not the view itself.
     */
    @NonNull
    public final CashFlowNewBalanceFormBinding newBalanceForm;

    /**
     * Plain View, since the lookup asks for no narrower type.
     */
    @NonNull
    public final View separator;

    private DialogFragmentCashFlowNewBalanceBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull Group blindBalanceViews, @NonNull TextView cashFlow,
            @NonNull TextView cashdeskStateLabel, @NonNull DialogHeader headerView,
            @NonNull LoadingButton newBalanceButton,
            @NonNull CashFlowNewBalanceFormBinding newBalanceForm, @NonNull View separator) {
        this.rootView = rootView;
        this.blindBalanceViews = blindBalanceViews;
        this.cashFlow = cashFlow;
        this.cashdeskStateLabel = cashdeskStateLabel;
        this.headerView = headerView;
        this.newBalanceButton = newBalanceButton;
        this.newBalanceForm = newBalanceForm;
        this.separator = separator;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFragmentCashFlowNewBalanceBinding inflate(
            @NonNull LayoutInflater inflater) {
        // No parent and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFragmentCashFlowNewBalanceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, only supplies layout params here; the addView below does the
        // attaching and requires parent to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_fragment_cash_flow_new_balance, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFragmentCashFlowNewBalanceBinding bind(@NonNull View rootView) {
        int id;
        // Every step sets id before searching, so after a break id names the first missing child.
        // For example, with cash_flow absent the second break runs, the message names cash_flow,
        // and the later ids are left unsearched.
        missingId: {
            id = R.id.blindBalanceViews;
            Group blindBalanceViews = ViewBindings.findChildViewById(rootView, id);
            if (blindBalanceViews == null) {
                break missingId;
            }

            id = R.id.cash_flow;
            TextView cashFlow = ViewBindings.findChildViewById(rootView, id);
            if (cashFlow == null) {
                break missingId;
            }

            id = R.id.cashdesk_state_label;
            TextView cashdeskStateLabel = ViewBindings.findChildViewById(rootView, id);
            if (cashdeskStateLabel == null) {
                break missingId;
            }

            id = R.id.headerView;
            DialogHeader headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) {
                break missingId;
            }

            id = R.id.newBalanceButton;
            LoadingButton newBalanceButton = ViewBindings.findChildViewById(rootView, id);
            if (newBalanceButton == null) {
                break missingId;
            }

            id = R.id.new_balance_form;
            // Searched as a plain View and then bound through its own binding class in the next
            // steps.
            View newBalanceForm = ViewBindings.findChildViewById(rootView, id);
            if (newBalanceForm == null) {
                break missingId;
            }
            // Reached only with a non-null view; an exception from the nested bind ends this bind.
            CashFlowNewBalanceFormBinding binding_newBalanceForm = CashFlowNewBalanceFormBinding.bind(newBalanceForm);

            id = R.id.separator;
            View separator = ViewBindings.findChildViewById(rootView, id);
            if (separator == null) {
                break missingId;
            }

            return new DialogFragmentCashFlowNewBalanceBinding((LinearLayoutCompat) rootView,
                    blindBalanceViews, cashFlow, cashdeskStateLabel, headerView, newBalanceButton,
                    binding_newBalanceForm, separator);
        }
        // Resource name for the missing id, placed in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
