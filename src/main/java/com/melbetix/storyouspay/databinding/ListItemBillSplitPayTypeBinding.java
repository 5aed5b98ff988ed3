/*
 * Gives typed access to a list row layout with a LinearLayout root and two AutofitTextView
 * children, one for a payment method and one for a price value. inflate builds the row and passes
 * it to bind. bind finds both children in order and returns the binding. If one is absent, bind
 * throws a NullPointerException that names the first missing id.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

import me.grantland.widget.AutofitTextView;

/**
 * Instances come only from bind, because the constructor is private, so both text fields are
 * always set.
 */
public final class ListItemBillSplitPayTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutofitTextView textPaymentMethod;

  @NonNull
  public final AutofitTextView textPriceValue;

  private ListItemBillSplitPayTypeBinding(@NonNull LinearLayout rootView,
      @NonNull AutofitTextView textPaymentMethod, @NonNull AutofitTextView textPriceValue) {
    this.rootView = rootView;
    this.textPaymentMethod = textPaymentMethod;
    this.textPriceValue = textPriceValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBillSplitPayTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBillSplitPayTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so that its layout params apply, but attachment is done by hand below
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_bill_split_pay_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id is stored before its lookup, so a null result exits the block with the failing id.
   */
  @NonNull
  public static ListItemBillSplitPayTypeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // text_payment_method is checked first. If both ids are absent, it is the one named in the
      // exception.
      id = R.id.text_payment_method;
      AutofitTextView textPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (textPaymentMethod == null) {
        break missingId;
      }

      id = R.id.text_price_value;
      AutofitTextView textPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (textPriceValue == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups; a root that is not a LinearLayout fails
      // with a ClassCastException.
      return new ListItemBillSplitPayTypeBinding((LinearLayout) rootView, textPaymentMethod,
          textPriceValue);
    }
    // Example: with text_payment_method present and text_price_value absent, id holds
    // R.id.text_price_value. The message then ends with its full resource name, such as
    // com.melbetix.storyouspay:id/text_price_value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
