/*
 * Wraps the menu_item_group layout, a ConstraintLayout holding a title TextView and a nested group
 * indicator whose two arrows are bound by MenuItemGroupIndicatorBinding. bind needs both the group
 * view and the title, and throws naming whichever is missing first. The group view is handed to
 * the indicator's own bind.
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

public final class MenuItemGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding, not a view; its arrowUp and arrowDown fields reach the arrows inside the
   * indicator.
   */
  @NonNull
  public final MenuItemGroupIndicatorBinding group;

  @NonNull
  public final TextView title;

  private MenuItemGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull MenuItemGroupIndicatorBinding group, @NonNull TextView title) {
    this.rootView = rootView;
    this.group = group;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_item_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemGroupBinding bind(@NonNull View rootView) {
    // On a missing required view, id holds its resource id for the exception below.
    int id;
    missingId: {
      id = R.id.group;
      View group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }
      // Runs only after group was found. It throws its own exception naming arrow_down or arrow_up
      // if either arrow is missing, before title here is checked.
      MenuItemGroupIndicatorBinding binding_group = MenuItemGroupIndicatorBinding.bind(group);

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException for any other root type.
      return new MenuItemGroupBinding((ConstraintLayout) rootView, binding_group, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
