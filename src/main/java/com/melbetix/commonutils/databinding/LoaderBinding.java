/*
 * View binding for the loader layout, whose root is a single ProgressBar, so the root view is all
 * the binding holds.
 */
package com.melbetix.commonutils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

import com.melbetix.commonutils.R;

public final class LoaderBinding implements ViewBinding {
    private final ProgressBar rootView;

    private LoaderBinding(ProgressBar rootView) {
        this.rootView = rootView;
    }

    @Override
    public ProgressBar getRoot() {
        return this.rootView;
    }

    public static LoaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    /**
     * The layout is inflated unattached and then added by hand, so the returned root is the
     * inflated view, not parent. If attachToParent is true and parent is null, the addView call
     * throws.
     */
    public static LoaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.loader, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public static LoaderBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        } else {
            // The cast throws ClassCastException if the inflated root is not a ProgressBar.
            return new LoaderBinding((ProgressBar) rootView);
        }
    }
}
