/*
 * Binds the synchronization dialog, whose root is itself a ViewSwitcher holding a login button,
 * two count labels and a text view named as a to-background button. bind finds the four children
 * in order and stops at the first one absent, reporting its resource name. The root is stored
 * twice, as rootView and as viewSwitcher, so both fields point to the same object. Changing the
 * displayed child through either field changes what getRoot shows.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class DialogSynchronizationBinding implements ViewBinding {
    @NonNull
    private final ViewSwitcher rootView;

    @NonNull
    public final Button loginButton;

    @NonNull
    public final TextView nonSyncCountTextView;

    @NonNull
    public final TextView nonSyncCountTextView2;

    /**
     * Declared as a TextView, not a Button, so only View-level API such as click listeners is
     * available through this field.
     */
    @NonNull
    public final TextView toBackgroundButton;

    /**
     * Same instance as rootView; bind takes it from the root, not from a lookup.
     */
    @NonNull
    public final ViewSwitcher viewSwitcher;

    private DialogSynchronizationBinding(@NonNull ViewSwitcher rootView,
            @NonNull Button loginButton, @NonNull TextView nonSyncCountTextView,
            @NonNull TextView nonSyncCountTextView2, @NonNull TextView toBackgroundButton,
            @NonNull ViewSwitcher viewSwitcher) {
        this.rootView = rootView;
        this.loginButton = loginButton;
        this.nonSyncCountTextView = nonSyncCountTextView;
        this.nonSyncCountTextView2 = nonSyncCountTextView2;
        this.toBackgroundButton = toBackgroundButton;
        this.viewSwitcher = viewSwitcher;
    }

    @Override
    @NonNull
    public ViewSwitcher getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSynchronizationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSynchronizationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with parent for layout params only; attachToParent true adds the root to
        // parent, so parent must not be null in that case.
        View root = inflater.inflate(R.layout.dialog_synchronization, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSynchronizationBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.loginButton;
            Button loginButton = ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) {
                break missingId;
            }

            // The two count text views have separate ids, and both are required; if either is
            // missing, bind fails.
            id = R.id.non_sync_count_text_view;
            TextView nonSyncCountTextView = ViewBindings.findChildViewById(rootView, id);
            if (nonSyncCountTextView == null) {
                break missingId;
            }

            id = R.id.non_sync_count_text_view2;
            TextView nonSyncCountTextView2 = ViewBindings.findChildViewById(rootView, id);
            if (nonSyncCountTextView2 == null) {
                break missingId;
            }

            id = R.id.to_background_button;
            TextView toBackgroundButton = ViewBindings.findChildViewById(rootView, id);
            if (toBackgroundButton == null) {
                break missingId;
            }

            // Taken from the root, not found by id, so no id is checked for it and it has no
            // missing-view path. The cast throws ClassCastException if the root is not a
            // ViewSwitcher.
            ViewSwitcher viewSwitcher = (ViewSwitcher) rootView;

            // Casts the same root again, which makes rootView and viewSwitcher one object.
            return new DialogSynchronizationBinding((ViewSwitcher) rootView, loginButton,
                    nonSyncCountTextView, nonSyncCountTextView2, toBackgroundButton, viewSwitcher);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
