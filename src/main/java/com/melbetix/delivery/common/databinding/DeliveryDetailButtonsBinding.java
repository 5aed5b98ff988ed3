/*
 * Exposes the four LoadingButton views of the delivery_detail_buttons layout as final fields. It
 * offers the same inflate and bind factory overloads as the other abstract bindings here, all
 * keyed to R.layout.delivery_detail_buttons, and the overloads without a component supply
 * DataBindingUtil.getDefaultComponent(). FragmentDeliveryDetailBinding holds an instance of this
 * type in its buttons field, and DeliveryDetailButtonsBindingImpl is the subclass that fills the
 * fields.
 */
package com.melbetix.delivery.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melbetix.commonutils.widgets.LoadingButton;
import com.melbetix.delivery.common.R;

public abstract class DeliveryDetailButtonsBinding extends ViewDataBinding {

  @NonNull
  public final LoadingButton buttonAccept;

  @NonNull
  public final LoadingButton buttonCancel;

  @NonNull
  public final LoadingButton buttonDispatch;

  @NonNull
  public final LoadingButton buttonPrintBill;

  /**
   * The buttons arrive already found. DeliveryDetailButtonsBindingImpl passes them in an order
   * that differs from its bindings-array order, so the argument position, not the array index,
   * decides which field each view lands in.
   */
  protected DeliveryDetailButtonsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LoadingButton buttonAccept, LoadingButton buttonCancel,
      LoadingButton buttonDispatch, LoadingButton buttonPrintBill) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonAccept = buttonAccept;
    this.buttonCancel = buttonCancel;
    this.buttonDispatch = buttonDispatch;
    this.buttonPrintBill = buttonPrintBill;
  }

  @NonNull
  public static DeliveryDetailButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeliveryDetailButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DeliveryDetailButtonsBinding>inflateInternal(inflater, R.layout.delivery_detail_buttons, root, attachToRoot, component);
  }

  @NonNull
  public static DeliveryDetailButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeliveryDetailButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent and attachToRoot is false, so the buttons' root is returned unattached.
    return ViewDataBinding.<DeliveryDetailButtonsBinding>inflateInternal(inflater, R.layout.delivery_detail_buttons, null, false, component);
  }

  public static DeliveryDetailButtonsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DeliveryDetailButtonsBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for view under the delivery_detail_buttons layout id and casts it to
    // this type.
    return (DeliveryDetailButtonsBinding)bind(component, view, R.layout.delivery_detail_buttons);
  }
}
