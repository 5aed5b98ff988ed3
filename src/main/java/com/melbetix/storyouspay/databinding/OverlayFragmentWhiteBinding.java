/*
 * Binds a layout made of a single RelativeLayout with no child lookups. The root itself doubles as
 * the overlayFragment field. Since nothing is looked up, bind fails only on a null root or one
 * that is not a RelativeLayout.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melbetix.storyouspay.R;

public final class OverlayFragmentWhiteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, taken from the cast root in bind rather than found by id.
   */
  @NonNull
  public final RelativeLayout overlayFragment;

  private OverlayFragmentWhiteBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout overlayFragment) {
    this.rootView = rootView;
    this.overlayFragment = overlayFragment;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OverlayFragmentWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverlayFragmentWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the overlay root itself so bind can use it as both fields; attaching needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.overlay_fragment_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverlayFragmentWhiteBinding bind(@NonNull View rootView) {
    // Without this check, casting null would succeed and produce a binding holding a null root;
    // the explicit throw names the argument instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    RelativeLayout overlayFragment = (RelativeLayout) rootView;

    return new OverlayFragmentWhiteBinding((RelativeLayout) rootView, overlayFragment);
  }
}
