/*
 * Binds calculator_keyboard_common, whose views are inflated straight into a caller-supplied
 * parent. That parent becomes the binding's root, and the binding exposes no child views.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.melbetix.storyouspay.R;

public final class CalculatorKeyboardCommonBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private CalculatorKeyboardCommonBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CalculatorKeyboardCommonBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // A parent is required: the inflated views are attached to it, and it is the object bind
        // wraps and getRoot returns.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the result to parent. Its return value is ignored, and
        // parent is bound instead.
        inflater.inflate(R.layout.calculator_keyboard_common, parent);
        return bind(parent);
    }

    @NonNull
    public static CalculatorKeyboardCommonBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new CalculatorKeyboardCommonBinding(rootView);
    }
}
