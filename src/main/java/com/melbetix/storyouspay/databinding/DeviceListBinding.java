/*
 * Gives typed access to the device_list layout, whose devices entry is an included layout with its
 * own binding. bind finds the included root by ID and wraps it with DeviceListViewBinding.bind. It
 * then finds the update_devices button, throwing with the name of the first missing ID.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class DeviceListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding rather than a view; the underlying view is reached through its getRoot.
   */
  @NonNull
  public final DeviceListViewBinding devices;

  @NonNull
  public final Button updateDevices;

  private DeviceListBinding(@NonNull LinearLayout rootView, @NonNull DeviceListViewBinding devices,
      @NonNull Button updateDevices) {
    this.rootView = rootView;
    this.devices = devices;
    this.updateDevices = updateDevices;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceListBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.devices;
      // Looked up as a plain View because DeviceListViewBinding.bind does its own cast of the
      // included root.
      View devices = ViewBindings.findChildViewById(rootView, id);
      if (devices == null) {
        break missingId;
      }
      // Runs before update_devices is looked up; if that lookup then fails, this nested binding is
      // dropped and the throw names update_devices.
      DeviceListViewBinding binding_devices = DeviceListViewBinding.bind(devices);

      id = R.id.update_devices;
      Button updateDevices = ViewBindings.findChildViewById(rootView, id);
      if (updateDevices == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, throwing ClassCastException for any other class.
      return new DeviceListBinding((LinearLayout) rootView, binding_devices, updateDevices);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
