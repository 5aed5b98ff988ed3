/*
 * Binds dialog_change_payment_name, a LinearLayout root with one payment-name TextView. bind looks
 * up that text view, then stores the root twice: in the private rootView_ returned by getRoot and
 * in the public rootView field. Both fields refer to the same LinearLayout.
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

public final class DialogChangePaymentNameBinding implements ViewBinding {
  /**
   * The trailing underscore keeps this private root distinct from the public rootView field below.
   */
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final TextView paymentNameTextView;

  @NonNull
  public final LinearLayout rootView;

  private DialogChangePaymentNameBinding(@NonNull LinearLayout rootView_,
      @NonNull TextView paymentNameTextView, @NonNull LinearLayout rootView) {
    this.rootView_ = rootView_;
    this.paymentNameTextView = paymentNameTextView;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static DialogChangePaymentNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangePaymentNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_change_payment_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangePaymentNameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.payment_name_text_view;
      TextView paymentNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (paymentNameTextView == null) {
        break missingId;
      }

      // Not a lookup, so it cannot fail and leaves id untouched; rootView1 avoids clashing with
      // the parameter name, and both constructor arguments end up as the same object.
      LinearLayout rootView1 = (LinearLayout) rootView;

      return new DialogChangePaymentNameBinding((LinearLayout) rootView, paymentNameTextView,
          rootView1);
    }
    // Reached only when payment_name_text_view was not found, since it is the sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
