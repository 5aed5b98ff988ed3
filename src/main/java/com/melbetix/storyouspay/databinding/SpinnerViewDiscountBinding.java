/*
 * Wraps spinner_view_discount, whose only view is its TextView root. Both inflate overloads end in
 * bind, which rejects a null view and casts the rest to TextView.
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

public final class SpinnerViewDiscountBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private SpinnerViewDiscountBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerViewDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerViewDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach=false, inflate returns the TextView itself, so bind receives the root rather
    // than the parent.
    View root = inflater.inflate(R.layout.spinner_view_discount, parent, false);
    // Calling with attachToParent true and a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerViewDiscountBinding bind(@NonNull View rootView) {
    // A null check is needed here because bind performs no id lookups that would report a missing
    // view.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any view that is not a TextView fails this cast with ClassCastException.
    return new SpinnerViewDiscountBinding((TextView) rootView);
  }
}
