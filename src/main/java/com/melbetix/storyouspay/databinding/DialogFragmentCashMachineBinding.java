/*
 * Holds typed references to the cash machine dialog's views: a GIF view, four LinearLayouts and
 * two text views under a FrameLayout root. inflate builds the layout and optionally adds it to a
 * parent. bind then looks up each required view by id and returns a binding only if all seven are
 * found; otherwise it throws.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cunoraz.gifview.library.GifView;
import com.melbetix.storyouspay.R;

public final class DialogFragmentCashMachineBinding implements ViewBinding {
  /**
   * The root must be a FrameLayout, because bind casts the view it receives. Any other root type
   * throws ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GifView cashInGif;

  @NonNull
  public final LinearLayout layoutCancel;

  @NonNull
  public final LinearLayout layoutCashin;

  @NonNull
  public final LinearLayout layoutCashout;

  @NonNull
  public final LinearLayout layoutError;

  @NonNull
  public final AppCompatTextView textErrorMessage;

  @NonNull
  public final AppCompatTextView transactionInfo;

  private DialogFragmentCashMachineBinding(@NonNull FrameLayout rootView,
      @NonNull GifView cashInGif, @NonNull LinearLayout layoutCancel,
      @NonNull LinearLayout layoutCashin, @NonNull LinearLayout layoutCashout,
      @NonNull LinearLayout layoutError, @NonNull AppCompatTextView textErrorMessage,
      @NonNull AppCompatTextView transactionInfo) {
    this.rootView = rootView;
    this.cashInGif = cashInGif;
    this.layoutCancel = layoutCancel;
    this.layoutCashin = layoutCashin;
    this.layoutCashout = layoutCashout;
    this.layoutError = layoutError;
    this.textErrorMessage = textErrorMessage;
    this.transactionInfo = transactionInfo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentCashMachineBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentCashMachineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false always returns the layout's own root, which bind
    // expects. The parent is used only to build layout params.
    View root = inflater.inflate(R.layout.dialog_fragment_cash_machine, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentCashMachineBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, used in the error message if a view is missing
    int id;
    // A null lookup breaks out of this labeled block to the throw below. Reaching the return means
    // every view was found.
    missingId: {
      id = R.id.cash_in_gif;
      // findChildViewById searches the descendants of rootView, not rootView itself.
      GifView cashInGif = ViewBindings.findChildViewById(rootView, id);
      if (cashInGif == null) {
        break missingId;
      }

      id = R.id.layout_cancel;
      LinearLayout layoutCancel = ViewBindings.findChildViewById(rootView, id);
      if (layoutCancel == null) {
        break missingId;
      }

      id = R.id.layout_cashin;
      LinearLayout layoutCashin = ViewBindings.findChildViewById(rootView, id);
      if (layoutCashin == null) {
        break missingId;
      }

      id = R.id.layout_cashout;
      LinearLayout layoutCashout = ViewBindings.findChildViewById(rootView, id);
      if (layoutCashout == null) {
        break missingId;
      }

      id = R.id.layout_error;
      LinearLayout layoutError = ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }

      id = R.id.text_error_message;
      AppCompatTextView textErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (textErrorMessage == null) {
        break missingId;
      }

      id = R.id.transaction_info;
      AppCompatTextView transactionInfo = ViewBindings.findChildViewById(rootView, id);
      if (transactionInfo == null) {
        break missingId;
      }

      return new DialogFragmentCashMachineBinding((FrameLayout) rootView, cashInGif, layoutCancel,
          layoutCashin, layoutCashout, layoutError, textErrorMessage, transactionInfo);
    }
    // getResourceName gives the id's full package:type/name, so the message names the missing view
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
