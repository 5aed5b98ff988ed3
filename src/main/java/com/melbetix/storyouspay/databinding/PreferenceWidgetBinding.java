/*
 * Binds the preference_widget layout, a ConstraintLayout holding an icon and a progress bar, to
 * typed fields. The inflate overloads create the tree and pass its root to bind. bind requires
 * both children, checking widgetIcon before widgetProgress, and throws naming the first one that
 * is absent.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class PreferenceWidgetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView widgetIcon;

  @NonNull
  public final ProgressBar widgetProgress;

  /**
   * Only bind calls this, after both lookups succeed.
   */
  private PreferenceWidgetBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView widgetIcon, @NonNull ProgressBar widgetProgress) {
    this.rootView = rootView;
    this.widgetIcon = widgetIcon;
    this.widgetProgress = widgetProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent; the root is left detached and without parent
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.preference_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceWidgetBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.widgetIcon;
      AppCompatImageView widgetIcon = ViewBindings.findChildViewById(rootView, id);
      if (widgetIcon == null) {
        break missingId;
      }

      id = R.id.widgetProgress;
      // Reached only when widgetIcon was found, so a failure here means widgetProgress alone is
      // absent, and id already holds its resource id.
      ProgressBar widgetProgress = ViewBindings.findChildViewById(rootView, id);
      if (widgetProgress == null) {
        break missingId;
      }

      // The root needs no lookup, but this cast throws ClassCastException if the view passed in is
      // not a ConstraintLayout.
      return new PreferenceWidgetBinding((ConstraintLayout) rootView, widgetIcon, widgetProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
