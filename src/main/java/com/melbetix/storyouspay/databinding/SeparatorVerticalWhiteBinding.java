/*
 * Wraps separator_vertical_white, a layout whose root view is the separator itself. The binding
 * has no child lookups, and both its root and its one public field refer to the same object.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melbetix.storyouspay.R;

public final class SeparatorVerticalWhiteBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Always the same object as rootView, since bind assigns it from the root without a lookup.
   */
  @NonNull
  public final View verticalSeperator;

  private SeparatorVerticalWhiteBinding(@NonNull View rootView,
      @NonNull View verticalSeperator) {
    this.rootView = rootView;
    this.verticalSeperator = verticalSeperator;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SeparatorVerticalWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeparatorVerticalWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.separator_vertical_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeparatorVerticalWhiteBinding bind(@NonNull View rootView) {
    // An explicit null check with the message "rootView"; there is no id lookup here that could
    // otherwise report a missing view.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id search: the root itself is taken as the separator, so any View passed in is accepted.
    View verticalSeperator = (View) rootView;
    return new SeparatorVerticalWhiteBinding(rootView, verticalSeperator);
  }
}
