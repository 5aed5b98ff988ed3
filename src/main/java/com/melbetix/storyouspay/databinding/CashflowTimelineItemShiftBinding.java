/*
 * Binds the cashflow_timeline_item_shift layout, a ConstraintLayout holding the TextViews
 * tvAdditional, tvName, tvNote and tvTitle. The inflate overloads create the root, attach it to
 * parent only when asked, and pass it to bind. bind finds the four children in order within a
 * labelled block, returning the binding once all are present and otherwise leaving the block to
 * throw a NullPointerException that names the missing ID.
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

public final class CashflowTimelineItemShiftBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvAdditional;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNote;

  @NonNull
  public final TextView tvTitle;

  private CashflowTimelineItemShiftBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvAdditional, @NonNull TextView tvName, @NonNull TextView tvNote,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvAdditional = tvAdditional;
    this.tvName = tvName;
    this.tvNote = tvNote;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CashflowTimelineItemShiftBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout attributes get no parent-based LayoutParams and it stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CashflowTimelineItemShiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cashflow_timeline_item_shift, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashflowTimelineItemShiftBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Each id assignment precedes its lookup so the error path knows which view was absent; if
      // tv_name and tv_note are both missing, only tv_name is reported.
      id = R.id.tv_additional;
      TextView tvAdditional = ViewBindings.findChildViewById(rootView, id);
      if (tvAdditional == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_note;
      TextView tvNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNote == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast to ConstraintLayout fails with ClassCastException if bind is given a root of
      // another type.
      return new CashflowTimelineItemShiftBinding((ConstraintLayout) rootView, tvAdditional, tvName,
          tvNote, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
