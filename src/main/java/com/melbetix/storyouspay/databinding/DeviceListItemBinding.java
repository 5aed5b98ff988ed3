/*
 * Gives typed access to the device_list_item layout, a FrameLayout root holding a
 * DefaultClickableView and an AppCompatImageView. bind finds both by ID below the root, throws
 * naming the first missing ID, and otherwise builds the binding. inflate creates the tree and
 * delegates to bind.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.views.DefaultClickableView;

public final class DeviceListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as DefaultClickableView; the cast in bind accepts only that class or a subclass.
   */
  @NonNull
  public final DefaultClickableView clickableView;

  @NonNull
  public final AppCompatImageView icon;

  private DeviceListItemBinding(@NonNull FrameLayout rootView,
      @NonNull DefaultClickableView clickableView, @NonNull AppCompatImageView icon) {
    this.rootView = rootView;
    this.clickableView = clickableView;
    this.icon = icon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is left to addView, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.device_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceListItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so the first missing view can be reported.
    int id;
    // If clickable_view is missing, id stays R.id.clickable_view, icon is never searched, and the
    // throw reports the clickable_view resource.
    missingId: {
      id = R.id.clickable_view;
      DefaultClickableView clickableView = ViewBindings.findChildViewById(rootView, id);
      if (clickableView == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new DeviceListItemBinding((FrameLayout) rootView, clickableView, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
