/*
 * Binds the monthly printer report dialog: a header, two EditingSpinner fields for month and year,
 * and a LoadingButton to confirm, all on a ConstraintLayout root. inflate builds the tree and
 * calls bind, which resolves confirmButton, headerView, printerReportMonth and printerReportYear
 * in that order. A missing view ends the search and is reported by resource name in a
 * NullPointerException. Callers therefore get either a fully populated binding or an exception.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.views.DialogHeader;
import com.melbetix.storyouspay.widgets.EditingSpinner;
import com.melbetix.commonutils.widgets.LoadingButton;

public final class DialogPrinterMonthlyReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingButton confirmButton;

  /**
   * headerView is com.melbetix.storyouspay.views.DialogHeader, not the com.melbetix.design one.
   */
  @NonNull
  public final DialogHeader headerView;

  /**
   * Uses the same R.id.printerReportMonth id as the older monthly report binding, so both bindings
   * read that id, each from its own layout.
   */
  @NonNull
  public final EditingSpinner printerReportMonth;

  @NonNull
  public final EditingSpinner printerReportYear;

  private DialogPrinterMonthlyReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingButton confirmButton, @NonNull DialogHeader headerView,
      @NonNull EditingSpinner printerReportMonth, @NonNull EditingSpinner printerReportYear) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.headerView = headerView;
    this.printerReportMonth = printerReportMonth;
    this.printerReportYear = printerReportYear;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrinterMonthlyReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrinterMonthlyReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for layout params only; a true attachToParent requires a non-null parent
    // for addView.
    View root = inflater.inflate(R.layout.dialog_printer_monthly_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrinterMonthlyReportBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.confirmButton;
      LoadingButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.headerView;
      // The lookup is generic, so a view under R.id.headerView of a different class fails here
      // with ClassCastException.
      DialogHeader headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.printerReportMonth;
      EditingSpinner printerReportMonth = ViewBindings.findChildViewById(rootView, id);
      if (printerReportMonth == null) {
        break missingId;
      }

      id = R.id.printerReportYear;
      EditingSpinner printerReportYear = ViewBindings.findChildViewById(rootView, id);
      if (printerReportYear == null) {
        break missingId;
      }

      // Runs only after all four lookups succeed; the root cast throws ClassCastException for any
      // type other than ConstraintLayout.
      return new DialogPrinterMonthlyReportBinding((ConstraintLayout) rootView, confirmButton,
          headerView, printerReportMonth, printerReportYear);
    }
    // For example, if only printerReportYear is absent, id is R.id.printerReportYear here and that
    // name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
