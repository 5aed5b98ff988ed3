/*
 * Entry points for getting a binding of the fragment_delivery_list layout, either by inflating it
 * or by wrapping a view already inflated from it. Overloads without a component argument fill in
 * DataBindingUtil's default component and call the overload that takes one. Every path ends in
 * ViewDataBinding with the layout id fixed, so the result is always built for that one layout.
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
 * Binding for R.layout.fragment_delivery_list.
 */
public abstract class FragmentDeliveryListBinding extends ViewDataBinding {
  /**
   * The local field count tells the base class how many observable fields a subclass will watch.
   */
  protected FragmentDeliveryListBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentDeliveryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDeliveryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the new view is added to root, and the root of the inflated
    // hierarchy is still what the binding wraps.
    return ViewDataBinding.<FragmentDeliveryListBinding>inflateInternal(inflater, R.layout.fragment_delivery_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDeliveryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDeliveryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the inflated view stays unattached, and layout params a parent would supply
    // are not applied.
    return ViewDataBinding.<FragmentDeliveryListBinding>inflateInternal(inflater, R.layout.fragment_delivery_list, null, false, component);
  }

  public static FragmentDeliveryListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDeliveryListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of a fragment_delivery_list hierarchy.
    return (FragmentDeliveryListBinding)bind(component, view, R.layout.fragment_delivery_list);
  }
}
