/*
 * Connects the fiscal_data_fragment layout to eight view references and two variables, a
 * FiscalFormState and a DateFormat. The inflate and bind factories pass the fiscal_data_fragment
 * layout id to ViewDataBinding.inflateInternal or ViewDataBinding.bind. The overloads without a
 * component pass DataBindingUtil.getDefaultComponent(). Both variable setters are abstract, so a
 * concrete subclass decides how values reach the views, and the two getters only return the
 * protected fields.
 */
package com.melbetix.daldenor_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.melbetix.design.LabelLayout;
import com.melbetix.design.TextInputLabelLayout;
import com.melbetix.daldenor_ui.FiscalFormState;
import com.melbetix.daldenor_ui.R;

import java.text.DateFormat;

public abstract class FiscalDataFragmentBinding extends ViewDataBinding {

  @NonNull
  public final MaterialCheckBox digitalCheckBox;

  @NonNull
  public final TextInputLabelLayout email;

  @NonNull
  public final Barrier paragonBarrier;

  @NonNull
  public final MaterialCheckBox paragonCheckBox;

  @NonNull
  public final LabelLayout paragonDate;

  @NonNull
  public final AppCompatEditText paragonDateValue;

  @NonNull
  public final TextInputLabelLayout paragonNumber;

  @NonNull
  public final AppCompatButton setParagonDate;

  /**
   * Set through the abstract setState and returned by getState; it may be null.
   */
  @Bindable
  protected FiscalFormState mState;

  /**
   * Held separately from the state, so a binding may have a state without a format or the reverse.
   */
  @Bindable
  protected DateFormat mDateFormat;

  /**
   * Each view argument is stored once in a final field. _localFieldCount goes to ViewDataBinding
   * to size the observable slots.
   */
  protected FiscalDataFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCheckBox digitalCheckBox, TextInputLabelLayout email, Barrier paragonBarrier,
      MaterialCheckBox paragonCheckBox, LabelLayout paragonDate, AppCompatEditText paragonDateValue,
      TextInputLabelLayout paragonNumber, AppCompatButton setParagonDate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.digitalCheckBox = digitalCheckBox;
    this.email = email;
    this.paragonBarrier = paragonBarrier;
    this.paragonCheckBox = paragonCheckBox;
    this.paragonDate = paragonDate;
    this.paragonDateValue = paragonDateValue;
    this.paragonNumber = paragonNumber;
    this.setParagonDate = setParagonDate;
  }

  /**
   * Left to the concrete binding, which also has to store the value in mState for getState to see
   * it.
   */
  public abstract void setState(@Nullable FiscalFormState state);

  @Nullable
  public FiscalFormState getState() {
    return mState;
  }

  /**
   * Like setState, the concrete binding must assign mDateFormat for getDateFormat to return it.
   */
  public abstract void setDateFormat(@Nullable DateFormat dateFormat);

  @Nullable
  public DateFormat getDateFormat() {
    return mDateFormat;
  }

  @NonNull
  public static FiscalDataFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FiscalDataFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the caller adds getRoot()
    // to a parent.
    return ViewDataBinding.<FiscalDataFragmentBinding>inflateInternal(inflater, R.layout.fiscal_data_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static FiscalDataFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FiscalDataFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must place getRoot().
    return ViewDataBinding.<FiscalDataFragmentBinding>inflateInternal(inflater, R.layout.fiscal_data_fragment, null, false, component);
  }

  @NonNull
  public static FiscalDataFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FiscalDataFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from fiscal_data_fragment, since bind looks up the
    // binding by that layout id.
    return (FiscalDataFragmentBinding)bind(component, view, R.layout.fiscal_data_fragment);
  }
}
