/*
 * Binds the actionbar_custom_dark layout to typed fields. Both inflate overloads build the view
 * tree and pass its root to bind. bind looks up the four required child views by ID and throws if
 * any one is absent. A binding is only created once every lookup succeeds, so all its fields are
 * set once and are never null.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

/**
 * Class that implements ViewBinding for actionbar_custom_dark.xml file.
 */
public final class ActionbarCustomDarkBinding implements ViewBinding {
  /**
   * Set to the inflated or bound root and returned by getRoot; the final fields are never
   * reassigned after construction.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView actionbarButton;

  @NonNull
  public final AppCompatImageButton actionbarDismiss;

  @NonNull
  public final TextView actionbarMessage;

  @NonNull
  public final AppCompatImageView actionbarTriangle;

  private ActionbarCustomDarkBinding(@NonNull LinearLayout rootView,
      @NonNull TextView actionbarButton, @NonNull AppCompatImageButton actionbarDismiss,
      @NonNull TextView actionbarMessage, @NonNull AppCompatImageView actionbarTriangle) {
    this.rootView = rootView;
    this.actionbarButton = actionbarButton;
    this.actionbarDismiss = actionbarDismiss;
    this.actionbarMessage = actionbarMessage;
    this.actionbarTriangle = actionbarTriangle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarCustomDarkBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates without a parent, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarCustomDarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached, so the parent can still supply layout params.
    // Attaching is done by hand below, so passing true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.actionbar_custom_dark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarCustomDarkBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes its ID to id before it searches, so when a break leaves the block, id
    // holds the first missing view and the later lookups are skipped.
    missingId: {
      id = R.id.actionbarButton;
      TextView actionbarButton = ViewBindings.findChildViewById(rootView, id);
      if (actionbarButton == null) {
        break missingId;
      }

      id = R.id.actionbarDismiss;
      AppCompatImageButton actionbarDismiss = ViewBindings.findChildViewById(rootView, id);
      if (actionbarDismiss == null) {
        break missingId;
      }

      id = R.id.actionbarMessage;
      TextView actionbarMessage = ViewBindings.findChildViewById(rootView, id);
      if (actionbarMessage == null) {
        break missingId;
      }

      id = R.id.actionbarTriangle;
      AppCompatImageView actionbarTriangle = ViewBindings.findChildViewById(rootView, id);
      if (actionbarTriangle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActionbarCustomDarkBinding((LinearLayout) rootView, actionbarButton,
          actionbarDismiss, actionbarMessage, actionbarTriangle);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the exception names
    // the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
