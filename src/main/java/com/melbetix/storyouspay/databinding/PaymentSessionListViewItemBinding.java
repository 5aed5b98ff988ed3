/*
 * Binds payment_session_list_view_item, a ConstraintLayout root with a desk code, a price text, a
 * title text and an inactive-time section, all required and checked in that order. deskCode and
 * personImage are wrapped in nested bindings, DeskCodeSquareBinding and
 * PaymentSessionListInactiveTimeBinding, so callers reach their inner views through those fields.
 * inflate builds the tree and hands it to bind.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class PaymentSessionListViewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DeskCodeSquareBinding deskCode;

  @NonNull
  public final TextView paymentPrice;

  @NonNull
  public final TextView paymentTitle;

  /**
   * Despite its name, this field holds the whole inactive-time binding; that binding's own
   * personImage field is the same child view as its root.
   */
  @NonNull
  public final PaymentSessionListInactiveTimeBinding personImage;

  private PaymentSessionListViewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull DeskCodeSquareBinding deskCode, @NonNull TextView paymentPrice,
      @NonNull TextView paymentTitle, @NonNull PaymentSessionListInactiveTimeBinding personImage) {
    this.rootView = rootView;
    this.deskCode = deskCode;
    this.paymentPrice = paymentPrice;
    this.paymentTitle = paymentTitle;
    this.personImage = personImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentSessionListViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentSessionListViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent supplies layout params; addView attaches. A null
    // parent is allowed only when attachToParent is false.
    View root = inflater.inflate(R.layout.payment_session_list_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentSessionListViewItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its ID.
    int id;
    missingId: {
      View deskCode = ViewBindings.findChildViewById(rootView, R.id.deskCode);
      if (deskCode == null) {
        id = R.id.deskCode;
        break missingId;
      }
      // The nested bind runs before payment_price is looked up, so a failure inside deskCode is
      // reported first.
      DeskCodeSquareBinding binding_deskCode = DeskCodeSquareBinding.bind(deskCode);

      TextView paymentPrice = ViewBindings.findChildViewById(rootView, R.id.payment_price);
      if (paymentPrice == null) {
        id = R.id.payment_price;
        break missingId;
      }

      TextView paymentTitle = ViewBindings.findChildViewById(rootView, R.id.payment_title);
      if (paymentTitle == null) {
        id = R.id.payment_title;
        break missingId;
      }

      // The last required child; if both payment_title and personImage are missing, only
      // payment_title is reported.
      View personImage = ViewBindings.findChildViewById(rootView, R.id.personImage);
      if (personImage == null) {
        id = R.id.personImage;
        break missingId;
      }
      // The inactive-time bind casts its root to FrameLayout, so the personImage child must be a
      // FrameLayout. It must also contain that layout's three required views.
      PaymentSessionListInactiveTimeBinding binding_personImage = PaymentSessionListInactiveTimeBinding.bind(personImage);

      // The cast assumes the layout root is a ConstraintLayout.
      return new PaymentSessionListViewItemBinding((ConstraintLayout) rootView, binding_deskCode,
          paymentPrice, paymentTitle, binding_personImage);
    }
    // Produces a name like package:id/deskCode for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
