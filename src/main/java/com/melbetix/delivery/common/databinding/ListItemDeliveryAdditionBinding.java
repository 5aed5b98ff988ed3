/*
 * Binding for a list row of the list_item_delivery_addition layout with three AppCompatTextView
 * fields: price, sign and title. Every inflate overload leads to ViewDataBinding.inflateInternal
 * and every bind overload to ViewDataBinding.bind, with the same layout resource. The constructor
 * stores the three views into final fields.
 */
package com.melbetix.delivery.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melbetix.delivery.common.R;

public abstract class ListItemDeliveryAdditionBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView price;

  @NonNull
  public final AppCompatTextView sign;

  @NonNull
  public final AppCompatTextView title;

  /**
   * The three views must be passed in this order, as each is assigned by position to its field.
   */
  protected ListItemDeliveryAdditionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView price, AppCompatTextView sign,
      AppCompatTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.price = price;
    this.sign = sign;
    this.title = title;
  }

  /**
   * root, when non-null, supplies layout parameters for the row, and attachToRoot decides whether
   * the row is also added to it; a RecyclerView adapter needs false here, since the list adds the
   * row itself.
   */
  @NonNull
  public static ListItemDeliveryAdditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemDeliveryAdditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemDeliveryAdditionBinding>inflateInternal(inflater, R.layout.list_item_delivery_addition, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so layout_ attributes on the row's root are not applied.
   */
  @NonNull
  public static ListItemDeliveryAdditionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemDeliveryAdditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemDeliveryAdditionBinding>inflateInternal(inflater, R.layout.list_item_delivery_addition, null, false, component);
  }

  /**
   * The view must be a root inflated from list_item_delivery_addition; the result is cast to this
   * type.
   */
  public static ListItemDeliveryAdditionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes a DataBindingComponent as well, which may be null.
   */
  @Deprecated
  public static ListItemDeliveryAdditionBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ListItemDeliveryAdditionBinding) ViewDataBinding.bind(component, view, R.layout.list_item_delivery_addition);
  }
}
