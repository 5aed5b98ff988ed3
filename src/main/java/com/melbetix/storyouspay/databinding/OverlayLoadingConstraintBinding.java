/*
 * Binds a layout that is inflated straight into a caller-supplied parent, adding a Group named
 * overlay, a background View and a ProgressBar to that parent. Because these views become children
 * of the parent rather than of a root of their own, bind is called on the parent. The binding's
 * root is therefore the parent itself, typed only as View. There is no inflate without a parent,
 * so the container must exist before inflation.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class OverlayLoadingConstraintBinding implements ViewBinding {
  /**
   * Holds the parent passed to inflate, or whatever view bind was called with, not a view created
   * by this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Group overlay;

  @NonNull
  public final View overlayBackground;

  @NonNull
  public final ProgressBar overlayProgress;

  private OverlayLoadingConstraintBinding(@NonNull View rootView, @NonNull Group overlay,
      @NonNull View overlayBackground, @NonNull ProgressBar overlayProgress) {
    this.rootView = rootView;
    this.overlay = overlay;
    this.overlayBackground = overlayBackground;
    this.overlayProgress = overlayProgress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OverlayLoadingConstraintBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the layout's views are added directly to it; a null parent throws
    // here with the argument's name.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to the non-null parent. Its return value is
    // discarded because the lookups run against parent.
    inflater.inflate(R.layout.overlay_loading_constraint, parent);
    return bind(parent);
  }

  @NonNull
  public static OverlayLoadingConstraintBinding bind(@NonNull View rootView) {
    // Lookups run in the order overlay, overlayBackground, overlayProgress; the first null breaks
    // out with id naming it.
    int id;
    missingId: {
      id = R.id.overlay;
      Group overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.overlayBackground;
      View overlayBackground = ViewBindings.findChildViewById(rootView, id);
      if (overlayBackground == null) {
        break missingId;
      }

      id = R.id.overlayProgress;
      ProgressBar overlayProgress = ViewBindings.findChildViewById(rootView, id);
      if (overlayProgress == null) {
        break missingId;
      }

      // rootView is stored uncast, so the parent can be any View type.
      return new OverlayLoadingConstraintBinding(rootView, overlay, overlayBackground,
          overlayProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
