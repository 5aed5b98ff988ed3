/*
 * Gives typed access to a list row layout with a LinearLayout root and two TextView children, one
 * for a code and one for a title. inflate builds the row and passes it to bind. bind looks up the
 * code view and then the title view, and returns the binding. If a child is absent, bind throws a
 * NullPointerException that names the first missing id.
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

/**
 * The constructor is private, so bind is the only way in, and it runs only after both views are
 * found.
 */
public final class ListItemHotelAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView listItemCode;

  @NonNull
  public final TextView listItemTitle;

  private ListItemHotelAccountBinding(@NonNull LinearLayout rootView, @NonNull TextView listItemCode,
      @NonNull TextView listItemTitle) {
    this.rootView = rootView;
    this.listItemCode = listItemCode;
    this.listItemTitle = listItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemHotelAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemHotelAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachment happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_hotel_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if list_item_code exists but list_item_title does not, id holds R.id.list_item_title
   * when the block exits, and that name appears in the exception message.
   */
  @NonNull
  public static ListItemHotelAccountBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The code view is looked up first, so it is the one reported when both views are missing.
      id = R.id.list_item_code;
      TextView listItemCode = ViewBindings.findChildViewById(rootView, id);
      if (listItemCode == null) {
        break missingId;
      }

      id = R.id.list_item_title;
      TextView listItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (listItemTitle == null) {
        break missingId;
      }

      // The root is cast here, after both lookups; a root that is not a LinearLayout fails with a
      // ClassCastException.
      return new ListItemHotelAccountBinding((LinearLayout) rootView, listItemCode, listItemTitle);
    }
    // getResourceName turns the stored id into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
