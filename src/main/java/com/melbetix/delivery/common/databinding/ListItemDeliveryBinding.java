/*
 * Binding for the list_item_delivery row layout, exposing the TextViews autodeclineCountdown, info
 * and the textItemDelivery ones, plus a Guideline and a Barrier. The static inflate and bind
 * overloads all name R.layout.list_item_delivery and differ only in whether a parent or a
 * component is supplied. The forms without a component forward to the deprecated ones with the
 * default component. The constructor stores each view once into a final field.
 */
package com.melbetix.delivery.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melbetix.delivery.common.R;

public abstract class ListItemDeliveryBinding extends ViewDataBinding {
  @NonNull
  public final TextView autodeclineCountdown;

  /**
   * A Guideline is an invisible anchor line inside a ConstraintLayout; it has no content to set.
   */
  @NonNull
  public final Guideline guidelineName;

  @NonNull
  public final TextView info;

  /**
   * A Barrier tracks the outer edge of the views it references, so constraints placed on it follow
   * whichever of them reaches furthest.
   */
  @NonNull
  public final Barrier priceBarrier;

  @NonNull
  public final TextView textItemDeliveryAddress;

  @NonNull
  public final TextView textItemDeliveryCustomer;

  @NonNull
  public final TextView textItemDeliveryPrice;

  @NonNull
  public final TextView textItemDeliveryTimeFrom;

  @NonNull
  public final TextView textItemDeliveryTimeTo;

  @NonNull
  public final TextView textItemDeliveryType;

  /**
   * Each view argument is assigned to the field of the same name by position, so callers must keep
   * this order; _localFieldCount is handed to the base class, which sizes its observed-field table
   * from it.
   */
  protected ListItemDeliveryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView autodeclineCountdown, Guideline guidelineName, TextView info, Barrier priceBarrier,
      TextView textItemDeliveryAddress, TextView textItemDeliveryCustomer,
      TextView textItemDeliveryPrice, TextView textItemDeliveryTimeFrom,
      TextView textItemDeliveryTimeTo, TextView textItemDeliveryType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.autodeclineCountdown = autodeclineCountdown;
    this.guidelineName = guidelineName;
    this.info = info;
    this.priceBarrier = priceBarrier;
    this.textItemDeliveryAddress = textItemDeliveryAddress;
    this.textItemDeliveryCustomer = textItemDeliveryCustomer;
    this.textItemDeliveryPrice = textItemDeliveryPrice;
    this.textItemDeliveryTimeFrom = textItemDeliveryTimeFrom;
    this.textItemDeliveryTimeTo = textItemDeliveryTimeTo;
    this.textItemDeliveryType = textItemDeliveryType;
  }

  /**
   * A non-null root supplies layout parameters for the row; with attachToRoot true the row is also
   * added to it.
   */
  @NonNull
  public static ListItemDeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemDeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemDeliveryBinding>inflateInternal(inflater, R.layout.list_item_delivery, root, attachToRoot, component);
  }

  /**
   * Passes a null parent and false, so the root's layout_ attributes go unresolved.
   */
  @NonNull
  public static ListItemDeliveryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemDeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemDeliveryBinding>inflateInternal(inflater, R.layout.list_item_delivery, null, false, component);
  }

  /**
   * The view has to be a root inflated from list_item_delivery; ViewDataBinding.bind returns the
   * binding for it, which is cast here.
   */
  public static ListItemDeliveryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemDeliveryBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemDeliveryBinding) ViewDataBinding.bind(component, view, R.layout.list_item_delivery);
  }
}
