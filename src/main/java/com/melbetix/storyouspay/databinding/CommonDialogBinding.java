/*
 * Gives typed access to the views of the common_dialog layout, whose root is a LinearLayout
 * holding a center image and upper and lower text views. Either inflate builds the layout and
 * passes it to bind, or a caller hands bind a view it already inflated. bind resolves each child
 * by id and throws if one is absent, so an instance exists only with every field set.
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

public final class CommonDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView centerImage;

  @NonNull
  public final TextView lowerMessage;

  @NonNull
  public final TextView upperMessage;

  private CommonDialogBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView centerImage, @NonNull TextView lowerMessage,
      @NonNull TextView upperMessage) {
    this.rootView = rootView;
    this.centerImage = centerImage;
    this.lowerMessage = lowerMessage;
    this.upperMessage = upperMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater uses parent only to build layout params and does not attach
    // the view. Attaching is done by addView below, which throws a NullPointerException if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.common_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so a break leaves id naming the view that failed.
    // For example, with no lower_message child, the thrown message carries the resource name of
    // R.id.lower_message.
    missingId: {
      id = R.id.center_image;
      AppCompatImageView centerImage = ViewBindings.findChildViewById(rootView, id);
      if (centerImage == null) {
        break missingId;
      }

      id = R.id.lower_message;
      TextView lowerMessage = ViewBindings.findChildViewById(rootView, id);
      if (lowerMessage == null) {
        break missingId;
      }

      id = R.id.upper_message;
      TextView upperMessage = ViewBindings.findChildViewById(rootView, id);
      if (upperMessage == null) {
        break missingId;
      }

      return new CommonDialogBinding((LinearLayout) rootView, centerImage, lowerMessage,
          upperMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
