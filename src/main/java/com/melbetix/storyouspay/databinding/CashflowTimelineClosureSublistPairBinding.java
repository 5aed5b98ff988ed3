/*
 * Binds one key and value row, a ConstraintLayout holding tv_key and tv_value text views.
 * Inflation always produces a detached root first and attaches it to parent only on request. bind
 * resolves both texts before casting the root, so a built binding never holds a null view.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class CashflowTimelineClosureSublistPairBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvKey;

  @NonNull
  public final TextView tvValue;

  private CashflowTimelineClosureSublistPairBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvKey, @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.tvKey = tvKey;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CashflowTimelineClosureSublistPairBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent, so the row's root gets no layout params from a container and the
    // caller must provide them when adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CashflowTimelineClosureSublistPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cashflow_timeline_closure_sublist_pair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashflowTimelineClosureSublistPairBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_key;
      // If tv_key is missing, the tv_value lookup never runs and the message names tv_key; if only
      // tv_value is missing, the message names tv_value.
      TextView tvKey = ViewBindings.findChildViewById(rootView, id);
      if (tvKey == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      return new CashflowTimelineClosureSublistPairBinding((ConstraintLayout) rootView, tvKey,
          tvValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
