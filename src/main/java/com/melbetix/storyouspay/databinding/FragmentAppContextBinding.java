/*
 * Binds a frame layout that holds a body container and a white overlay, with the overlay wrapped
 * in its own nested binding. Both inflate overloads build the fragment_app_context tree and
 * forward to bind. bind checks the two children in order and throws with the resource name of the
 * first absent one.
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

public final class FragmentAppContextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout appContextBody;

  /**
   * The overlay is exposed as a nested binding, so its inner views are reached through this field
   * rather than by ID lookups.
   */
  @NonNull
  public final OverlayFragmentWhiteBinding overlay;

  private FragmentAppContextBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout appContextBody, @NonNull OverlayFragmentWhiteBinding overlay) {
    this.rootView = rootView;
    this.appContextBody = appContextBody;
    this.overlay = overlay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppContextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppContextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Adding the view after inflating gives the parent's layout params without attaching early. A
    // true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_app_context, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppContextBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing ID is reported.
    int id;
    // id is set before each lookup, so after a break it names whichever child was absent first.
    missingId: {
      id = R.id.app_context_body;
      FrameLayout appContextBody = ViewBindings.findChildViewById(rootView, id);
      if (appContextBody == null) {
        break missingId;
      }

      id = R.id.overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }
      // Exceptions from the nested bind propagate directly and skip the missing-ID message below.
      OverlayFragmentWhiteBinding binding_overlay = OverlayFragmentWhiteBinding.bind(overlay);

      // The root must be a FrameLayout, or the cast throws ClassCastException.
      return new FragmentAppContextBinding((FrameLayout) rootView, appContextBody,
          binding_overlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
