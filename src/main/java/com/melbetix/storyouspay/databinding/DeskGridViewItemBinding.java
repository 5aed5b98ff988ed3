/*
 * Binds desk_grid_view_item: a LinearLayout root that also serves as deskBackground, holding a
 * cumulative price text, a desk code text, a ConstraintLayout corner and an inactivity timer text.
 * inflate creates the tree and calls bind. bind resolves the four children by camelCase ids and
 * throws on the first one missing.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class DeskGridViewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cumulativePrice;

  @NonNull
  public final LinearLayout deskBackground;

  @NonNull
  public final TextView deskCode;

  @NonNull
  public final ConstraintLayout deskCorner;

  @NonNull
  public final TextView inactivityTimer;

  /**
   * Six references for five views: rootView and deskBackground point at the same LinearLayout.
   */
  private DeskGridViewItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cumulativePrice, @NonNull LinearLayout deskBackground,
      @NonNull TextView deskCode, @NonNull ConstraintLayout deskCorner,
      @NonNull TextView inactivityTimer) {
    this.rootView = rootView;
    this.cumulativePrice = cumulativePrice;
    this.deskBackground = deskBackground;
    this.deskCode = deskCode;
    this.deskCorner = deskCorner;
    this.inactivityTimer = inactivityTimer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeskGridViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeskGridViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, supplies layout params only; the inflater does not attach the view to it.
    View root = inflater.inflate(R.layout.desk_grid_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeskGridViewItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is cumulativePrice, deskCode, deskCorner, inactivityTimer. A break from any of
    // them jumps past the return to the throw, with id naming that child.
    missingId: {
      id = R.id.cumulativePrice;
      TextView cumulativePrice = ViewBindings.findChildViewById(rootView, id);
      if (cumulativePrice == null) {
        break missingId;
      }

      // There is no lookup here, so id is unchanged: the root is the background. A failure after
      // this point still reports a child id, never the background.
      LinearLayout deskBackground = (LinearLayout) rootView;

      id = R.id.deskCode;
      TextView deskCode = ViewBindings.findChildViewById(rootView, id);
      if (deskCode == null) {
        break missingId;
      }

      id = R.id.deskCorner;
      ConstraintLayout deskCorner = ViewBindings.findChildViewById(rootView, id);
      if (deskCorner == null) {
        break missingId;
      }

      id = R.id.inactivityTimer;
      TextView inactivityTimer = ViewBindings.findChildViewById(rootView, id);
      if (inactivityTimer == null) {
        break missingId;
      }

      // The cast repeats the one above; both require a LinearLayout root.
      return new DeskGridViewItemBinding((LinearLayout) rootView, cumulativePrice, deskBackground,
          deskCode, deskCorner, inactivityTimer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
