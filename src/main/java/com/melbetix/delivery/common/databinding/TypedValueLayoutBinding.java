/*
 * Entry points for a binding of the typed_value_layout layout, created by inflating it or by
 * wrapping a view inflated from it. Overloads without a component use DataBindingUtil's default
 * component and delegate to those that take one. Every path passes the same layout id to
 * ViewDataBinding.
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
 * Binding for R.layout.typed_value_layout, included twice by list_item_delivery_detail.
 */
public abstract class TypedValueLayoutBinding extends ViewDataBinding {
  /**
   * Passes on how many observable fields the subclass will watch.
   */
  protected TypedValueLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static TypedValueLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated view to root; false only uses root for layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TypedValueLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TypedValueLayoutBinding>inflateInternal(inflater, R.layout.typed_value_layout, root, attachToRoot, component);
  }

  @NonNull
  public static TypedValueLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TypedValueLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the caller attaches the returned root view.
    return ViewDataBinding.<TypedValueLayoutBinding>inflateInternal(inflater, R.layout.typed_value_layout, null, false, component);
  }

  public static TypedValueLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TypedValueLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a typed_value_layout hierarchy.
    return (TypedValueLayoutBinding)bind(component, view, R.layout.typed_value_layout);
  }
}
