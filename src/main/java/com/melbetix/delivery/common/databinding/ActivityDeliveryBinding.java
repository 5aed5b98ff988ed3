/*
 * Holds final, typed references to the views of the activity_delivery layout and provides static
 * factories that create them. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.activity_delivery. Every bind overload ends in ViewDataBinding.bind with the same
 * layout id, so callers never look views up by id themselves. The overloads without a component
 * argument supply DataBindingUtil.getDefaultComponent() and pass the call on to their deprecated
 * counterparts.
 */
package com.melbetix.delivery.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.melbetix.delivery.common.R;

public abstract class ActivityDeliveryBinding extends ViewDataBinding {

  @NonNull
  public final FragmentContainerView fragmentDeliveryDetail;

  @NonNull
  public final FragmentContainerView fragmentDeliveryList;

  @NonNull
  public final FragmentContainerView fragmentDeliverySettings;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * A subclass passes in views it has already located. The fields are final, so they are set once
   * here and keep the same view objects for the binding's lifetime.
   */
  protected ActivityDeliveryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FragmentContainerView fragmentDeliveryDetail, FragmentContainerView fragmentDeliveryList,
      FragmentContainerView fragmentDeliverySettings, ConstraintLayout root,
      MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentDeliveryDetail = fragmentDeliveryDetail;
    this.fragmentDeliveryList = fragmentDeliveryList;
    this.fragmentDeliverySettings = fragmentDeliverySettings;
    this.root = root;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityDeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityDeliveryBinding>inflateInternal(inflater, R.layout.activity_delivery, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDeliveryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attachToRoot is false, so the root comes back detached and gets no
    // layout params from a container; the caller must add it to a hierarchy.
    return ViewDataBinding.<ActivityDeliveryBinding>inflateInternal(inflater, R.layout.activity_delivery, null, false, component);
  }

  public static ActivityDeliveryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDeliveryBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes that view is the root of an activity_delivery layout.
    return (ActivityDeliveryBinding)bind(component, view, R.layout.activity_delivery);
  }
}
