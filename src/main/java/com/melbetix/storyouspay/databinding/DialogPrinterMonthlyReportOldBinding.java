/*
 * Binds an older monthly report layout with a LinearLayout root and two EditingSpinner fields for
 * month and year, without the header and confirm button of the newer dialog. inflate creates the
 * tree and leaves the lookups to bind. bind checks month before year and throws a
 * NullPointerException naming the first missing id.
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
import com.melbetix.storyouspay.widgets.EditingSpinner;

public final class DialogPrinterMonthlyReportOldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditingSpinner printerReportMonth;

  @NonNull
  public final EditingSpinner printerReportYear;

  private DialogPrinterMonthlyReportOldBinding(@NonNull LinearLayout rootView,
      @NonNull EditingSpinner printerReportMonth, @NonNull EditingSpinner printerReportYear) {
    this.rootView = rootView;
    this.printerReportMonth = printerReportMonth;
    this.printerReportYear = printerReportYear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrinterMonthlyReportOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrinterMonthlyReportOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching; attaching happens below only when
    // requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_printer_monthly_report_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrinterMonthlyReportOldBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Any break from this block skips the constructor and falls through to the error path, so the
    // binding is never built with a null spinner.
    missingId: {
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

      // This cast throws ClassCastException if the root is not a LinearLayout.
      return new DialogPrinterMonthlyReportOldBinding((LinearLayout) rootView, printerReportMonth,
          printerReportYear);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
