/*
 * Gives callers a binding for the fragment_delivery_settings layout, either freshly inflated or
 * wrapped around an existing view. The short overloads supply DataBindingUtil's default component
 * and delegate to the overloads taking a component. All of them pass the settings layout id to
 * ViewDataBinding, so they differ only in parent handling and where the view comes from.
 */
package com.melbetix.delivery.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melbetix.delivery.common.R;

/**
 * Binding for R.layout.fragment_delivery_settings.
 */
public abstract class FragmentDeliverySettingsBinding extends ViewDataBinding {
  /**
   * The field count given here sizes the base class's table of observed fields.
   */
  protected FragmentDeliverySettingsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentDeliverySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null; it then only matters for attaching, which attachToRoot controls.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDeliverySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDeliverySettingsBinding>inflateInternal(inflater, R.layout.fragment_delivery_settings, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDeliverySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDeliverySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to inflating with a null parent and attachToRoot false, so the caller must add
    // the returned root view itself.
    return ViewDataBinding.<FragmentDeliverySettingsBinding>inflateInternal(inflater, R.layout.fragment_delivery_settings, null, false, component);
  }

  public static FragmentDeliverySettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDeliverySettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast, so view must be the root of a fragment_delivery_settings hierarchy.
    return (FragmentDeliverySettingsBinding)bind(component, view, R.layout.fragment_delivery_settings);
  }
}
