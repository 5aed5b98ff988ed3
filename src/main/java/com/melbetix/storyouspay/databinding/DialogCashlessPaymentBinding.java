/*
 * Binds dialog_cashless_payment, a ConstraintLayout root with a QR input layout, a loading layout
 * and an error TextView. inflate produces the root, and bind resolves the three children by id in
 * order. bind fails fast with a NullPointerException that names the first absent child. On success
 * the binding holds the three children as final public fields.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class DialogCashlessPaymentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layoutCashlessInputQr;

  @NonNull
  public final LinearLayout layoutCashlessLoading;

  @NonNull
  public final TextView textCashlessError;

  private DialogCashlessPaymentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layoutCashlessInputQr,
      @NonNull LinearLayout layoutCashlessLoading, @NonNull TextView textCashlessError) {
    this.rootView = rootView;
    this.layoutCashlessInputQr = layoutCashlessInputQr;
    this.layoutCashlessLoading = layoutCashlessLoading;
    this.textCashlessError = textCashlessError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCashlessPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCashlessPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params while the root stays detached;
    // attachment happens only through addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_cashless_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCashlessPaymentBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup. If layout_cashless_loading is missing, the first lookup
    // passes, the second breaks, and the exception names layout_cashless_loading rather than the
    // QR layout.
    missingId: {
      id = R.id.layout_cashless_input_qr;
      LinearLayout layoutCashlessInputQr = ViewBindings.findChildViewById(rootView, id);
      if (layoutCashlessInputQr == null) {
        break missingId;
      }

      id = R.id.layout_cashless_loading;
      LinearLayout layoutCashlessLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutCashlessLoading == null) {
        break missingId;
      }

      id = R.id.text_cashless_error;
      TextView textCashlessError = ViewBindings.findChildViewById(rootView, id);
      if (textCashlessError == null) {
        break missingId;
      }

      // Constructed only once every lookup succeeded; the root must be a ConstraintLayout or the
      // cast throws ClassCastException.
      return new DialogCashlessPaymentBinding((ConstraintLayout) rootView, layoutCashlessInputQr,
          layoutCashlessLoading, textCashlessError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
