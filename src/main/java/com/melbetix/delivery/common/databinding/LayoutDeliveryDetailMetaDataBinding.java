/*
 * Holds typed references to every view of the layout_delivery_detail_meta_data layout and offers
 * static factories that create or attach a binding for it. The views are customer name, phone and
 * address, payment type, tips, discount, the delivery dates list, and the order note and number.
 * Every inflate overload ends in ViewDataBinding.inflateInternal and every bind overload in
 * ViewDataBinding.bind, both with that same layout resource. Each route therefore yields a
 * LayoutDeliveryDetailMetaDataBinding whose final fields the subclass constructor fills once.
 */
package com.melbetix.delivery.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melbetix.delivery.common.R;

public abstract class LayoutDeliveryDetailMetaDataBinding extends ViewDataBinding {
  @NonNull
  public final TextView customerDetailAddress;

  @NonNull
  public final TextView customerDetailHeader;

  @NonNull
  public final TextView customerDetailName;

  @NonNull
  public final TextView customerDetailPhone;

  @NonNull
  public final RecyclerView deliveryDates;

  @NonNull
  public final ConstraintLayout deliveryDetailMetaData;

  @NonNull
  public final TextView deliveryDiscount;

  /**
   * A Barrier is a ConstraintLayout helper that draws nothing; it sits at the outer edge of the
   * views it references, so other views can be constrained past all of them at once.
   */
  @NonNull
  public final Barrier deliveryDiscountBarrier;

  /**
   * Setting a Group's visibility applies that visibility to every view the group references, so
   * several views can be shown or hidden with one call.
   */
  @NonNull
  public final Group deliveryDiscountGroup;

  @NonNull
  public final TextView deliveryDiscountHeader;

  @NonNull
  public final TextView deliveryPaymentType;

  @NonNull
  public final Barrier deliveryPaymentTypeBarrier;

  @NonNull
  public final TextView deliveryPaymentTypeHeader;

  @NonNull
  public final TextView deliveryTips;

  @NonNull
  public final Barrier deliveryTipsBarrier;

  @NonNull
  public final Group deliveryTipsGroup;

  @NonNull
  public final TextView deliveryTipsHeader;

  @NonNull
  public final TextView orderNote;

  @NonNull
  public final TextView orderNoteHeader;

  @NonNull
  public final TextView orderNumber;

  /**
   * _localFieldCount goes to the base class, which sizes its table of observed fields from it; the
   * view arguments must arrive in exactly this order, since each is stored by position into the
   * matching final field.
   */
  protected LayoutDeliveryDetailMetaDataBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView customerDetailAddress, TextView customerDetailHeader,
      TextView customerDetailName, TextView customerDetailPhone, RecyclerView deliveryDates,
      ConstraintLayout deliveryDetailMetaData, TextView deliveryDiscount,
      Barrier deliveryDiscountBarrier, Group deliveryDiscountGroup, TextView deliveryDiscountHeader,
      TextView deliveryPaymentType, Barrier deliveryPaymentTypeBarrier,
      TextView deliveryPaymentTypeHeader, TextView deliveryTips, Barrier deliveryTipsBarrier,
      Group deliveryTipsGroup, TextView deliveryTipsHeader, TextView orderNote,
      TextView orderNoteHeader, TextView orderNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customerDetailAddress = customerDetailAddress;
    this.customerDetailHeader = customerDetailHeader;
    this.customerDetailName = customerDetailName;
    this.customerDetailPhone = customerDetailPhone;
    this.deliveryDates = deliveryDates;
    this.deliveryDetailMetaData = deliveryDetailMetaData;
    this.deliveryDiscount = deliveryDiscount;
    this.deliveryDiscountBarrier = deliveryDiscountBarrier;
    this.deliveryDiscountGroup = deliveryDiscountGroup;
    this.deliveryDiscountHeader = deliveryDiscountHeader;
    this.deliveryPaymentType = deliveryPaymentType;
    this.deliveryPaymentTypeBarrier = deliveryPaymentTypeBarrier;
    this.deliveryPaymentTypeHeader = deliveryPaymentTypeHeader;
    this.deliveryTips = deliveryTips;
    this.deliveryTipsBarrier = deliveryTipsBarrier;
    this.deliveryTipsGroup = deliveryTipsGroup;
    this.deliveryTipsHeader = deliveryTipsHeader;
    this.orderNote = orderNote;
    this.orderNoteHeader = orderNoteHeader;
    this.orderNumber = orderNumber;
  }

  /**
   * Uses the default binding component; root, when non-null, supplies layout parameters for the
   * inflated root, and attachToRoot decides whether the view is also added to it.
   */
  @NonNull
  public static LayoutDeliveryDetailMetaDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is handed through as the DataBindingComponent for this binding, and null is
   * accepted.
   */
  @Deprecated
  @NonNull
  public static LayoutDeliveryDetailMetaDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutDeliveryDetailMetaDataBinding>inflateInternal(inflater, R.layout.layout_delivery_detail_meta_data, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so layout_ attributes on the layout's root view
   * have no parent to resolve against and are dropped.
   */
  @NonNull
  public static LayoutDeliveryDetailMetaDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutDeliveryDetailMetaDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutDeliveryDetailMetaDataBinding>inflateInternal(inflater, R.layout.layout_delivery_detail_meta_data, null, false, component);
  }

  /**
   * The view must be the root of an inflated layout_delivery_detail_meta_data;
   * ViewDataBinding.bind returns its binding, which is cast to this type.
   */
  public static LayoutDeliveryDetailMetaDataBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutDeliveryDetailMetaDataBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (LayoutDeliveryDetailMetaDataBinding) ViewDataBinding.bind(component, view, R.layout.layout_delivery_detail_meta_data);
  }
}
