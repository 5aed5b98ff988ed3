/*
 * Binds a text preference dialog laid out as a LinearLayout with an edit field and a message view,
 * both found by platform ids. inflate creates the tree and calls bind. bind checks edit first and
 * message second, and throws a NullPointerException naming the first one it cannot find.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class DialogPreferenceTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under android.R.id.edit, so the layout must give its edit field that framework id.
   */
  @NonNull
  public final AppCompatEditText edit;

  @NonNull
  public final AppCompatTextView message;

  private DialogPreferenceTextBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText edit, @NonNull AppCompatTextView message) {
    this.rootView = rootView;
    this.edit = edit;
    this.message = message;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPreferenceTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPreferenceTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attaching happens below when requested, and that
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_preference_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPreferenceTextBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = android.R.id.edit;
      AppCompatEditText edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = android.R.id.message;
      AppCompatTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new DialogPreferenceTextBinding((LinearLayout) rootView, edit, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
