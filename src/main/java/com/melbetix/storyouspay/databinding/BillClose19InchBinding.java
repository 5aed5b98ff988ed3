/*
 * Wraps the bill_close_1_9_inch layout; no child ids are bound, so the only state is its
 * LinearLayout root. A view reaches the binding either through inflate, which inflates the
 * resource and may attach it, or straight through bind; both paths share bind's null check and
 * cast.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melbetix.storyouspay.R;

/**
 * {@link ViewBinding} implementation of {@code bill_close_1_9_inch.xml}
 */
public final class BillClose19InchBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    private BillClose19InchBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BillClose19InchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BillClose19InchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the returned view is the root itself; parent, if given, only
        // supplies layout params.
        View root = inflater.inflate(R.layout.bill_close_1_9_inch, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BillClose19InchBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new BillClose19InchBinding((LinearLayout) rootView);
    }
}
