/*
 * Wraps an inflated date_separator_item layout, whose root view is itself a TextView, so callers
 * get that single view with its type. Both inflate overloads inflate without attaching and then
 * hand the view to bind.
 */
package com.melbetix.transactions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melbetix.transactions.R;

public final class DateSeparatorItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private DateSeparatorItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DateSeparatorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DateSeparatorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and only added to parent afterwards; with attachToParent true
    // a null parent makes addView throw.
    View root = inflater.inflate(R.layout.date_separator_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DateSeparatorItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the given view is not a TextView.
    return new DateSeparatorItemBinding((TextView) rootView);
  }
}
