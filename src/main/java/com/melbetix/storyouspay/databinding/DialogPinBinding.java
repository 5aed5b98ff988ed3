/*
 * Wraps the PIN dialog layout, whose FrameLayout root holds a single PinDialView. inflate builds
 * the view tree from the layout resource and hands it to bind, which resolves the one child by id
 * and returns the binding, or throws if that child is absent.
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
import com.melbetix.storyouspay.widgets.PinDialView;

public final class DialogPinBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PinDialView pinDialAsyncView;

  private DialogPinBinding(@NonNull FrameLayout rootView,
      @NonNull PinDialView pinDialAsyncView) {
    this.rootView = rootView;
    this.pinDialAsyncView = pinDialAsyncView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPinBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // The labeled block gives one shared failure path: a failed lookup breaks out to the code
    // after it, which turns the id into its resource name for the message.
    missingId: {
      id = R.id.pin_dial_async_view;
      PinDialView pinDialAsyncView = ViewBindings.findChildViewById(rootView, id);
      if (pinDialAsyncView == null) {
        break missingId;
      }

      // This cast fails with ClassCastException if the root is not a FrameLayout.
      return new DialogPinBinding((FrameLayout) rootView, pinDialAsyncView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
