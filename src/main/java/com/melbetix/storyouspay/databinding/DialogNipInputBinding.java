/*
 * Inflates the dialog_nip_input layout and exposes its one EditTextWithError as input, with the
 * FrameLayout root returned by getRoot. Both inflate methods end in bind, which checks that the
 * child exists before building the object.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.views.EditTextWithError;

public final class DialogNipInputBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditTextWithError input;

  private DialogNipInputBinding(@NonNull final FrameLayout rootView,
      @NonNull final EditTextWithError input) {
    this.rootView = rootView;
    this.input = input;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static DialogNipInputBinding inflate(@NonNull final LayoutInflater inflater) {
    // Creates the view detached: with no parent, no container supplies layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNipInputBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflates with attachToRoot false, so the parent only supplies layout params and attaching
    // happens separately. attachToParent true with a null parent throws at addView.
    final View root = inflater.inflate(R.layout.dialog_nip_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNipInputBinding bind(@NonNull final View rootView) {
    // Searches the root's descendants for R.id.input. A missing view raises NullPointerException
    // naming the resource, and a root that is not a FrameLayout fails the cast below.
    final EditTextWithError input = ViewBindings.findChildViewById(rootView, R.id.input);
    if (input == null) {
      final String missingId = rootView.getResources().getResourceName(R.id.input);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new DialogNipInputBinding((FrameLayout) rootView, input);
  }
}
