/*
 * Binds the update version dialog: three text views under a LinearLayout root. Either inflate
 * overload builds the tree and passes it to bind. bind finds more_on, text_update_last_time and
 * text_update_later in that order and throws at the first one missing, naming its resource id. A
 * returned binding therefore always holds three non-null text views.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class DialogUpdateVersionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView moreOn;

    @NonNull
    public final TextView textUpdateLastTime;

    @NonNull
    public final TextView textUpdateLater;

    private DialogUpdateVersionBinding(@NonNull LinearLayout rootView, @NonNull TextView moreOn,
            @NonNull TextView textUpdateLastTime, @NonNull TextView textUpdateLater) {
        this.rootView = rootView;
        this.moreOn = moreOn;
        this.textUpdateLastTime = textUpdateLastTime;
        this.textUpdateLater = textUpdateLater;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogUpdateVersionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogUpdateVersionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used for layout params; attachment happens only through addView when
        // attachToParent is true, which requires parent to be non-null.
        View root = inflater.inflate(R.layout.dialog_update_version, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogUpdateVersionBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets every missing-view case share one throw. A break skips the
        // return and leaves id holding the resource that failed, for example text_update_later if
        // only that view is absent.
        missingId: {
            id = R.id.more_on;
            TextView moreOn = ViewBindings.findChildViewById(rootView, id);
            if (moreOn == null) {
                break missingId;
            }

            id = R.id.text_update_last_time;
            TextView textUpdateLastTime = ViewBindings.findChildViewById(rootView, id);
            if (textUpdateLastTime == null) {
                break missingId;
            }

            id = R.id.text_update_later;
            TextView textUpdateLater = ViewBindings.findChildViewById(rootView, id);
            if (textUpdateLater == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException after all
            // three children were found.
            return new DialogUpdateVersionBinding((LinearLayout) rootView, moreOn, textUpdateLastTime,
                    textUpdateLater);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
