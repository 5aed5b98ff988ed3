/*
 * Binds the bill_bon_3_inch layout by keeping a reference to its LinearLayout root; the layout
 * binds no children. Each inflate overload inflates the resource and delegates to bind, so every
 * instance, however obtained, passes through bind's null check and cast.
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
 * {@link ViewBinding} implementation of {@code bill_bon_3_inch.xml}
 */
public final class BillBon3InchBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    private BillBon3InchBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BillBon3InchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BillBon3InchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent is passed only for layout params; attaching, when asked, happens through addView
        // below so inflate still returns the root.
        View root = inflater.inflate(R.layout.bill_bon_3_inch, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BillBon3InchBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new BillBon3InchBinding((LinearLayout) rootView);
    }
}
