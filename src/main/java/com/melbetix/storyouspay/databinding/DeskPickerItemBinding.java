/*
 * Binds desk_picker_item, a ConstraintLayout holding a nested desk code square and a title text.
 * bind finds the nested view by id, wraps it with DeskCodeSquareBinding.bind, then finds the
 * title; inflate only creates the tree and defers to bind. It matches DeskListViewItemBinding
 * without the add-session image.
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

public final class DeskPickerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DeskCodeSquareBinding deskCode;

  @NonNull
  public final TextView title;

  private DeskPickerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull DeskCodeSquareBinding deskCode, @NonNull TextView title) {
    this.rootView = rootView;
    this.deskCode = deskCode;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeskPickerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeskPickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.desk_picker_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeskPickerItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // deskCode is checked first, so if both children are missing the exception names deskCode.
      id = R.id.deskCode;
      View deskCode = ViewBindings.findChildViewById(rootView, id);
      if (deskCode == null) {
        break missingId;
      }
      // The nested bind receives a non-null view, so its own null check passes; only a wrong view
      // type can fail it.
      DeskCodeSquareBinding binding_deskCode = DeskCodeSquareBinding.bind(deskCode);

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast after both lookups succeed.
      return new DeskPickerItemBinding((ConstraintLayout) rootView, binding_deskCode, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
