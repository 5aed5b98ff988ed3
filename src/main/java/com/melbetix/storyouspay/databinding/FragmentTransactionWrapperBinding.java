/*
 * Wraps a layout whose only bound view is its FrameLayout root. bind therefore does no child
 * lookups and cannot fail on a missing id. It only rejects null and casts the root, so a root of
 * another type ends in a ClassCastException.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melbetix.storyouspay.R;

public final class FragmentTransactionWrapperBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same object as rootView, because bind passes the one cast root for both.
   */
  @NonNull
  public final FrameLayout fragmentTransactionsList;

  private FragmentTransactionWrapperBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentTransactionsList) {
    this.rootView = rootView;
    this.fragmentTransactionsList = fragmentTransactionsList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTransactionWrapperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTransactionWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so that attaching only happens below, and only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_transaction_wrapper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTransactionWrapperBinding bind(@NonNull View rootView) {
    // An explicit check despite the NonNull annotation: a null root fails here with the message
    // rootView, before any cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout fragmentTransactionsList = (FrameLayout) rootView;

    return new FragmentTransactionWrapperBinding((FrameLayout) rootView,
        fragmentTransactionsList);
  }
}
