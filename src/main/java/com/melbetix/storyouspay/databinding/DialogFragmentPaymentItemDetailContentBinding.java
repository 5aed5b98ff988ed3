package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.viewModel.newModel.dialogs.PaymentItemDetailDialogModel;
import com.melbetix.storyouspay.views.DiscountSpinner;
import com.melbetix.storyouspay.views.InstantAutoCompleteTextView;
import com.melbetix.storyouspay.views.ItemCountView;
import com.melbetix.storyouspay.widgets.DeviceDependentSpinner;

public abstract class DialogFragmentPaymentItemDetailContentBinding extends ViewDataBinding {
  public final TextView additionsLabel;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView discountLabel;

  @NonNull
  public final DiscountSpinner discountSpinner;

  public final TextView eanLabel;

  @NonNull
  public final ItemCountView itemCountView;

  @NonNull
  public final InstantAutoCompleteTextView noteEditText;

  @NonNull
  public final Group noteGroup;

  public final TextView noteLabel;

  public final CheckBox onTheHouseCheckbox;

  @NonNull
  public final Group optionsGroup1;

  @NonNull
  public final Group optionsGroup2;

  @NonNull
  public final TextView quantityLabel;

  @NonNull
  public final TextView vatLabel;

  @NonNull
  public final DeviceDependentSpinner vatSpinner;

  @NonNull
  public final AppCompatImageView viewOptionsArrow;

  @NonNull
  public final AppCompatTextView viewOptionsButton;

  @NonNull
  public final View viewOptionsClickableOverlay;

  /**
   * Holds the model the layout reads; it is null until setViewmodel is called and may be reset to
   * null through that setter.
   */
  @Bindable
  protected PaymentItemDetailDialogModel mViewmodel;

  /**
   * Each view argument is stored in the field of the same name, so callers must pass the views in
   * this exact order; _localFieldCount goes unchanged to the superclass.
   */
  protected DialogFragmentPaymentItemDetailContentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView additionsLabel, ConstraintLayout container,
      AppCompatTextView discountLabel, DiscountSpinner discountSpinner, TextView eanLabel,
      ItemCountView itemCountView, InstantAutoCompleteTextView noteEditText, Group noteGroup,
      TextView noteLabel, CheckBox onTheHouseCheckbox, Group optionsGroup1, Group optionsGroup2,
      TextView quantityLabel, TextView vatLabel, DeviceDependentSpinner vatSpinner,
      AppCompatImageView viewOptionsArrow, AppCompatTextView viewOptionsButton,
      View viewOptionsClickableOverlay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.additionsLabel = additionsLabel;
    this.container = container;
    this.discountLabel = discountLabel;
    this.discountSpinner = discountSpinner;
    this.eanLabel = eanLabel;
    this.itemCountView = itemCountView;
    this.noteEditText = noteEditText;
    this.noteGroup = noteGroup;
    this.noteLabel = noteLabel;
    this.onTheHouseCheckbox = onTheHouseCheckbox;
    this.optionsGroup1 = optionsGroup1;
    this.optionsGroup2 = optionsGroup2;
    this.quantityLabel = quantityLabel;
    this.vatLabel = vatLabel;
    this.vatSpinner = vatSpinner;
    this.viewOptionsArrow = viewOptionsArrow;
    this.viewOptionsButton = viewOptionsButton;
    this.viewOptionsClickableOverlay = viewOptionsClickableOverlay;
  }

  /**
   * Gets the viewModel property
   */
  @Nullable
  public PaymentItemDetailDialogModel getViewmodel() {
    return mViewmodel;
  }

  /**
   * Sets the viewModel property
   */
  public abstract void setViewmodel(@Nullable PaymentItemDetailDialogModel viewmodel);

  /**
   * Inflates the view hierarchies for DataBinding to work with.
   *
   * @param inflater The LayoutInflator used to inflate the view.
   */
  @NonNull
  public static DialogFragmentPaymentItemDetailContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with the default binding component so callers need not pass one to the deprecated
    // overload.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the view hierarchies for DataBinding to work with.
   *
   * @param inflater LayoutInflator used to inflate the view.
   * @param component The components to bind to.
   */
  @Deprecated
  @NonNull
  public static DialogFragmentPaymentItemDetailContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // view hierarchy, and any layout parameters on the root element are not resolved against a
    // parent.
    return ViewDataBinding.<DialogFragmentPaymentItemDetailContentBinding>inflateInternal(inflater, R.layout.dialog_fragment_payment_item_detail_content, null, false, component);
  }

  /**
   * Inflates the view hierarchies for DataBinding to work with.
   *
   * @param inflater The LayoutInflator used to inflate the view.
   * @param parent The parent view the view hierarchy will be attached to.
   * @param attachToParent Whether or not the view hierarchy will be attached to the parent.
   */
  @NonNull
  public static DialogFragmentPaymentItemDetailContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Same delegation as the single-argument inflate, keeping parent and attachToParent as given.
    return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the view hierarchies for DataBinding to work with.
   *
   * @param inflater LayoutInflator used to inflate the view.
   * @param parent The parent view the view hierarchy will be attached to.
   * @param attachToParent Whether or not the view hierarchy will be attached to the parent.
   * @param component The components to bind to.
   */
  @Deprecated
  @NonNull
  public static DialogFragmentPaymentItemDetailContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object component) {
    // When attachToParent is true the root is added to parent; when false, parent only supplies
    // layout parameters for the root.
    return ViewDataBinding.<DialogFragmentPaymentItemDetailContentBinding>inflateInternal(inflater, R.layout.dialog_fragment_payment_item_detail_content, parent, attachToParent, component);
  }

  /**
   * Bind a view to the variables in View
   *
   * @param view The view hierarchy to bind to.
   */
  @NonNull
  public static DialogFragmentPaymentItemDetailContentBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Bind a view to the variables in View
   *
   * @param view The view hierarchy to bind to.
   * @param component Components that may be accessed by the view in its binding logic.
   */
  @Deprecated
  @NonNull
  public static DialogFragmentPaymentItemDetailContentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view passed in must be the root of dialog_fragment_payment_item_detail_content, since
    // the result is cast to this binding type.
    return (DialogFragmentPaymentItemDetailContentBinding)bind(component, view, R.layout.dialog_fragment_payment_item_detail_content);
  }
}
