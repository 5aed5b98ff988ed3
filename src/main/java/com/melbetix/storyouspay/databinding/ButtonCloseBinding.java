/*
 * Binds the button_close layout, whose root is a single FrameLayout that also serves as
 * imageButtonClose. inflate builds the view and bind wraps it without any ID lookup, so both
 * fields refer to the same object.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melbetix.storyouspay.R;

public final class ButtonCloseBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout imageButtonClose;

    private ButtonCloseBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout imageButtonClose) {
        this.rootView = rootView;
        this.imageButtonClose = imageButtonClose;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ButtonCloseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ButtonCloseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is added to parent only after inflation, so the tree's top view stays the
        // FrameLayout itself. attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.button_close, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ButtonCloseBinding bind(@NonNull View rootView) {
        // This check fails fast with the argument's name before the cast below is attempted. A
        // root that is not a FrameLayout throws ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        FrameLayout imageButtonClose = (FrameLayout) rootView;

        return new ButtonCloseBinding((FrameLayout) rootView, imageButtonClose);
    }
}
