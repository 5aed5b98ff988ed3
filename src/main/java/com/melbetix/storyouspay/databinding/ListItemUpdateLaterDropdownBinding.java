/*
 * Wraps the list_item_update_later_dropdown layout, whose root is itself a single TextView, so the
 * binding holds only that root and looks up no children. The inflate overloads inflate it
 * unattached, optionally add it to the parent, and hand it to bind.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melbetix.storyouspay.R;

public final class ListItemUpdateLaterDropdownBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ListItemUpdateLaterDropdownBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemUpdateLaterDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemUpdateLaterDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_update_later_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemUpdateLaterDropdownBinding bind(@NonNull View rootView) {
    // With no children to look up, the only check is on the root itself. A null rootView fails
    // here with the message rootView rather than later at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ListItemUpdateLaterDropdownBinding((TextView) rootView);
  }
}
