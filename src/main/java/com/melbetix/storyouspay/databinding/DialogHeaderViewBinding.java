/*
 * Binds the dialog_header_view layout, whose close button and title are inflated straight into a
 * caller-supplied parent rather than under a root of their own. Because of that, the binding's
 * root is the parent itself, and bind searches the whole parent for the two views.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class DialogHeaderViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageButton closeDialogButton;

  @NonNull
  public final AppCompatTextView title;

  private DialogHeaderViewBinding(@NonNull View rootView,
      @NonNull AppCompatImageButton closeDialogButton, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.closeDialogButton = closeDialogButton;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the layout's views are added into it. A null parent fails fast
    // with the message "parent" instead of failing inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.dialog_header_view, parent);
    // Binding the parent rather than a separate layout root makes getRoot return that same parent.
    return bind(parent);
  }

  @NonNull
  public static DialogHeaderViewBinding bind(@NonNull View rootView) {
    // id always holds the last ID tried, so when a lookup fails the thrown message names whichever
    // of the two views was not found first, checking the close button before the title.
    int id;
    missingId: {
      id = R.id.closeDialogButton;
      AppCompatImageButton closeDialogButton = ViewBindings.findChildViewById(rootView, id);
      if (closeDialogButton == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogHeaderViewBinding(rootView, closeDialogButton, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
