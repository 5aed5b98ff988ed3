/*
 * Declares the typed binding for the voucher dialog layout. Public final fields expose the confirm
 * button, the header and the two invoice input layouts, and a bindable VoucherState feeds the
 * layout's expressions. A subclass supplies the views through the constructor and implements
 * setState. The static inflate and bind methods either create a binding for
 * R.layout.voucher_dialog or attach one to an already inflated view, using the default binding
 * component unless one is given.
 */
package com.melbetix.daldenor_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melbetix.design.DialogHeader;
import com.melbetix.design.TextInputLabelLayout;
import com.melbetix.daldenor_ui.R;
import com.melbetix.daldenor_ui.dialogs.VoucherState;

public abstract class VoucherDialogBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton confirm;

  @NonNull
  public final DialogHeader header;

  @NonNull
  public final TextInputLabelLayout invoiceAmount;

  @NonNull
  public final TextInputLabelLayout invoiceNumber;

  /**
   * Current state, null until setState runs; only the subclass writes it.
   */
  @Bindable
  protected VoucherState mState;

  /**
   * The views are stored as passed, and _localFieldCount tells the parent how many observed slots
   * the subclass uses.
   */
  protected VoucherDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton confirm, DialogHeader header, TextInputLabelLayout invoiceAmount,
      TextInputLabelLayout invoiceNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirm = confirm;
    this.header = header;
    this.invoiceAmount = invoiceAmount;
    this.invoiceNumber = invoiceNumber;
  }

  public abstract void setState(@Nullable VoucherState state);

  @Nullable
  public VoucherState getState() {
    return mState;
  }

  /**
   * Inflates under root and attaches only when attachToRoot is true, using the default binding
   * component.
   */
  @NonNull
  public static VoucherDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VoucherDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VoucherDialogBinding>inflateInternal(inflater, R.layout.voucher_dialog, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching.
   */
  @NonNull
  public static VoucherDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VoucherDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<VoucherDialogBinding>inflateInternal(inflater, R.layout.voucher_dialog, null, false, component);
  }

  /**
   * Binds a view hierarchy already inflated from voucher_dialog instead of inflating a new one.
   */
  public static VoucherDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VoucherDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the binding library which binding to build for the view; the result is
    // cast to this type.
    return (VoucherDialogBinding)bind(component, view, R.layout.voucher_dialog);
  }
}
