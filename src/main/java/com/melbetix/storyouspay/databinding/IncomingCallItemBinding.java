/*
 * Wraps a layout that consists of one TextView, reached only through getRoot. bind has no child
 * lookups: it rejects a null root and casts the rest. A root of another type fails with a
 * ClassCastException, not with a missing-id error.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melbetix.storyouspay.R;

public final class IncomingCallItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private IncomingCallItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncomingCallItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncomingCallItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; it is attached only below, when attachToParent
    // is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.incoming_call_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncomingCallItemBinding bind(@NonNull View rootView) {
    // Rejects null with the message rootView, before the TextView cast runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new IncomingCallItemBinding((TextView) rootView);
  }
}
