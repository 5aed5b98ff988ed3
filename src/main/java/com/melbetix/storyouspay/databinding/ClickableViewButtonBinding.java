/*
 * Binds the clickable_view_button layout, whose root is a DefaultClickableView and which exposes
 * no child views; getRoot is the only access to it. inflate creates the view, attaches it when
 * asked, and bind wraps it.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.views.DefaultClickableView;

public final class ClickableViewButtonBinding implements ViewBinding {
  @NonNull
  private final DefaultClickableView rootView;

  private ClickableViewButtonBinding(@NonNull DefaultClickableView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public DefaultClickableView getRoot() {
    return rootView;
  }

  @NonNull
  public static ClickableViewButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClickableViewButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; with attachToParent true a non-null parent is needed for addView.
    View root = inflater.inflate(R.layout.clickable_view_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClickableViewButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a DefaultClickableView, otherwise this cast throws ClassCastException.
    return new ClickableViewButtonBinding((DefaultClickableView) rootView);
  }
}
