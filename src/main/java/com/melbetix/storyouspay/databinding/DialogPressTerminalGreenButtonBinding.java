/*
 * Binds the dialog that shows a header, an image and a text on a ConstraintLayout root. Either
 * inflate overload builds the tree from its layout resource and passes it to bind, which resolves
 * header, image and text in that order. The first absent view ends the search and is reported by
 * resource name in a NullPointerException. Otherwise all three views are handed to the private
 * constructor.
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
import com.melbetix.storyouspay.views.DialogHeader;

public final class DialogPressTerminalGreenButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is com.melbetix.storyouspay.views.DialogHeader, not the com.melbetix.design one used by
   * DialogPrintPreviewBinding.
   */
  @NonNull
  public final DialogHeader header;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final TextView text;

  private DialogPressTerminalGreenButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull DialogHeader header, @NonNull AppCompatImageView image, @NonNull TextView text) {
    this.rootView = rootView;
    this.header = header;
    this.image = image;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPressTerminalGreenButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPressTerminalGreenButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params for root
    // without adding it. addView below does the attaching, so a true attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_press_terminal_green_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPressTerminalGreenButtonBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.header;
      // findChildViewById is generic and the type is fixed by this assignment, so a view under
      // R.id.header of another class throws ClassCastException here.
      DialogHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the root is a ConstraintLayout.
      return new DialogPressTerminalGreenButtonBinding((ConstraintLayout) rootView, header, image,
          text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
