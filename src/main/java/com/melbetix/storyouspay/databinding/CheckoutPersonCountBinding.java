/*
 * Binds the checkout_person_count layout, whose root view is a RecyclerView; the same instance is
 * kept as both rootView and recyclerView. inflate creates it and bind only checks for null and
 * casts.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melbetix.storyouspay.R;

public final class CheckoutPersonCountBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private CheckoutPersonCountBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutPersonCountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckoutPersonCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent used only for layout params; it is added to parent below just
    // when attachToParent is true, which then needs parent non-null.
    View root = inflater.inflate(R.layout.checkout_person_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckoutPersonCountBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed since the root is the RecyclerView; a root of any other type
    // throws ClassCastException.
    RecyclerView recyclerView = (RecyclerView) rootView;
    return new CheckoutPersonCountBinding((RecyclerView) rootView, recyclerView);
  }
}
