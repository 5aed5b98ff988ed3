/*
 * Binds the views of the dialog_bill_operation_reason layout, whose root is a ViewAnimator holding
 * a no-reason TextView and a reason ListView. Either inflate overload leads to bind, which looks
 * up the two children by id and returns a binding that holds final references to them. The root is
 * exposed through getRoot and also as viewSwitcher, so the same ViewAnimator is reachable under
 * two names.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class DialogBillOperationReasonBinding implements ViewBinding {
  @NonNull
  private final ViewAnimator rootView;

  @NonNull
  public final TextView borNoReasonTextView;

  @NonNull
  public final ListView borReasonListView;

  @NonNull
  public final ViewAnimator viewSwitcher;

  private DialogBillOperationReasonBinding(@NonNull ViewAnimator rootView,
      @NonNull TextView borNoReasonTextView, @NonNull ListView borReasonListView,
      @NonNull ViewAnimator viewSwitcher) {
    this.rootView = rootView;
    this.borNoReasonTextView = borNoReasonTextView;
    this.borReasonListView = borReasonListView;
    this.viewSwitcher = viewSwitcher;
  }

  @Override
  @NonNull
  public ViewAnimator getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBillOperationReasonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBillOperationReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater build layout params for the root; attaching happens by
    // hand below, so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_bill_operation_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBillOperationReasonBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so when a break leaves the block, id names the
    // missing view and the message below can show its resource name.
    missingId: {
      id = R.id.borNoReasonTextView;
      TextView borNoReasonTextView = ViewBindings.findChildViewById(rootView, id);
      if (borNoReasonTextView == null) {
        break missingId;
      }

      id = R.id.borReasonListView;
      ListView borReasonListView = ViewBindings.findChildViewById(rootView, id);
      if (borReasonListView == null) {
        break missingId;
      }

      ViewAnimator viewSwitcher = (ViewAnimator) rootView;

      return new DialogBillOperationReasonBinding((ViewAnimator) rootView, borNoReasonTextView,
          borReasonListView, viewSwitcher);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
