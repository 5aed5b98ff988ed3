/*
 * Binds a list item layout rooted at a LinearLayout holding an AppCompatImageView with the id
 * addSession and a TextView with the id title. inflate builds the tree and passes its root to
 * bind. bind requires both children, checking addSession before title, and throws naming the first
 * one missing.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class NullDeskListViewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView addSession;

  @NonNull
  public final TextView title;

  private NullDeskListViewItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView addSession, @NonNull TextView title) {
    this.rootView = rootView;
    this.addSession = addSession;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NullDeskListViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NullDeskListViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the item's own root; attaching to parent happens separately
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.null_desk_list_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NullDeskListViewItemBinding bind(@NonNull View rootView) {
    // id always equals the last id looked up, so a break leaves it pointing at the missing view.
    int id;
    missingId: {
      id = R.id.addSession;
      AppCompatImageView addSession = ViewBindings.findChildViewById(rootView, id);
      if (addSession == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new NullDeskListViewItemBinding((LinearLayout) rootView, addSession, title);
    }
    // If both children were absent, the message names addSession because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
