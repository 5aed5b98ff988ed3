/*
 * Binds dialog_bug_report, a ConstraintLayout root with a support text view, a DialogHeader and
 * two LoadingButton controls. inflate creates the views and passes the root to bind. bind finds
 * each required child by id in a fixed order and fails on the first absent one. The resulting
 * binding keeps final references, so callers reach the views without repeated lookups.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.views.DialogHeader;
import com.melbetix.commonutils.widgets.LoadingButton;

public final class DialogBugReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView contactSupport;

  @NonNull
  public final DialogHeader headerView;

  @NonNull
  public final LoadingButton openChat;

  @NonNull
  public final LoadingButton reportBugButton;

  private DialogBugReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView contactSupport, @NonNull DialogHeader headerView,
      @NonNull LoadingButton openChat, @NonNull LoadingButton reportBugButton) {
    this.rootView = rootView;
    this.contactSupport = contactSupport;
    this.headerView = headerView;
    this.openChat = openChat;
    this.reportBugButton = reportBugButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBugReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBugReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only informs layout params here; the root joins parent solely through the addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_bug_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBugReportBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any failed lookup breaks out with id still holding that view's id, which
    // skips the constructor and reaches the throw.
    missingId: {
      id = R.id.contact_support;
      AppCompatTextView contactSupport = ViewBindings.findChildViewById(rootView, id);
      if (contactSupport == null) {
        break missingId;
      }

      id = R.id.headerView;
      DialogHeader headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.open_chat;
      LoadingButton openChat = ViewBindings.findChildViewById(rootView, id);
      if (openChat == null) {
        break missingId;
      }

      id = R.id.report_bug_button;
      LoadingButton reportBugButton = ViewBindings.findChildViewById(rootView, id);
      if (reportBugButton == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new DialogBugReportBinding((ConstraintLayout) rootView, contactSupport, headerView,
          openChat, reportBugButton);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
