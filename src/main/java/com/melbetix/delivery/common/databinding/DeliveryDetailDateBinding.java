/*
 * Binds the delivery_detail_date layout and exposes its estimatedPickupLabel and
 * estimatedPickupValue TextViews as final fields. Every inflate overload resolves to
 * ViewDataBinding.inflateInternal with R.layout.delivery_detail_date, and every bind overload
 * resolves to ViewDataBinding.bind with that id. The overloads that take no component supply
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated ones.
 */
package com.melbetix.delivery.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melbetix.delivery.common.R;

public abstract class DeliveryDetailDateBinding extends ViewDataBinding {

  @NonNull
  public final TextView estimatedPickupLabel;

  @NonNull
  public final TextView estimatedPickupValue;

  /**
   * A subclass passes in the two TextViews, and they are stored once because the fields are final.
   */
  protected DeliveryDetailDateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView estimatedPickupLabel, TextView estimatedPickupValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.estimatedPickupLabel = estimatedPickupLabel;
    this.estimatedPickupValue = estimatedPickupValue;
  }

  @NonNull
  public static DeliveryDetailDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeliveryDetailDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, a non-null root still provides layout params for the inflated
    // view but does not take it as a child, as LayoutInflater does.
    return ViewDataBinding.<DeliveryDetailDateBinding>inflateInternal(inflater, R.layout.delivery_detail_date, root, attachToRoot, component);
  }

  @NonNull
  public static DeliveryDetailDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeliveryDetailDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DeliveryDetailDateBinding>inflateInternal(inflater, R.layout.delivery_detail_date, null, false, component);
  }

  public static DeliveryDetailDateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DeliveryDetailDateBinding bind(@NonNull View view, @Nullable Object component) {
    // Obtains the binding for view under the delivery_detail_date id and casts it to this type.
    return (DeliveryDetailDateBinding)bind(component, view, R.layout.delivery_detail_date);
  }
}
