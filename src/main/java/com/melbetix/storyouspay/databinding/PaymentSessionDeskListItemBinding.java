/*
 * Binds payment_session_desk_list_item, a FrameLayout root holding a price text, a title text and
 * an inactive-time child, all required. The inactive_time child is passed to
 * PaymentSessionListInactiveTimeBinding.bind, so callers reach its image, text and loading overlay
 * through the nested inactiveTime field. inflate builds the tree and hands it to bind.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class PaymentSessionDeskListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Nested binding rooted at the inactive_time child; its own bind also checks that child's
   * required views.
   */
  @NonNull
  public final PaymentSessionListInactiveTimeBinding inactiveTime;

  @NonNull
  public final TextView paymentPrice;

  @NonNull
  public final TextView paymentTitle;

  private PaymentSessionDeskListItemBinding(@NonNull FrameLayout rootView,
      @NonNull PaymentSessionListInactiveTimeBinding inactiveTime,
      @NonNull TextView paymentPrice, @NonNull TextView paymentTitle) {
    this.rootView = rootView;
    this.inactiveTime = inactiveTime;
    this.paymentPrice = paymentPrice;
    this.paymentTitle = paymentTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentSessionDeskListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentSessionDeskListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the parent only provides layout params. If attachToParent is true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.payment_session_desk_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentSessionDeskListItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its ID.
    int id;
    missingId: {
      View inactiveTime = ViewBindings.findChildViewById(rootView, R.id.inactive_time);
      if (inactiveTime == null) {
        id = R.id.inactive_time;
        break missingId;
      }
      // Wrapping happens right after the null check and before later lookups. If the nested bind
      // fails on a view missing inside inactive_time, it throws before payment_price is checked,
      // and the message names the nested view.
      PaymentSessionListInactiveTimeBinding binding_inactiveTime = PaymentSessionListInactiveTimeBinding.bind(inactiveTime);

      // The remaining required checks run in order; with both payment_price and payment_title
      // absent, payment_price is reported.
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

      // The cast assumes the layout root is a FrameLayout.
      return new PaymentSessionDeskListItemBinding((FrameLayout) rootView, binding_inactiveTime,
          paymentPrice, paymentTitle);
    }
    // Names the missing view, for example package:id/payment_title, in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
