/*
 * Wraps the list_item_menu_set_item layout, a ConstraintLayout root holding an ItemCountView and a
 * TextView, and exposes both children as fields. Either inflate overload ends in bind. Callers can
 * also hand bind a view that is already inflated. bind looks up each child by id and builds the
 * object only when both are present. Otherwise it throws, naming the id that is missing.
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
import com.melbetix.storyouspay.views.ItemCountView;

public final class ListItemMenuSetItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ItemCountView menuSetItemCountView;

  @NonNull
  public final TextView menuSetItemTitle;

  /**
   * Private, so instances come only from bind, after both children have been found non-null.
   */
  private ListItemMenuSetItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemCountView menuSetItemCountView, @NonNull TextView menuSetItemTitle) {
    this.rootView = rootView;
    this.menuSetItemCountView = menuSetItemCountView;
    this.menuSetItemTitle = menuSetItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMenuSetItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout params from a parent and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMenuSetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root instead of parent, which
    // bind needs. Parent still supplies layout params. Attaching happens by hand below, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_menu_set_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMenuSetItemBinding bind(@NonNull View rootView) {
    // On a missing required view, id holds its resource id for the exception below.
    int id;
    missingId: {
      id = R.id.menu_set_item_count_view;
      ItemCountView menuSetItemCountView = ViewBindings.findChildViewById(rootView, id);
      if (menuSetItemCountView == null) {
        break missingId;
      }

      id = R.id.menu_set_item_title;
      TextView menuSetItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuSetItemTitle == null) {
        break missingId;
      }

      return new ListItemMenuSetItemBinding((ConstraintLayout) rootView, menuSetItemCountView,
          menuSetItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
