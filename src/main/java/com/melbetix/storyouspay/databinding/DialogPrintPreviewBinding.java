/*
 * Binds the print preview dialog: a header, a FrameLayout container, cancel and reprint buttons,
 * and a constraint barrier, all on a ConstraintLayout root. inflate creates the tree from the
 * layout resource and calls bind, which finds the five children in the order barrier, cancelPrint,
 * header, printContainer, reprint. A missing child stops the lookups and leads to a
 * NullPointerException naming its resource id. The binding is built only when all five are found.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.design.DialogHeader;
import com.melbetix.storyouspay.R;

public final class DialogPrintPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barrier is a ConstraintLayout helper that draws nothing itself, yet it is looked up and held
   * like any other child, so the layout must include it.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatButton cancelPrint;

  /**
   * This is com.melbetix.design.DialogHeader, unlike the views.DialogHeader in the other dialog
   * bindings.
   */
  @NonNull
  public final DialogHeader header;

  @NonNull
  public final FrameLayout printContainer;

  @NonNull
  public final AppCompatButton reprint;

  private DialogPrintPreviewBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull AppCompatButton cancelPrint, @NonNull DialogHeader header,
      @NonNull FrameLayout printContainer, @NonNull AppCompatButton reprint) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.cancelPrint = cancelPrint;
    this.header = header;
    this.printContainer = printContainer;
    this.reprint = reprint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrintPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrintPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only; attaching is a separate step below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_print_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrintPreviewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.cancelPrint;
      AppCompatButton cancelPrint = ViewBindings.findChildViewById(rootView, id);
      if (cancelPrint == null) {
        break missingId;
      }

      id = R.id.header;
      // The generic lookup returns whatever view has R.id.header, and assigning it to the design
      // DialogHeader throws ClassCastException if the layout uses a different class.
      DialogHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.printContainer;
      FrameLayout printContainer = ViewBindings.findChildViewById(rootView, id);
      if (printContainer == null) {
        break missingId;
      }

      id = R.id.reprint;
      AppCompatButton reprint = ViewBindings.findChildViewById(rootView, id);
      if (reprint == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new DialogPrintPreviewBinding((ConstraintLayout) rootView, barrier, cancelPrint,
          header, printContainer, reprint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
