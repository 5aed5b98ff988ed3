/*
 * Binds dialog_bill_operation_reason_text_view, a layout that is a single TextView with no
 * children to look up; the binding holds that one view as both its root and borTextView.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melbetix.storyouspay.R;

public final class DialogBillOperationReasonTextViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView borTextView;

  private DialogBillOperationReasonTextViewBinding(@NonNull TextView rootView,
      @NonNull TextView borTextView) {
    this.rootView = rootView;
    this.borTextView = borTextView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBillOperationReasonTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBillOperationReasonTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added to parent afterward, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_bill_operation_reason_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBillOperationReasonTextViewBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, a null root is the only check and is reported by name before
    // the cast; a root that is not a TextView throws ClassCastException at the cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView borTextView = (TextView) rootView;

    return new DialogBillOperationReasonTextViewBinding((TextView) rootView, borTextView);
  }
}
