/*
 * Inflates or wraps a FrameLayout-rooted layout that holds an error message text and a retry
 * button, and exposes both as final fields. Both inflate overloads end in bind. bind finds each
 * child by ID and only then builds the instance through the private constructor, so every instance
 * holds non-null views.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class CannotLoadContentLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final Button tryAgainButton;

  private CannotLoadContentLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView errorMessage, @NonNull Button tryAgainButton) {
    this.rootView = rootView;
    this.errorMessage = errorMessage;
    this.tryAgainButton = tryAgainButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CannotLoadContentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CannotLoadContentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent
    // and leaves the insertion to the next step. When attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.cannot_load_content_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CannotLoadContentLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last ID looked up, so leaving the block reports the first missing view,
    // checking error_message before try_again_button.
    missingId: {
      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.try_again_button;
      Button tryAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (tryAgainButton == null) {
        break missingId;
      }

      return new CannotLoadContentLayoutBinding((FrameLayout) rootView, errorMessage,
          tryAgainButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
