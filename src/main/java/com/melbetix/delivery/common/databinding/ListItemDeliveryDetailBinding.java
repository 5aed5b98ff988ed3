/*
 * Binding for the list_item_delivery_detail layout. It exposes title and note text views, a
 * LinearLayout for subitems with a Barrier, and two nested TypedValueLayoutBinding instances,
 * countSquare and priceSquare. The nested ones are full bindings of their own, so the subclass
 * links them to this one to let invalidation, pending checks and lifecycle reach them. Every
 * inflate and bind overload resolves to R.layout.list_item_delivery_detail.
 */
package com.melbetix.delivery.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melbetix.delivery.common.R;

public abstract class ListItemDeliveryDetailBinding extends ViewDataBinding {
  /**
   * A binding of an included layout rather than a View; its own fields reach the views of that
   * included layout.
   */
  @NonNull
  public final TypedValueLayoutBinding countSquare;

  @NonNull
  public final TextView itemNote;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final TypedValueLayoutBinding priceSquare;

  /**
   * Plain LinearLayout container; no field here refers to its children.
   */
  @NonNull
  public final LinearLayout subitems;

  @NonNull
  public final Barrier subitemsBarrier;

  /**
   * Arguments are assigned by position, so this order must match the fields: countSquare,
   * itemNote, itemTitle, priceSquare, subitems, subitemsBarrier.
   */
  protected ListItemDeliveryDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TypedValueLayoutBinding countSquare, TextView itemNote,
      TextView itemTitle, TypedValueLayoutBinding priceSquare, LinearLayout subitems,
      Barrier subitemsBarrier) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countSquare = countSquare;
    this.itemNote = itemNote;
    this.itemTitle = itemTitle;
    this.priceSquare = priceSquare;
    this.subitems = subitems;
    this.subitemsBarrier = subitemsBarrier;
  }

  /**
   * root gives layout parameters when non-null; attachToRoot decides whether the item is also
   * added to it.
   */
  @NonNull
  public static ListItemDeliveryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemDeliveryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemDeliveryDetailBinding>inflateInternal(inflater, R.layout.list_item_delivery_detail, root, attachToRoot, component);
  }

  /**
   * No parent is used, so the root's layout_ attributes are not resolved.
   */
  @NonNull
  public static ListItemDeliveryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemDeliveryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemDeliveryDetailBinding>inflateInternal(inflater, R.layout.list_item_delivery_detail, null, false, component);
  }

  /**
   * The view must be a root inflated from list_item_delivery_detail; the result is cast to this
   * type.
   */
  public static ListItemDeliveryDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemDeliveryDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemDeliveryDetailBinding) ViewDataBinding.bind(component, view, R.layout.list_item_delivery_detail);
  }
}
