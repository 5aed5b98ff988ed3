/*
 * Connects the paid-invoice dialog layout to six view references and a PaidInvoiceState variable.
 * Every inflate and bind factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind
 * with the daldenor_paid_invoice_dialog layout id. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). setState is abstract, so the concrete binding decides how
 * a new state reaches the views, while getState just returns the stored field.
 */
package com.melbetix.daldenor_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.melbetix.design.DialogHeader;
import com.melbetix.design.TextInputLabelLayout;
import com.melbetix.daldenor_ui.R;
import com.melbetix.daldenor_ui.dialogs.PaidInvoiceState;

/**
 * View holder for R.layout.daldenor_paid_invoice_dialog. The six public view fields are assigned once
 * in the constructor and never reassigned. The PaidInvoiceState variable drives everything else
 * through the subclass.
 */
public abstract class DaldenorPaidInvoiceDialogBinding extends ViewDataBinding {

  @NonNull
  public final AppCompatButton confirm;

  @NonNull
  public final FragmentContainerView fiscalDataFragment;

  @NonNull
  public final DialogHeader header;

  @NonNull
  public final TextInputLabelLayout invoiceAmount;

  @NonNull
  public final TextInputLabelLayout invoiceNumber;

  @NonNull
  public final AppCompatSpinner paymentMethodSpinner;

  @Bindable
  protected PaidInvoiceState mState;

  /**
   * _localFieldCount goes straight to ViewDataBinding and fixes how many observable slots the
   * subclass may register; the Impl passes 5.
   */
  protected DaldenorPaidInvoiceDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton confirm, FragmentContainerView fiscalDataFragment, DialogHeader header,
      TextInputLabelLayout invoiceAmount, TextInputLabelLayout invoiceNumber,
      AppCompatSpinner paymentMethodSpinner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirm = confirm;
    this.fiscalDataFragment = fiscalDataFragment;
    this.header = header;
    this.invoiceAmount = invoiceAmount;
    this.invoiceNumber = invoiceNumber;
    this.paymentMethodSpinner = paymentMethodSpinner;
  }

  public abstract void setState(@Nullable PaidInvoiceState state);

  @Nullable
  public PaidInvoiceState getState() {
    return mState;
  }

  @NonNull
  public static DaldenorPaidInvoiceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload with the default component, which is the deprecated path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaldenorPaidInvoiceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the caller must add
    // getRoot() to a parent itself.
    return ViewDataBinding.<DaldenorPaidInvoiceDialogBinding>inflateInternal(inflater, R.layout.daldenor_paid_invoice_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static DaldenorPaidInvoiceDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaldenorPaidInvoiceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent, so layout parameters from the root element are not
    // applied against any container.
    return ViewDataBinding.<DaldenorPaidInvoiceDialogBinding>inflateInternal(inflater, R.layout.daldenor_paid_invoice_dialog, null, false, component);
  }

  @NonNull
  public static DaldenorPaidInvoiceDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaldenorPaidInvoiceDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from daldenor_paid_invoice_dialog, since bind
    // looks up the binding for that layout id.
    return (DaldenorPaidInvoiceDialogBinding)bind(component, view, R.layout.daldenor_paid_invoice_dialog);
  }
}
