/*
 * Inflates the reset_bill_id_sequence_dialog layout and exposes its ConstraintLayout root and
 * seven child views as final public fields. Both inflate overloads lead into bind. bind looks up
 * every child by id and either builds the binding or throws, naming the first missing id, so a
 * binding instance never holds a null view. The constructor is private, so instances come only
 * from inflate or bind.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.design.DialogHeader;
import com.melbetix.storyouspay.R;

public final class ResetBillIdSequenceDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatTextView contactSupport;

  @NonNull
  public final AppCompatTextView explanation;

  @NonNull
  public final DialogHeader header;

  @NonNull
  public final AppCompatTextView internetCheck;

  @NonNull
  public final AppCompatButton resetButton;

  @NonNull
  public final AppCompatTextView syncProgress;

  private ResetBillIdSequenceDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull AppCompatTextView contactSupport,
      @NonNull AppCompatTextView explanation, @NonNull DialogHeader header,
      @NonNull AppCompatTextView internetCheck, @NonNull AppCompatButton resetButton,
      @NonNull AppCompatTextView syncProgress) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.contactSupport = contactSupport;
    this.explanation = explanation;
    this.header = header;
    this.internetCheck = internetCheck;
    this.resetButton = resetButton;
    this.syncProgress = syncProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResetBillIdSequenceDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not turned into LayoutParams, and the
    // view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResetBillIdSequenceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout attributes be read for that parent type. attach stays
    // false so the returned view is the layout root that bind expects, not the parent.
    View root = inflater.inflate(R.layout.reset_bill_id_sequence_dialog, parent, false);
    // When attachToParent is true, parent must be non-null; a null parent makes this call throw
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResetBillIdSequenceDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before each search, the id about to be searched is stored in id. A break therefore leaves id
    // holding exactly the missing view's id for the message. Lookups run in field order and stop
    // at the first view not found.
    missingId: {
      id = R.id.barrier;
      // ViewBindings.findChildViewById searches the views under rootView rather than rootView
      // itself.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.contactSupport;
      AppCompatTextView contactSupport = ViewBindings.findChildViewById(rootView, id);
      if (contactSupport == null) {
        break missingId;
      }

      id = R.id.explanation;
      AppCompatTextView explanation = ViewBindings.findChildViewById(rootView, id);
      if (explanation == null) {
        break missingId;
      }

      id = R.id.header;
      DialogHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.internetCheck;
      AppCompatTextView internetCheck = ViewBindings.findChildViewById(rootView, id);
      if (internetCheck == null) {
        break missingId;
      }

      id = R.id.resetButton;
      AppCompatButton resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.syncProgress;
      AppCompatTextView syncProgress = ViewBindings.findChildViewById(rootView, id);
      if (syncProgress == null) {
        break missingId;
      }

      // This cast requires the inflated root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after all seven lookups succeed.
      return new ResetBillIdSequenceDialogBinding((ConstraintLayout) rootView, barrier,
          contactSupport, explanation, header, internetCheck, resetButton, syncProgress);
    }
    // getResourceName turns the numeric id into its full package:type/entry form, so the message
    // names the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
