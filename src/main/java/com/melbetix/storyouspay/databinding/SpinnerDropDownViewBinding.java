/*
 * Wraps spinner_drop_down_view, whose root is a single TextView. The binding holds only that root,
 * and bind checks for null and casts, with no child lookups.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melbetix.storyouspay.R;

public final class SpinnerDropDownViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private SpinnerDropDownViewBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerDropDownViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerDropDownViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach=false means inflate returns the TextView itself rather than the parent, so the cast
    // in bind applies to the right view.
    View root = inflater.inflate(R.layout.spinner_drop_down_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerDropDownViewBinding bind(@NonNull View rootView) {
    // This is the only check bind makes, because there are no child views to look up.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A view passed in that is not a TextView throws ClassCastException here, for example one
    // inflated from a different layout.
    return new SpinnerDropDownViewBinding((TextView) rootView);
  }
}
