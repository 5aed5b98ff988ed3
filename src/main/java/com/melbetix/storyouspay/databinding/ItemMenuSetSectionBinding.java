/*
 * Wraps a layout whose root is a ListView, and exposes that ListView both as the root and as the
 * field list. bind only rejects null and casts, so it never reports a missing id. A root that is
 * not a ListView fails with a ClassCastException.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melbetix.storyouspay.R;

public final class ItemMenuSetSectionBinding implements ViewBinding {
  @NonNull
  private final ListView rootView;

  /**
   * The same object as rootView, not a child of it, because bind casts the one root for both
   * fields.
   */
  @NonNull
  public final ListView list;

  private ItemMenuSetSectionBinding(@NonNull ListView rootView, @NonNull ListView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuSetSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuSetSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.item_menu_set_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuSetSectionBinding bind(@NonNull View rootView) {
    // Null is rejected here with the message rootView, before any cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast directly because the list is the root itself; no lookup is needed.
    ListView list = (ListView) rootView;

    return new ItemMenuSetSectionBinding((ListView) rootView, list);
  }
}
