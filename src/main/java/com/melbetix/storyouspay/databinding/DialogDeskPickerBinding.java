/*
 * Binds the desk picker dialog layout. inflate builds the tree from R.layout.dialog_desk_picker,
 * and bind finds the desk list and header by id and stores them with the root.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.design.DialogHeader;
import com.melbetix.storyouspay.R;

@SuppressWarnings("unused")
public final class DialogDeskPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView desks;

  @NonNull
  public final DialogHeader header;

  private DialogDeskPickerBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView desks,
      @NonNull DialogHeader header) {
    this.rootView = rootView;
    this.desks = desks;
    this.header = header;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeskPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeskPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the root is returned; a null parent combined with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.dialog_desk_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeskPickerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // There are only two lookups, and the root is not also kept as a field here, so getRoot is the
    // only way to reach the ConstraintLayout.
    missingId: {
      id = R.id.desks;
      RecyclerView desks = ViewBindings.findChildViewById(rootView, id);
      if (desks == null) {
        break missingId;
      }

      id = R.id.header;
      DialogHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // The root is cast only at this point, so a root of another type fails with
      // ClassCastException after both lookups have succeeded.
      return new DialogDeskPickerBinding((ConstraintLayout) rootView, desks, header);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
