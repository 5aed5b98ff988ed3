/*
 * Binds the cashflow_timeline_item_common layout into a caller-supplied parent rather than giving
 * it its own root. inflate adds the layout's views straight into parent and then binds parent
 * itself, so getRoot returns that parent and the child lookups search within it. The binding holds
 * a background line, a disc image, two Guidelines, a spacer and the amount and date TextViews;
 * noteGuide is the only one allowed to be null.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class CashflowTimelineItemCommonBinding implements ViewBinding {
  /**
   * The view passed to bind; with inflate this is the parent the layout was inflated into, not a
   * view of this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View backgroundLine;

  @NonNull
  public final AppCompatImageView disc;

  @NonNull
  public final Guideline midGuide;

  @Nullable
  public final Guideline noteGuide;

  @NonNull
  public final View spacer;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvDate;

  private CashflowTimelineItemCommonBinding(@NonNull View rootView, @NonNull View backgroundLine,
      @NonNull AppCompatImageView disc, @NonNull Guideline midGuide, @Nullable Guideline noteGuide,
      @NonNull View spacer, @NonNull TextView tvAmount, @NonNull TextView tvDate) {
    this.rootView = rootView;
    this.backgroundLine = backgroundLine;
    this.disc = disc;
    this.midGuide = midGuide;
    this.noteGuide = noteGuide;
    this.spacer = spacer;
    this.tvAmount = tvAmount;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CashflowTimelineItemCommonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the layout's views are placed directly in it; there is no
    // standalone form of inflate here.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null root, so the views are added to parent at
    // once and its return value is not needed.
    inflater.inflate(R.layout.cashflow_timeline_item_common, parent);
    return bind(parent);
  }

  @NonNull
  public static CashflowTimelineItemCommonBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.backgroundLine;
      View backgroundLine = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLine == null) {
        break missingId;
      }

      id = R.id.disc;
      AppCompatImageView disc = ViewBindings.findChildViewById(rootView, id);
      if (disc == null) {
        break missingId;
      }

      id = R.id.mid_guide;
      Guideline midGuide = ViewBindings.findChildViewById(rootView, id);
      if (midGuide == null) {
        break missingId;
      }

      // Optional view, may be absent in some layout variants
      Guideline noteGuide = ViewBindings.findChildViewById(rootView, R.id.note_guide);

      // The noteGuide lookup did not touch id or break, so its absence is allowed; id now tracks
      // spacer.
      id = R.id.spacer;
      View spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      return new CashflowTimelineItemCommonBinding(rootView, backgroundLine, disc, midGuide,
          noteGuide, spacer, tvAmount, tvDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
