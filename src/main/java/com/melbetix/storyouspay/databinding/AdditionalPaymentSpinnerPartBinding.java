/*
 * Gives typed access to the additional payment spinner part layout, whose root is itself a single
 * AppCompatTextView. Both inflate overloads turn the layout into a view and pass it to bind, which
 * can also be called on a view inflated elsewhere; bind rejects null and casts the root. Because
 * the layout has no children to look up, rootView and additionalPaymentsButton always refer to the
 * same view object.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.melbetix.storyouspay.R;

/**
 * {@link ViewBinding} implementation of {@code additional_payment_spinner_part.xml}
 */
public final class AdditionalPaymentSpinnerPartBinding implements ViewBinding {

    @NonNull
    private final AppCompatTextView rootView;

    @NonNull
    public final AppCompatTextView additionalPaymentsButton;

    private AdditionalPaymentSpinnerPartBinding(@NonNull AppCompatTextView rootView, @NonNull AppCompatTextView
            additionalPaymentsButton) {
        this.rootView = rootView;
        this.additionalPaymentsButton = additionalPaymentsButton;
    }

    @Override
    @NonNull
    public AppCompatTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static AdditionalPaymentSpinnerPartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdditionalPaymentSpinnerPartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup
            parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the layout's own root instead of parent; a
        // non-null parent still supplies the root's layout params.
        View root = inflater.inflate(R.layout.additional_payment_spinner_part, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdditionalPaymentSpinnerPartBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        AppCompatTextView additionalPaymentsButton = (AppCompatTextView) rootView;

        return new AdditionalPaymentSpinnerPartBinding((AppCompatTextView) rootView, additionalPaymentsButton);
    }
}
