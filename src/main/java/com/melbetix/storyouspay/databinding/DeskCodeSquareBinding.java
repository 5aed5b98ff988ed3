/*
 * Binds desk_code_square, a layout made of one AutofitTextView that is both the root and the
 * deskCode field. DeskListViewItemBinding and DeskPickerItemBinding also use it as a nested part:
 * they find the view by id and pass it to bind.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melbetix.storyouspay.R;

import me.grantland.widget.AutofitTextView;

public final class DeskCodeSquareBinding implements ViewBinding {
  @NonNull
  private final AutofitTextView rootView;

  @NonNull
  public final AutofitTextView deskCode;

  private DeskCodeSquareBinding(@NonNull AutofitTextView rootView,
      @NonNull AutofitTextView deskCode) {
    this.rootView = rootView;
    this.deskCode = deskCode;
  }

  @Override
  @NonNull
  public AutofitTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DeskCodeSquareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeskCodeSquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned root is attached only if attachToParent is true.
    View root = inflater.inflate(R.layout.desk_code_square, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeskCodeSquareBinding bind(@NonNull View rootView) {
    // The only failure paths are a null view, caught here, and a view of another type, which fails
    // the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    AutofitTextView deskCode = (AutofitTextView) rootView;

    return new DeskCodeSquareBinding((AutofitTextView) rootView, deskCode);
  }
}
