/*
 * Declares the data-binding holder for the bill_item_row_sk layout. It holds a bindable BillItem
 * and views named title, quantity, unitPrice, tax and totalPrice, plus a children container. The
 * class is abstract: setData is left to a subclass, while getData reads the mData field. Every
 * inflate overload ends in ViewDataBinding.inflateInternal and every bind ends in
 * ViewDataBinding.bind with this layout's id, using DataBindingUtil's default component when none
 * is given. The object they return is cast to this type.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.print.billViews.model.BillItem;

public abstract class BillItemRowSkBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayoutCompat children;

  @NonNull
  public final AppCompatTextView quantity;

  @NonNull
  public final AppCompatTextView tax;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView totalPrice;

  @NonNull
  public final AppCompatTextView unitPrice;

  @Bindable
  protected BillItem mData;

  /**
   * Passes the component, root and local field count to ViewDataBinding and stores the views it is
   * given. It does not check whether they are null.
   */
  protected BillItemRowSkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayoutCompat children, AppCompatTextView quantity, AppCompatTextView tax,
      AppCompatTextView title, AppCompatTextView totalPrice, AppCompatTextView unitPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.children = children;
    this.quantity = quantity;
    this.tax = tax;
    this.title = title;
    this.totalPrice = totalPrice;
    this.unitPrice = unitPrice;
  }

  /**
   * Abstract, so the row's data changes only through a concrete subclass's implementation of this
   * method.
   */
  public abstract void setData(@Nullable BillItem data);

  @Nullable
  public BillItem getData() {
    return mData;
  }

  @NonNull
  public static BillItemRowSkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which lets callers avoid the deprecated overload
    // that takes a component directly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.bill_item_row_sk, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static BillItemRowSkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BillItemRowSkBinding>inflateInternal(inflater, R.layout.bill_item_row_sk, root, attachToRoot, component);
  }

  @NonNull
  public static BillItemRowSkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.bill_item_row_sk, null, false, component)
   */
  @NonNull
  @Deprecated
  public static BillItemRowSkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BillItemRowSkBinding>inflateInternal(inflater, R.layout.bill_item_row_sk, null, false, component);
  }

  public static BillItemRowSkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static BillItemRowSkBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to build for this view. The cast assumes
    // the view was inflated from bill_item_row_sk.
    return (BillItemRowSkBinding)bind(component, view, R.layout.bill_item_row_sk);
  }
}
