/*
 * Binds delivery_action_button, whose root is itself the single AppCompatButton, so the binding
 * has no child lookups and cannot fail on a missing id. getRoot and fragmentDeliveryButton return
 * the same button.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.melbetix.storyouspay.R;

public final class DeliveryActionButtonBinding implements ViewBinding {
  @NonNull
  private final AppCompatButton rootView;

  @NonNull
  public final AppCompatButton fragmentDeliveryButton;

  private DeliveryActionButtonBinding(@NonNull AppCompatButton rootView,
      @NonNull AppCompatButton fragmentDeliveryButton) {
    this.rootView = rootView;
    this.fragmentDeliveryButton = fragmentDeliveryButton;
  }

  @Override
  @NonNull
  public AppCompatButton getRoot() {
    return rootView;
  }

  @NonNull
  public static DeliveryActionButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeliveryActionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.delivery_action_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeliveryActionButtonBinding bind(@NonNull View rootView) {
    // With no lookups to fail, this check is the only guard; a null view is reported by the
    // parameter name rather than by a resource name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an AppCompatButton throws ClassCastException here.
    AppCompatButton fragmentDeliveryButton = (AppCompatButton) rootView;

    return new DeliveryActionButtonBinding((AppCompatButton) rootView, fragmentDeliveryButton);
  }
}
