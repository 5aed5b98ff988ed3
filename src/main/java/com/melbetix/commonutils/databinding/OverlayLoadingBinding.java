/*
 * View binding for the overlay_loading layout, a LinearLayoutCompat root that must contain a
 * TextView with the id loader_text. Both inflate overloads lead to bind, which finds that child
 * and fails at once if it is absent. The binding exposes the text view and the root.
 */
package com.melbetix.commonutils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.commonutils.R;

public final class OverlayLoadingBinding implements ViewBinding {
    private final LinearLayoutCompat rootView;
    public final TextView loaderText;
    /**
     * This is the same object as rootView; bind passes the root cast twice, once as the root and
     * once as this field.
     */
    public final LinearLayoutCompat overlayLoading;

    private OverlayLoadingBinding(LinearLayoutCompat rootView, TextView loaderText, LinearLayoutCompat overlayLoading) {
        this.rootView = rootView;
        this.loaderText = loaderText;
        this.overlayLoading = overlayLoading;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }

    public static OverlayLoadingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    /**
     * The layout is inflated without attaching and then added by hand, so the returned root is the
     * inflated layout, not parent. If attachToParent is true and parent is null, the addView call
     * throws.
     */
    public static OverlayLoadingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.overlay_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public static OverlayLoadingBinding bind(View rootView) {
        int id = R.id.loader_text;
        // findChildViewById searches the root's children for loader_text. If that child is
        // missing, the error names it by resource name instead of leaving a null field behind.
        TextView loaderText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (loaderText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        } else {
            // The cast throws ClassCastException if the root is not a LinearLayoutCompat.
            LinearLayoutCompat overlayLoading = (LinearLayoutCompat) rootView;
            return new OverlayLoadingBinding((LinearLayoutCompat) rootView, loaderText, overlayLoading);
        }
    }
}
