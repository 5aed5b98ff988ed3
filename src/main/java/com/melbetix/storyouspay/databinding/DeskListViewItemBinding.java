/*
 * Binds desk_list_view_item: a ConstraintLayout with an add-session image, a title text and a
 * nested desk_code_square view. The nested part is found by id as a plain View and handed to
 * DeskCodeSquareBinding.bind, so deskCode exposes a binding rather than a view. Its
 * AutofitTextView is reached through deskCode.getRoot or deskCode.deskCode.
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

public final class DeskListViewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView addSession;

  @NonNull
  public final DeskCodeSquareBinding deskCode;

  @NonNull
  public final TextView title;

  private DeskListViewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView addSession, @NonNull DeskCodeSquareBinding deskCode,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.addSession = addSession;
    this.deskCode = deskCode;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeskListViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeskListViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then calls addView only when asked.
    View root = inflater.inflate(R.layout.desk_list_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeskListViewItemBinding bind(@NonNull View rootView) {
    int id;
    // Ids are checked as addSession, deskCode, title; the first absent one is named in the
    // exception.
    missingId: {
      id = R.id.addSession;
      AppCompatImageView addSession = ViewBindings.findChildViewById(rootView, id);
      if (addSession == null) {
        break missingId;
      }

      id = R.id.deskCode;
      // Typed as View here; DeskCodeSquareBinding.bind does the cast to AutofitTextView, throwing
      // ClassCastException if the view has another type.
      View deskCode = ViewBindings.findChildViewById(rootView, id);
      if (deskCode == null) {
        break missingId;
      }
      // The nested bind runs before title is checked, so a layout missing title still binds
      // deskCode, then discards it when the block breaks.
      DeskCodeSquareBinding binding_deskCode = DeskCodeSquareBinding.bind(deskCode);

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DeskListViewItemBinding((ConstraintLayout) rootView, addSession, binding_deskCode,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
