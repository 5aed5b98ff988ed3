/*
 * Binds the base dialog layout: a ConstraintLayout root holding a header text, a close image and a
 * FrameLayout body. Both inflate overloads create the tree and hand its root to bind. bind checks
 * the three required children by id and throws with the missing id's name if one is absent;
 * otherwise it builds the binding.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

/**
 * A view binding class for the layout/dialog_fragment_base.xml layout file.
 */
public final class DialogFragmentBaseBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Same object as rootView; bind assigns the cast root to both fields.
     */
    @NonNull
    public final ConstraintLayout baseLayout;

    @NonNull
    public final FrameLayout dialogBody;

    @NonNull
    public final TextView header;

    @NonNull
    public final AppCompatImageView imageButtonClose;

    private DialogFragmentBaseBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout baseLayout, @NonNull FrameLayout dialogBody,
            @NonNull TextView header, @NonNull AppCompatImageView imageButtonClose) {
        this.rootView = rootView;
        this.baseLayout = baseLayout;
        this.dialogBody = dialogBody;
        this.header = header;
        this.imageButtonClose = imageButtonClose;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFragmentBaseBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached variant: no parent is given and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFragmentBaseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; if attaching is requested it happens next,
        // and then parent must not be null.
        View root = inflater.inflate(R.layout.dialog_fragment_base, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFragmentBaseBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the lookup in progress, so a break leaves it on the first missing child. For
        // example, with dialog_body and header present but the close image absent, the message
        // names image_button_close.
        missingId: {
            // The root view itself is the base layout, so no lookup is made; the cast throws
            // ClassCastException if the root is not a ConstraintLayout.
            ConstraintLayout baseLayout = (ConstraintLayout) rootView;

            id = R.id.dialog_body;
            FrameLayout dialogBody = ViewBindings.findChildViewById(rootView, id);
            if (dialogBody == null) {
                break missingId;
            }

            id = R.id.header;
            TextView header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.image_button_close;
            AppCompatImageView imageButtonClose = ViewBindings.findChildViewById(rootView, id);
            if (imageButtonClose == null) {
                break missingId;
            }

            return new DialogFragmentBaseBinding((ConstraintLayout) rootView, baseLayout,
                    dialogBody, header, imageButtonClose);
        }
        // Builds the message from the resource name of the id that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
