/*
 * Wraps the menu_item_group_indicator layout, a RelativeLayout holding up and down arrow images,
 * and exposes both as fields. It is used standalone through inflate or, as MenuItemGroupBinding
 * does, bound on an existing view via bind. Either way bind requires both arrows and throws naming
 * the first missing id.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class MenuItemGroupIndicatorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView arrowDown;

  @NonNull
  public final AppCompatImageView arrowUp;

  private MenuItemGroupIndicatorBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView arrowDown, @NonNull AppCompatImageView arrowUp) {
    this.rootView = rootView;
    this.arrowDown = arrowDown;
    this.arrowUp = arrowUp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemGroupIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemGroupIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the RelativeLayout root rather than parent, which
    // the cast in bind expects.
    View root = inflater.inflate(R.layout.menu_item_group_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemGroupIndicatorBinding bind(@NonNull View rootView) {
    // On a missing required view, id holds its resource id for the exception below.
    int id;
    missingId: {
      id = R.id.arrow_down;
      AppCompatImageView arrowDown = ViewBindings.findChildViewById(rootView, id);
      if (arrowDown == null) {
        break missingId;
      }

      id = R.id.arrow_up;
      AppCompatImageView arrowUp = ViewBindings.findChildViewById(rootView, id);
      if (arrowUp == null) {
        break missingId;
      }

      // Reached only when both arrows were found. The root must be a RelativeLayout, or the cast
      // throws ClassCastException.
      return new MenuItemGroupIndicatorBinding((RelativeLayout) rootView, arrowDown, arrowUp);
    }
    // Example: with arrow_down present and arrow_up absent, the second check breaks with id set to
    // arrow_up, whose resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
