/*
 * Declares the data-binding base for the payment item detail dialog: the confirm button,
 * container, header, item name and price text views and a recycler, plus the bindable viewmodel
 * they read from. The concrete subclass supplies setViewmodel and the expression evaluation. This
 * class holds the view references and routes every inflate and bind overload to the
 * ViewDataBinding machinery, which picks the implementation from the layout id. Overloads without
 * a component argument use DataBindingUtil's default component, while the deprecated ones pass a
 * caller-supplied component through unchanged.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melbetix.commonutils.recyclerView.SpanRecyclerView;
import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.viewModel.newModel.dialogs.PaymentItemDetailDialogModel;
import com.melbetix.storyouspay.views.DialogHeader;

public abstract class DialogFragmentPaymentItemDetailBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton buttonConfirm;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final DialogHeader header;

  @NonNull
  public final AppCompatTextView paymentItemName;

  @NonNull
  public final AppCompatTextView paymentItemPrice;

  @NonNull
  public final SpanRecyclerView recyclerContent;

  /**
   * Written by the subclass's setViewmodel and read back by getViewmodel; it stays null until a
   * model is set.
   */
  @Bindable
  protected PaymentItemDetailDialogModel mViewmodel;

  /**
   * _localFieldCount tells the base class how many observable slots to reserve for the subclass's
   * listener registrations.
   */
  protected DialogFragmentPaymentItemDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton buttonConfirm, ConstraintLayout container,
      DialogHeader header, AppCompatTextView paymentItemName, AppCompatTextView paymentItemPrice,
      SpanRecyclerView recyclerContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonConfirm = buttonConfirm;
    this.container = container;
    this.header = header;
    this.paymentItemName = paymentItemName;
    this.paymentItemPrice = paymentItemPrice;
    this.recyclerContent = recyclerContent;
  }

  /**
   * Implementations store the model, mark it dirty and request a rebind; null is accepted.
   */
  public abstract void setViewmodel(@Nullable PaymentItemDetailDialogModel viewmodel);

  @Nullable
  public PaymentItemDetailDialogModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static DialogFragmentPaymentItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFragmentPaymentItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding registered for it. Unlike the
    // plain view bindings, attachToRoot is forwarded straight to the inflater here.
    return ViewDataBinding.<DialogFragmentPaymentItemDetailBinding>inflateInternal(inflater, R.layout.dialog_fragment_payment_item_detail, root, attachToRoot, component);
  }

  @NonNull
  public static DialogFragmentPaymentItemDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFragmentPaymentItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogFragmentPaymentItemDetailBinding>inflateInternal(inflater, R.layout.dialog_fragment_payment_item_detail, null, false, component);
  }

  @NonNull
  public static DialogFragmentPaymentItemDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFragmentPaymentItemDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind looks up the binding class for this layout id and binds the view. The cast is
    // needed because that lookup is typed to ViewDataBinding.
    return (DialogFragmentPaymentItemDetailBinding)bind(component, view, R.layout.dialog_fragment_payment_item_detail);
  }
}
