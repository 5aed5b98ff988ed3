/*
 * Binds a frame layout whose body is a ComposeView for Compose content, with an overlay view and a
 * loading overlay on top. The loading overlay is wrapped in a binding from the commonutils module.
 * Both inflate overloads build fragment_app_context_composable and forward to bind. bind checks
 * the three children in order and reports the first absent ID by resource name.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.commonutils.databinding.OverlayLoadingBinding;
import com.melbetix.storyouspay.R;

public final class FragmentAppContextComposableBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The body is a ComposeView, so content here is set as Compose UI rather than as child views.
   */
  @NonNull
  public final ComposeView appContextBody;

  /**
   * Unlike overlayLoader, this overlay is kept as a plain View with no nested binding.
   */
  @NonNull
  public final View overlay;

  @NonNull
  public final OverlayLoadingBinding overlayLoader;

  private FragmentAppContextComposableBinding(@NonNull FrameLayout rootView,
      @NonNull ComposeView appContextBody, @NonNull View overlay,
      @NonNull OverlayLoadingBinding overlayLoader) {
    this.rootView = rootView;
    this.appContextBody = appContextBody;
    this.overlay = overlay;
    this.overlayLoader = overlayLoader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppContextComposableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppContextComposableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and adding afterwards means bind always receives this layout's
    // root. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_app_context_composable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppContextComposableBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing ID is reported.
    int id;
    // id is updated before each lookup, so the label break leaves it on the first missing child.
    missingId: {
      id = R.id.app_context_body;
      ComposeView appContextBody = ViewBindings.findChildViewById(rootView, id);
      if (appContextBody == null) {
        break missingId;
      }

      id = R.id.overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.overlay_loader;
      View overlayLoader = ViewBindings.findChildViewById(rootView, id);
      if (overlayLoader == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates unchanged and skips the missing-ID message.
      OverlayLoadingBinding binding_overlayLoader = OverlayLoadingBinding.bind(overlayLoader);

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new FragmentAppContextComposableBinding((FrameLayout) rootView, appContextBody,
          overlay, binding_overlayLoader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
