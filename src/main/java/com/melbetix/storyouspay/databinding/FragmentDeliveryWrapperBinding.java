/*
 * Wraps a layout whose root is itself a FragmentContainerView, so it performs no child lookups and
 * both fields point to that root.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.melbetix.storyouspay.R;

public final class FragmentDeliveryWrapperBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  /**
   * Same object as rootView; bind assigns the cast root to both.
   */
  @NonNull
  public final FragmentContainerView fragmentDelivery;

  private FragmentDeliveryWrapperBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView fragmentDelivery) {
    this.rootView = rootView;
    this.fragmentDelivery = fragmentDelivery;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeliveryWrapperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeliveryWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the container view itself, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.fragment_delivery_wrapper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeliveryWrapperBinding bind(@NonNull View rootView) {
    // With no child lookups there is no other check here, so a null root is rejected explicitly
    // with a NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is any other view type.
    FragmentContainerView fragmentDelivery = (FragmentContainerView) rootView;

    return new FragmentDeliveryWrapperBinding((FragmentContainerView) rootView, fragmentDelivery);
  }
}
