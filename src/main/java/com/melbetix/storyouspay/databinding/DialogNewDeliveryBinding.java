/*
 * Declares the data-binding class for the dialog_new_delivery layout. It holds typed references to
 * the layout's text inputs, buttons, header, scroll container and spinner, plus a bindable view
 * model field. The class is abstract: the inflate and bind methods pass the layout ID to the data
 * binding library, which creates the concrete subclass and fills the fields, and that subclass
 * supplies setViewmodel. The view model field is read back through getViewmodel.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.delivery.NewDeliveryDialogViewModel;
import com.melbetix.storyouspay.views.DialogHeader;
import com.melbetix.storyouspay.views.EditTextWithError;
import com.melbetix.storyouspay.widgets.DeviceDependentSpinner;
import com.melbetix.commonutils.widgets.LoadingButton;

public abstract class DialogNewDeliveryBinding extends ViewDataBinding {
  @NonNull
  public final LoadingButton btnCancel;

  @NonNull
  public final LoadingButton btnMakeDelivery;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final NestedScrollView contentScroll;

  @NonNull
  public final EditTextWithError editTextAddress;

  @NonNull
  public final EditTextWithError editTextCity;

  @NonNull
  public final EditTextWithError editTextNameSurname;

  @NonNull
  public final EditTextWithError editTextNote;

  @NonNull
  public final EditTextWithError editTextPhone;

  @NonNull
  public final DialogHeader headerView;

  @NonNull
  public final AppCompatImageButton incomingCalls;

  @NonNull
  public final DeviceDependentSpinner spinnerDeliveryType;

  @NonNull
  public final EditTextWithError textDeliveryTime;

  @Bindable
  protected NewDeliveryDialogViewModel mViewmodel;

  /**
   * The binding component, root and _localFieldCount are forwarded unchanged to ViewDataBinding.
   * The view arguments are stored exactly as given.
   */
  protected DialogNewDeliveryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoadingButton btnCancel, LoadingButton btnMakeDelivery, ConstraintLayout container,
      NestedScrollView contentScroll, EditTextWithError editTextAddress,
      EditTextWithError editTextCity, EditTextWithError editTextNameSurname,
      EditTextWithError editTextNote, EditTextWithError editTextPhone, DialogHeader headerView,
      AppCompatImageButton incomingCalls, DeviceDependentSpinner spinnerDeliveryType,
      EditTextWithError textDeliveryTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnMakeDelivery = btnMakeDelivery;
    this.container = container;
    this.contentScroll = contentScroll;
    this.editTextAddress = editTextAddress;
    this.editTextCity = editTextCity;
    this.editTextNameSurname = editTextNameSurname;
    this.editTextNote = editTextNote;
    this.editTextPhone = editTextPhone;
    this.headerView = headerView;
    this.incomingCalls = incomingCalls;
    this.spinnerDeliveryType = spinnerDeliveryType;
    this.textDeliveryTime = textDeliveryTime;
  }

  public abstract void setViewmodel(@Nullable NewDeliveryDialogViewModel viewmodel);

  @Nullable
  public NewDeliveryDialogViewModel getViewmodel() {
    // Returns whatever is currently in mViewmodel, which stays null until something assigns it.
    return mViewmodel;
  }

  @NonNull
  public static DialogNewDeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The non-deprecated overloads all supply DataBindingUtil.getDefaultComponent(), so they
    // behave like the deprecated ones called with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogNewDeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.dialog_new_delivery with the given parent and attach flag
    // and returns the library's binding for that layout. The result is typed here by the explicit
    // type argument.
    return ViewDataBinding.<DialogNewDeliveryBinding>inflateInternal(inflater, R.layout.dialog_new_delivery, root, attachToRoot, component);
  }

  @NonNull
  public static DialogNewDeliveryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogNewDeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This matches the four-argument overload called with no parent and no attaching.
    return ViewDataBinding.<DialogNewDeliveryBinding>inflateInternal(inflater, R.layout.dialog_new_delivery, null, false, component);
  }

  @NonNull
  public static DialogNewDeliveryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogNewDeliveryBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view. The layout ID lets the library pick the implementation, and
    // the result is cast to this abstract type.
    return (DialogNewDeliveryBinding)bind(component, view, R.layout.dialog_new_delivery);
  }
}
