/*
 * Binds the actionbar_custom_light layout to typed fields. inflate creates the view tree and hands
 * its root to bind. bind finds the same four child IDs as the dark variant and fails on the first
 * one missing. The finished binding keeps every view in a final field, so callers never look a
 * view up again.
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
 * Class that implements ViewBinding for actionbar_custom_light.xml file.
 */
public final class ActionbarCustomLightBinding implements ViewBinding {
  /**
   * The root that getRoot returns. It is a LinearLayout because bind casts the bound view to that
   * type.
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

  private ActionbarCustomLightBinding(@NonNull LinearLayout rootView,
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
  public static ActionbarCustomLightBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root is neither attached nor given layout params from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarCustomLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false here. attachToParent is honoured only through the explicit
    // addView that follows, which needs a non-null parent.
    View root = inflater.inflate(R.layout.actionbar_custom_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarCustomLightBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in a fixed order and share id. For example, if actionbarDismiss and
    // actionbarTriangle are both absent, the break fires while id is still R.id.actionbarDismiss,
    // so only that ID is reported.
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

      // Reached only when all four lookups found a view. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ActionbarCustomLightBinding((LinearLayout) rootView, actionbarButton,
          actionbarDismiss, actionbarMessage, actionbarTriangle);
    }
    // The numeric ID is turned back into its resource name so that the thrown NullPointerException
    // identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
