/*
 * Wraps the list_item_tablemap_section layout, a LinearLayout root holding a plain View and a
 * TextView, and exposes the two children as fields. Both inflate overloads inflate the layout
 * unattached, optionally add it to the parent, then pass it to bind. bind finds each child by id
 * and throws if either is absent, naming the missing resource.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class ListItemTablemapSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View tablemapSectionItemIndicator;

  @NonNull
  public final TextView tablemapSectionItemName;

  private ListItemTablemapSectionBinding(@NonNull LinearLayout rootView,
      @NonNull View tablemapSectionItemIndicator, @NonNull TextView tablemapSectionItemName) {
    this.rootView = rootView;
    this.tablemapSectionItemIndicator = tablemapSectionItemIndicator;
    this.tablemapSectionItemName = tablemapSectionItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTablemapSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent: the root gets no parent-derived layout
    // params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTablemapSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_tablemap_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTablemapSectionBinding bind(@NonNull View rootView) {
    // On a missing required view, id holds its resource id for the exception below.
    int id;
    missingId: {
      id = R.id.tablemap_section_item_indicator;
      View tablemapSectionItemIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tablemapSectionItemIndicator == null) {
        break missingId;
      }

      id = R.id.tablemap_section_item_name;
      TextView tablemapSectionItemName = ViewBindings.findChildViewById(rootView, id);
      if (tablemapSectionItemName == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. Any other root type throws
      // ClassCastException here, after both children were already found.
      return new ListItemTablemapSectionBinding((LinearLayout) rootView,
          tablemapSectionItemIndicator, tablemapSectionItemName);
    }
    // Reached only through a break, so id is the first required id whose lookup returned null. For
    // example, if the indicator was found but the name was not, id is tablemap_section_item_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
