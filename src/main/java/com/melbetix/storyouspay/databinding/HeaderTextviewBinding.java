/*
 * Wraps a layout that is a single TextView, reached only through getRoot. bind rejects null and
 * casts the root; a root of any other type fails with a ClassCastException. There are no child ids
 * to look up, so there is no missing-view error.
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

public final class HeaderTextviewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private HeaderTextviewBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must not be null, because it is used for addView below.
    View root = inflater.inflate(R.layout.header_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderTextviewBinding bind(@NonNull View rootView) {
    // Rejects null with the message rootView, before the cast can run.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new HeaderTextviewBinding((TextView) rootView);
  }
}
