/*
 * Binds the dialog_move_items_to_psc layout, a LinearLayout holding a DialogHeader view and a
 * RecyclerView for the content. Callers either inflate through one of the overloads or bind an
 * existing view. Both routes resolve the two children by ID and fail with a NullPointerException
 * naming the first one not found.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.views.DialogHeader;

public final class DialogMoveItemsToPscBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * headerView is a DialogHeader view, not a nested binding, so it is stored directly rather than
   * wrapped.
   */
  @NonNull
  public final DialogHeader headerView;

  @NonNull
  public final RecyclerView recyclerContent;

  private DialogMoveItemsToPscBinding(@NonNull LinearLayout rootView,
      @NonNull DialogHeader headerView, @NonNull RecyclerView recyclerContent) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.recyclerContent = recyclerContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMoveItemsToPscBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMoveItemsToPscBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The one-argument overload reaches here with a null parent and false, which produces a
    // detached root that the caller must add itself.
    View root = inflater.inflate(R.layout.dialog_move_items_to_psc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMoveItemsToPscBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.headerView;
      DialogHeader headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.recycler_content;
      RecyclerView recyclerContent = ViewBindings.findChildViewById(rootView, id);
      if (recyclerContent == null) {
        break missingId;
      }

      // This line is reached only once both children exist. Until then the root's type has not
      // been checked against LinearLayout.
      return new DialogMoveItemsToPscBinding((LinearLayout) rootView, headerView, recyclerContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
