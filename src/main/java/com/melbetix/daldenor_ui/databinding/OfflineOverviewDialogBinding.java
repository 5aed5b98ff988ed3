/*
 * Declares the typed binding for the offline overview dialog. Public final fields give direct
 * access to its views, and two bindable variables, a state object and a DateFormat, feed the
 * layout's expressions. A subclass fills the view fields through the constructor and implements
 * the two setters. The static inflate and bind methods create or attach a binding for
 * R.layout.offline_overview_dialog, using the default binding component unless one is passed in.
 * Callers set the state and date format after inflating.
 */
package com.melbetix.daldenor_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melbetix.design.DialogHeader;
import com.melbetix.design.LabelLayout;
import com.melbetix.design.TextInputLabelLayout;
import com.melbetix.daldenor_ui.R;
import com.melbetix.daldenor_ui.dialogs.OfflineOverviewState;

import java.text.DateFormat;

public abstract class OfflineOverviewDialogBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton confirm;

  @NonNull
  public final LabelLayout dateFrom;

  @NonNull
  public final AppCompatEditText dateFromValue;

  @NonNull
  public final LabelLayout dateTo;

  @NonNull
  public final AppCompatEditText dateToValue;

  @NonNull
  public final DialogHeader header;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextInputLabelLayout receiptNumberFrom;

  @NonNull
  public final TextInputLabelLayout receiptNumberTo;

  @NonNull
  public final AppCompatButton setDateFrom;

  @NonNull
  public final AppCompatButton setDateTo;

  /**
   * Current state, null until setState runs; written only by the subclass and read through
   * getState.
   */
  @Bindable
  protected OfflineOverviewState mState;

  /**
   * Format used for both date texts; while it is null, a date that is set produces no formatted
   * text.
   */
  @Bindable
  protected DateFormat mDateFormat;

  /**
   * _localFieldCount is the number of observed slots the subclass uses; the view arguments are
   * stored exactly as passed, with no null checks.
   */
  protected OfflineOverviewDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton confirm, LabelLayout dateFrom, AppCompatEditText dateFromValue,
      LabelLayout dateTo, AppCompatEditText dateToValue, DialogHeader header, ProgressBar progress,
      TextInputLabelLayout receiptNumberFrom, TextInputLabelLayout receiptNumberTo,
      AppCompatButton setDateFrom, AppCompatButton setDateTo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirm = confirm;
    this.dateFrom = dateFrom;
    this.dateFromValue = dateFromValue;
    this.dateTo = dateTo;
    this.dateToValue = dateToValue;
    this.header = header;
    this.progress = progress;
    this.receiptNumberFrom = receiptNumberFrom;
    this.receiptNumberTo = receiptNumberTo;
    this.setDateFrom = setDateFrom;
    this.setDateTo = setDateTo;
  }

  /**
   * The subclass stores the value, marks it dirty and schedules a rebind.
   */
  public abstract void setState(@Nullable OfflineOverviewState state);

  @Nullable
  public OfflineOverviewState getState() {
    return mState;
  }

  public abstract void setDateFormat(@Nullable DateFormat dateFormat);

  @Nullable
  public DateFormat getDateFormat() {
    return mDateFormat;
  }

  /**
   * Inflates under root, attaching only when attachToRoot is true.
   */
  @NonNull
  public static OfflineOverviewDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OfflineOverviewDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal both inflates R.layout.offline_overview_dialog and creates the binding for
    // the resulting views.
    return ViewDataBinding.<OfflineOverviewDialogBinding>inflateInternal(inflater, R.layout.offline_overview_dialog, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so layout parameters that a parent would supply
   * are not applied.
   */
  @NonNull
  public static OfflineOverviewDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OfflineOverviewDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<OfflineOverviewDialogBinding>inflateInternal(inflater, R.layout.offline_overview_dialog, null, false, component);
  }

  /**
   * Attaches a binding to a view already inflated from this layout instead of inflating a new one.
   */
  public static OfflineOverviewDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OfflineOverviewDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the binding library which binding to build for the view; the result is
    // then cast to this type.
    return (OfflineOverviewDialogBinding)bind(component, view, R.layout.offline_overview_dialog);
  }
}
