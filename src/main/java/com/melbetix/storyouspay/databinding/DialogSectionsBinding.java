/*
 * Binds the sections dialog, a LinearLayout root holding one ListView. The binding is made either
 * by inflating the layout or by binding an existing tree. bind resolves the single required child
 * and throws, naming section_list_view, if it is absent.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class DialogSectionsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ListView sectionListView;

    private DialogSectionsBinding(@NonNull LinearLayout rootView,
            @NonNull ListView sectionListView) {
        this.rootView = rootView;
        this.sectionListView = sectionListView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSectionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSectionsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only provides layout params; the addView below attaches the tree, so
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.dialog_sections, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSectionsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Set before the lookup so the error path can name the id; with one lookup, it can
            // only ever name this one.
            id = R.id.section_list_view;
            ListView sectionListView = ViewBindings.findChildViewById(rootView, id);
            if (sectionListView == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException here, even though the
            // list view was found.
            return new DialogSectionsBinding((LinearLayout) rootView, sectionListView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
