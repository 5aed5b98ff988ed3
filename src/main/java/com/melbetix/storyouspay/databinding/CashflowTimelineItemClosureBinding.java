/*
 * Binds the cashflow_timeline_item_closure layout: a ConstraintLayout with an arrow image, a
 * printClosure TextView, a RecyclerView of closure details and three more TextViews, plus an
 * optional centerPlaceholder view. inflate builds the view and forwards it to bind. bind resolves
 * each child in turn and either returns a binding holding all of them or throws a
 * NullPointerException for the first required ID it cannot find. centerPlaceholder is the one
 * child that may be null, so callers must check it before use.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class CashflowTimelineItemClosureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView arrow;

  /**
   * Null when the inflated layout has no view with ID center_placeholder; bind stores whatever the
   * lookup returned.
   */
  @Nullable
  public final View centerPlaceholder;

  @NonNull
  public final TextView printClosure;

  @NonNull
  public final RecyclerView rvClosureDetails;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTitle;

  private CashflowTimelineItemClosureBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView arrow, @Nullable View centerPlaceholder,
      @NonNull TextView printClosure, @NonNull RecyclerView rvClosureDetails,
      @NonNull TextView tvDetail, @NonNull TextView tvName, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.centerPlaceholder = centerPlaceholder;
    this.printClosure = printClosure;
    this.rvClosureDetails = rvClosureDetails;
    this.tvDetail = tvDetail;
    this.tvName = tvName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CashflowTimelineItemClosureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CashflowTimelineItemClosureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only to derive layout params; attaching waits for the addView
    // below.
    View root = inflater.inflate(R.layout.cashflow_timeline_item_closure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashflowTimelineItemClosureBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.arrow;
      AppCompatImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      // Optional view, may be absent in some layout variants
      View centerPlaceholder = ViewBindings.findChildViewById(rootView, R.id.center_placeholder);

      // The optional lookup above does not assign id and never breaks, so a missing
      // center_placeholder cannot trigger the error; id is reset here for printClosure.
      id = R.id.printClosure;
      TextView printClosure = ViewBindings.findChildViewById(rootView, id);
      if (printClosure == null) {
        break missingId;
      }

      id = R.id.rv_closure_details;
      RecyclerView rvClosureDetails = ViewBindings.findChildViewById(rootView, id);
      if (rvClosureDetails == null) {
        break missingId;
      }

      id = R.id.tv_detail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All six required views are non-null here; centerPlaceholder may still be null.
      return new CashflowTimelineItemClosureBinding((ConstraintLayout) rootView, arrow,
          centerPlaceholder, printClosure, rvClosureDetails, tvDetail, tvName, tvTitle);
    }
    // id holds the ID whose lookup failed, e.g. rv_closure_details if the list was missing, giving
    // a message ending in id/rv_closure_details.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
