/*
 * Wraps the dialog_header layout so callers get its header text, its button row and the nested
 * close-button binding as typed fields instead of repeated view lookups. Both inflate overloads
 * inflate the layout detached, optionally add it to a parent, and then pass the root to bind. bind
 * resolves every field or throws, and since the constructor is private, bind is the only way an
 * instance is made.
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

public final class DialogHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dialogHeaderButtons;

  @NonNull
  public final TextView header;

  @NonNull
  public final ButtonCloseBinding includeHeaderClose;

  private DialogHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dialogHeaderButtons, @NonNull TextView header,
      @NonNull ButtonCloseBinding includeHeaderClose) {
    this.rootView = rootView;
    this.dialogHeaderButtons = dialogHeaderButtons;
    this.header = header;
    this.includeHeaderClose = includeHeaderClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, so the inflater uses parent only for layout
    // parameters. Attaching is done by addView on the next line, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before testing the result, so breaking out leaves id naming the first
    // absent view. For example, if the button row exists but the header does not, id is
    // R.id.header and the message ends in a name of the form <package>:id/header.
    missingId: {
      id = R.id.dialog_header_buttons;
      LinearLayout dialogHeaderButtons = ViewBindings.findChildViewById(rootView, id);
      if (dialogHeaderButtons == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.include_header_close;
      View includeHeaderClose = ViewBindings.findChildViewById(rootView, id);
      if (includeHeaderClose == null) {
        break missingId;
      }
      // The included close layout is found as a plain View and wrapped in its own binding, so its
      // inner views are resolved by ButtonCloseBinding rather than here.
      ButtonCloseBinding binding_includeHeaderClose = ButtonCloseBinding.bind(includeHeaderClose);

      return new DialogHeaderBinding((LinearLayout) rootView, dialogHeaderButtons, header,
          binding_includeHeaderClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
