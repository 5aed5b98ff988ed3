/*
 * Binds payment_title, whose whole layout is one AppCompatTextView, so root and title are the same
 * view and bind performs no child lookups. Because there are no children, no missing-ID path
 * exists; bind fails only on a null root or a root that is not an AppCompatTextView. This binding
 * is also used nested, by the menu set binding for its title_include child.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.melbetix.storyouspay.R;

public final class PaymentTitleBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView title;

  private PaymentTitleBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; addView attaches when asked. parent must be non-null
    // if attachToParent is true.
    View root = inflater.inflate(R.layout.payment_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentTitleBinding bind(@NonNull View rootView) {
    // Gives a null root a NullPointerException whose message names rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // title is the root view itself; a root of any other type throws ClassCastException here.
    AppCompatTextView title = (AppCompatTextView) rootView;

    return new PaymentTitleBinding((AppCompatTextView) rootView, title);
  }
}
