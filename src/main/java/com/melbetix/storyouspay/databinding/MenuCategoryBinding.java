/*
 * Wraps the menu_category layout, a ConstraintLayout with background, corner and selector views, a
 * category name TextView and an icon that may be absent. bind requires the other four children and
 * throws naming the first one missing. It accepts a missing icon and leaves that field null, so
 * callers must null-check icon before use.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class MenuCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View categoryBackground;

  @NonNull
  public final View categoryCorner;

  @NonNull
  public final TextView categoryName;

  /**
   * Null whenever the inflated layout has no view with id icon. bind does not treat that as an
   * error.
   */
  @Nullable
  public final AppCompatImageView icon;

  @NonNull
  public final View menuCategorySelector;

  private MenuCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull View categoryBackground, @NonNull View categoryCorner,
      @NonNull TextView categoryName, @Nullable AppCompatImageView icon,
      @NonNull View menuCategorySelector) {
    this.rootView = rootView;
    this.categoryBackground = categoryBackground;
    this.categoryCorner = categoryCorner;
    this.categoryName = categoryName;
    this.icon = icon;
    this.menuCategorySelector = menuCategorySelector;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuCategoryBinding bind(@NonNull View rootView) {
    // On a missing required view, id holds its resource id for the exception below.
    int id;
    missingId: {
      id = R.id.category_background;
      View categoryBackground = ViewBindings.findChildViewById(rootView, id);
      if (categoryBackground == null) {
        break missingId;
      }

      id = R.id.category_corner;
      View categoryCorner = ViewBindings.findChildViewById(rootView, id);
      if (categoryCorner == null) {
        break missingId;
      }

      id = R.id.category_name;
      TextView categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      // No null check here: a missing icon is allowed and passed to the constructor as null. id
      // still moves on, so a later failure reports menu_category_selector, never icon.
      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);

      id = R.id.menu_category_selector;
      View menuCategorySelector = ViewBindings.findChildViewById(rootView, id);
      if (menuCategorySelector == null) {
        break missingId;
      }

      // Reached only when background, corner, name and selector are all non-null. The cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new MenuCategoryBinding((ConstraintLayout) rootView, categoryBackground,
          categoryCorner, categoryName, icon, menuCategorySelector);
    }
    // Example: with the corner view missing, the first lookup succeeds and the second breaks, so
    // the message names category_corner via getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
