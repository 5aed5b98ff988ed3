/*
 * Holds the views of the fragment_delivery_detail layout. These include two nested bindings,
 * buttons and meta, that expose the views of included layouts, plus ConstraintLayout helpers such
 * as a Barrier, two Guidelines and three Groups. All fields are final and set once in the
 * constructor. The inflate and bind overloads resolve to R.layout.fragment_delivery_detail; the
 * versions without a component supply DataBindingUtil.getDefaultComponent() and delegate to the
 * deprecated ones.
 */
package com.melbetix.delivery.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melbetix.delivery.common.R;

public abstract class FragmentDeliveryDetailBinding extends ViewDataBinding {

  @NonNull
  public final TextView autodeclineCountdown;

  @NonNull
  public final Barrier buttonBarrier;

  /**
   * This is a nested binding, not a view: the four buttons are reached as buttons.buttonAccept and
   * so on, typed by DeliveryDetailButtonsBinding.
   */
  @NonNull
  public final DeliveryDetailButtonsBinding buttons;

  @NonNull
  public final Guideline centerGuideline;

  @NonNull
  public final TextView deliverItemsHeader;

  /**
   * This is a ConstraintLayout Group, so changing its visibility applies to every view it
   * references; noDetail is a second Group of the same kind.
   */
  @NonNull
  public final Group detail;

  @NonNull
  public final AppCompatTextView info;

  @NonNull
  public final Guideline itemListGuideline;

  /**
   * This is another nested binding for an included layout, so its views are reached through meta
   * rather than directly on this class.
   */
  @NonNull
  public final LayoutDeliveryDetailMetaDataBinding meta;

  @NonNull
  public final Group noDetail;

  @NonNull
  public final TextView notOpen;

  @NonNull
  public final NestedScrollView orderDetailContainer;

  @NonNull
  public final RecyclerView orderItems;

  @NonNull
  public final Group orderNoteGroup;

  @NonNull
  public final AppCompatTextView warning;

  /**
   * Takes fifteen view and binding arguments in alphabetical field order. A subclass must pass
   * them in exactly this order, because several share a type and a swap would still compile.
   */
  protected FragmentDeliveryDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView autodeclineCountdown, Barrier buttonBarrier,
      DeliveryDetailButtonsBinding buttons, Guideline centerGuideline, TextView deliverItemsHeader,
      Group detail, AppCompatTextView info, Guideline itemListGuideline,
      LayoutDeliveryDetailMetaDataBinding meta, Group noDetail, TextView notOpen,
      NestedScrollView orderDetailContainer, RecyclerView orderItems, Group orderNoteGroup,
      AppCompatTextView warning) {
    super(_bindingComponent, _root, _localFieldCount);
    this.autodeclineCountdown = autodeclineCountdown;
    this.buttonBarrier = buttonBarrier;
    this.buttons = buttons;
    this.centerGuideline = centerGuideline;
    this.deliverItemsHeader = deliverItemsHeader;
    this.detail = detail;
    this.info = info;
    this.itemListGuideline = itemListGuideline;
    this.meta = meta;
    this.noDetail = noDetail;
    this.notOpen = notOpen;
    this.orderDetailContainer = orderDetailContainer;
    this.orderItems = orderItems;
    this.orderNoteGroup = orderNoteGroup;
    this.warning = warning;
  }

  @NonNull
  public static FragmentDeliveryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDeliveryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDeliveryDetailBinding>inflateInternal(inflater, R.layout.fragment_delivery_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDeliveryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDeliveryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent and attachToRoot is false, so the fragment's root is returned detached.
    return ViewDataBinding.<FragmentDeliveryDetailBinding>inflateInternal(inflater, R.layout.fragment_delivery_detail, null, false, component);
  }

  public static FragmentDeliveryDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDeliveryDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the binding found for view under fragment_delivery_detail to this type.
    return (FragmentDeliveryDetailBinding)bind(component, view, R.layout.fragment_delivery_detail);
  }
}
