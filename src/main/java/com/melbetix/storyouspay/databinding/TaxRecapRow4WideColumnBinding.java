/*
 * Declares the binding for a wide four-column tax recap table row. It exposes the row's name,
 * withoutTax, tax and sum text views and keeps the TaxRecap shown in them. The inflate overloads
 * inflate the tax_recap_row_4_wide_column layout, and bind wraps a view already inflated from it.
 * The overloads without a component use the default component from DataBindingUtil. Subclasses
 * supply setData, which stores the recap that getData returns.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.print.billViews.model.TaxRecap;

public abstract class TaxRecapRow4WideColumnBinding extends ViewDataBinding {
  @NonNull
  public final TextView name;

  @NonNull
  public final TextView withoutTax;

  @NonNull
  public final TextView tax;

  @NonNull
  public final TextView sum;

  /**
   * Set by the subclass in setData and returned by getData; a null recap is allowed and empties
   * the row's texts on the next rebind.
   */
  @Bindable
  protected TaxRecap mData;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass watches; the
   * four views are passed in column order.
   */
  protected TaxRecapRow4WideColumnBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView name, TextView withoutTax, TextView tax, TextView sum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.name = name;
    this.withoutTax = withoutTax;
    this.tax = tax;
    this.sum = sum;
  }

  public abstract void setData(@Nullable TaxRecap data);

  @Nullable
  public TaxRecap getData() {
    return mData;
  }

  @NonNull
  public static TaxRecapRow4WideColumnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TaxRecapRow4WideColumnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false the row is only inflated against root for its layout params; a
    // null root gives none.
    return ViewDataBinding.<TaxRecapRow4WideColumnBinding>inflateInternal(inflater, R.layout.tax_recap_row_4_wide_column, root, attachToRoot, component);
  }

  @NonNull
  public static TaxRecapRow4WideColumnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TaxRecapRow4WideColumnBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attaching, leaving the caller to place the row in its table.
    return ViewDataBinding.<TaxRecapRow4WideColumnBinding>inflateInternal(inflater, R.layout.tax_recap_row_4_wide_column, null, false, component);
  }

  public static TaxRecapRow4WideColumnBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TaxRecapRow4WideColumnBinding bind(@NonNull View view, @Nullable Object component) {
    return (TaxRecapRow4WideColumnBinding)bind(component, view, R.layout.tax_recap_row_4_wide_column);
  }
}
