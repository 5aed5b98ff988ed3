/*
 * Gives typed access to the three views of the device_detail_kiosk layout, rooted at a
 * ConstraintLayout. inflate creates the tree and delegates to bind. bind finds description,
 * kioskUrl and openKiosk by ID in that order, throws naming the first one missing, and otherwise
 * builds the binding.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class DeviceDetailKioskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView description;

  /**
   * Must be an AppCompatEditText or a subclass; any other class under the kioskUrl ID fails the
   * cast in bind.
   */
  @NonNull
  public final AppCompatEditText kioskUrl;

  @NonNull
  public final AppCompatButton openKiosk;

  private DeviceDetailKioskBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView description, @NonNull AppCompatEditText kioskUrl,
      @NonNull AppCompatButton openKiosk) {
    this.rootView = rootView;
    this.description = description;
    this.kioskUrl = kioskUrl;
    this.openKiosk = openKiosk;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceDetailKioskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceDetailKioskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is left to addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.device_detail_kiosk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceDetailKioskBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so the first missing view can be reported.
    int id;
    // If kioskUrl is missing, id holds R.id.kioskUrl when the block is left, openKiosk is never
    // searched, and the throw reports the kioskUrl resource name.
    missingId: {
      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.kioskUrl;
      AppCompatEditText kioskUrl = ViewBindings.findChildViewById(rootView, id);
      if (kioskUrl == null) {
        break missingId;
      }

      id = R.id.openKiosk;
      AppCompatButton openKiosk = ViewBindings.findChildViewById(rootView, id);
      if (openKiosk == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, throwing ClassCastException for any other root class.
      return new DeviceDetailKioskBinding((ConstraintLayout) rootView, description, kioskUrl,
          openKiosk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
