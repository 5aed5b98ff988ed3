/*
 * Binds the bill_discount_layout layout, whose LinearLayout root holds a title text view and a
 * value text view. inflate inflates the layout and passes the root to bind. bind looks up both
 * text views and throws a NullPointerException naming the first missing id, in the order title
 * then value.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class BillDiscountLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView billDiscountTitle;

  @NonNull
  public final TextView billDiscountValue;

  /**
   * Refers to the root itself, so discountLayout and getRoot return the same object.
   */
  @NonNull
  public final LinearLayout discountLayout;

  private BillDiscountLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView billDiscountTitle, @NonNull TextView billDiscountValue,
      @NonNull LinearLayout discountLayout) {
    this.rootView = rootView;
    this.billDiscountTitle = billDiscountTitle;
    this.billDiscountValue = billDiscountValue;
    this.discountLayout = discountLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BillDiscountLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BillDiscountLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the returned view is the layout's own root; attaching, when requested, is
    // done below with addView.
    View root = inflater.inflate(R.layout.bill_discount_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BillDiscountLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bill_discount_title;
      TextView billDiscountTitle = ViewBindings.findChildViewById(rootView, id);
      if (billDiscountTitle == null) {
        break missingId;
      }

      id = R.id.bill_discount_value;
      TextView billDiscountValue = ViewBindings.findChildViewById(rootView, id);
      if (billDiscountValue == null) {
        break missingId;
      }

      // Taken from rootView instead of being looked up, because findChildViewById searches only
      // beneath the root and would never find it. No missing-id check applies to this view.
      LinearLayout discountLayout = (LinearLayout) rootView;

      return new BillDiscountLayoutBinding((LinearLayout) rootView, billDiscountTitle,
          billDiscountValue, discountLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
