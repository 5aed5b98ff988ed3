/*
 * Binds the additional payment spinner part original layout, a one-view layout whose root is an
 * AppCompatTextView exposed as additionalPaymentsButton. The inflate overloads produce that view,
 * optionally add it to a parent, and delegate to bind, which performs the null check and the cast.
 * Apart from the layout resource, its shape and behavior match
 * AdditionalPaymentSpinnerPartBinding.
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
 * {@link ViewBinding} implementation of {@code additional_payment_spinner_part_original.xml}
 */
public final class AdditionalPaymentSpinnerPartOriginalBinding implements ViewBinding {

    @NonNull
    private final AppCompatTextView rootView;

    @NonNull
    public final AppCompatTextView additionalPaymentsButton;

    private AdditionalPaymentSpinnerPartOriginalBinding(@NonNull AppCompatTextView rootView, @NonNull AppCompatTextView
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
    public static AdditionalPaymentSpinnerPartOriginalBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means the root's layout_ attributes are not applied and the view is left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdditionalPaymentSpinnerPartOriginalBinding inflate(@NonNull LayoutInflater inflater, @Nullable
    ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.additional_payment_spinner_part_original, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdditionalPaymentSpinnerPartOriginalBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other type fails here with ClassCastException; the button and the root are
        // one object.
        AppCompatTextView additionalPaymentsButton = (AppCompatTextView) rootView;

        return new AdditionalPaymentSpinnerPartOriginalBinding((AppCompatTextView) rootView, additionalPaymentsButton);
    }
}
