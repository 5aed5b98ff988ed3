/*
 * Binds the amount indicator layout: a LinearLayout root holding a TextView amount and a View
 * amountBar. The inflate overloads build the view tree and pass it to bind, which looks up both
 * children by id, first amount then amount_bar, and builds the binding only when both exist.
 * Otherwise bind throws a NullPointerException naming the first missing id.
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

/**
 * {@link ViewBinding} implementation of {@code amount_indicator.xml}
 */
public final class AmountIndicatorBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView amount;

    @NonNull
    public final View amountBar;

    private AmountIndicatorBinding(@NonNull LinearLayout rootView, @NonNull TextView amount, @NonNull View amountBar) {
        this.rootView = rootView;
        this.amount = amount;
        this.amountBar = amountBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AmountIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AmountIndicatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached so inflate returns the layout root, not parent; parent still supplies
        // layout params.
        View root = inflater.inflate(R.layout.amount_indicator, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AmountIndicatorBinding bind(@NonNull View rootView) {
        // The id of the first missing child view is kept for the error message.
        int id;
        // A failed lookup breaks out with id still holding the missing view's id, so the code
        // after this block runs only on failure.
        missingId: {
            id = R.id.amount;
            TextView amount = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (amount == null) {
                break missingId;
            }

            id = R.id.amount_bar;
            View amountBar = ViewBindings.findChildViewById(rootView, id);
            if (amountBar == null) {
                break missingId;
            }

            return new AmountIndicatorBinding((LinearLayout) rootView, amount, amountBar);
        }
        // getResourceName yields package:type/entry, so a layout lacking amount_bar gives a
        // message ending in :id/amount_bar.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
