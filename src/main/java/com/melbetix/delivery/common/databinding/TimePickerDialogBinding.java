/*
 * Binding for the time_picker_dialog layout, holding a CircularSeekBar named picker and an
 * AppCompatTextView named value. Every inflate overload goes through
 * ViewDataBinding.inflateInternal and every bind overload through ViewDataBinding.bind, all with
 * R.layout.time_picker_dialog. The constructor stores both views once.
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

import me.tankery.lib.circularseekbar.CircularSeekBar;

public abstract class TimePickerDialogBinding extends ViewDataBinding {
  @NonNull
  public final CircularSeekBar picker;

  @NonNull
  public final AppCompatTextView value;

  /**
   * picker then value, each assigned by position into its final field.
   */
  protected TimePickerDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircularSeekBar picker, AppCompatTextView value) {
    super(_bindingComponent, _root, _localFieldCount);
    this.picker = picker;
    this.value = value;
  }

  /**
   * root supplies layout parameters when given; attachToRoot decides whether the inflated content
   * is added to it.
   */
  @NonNull
  public static TimePickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TimePickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TimePickerDialogBinding>inflateInternal(inflater, R.layout.time_picker_dialog, root, attachToRoot, component);
  }

  /**
   * With no parent, the root's layout_ attributes are not applied.
   */
  @NonNull
  public static TimePickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TimePickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TimePickerDialogBinding>inflateInternal(inflater, R.layout.time_picker_dialog, null, false, component);
  }

  /**
   * The view must be a root inflated from time_picker_dialog; the result is cast to this type.
   */
  public static TimePickerDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TimePickerDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (TimePickerDialogBinding) ViewDataBinding.bind(component, view, R.layout.time_picker_dialog);
  }
}
