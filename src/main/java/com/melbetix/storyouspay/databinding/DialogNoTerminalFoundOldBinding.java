/*
 * Wraps the dialog_no_terminal_found_old layout: a LinearLayout root holding a single TextView,
 * nonSyncCountTextView. Both inflate variants hand the new view to bind, which resolves that
 * TextView before the binding can be built.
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

public final class DialogNoTerminalFoundOldBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nonSyncCountTextView;

  private DialogNoTerminalFoundOldBinding(@NonNull final LinearLayout rootView,
      @NonNull final TextView nonSyncCountTextView) {
    this.rootView = rootView;
    this.nonSyncCountTextView = nonSyncCountTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static DialogNoTerminalFoundOldBinding inflate(@NonNull final LayoutInflater inflater) {
    // Inflates without a parent and leaves the view unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNoTerminalFoundOldBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Layout params come from the parent if one is passed. The view is added only when
    // attachToParent is true, which then requires a non-null parent.
    final View root = inflater.inflate(R.layout.dialog_no_terminal_found_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNoTerminalFoundOldBinding bind(@NonNull final View rootView) {
    // Looks among the root's descendants. If the id is absent, the exception names the resource,
    // and a non-LinearLayout root fails the cast that follows.
    final TextView nonSyncCountTextView = ViewBindings.findChildViewById(rootView, R.id.non_sync_count_text_view);
    if (nonSyncCountTextView == null) {
      final String missingId = rootView.getResources().getResourceName(R.id.non_sync_count_text_view);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new DialogNoTerminalFoundOldBinding((LinearLayout) rootView, nonSyncCountTextView);
  }
}
