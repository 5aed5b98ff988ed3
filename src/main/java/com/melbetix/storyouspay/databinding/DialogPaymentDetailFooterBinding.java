/*
 * Binds the dialog_payment_detail_footer layout: a LinearLayout root with five
 * DefaultClickableView children for cancelling delivered state, changing guest count, changing the
 * payment desk, deleting the payment and moving a payment item. Callers get an instance from
 * inflate, which builds the view, or from bind, which wraps an existing one. Either way bind must
 * find all five children before the private constructor runs, so each public field is non-null on
 * any instance. The root is available through getRoot for adding to a dialog.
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
import com.melbetix.storyouspay.views.DefaultClickableView;

public final class DialogPaymentDetailFooterBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DefaultClickableView cancelDelivered;

  @NonNull
  public final DefaultClickableView changeNumberOfGuests;

  @NonNull
  public final DefaultClickableView changePaymentDesk;

  @NonNull
  public final DefaultClickableView deletePayment;

  @NonNull
  public final DefaultClickableView movePaymentItem;

  private DialogPaymentDetailFooterBinding(@NonNull final LinearLayout rootView,
      @NonNull final DefaultClickableView cancelDelivered,
      @NonNull final DefaultClickableView changeNumberOfGuests,
      @NonNull final DefaultClickableView changePaymentDesk,
      @NonNull final DefaultClickableView deletePayment,
      @NonNull final DefaultClickableView movePaymentItem) {
    this.rootView = rootView;
    this.cancelDelivered = cancelDelivered;
    this.changeNumberOfGuests = changeNumberOfGuests;
    this.changePaymentDesk = changePaymentDesk;
    this.deletePayment = deletePayment;
    this.movePaymentItem = movePaymentItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static DialogPaymentDetailFooterBinding inflate(@NonNull final LayoutInflater inflater) {
    // Inflates with no parent, leaving the view detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPaymentDetailFooterBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflation never attaches directly; the parent only supplies layout params. The optional
    // addView is the sole attachment step, and it needs a non-null parent whenever attachToParent
    // is true.
    final View root = inflater.inflate(R.layout.dialog_payment_detail_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPaymentDetailFooterBinding bind(@NonNull final View rootView) {
    // The five lookups run in declaration order and search only the root's descendants. Example:
    // if change_payment_desk is missing, cancel_delivered and change_number_of_guests are found
    // first, then binding aborts with that id's resource name.
    final DefaultClickableView cancelDelivered = ViewBindings.findChildViewById(rootView, R.id.cancel_delivered);
    if (cancelDelivered == null) {
      final String missingId = rootView.getResources().getResourceName(R.id.cancel_delivered);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    final DefaultClickableView changeNumberOfGuests = ViewBindings.findChildViewById(rootView, R.id.change_number_of_guests);
    if (changeNumberOfGuests == null) {
      final String missingId = rootView.getResources().getResourceName(R.id.change_number_of_guests);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    final DefaultClickableView changePaymentDesk = ViewBindings.findChildViewById(rootView, R.id.change_payment_desk);
    if (changePaymentDesk == null) {
      final String missingId = rootView.getResources().getResourceName(R.id.change_payment_desk);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    final DefaultClickableView deletePayment = ViewBindings.findChildViewById(rootView, R.id.delete_payment);
    if (deletePayment == null) {
      final String missingId = rootView.getResources().getResourceName(R.id.delete_payment);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    final DefaultClickableView movePaymentItem = ViewBindings.findChildViewById(rootView, R.id.move_payment_item);
    if (movePaymentItem == null) {
      final String missingId = rootView.getResources().getResourceName(R.id.move_payment_item);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Argument order must follow the constructor's parameter order, because all five share one
    // type and a swap would still compile. The root cast requires a LinearLayout.
    return new DialogPaymentDetailFooterBinding((LinearLayout) rootView, cancelDelivered,
        changeNumberOfGuests, changePaymentDesk, deletePayment, movePaymentItem);
  }
}
