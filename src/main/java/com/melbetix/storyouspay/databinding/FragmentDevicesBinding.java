/*
 * Binds a layout whose root is a ViewSwitcher with two included layouts, a device list and a
 * device detail, each exposed as its own binding. bind resolves both by id, wraps them, and also
 * stores the root under a second field name.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class FragmentDevicesBinding implements ViewBinding {
  @NonNull
  private final ViewSwitcher rootView;

  @NonNull
  public final DeviceDetailBinding detail;

  @NonNull
  public final DeviceListBinding deviceList;

  /**
   * Same object as rootView, kept under this name so callers can use it as the switcher.
   */
  @NonNull
  public final ViewSwitcher devicesSwitcher;

  private FragmentDevicesBinding(@NonNull ViewSwitcher rootView, @NonNull DeviceDetailBinding detail,
      @NonNull DeviceListBinding deviceList, @NonNull ViewSwitcher devicesSwitcher) {
    this.rootView = rootView;
    this.detail = detail;
    this.deviceList = deviceList;
    this.devicesSwitcher = devicesSwitcher;
  }

  @Override
  @NonNull
  public ViewSwitcher getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDevicesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Looked up first, so if both included layouts are missing the error names detail.
      id = R.id.detail;
      View detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }
      // The field keeps this DeviceDetailBinding rather than the raw view found above.
      DeviceDetailBinding binding_detail = DeviceDetailBinding.bind(detail);

      id = R.id.device_list;
      View deviceList = ViewBindings.findChildViewById(rootView, id);
      if (deviceList == null) {
        break missingId;
      }
      DeviceListBinding binding_deviceList = DeviceListBinding.bind(deviceList);

      // No lookup is needed here because the switcher is the root; the cast throws
      // ClassCastException for any other root type.
      ViewSwitcher devicesSwitcher = (ViewSwitcher) rootView;

      return new FragmentDevicesBinding((ViewSwitcher) rootView, binding_detail, binding_deviceList,
          devicesSwitcher);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
