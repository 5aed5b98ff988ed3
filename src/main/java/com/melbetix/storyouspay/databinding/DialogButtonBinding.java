/*
 * Binds dialog_button, a layout whose root is itself a LoadingButton; the binding wraps only that
 * root and exposes it through getRoot.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melbetix.storyouspay.R;
import com.melbetix.commonutils.widgets.LoadingButton;

public final class DialogButtonBinding implements ViewBinding {
  @NonNull
  private final LoadingButton rootView;

  private DialogButtonBinding(@NonNull LoadingButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LoadingButton getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.dialog_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogButtonBinding bind(@NonNull View rootView) {
    // No child views are looked up, so the only checks are this null test and the cast below,
    // which throws ClassCastException for a root of another type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DialogButtonBinding((LoadingButton) rootView);
  }
}
