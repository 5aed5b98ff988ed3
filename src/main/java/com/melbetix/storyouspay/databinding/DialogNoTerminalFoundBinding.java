/*
 * Gives typed access to the views of the dialog_no_terminal_found layout: a DialogHeader, an image
 * and two TextViews for title and text, under a ConstraintLayout root. Callers either inflate the
 * layout through one of the two inflate methods or wrap an existing view with bind. Both paths end
 * in bind, which resolves every field before the constructor runs. Because the constructor is
 * private, an instance always holds all four views.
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

public final class DialogNoTerminalFoundBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DialogHeader header;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  private DialogNoTerminalFoundBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final DialogHeader header, @NonNull final AppCompatImageView image,
      @NonNull final TextView text, @NonNull final TextView title) {
    this.rootView = rootView;
    this.header = header;
    this.image = image;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static DialogNoTerminalFoundBinding inflate(@NonNull final LayoutInflater inflater) {
    // Convenience overload with no parent, so the result is neither attached nor given parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNoTerminalFoundBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // A parent, when given, only informs the layout params here. attachToParent true requires a
    // non-null parent, otherwise addView throws NullPointerException.
    final View root = inflater.inflate(R.layout.dialog_no_terminal_found, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNoTerminalFoundBinding bind(@NonNull final View rootView) {
    // Lookups run in field order and stop at the first missing id, whose resource name goes into
    // the message. Example: a layout without R.id.header fails before image is searched.
    final DialogHeader header = ViewBindings.findChildViewById(rootView, R.id.header);
    if (header == null) {
      final String missingId = rootView.getResources().getResourceName(R.id.header);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    final AppCompatImageView image = ViewBindings.findChildViewById(rootView, R.id.image);
    if (image == null) {
      final String missingId = rootView.getResources().getResourceName(R.id.image);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    final TextView text = ViewBindings.findChildViewById(rootView, R.id.text);
    if (text == null) {
      final String missingId = rootView.getResources().getResourceName(R.id.text);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    final TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
    if (title == null) {
      final String missingId = rootView.getResources().getResourceName(R.id.title);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast assumes the inflated root is a ConstraintLayout; any other root type throws
    // ClassCastException.
    return new DialogNoTerminalFoundBinding((ConstraintLayout) rootView, header, image, text, title);
  }
}
