/*
 * Typed access to dialog_offline_mode_diag_slave: a LinearLayout root with offlineDesc,
 * offlineInfo and offlineNote TextViews. inflate produces the view and defers to bind, which finds
 * each child by id and refuses to build the object if any is missing. It uses the same three ids
 * as the master variant, and bind checks only ids, not which layout produced the view.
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

public final class DialogOfflineModeDiagSlaveBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView offlineDesc;

  @NonNull
  public final TextView offlineInfo;

  @NonNull
  public final TextView offlineNote;

  private DialogOfflineModeDiagSlaveBinding(@NonNull final LinearLayout rootView,
      @NonNull final TextView offlineDesc, @NonNull final TextView offlineInfo,
      @NonNull final TextView offlineNote) {
    this.rootView = rootView;
    this.offlineDesc = offlineDesc;
    this.offlineInfo = offlineInfo;
    this.offlineNote = offlineNote;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static DialogOfflineModeDiagSlaveBinding inflate(@NonNull final LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOfflineModeDiagSlaveBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The parent, if any, shapes layout params only. A true attachToParent with a null parent
    // throws NullPointerException at addView.
    final View root = inflater.inflate(R.layout.dialog_offline_mode_diag_slave, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOfflineModeDiagSlaveBinding bind(@NonNull final View rootView) {
    // Each lookup searches the root's descendants. A missing view stops binding at that id, before
    // the later ones are checked.
    final TextView offlineDesc = ViewBindings.findChildViewById(rootView, R.id.offline_desc);
    if (offlineDesc == null) {
      final String missingId = rootView.getResources().getResourceName(R.id.offline_desc);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    final TextView offlineInfo = ViewBindings.findChildViewById(rootView, R.id.offline_info);
    if (offlineInfo == null) {
      final String missingId = rootView.getResources().getResourceName(R.id.offline_info);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    final TextView offlineNote = ViewBindings.findChildViewById(rootView, R.id.offline_note);
    if (offlineNote == null) {
      final String missingId = rootView.getResources().getResourceName(R.id.offline_note);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Throws ClassCastException if the root is not a LinearLayout.
    return new DialogOfflineModeDiagSlaveBinding((LinearLayout) rootView, offlineDesc, offlineInfo,
        offlineNote);
  }
}
