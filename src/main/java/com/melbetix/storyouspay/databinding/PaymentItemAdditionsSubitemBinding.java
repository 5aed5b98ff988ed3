/*
 * Binds a subitem row rooted at a ConstraintLayout holding three AppCompatTextViews with the ids
 * price, sign and subitem_title. inflate creates the tree and hands its root to bind. bind
 * requires all three children, checks them in that order and throws on the first one missing.
 * Callers fill the row through the three public fields and attach it through getRoot.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class PaymentItemAdditionsSubitemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView price;

  @NonNull
  public final AppCompatTextView sign;

  @NonNull
  public final AppCompatTextView subitemTitle;

  private PaymentItemAdditionsSubitemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView price, @NonNull AppCompatTextView sign,
      @NonNull AppCompatTextView subitemTitle) {
    this.rootView = rootView;
    this.price = price;
    this.sign = sign;
    this.subitemTitle = subitemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentItemAdditionsSubitemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller adds the root later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentItemAdditionsSubitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the subitem root rather than the parent. With attachToParent
    // true, a non-null parent is required for addView.
    View root = inflater.inflate(R.layout.payment_item_additions_subitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentItemAdditionsSubitemBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so a break leaves it at the failing id; for example,
    // with price present and sign missing, the message names sign.
    int id;
    missingId: {
      id = R.id.price;
      AppCompatTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.sign;
      AppCompatTextView sign = ViewBindings.findChildViewById(rootView, id);
      if (sign == null) {
        break missingId;
      }

      id = R.id.subitem_title;
      AppCompatTextView subitemTitle = ViewBindings.findChildViewById(rootView, id);
      if (subitemTitle == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other type throws ClassCastException.
      return new PaymentItemAdditionsSubitemBinding((ConstraintLayout) rootView, price, sign,
          subitemTitle);
    }
    // Reached only by a break; the id is turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
