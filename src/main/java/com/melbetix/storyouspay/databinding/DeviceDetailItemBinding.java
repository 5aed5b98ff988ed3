/*
 * Gives typed access to the sixteen views of the device_detail_item layout, whose root is a
 * LinearLayout. inflate builds the tree and hands it to bind, and bind can also wrap a tree
 * inflated elsewhere. bind looks up each view by ID below the root in a fixed order and jumps out
 * at the first one that is absent. Otherwise it passes them all with the root to the private
 * constructor, so a returned binding never holds a null view.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class DeviceDetailItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given root to LinearLayout, so the layout's outer view
   * must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Requires an AppCompatImageView or a subclass; a plain ImageView under this ID fails the cast
   * in bind with ClassCastException.
   */
  @NonNull
  public final AppCompatImageView deviceAdditionalImage;

  @NonNull
  public final TextView deviceAddress;

  @NonNull
  public final LinearLayout deviceBtLayout;

  @NonNull
  public final TextView deviceBtState;

  @NonNull
  public final FrameLayout deviceCustom;

  @NonNull
  public final TextView deviceDescription;

  @NonNull
  public final LinearLayout deviceDetailItemContainer;

  @NonNull
  public final LinearLayout deviceFunctions;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView devicePin;

  @NonNull
  public final TextView deviceState;

  @NonNull
  public final LinearLayout deviceStateLine;

  @NonNull
  public final AppCompatImageView deviceTypeIcon;

  @NonNull
  public final TextView deviceWifi;

  @NonNull
  public final LinearLayout deviceWifiLayout;

  /**
   * Typed as the platform Button, so AppCompatButton and other Button subclasses also pass the
   * cast in bind.
   */
  @NonNull
  public final Button updateDevice;

  /**
   * Only bind calls this, after every lookup succeeded, so each field is non-null from the start
   * and is never reassigned.
   */
  private DeviceDetailItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView deviceAdditionalImage, @NonNull TextView deviceAddress,
      @NonNull LinearLayout deviceBtLayout, @NonNull TextView deviceBtState,
      @NonNull FrameLayout deviceCustom, @NonNull TextView deviceDescription,
      @NonNull LinearLayout deviceDetailItemContainer, @NonNull LinearLayout deviceFunctions,
      @NonNull TextView deviceName, @NonNull TextView devicePin, @NonNull TextView deviceState,
      @NonNull LinearLayout deviceStateLine, @NonNull AppCompatImageView deviceTypeIcon,
      @NonNull TextView deviceWifi, @NonNull LinearLayout deviceWifiLayout,
      @NonNull Button updateDevice) {
    this.rootView = rootView;
    this.deviceAdditionalImage = deviceAdditionalImage;
    this.deviceAddress = deviceAddress;
    this.deviceBtLayout = deviceBtLayout;
    this.deviceBtState = deviceBtState;
    this.deviceCustom = deviceCustom;
    this.deviceDescription = deviceDescription;
    this.deviceDetailItemContainer = deviceDetailItemContainer;
    this.deviceFunctions = deviceFunctions;
    this.deviceName = deviceName;
    this.devicePin = devicePin;
    this.deviceState = deviceState;
    this.deviceStateLine = deviceStateLine;
    this.deviceTypeIcon = deviceTypeIcon;
    this.deviceWifi = deviceWifi;
    this.deviceWifiLayout = deviceWifiLayout;
    this.updateDevice = updateDevice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater build layout params that fit it,
    // while the attach is left to addView below. A call with attachToParent true and a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.device_detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceDetailItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so the first missing view can be reported.
    int id;
    // Each null result breaks to the throw below with id still set to that lookup's ID. For
    // example, a layout lacking device_pin stops after device_name succeeds and reports the
    // device_pin resource, and later IDs such as device_state are never checked.
    missingId: {
      id = R.id.device_additional_image;
      // findChildViewById searches the descendants of rootView, not rootView itself, and the
      // generic result is cast here. A view of the wrong class therefore throws ClassCastException
      // rather than the missing-view error.
      AppCompatImageView deviceAdditionalImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceAdditionalImage == null) {
        break missingId;
      }

      id = R.id.device_address;
      TextView deviceAddress = ViewBindings.findChildViewById(rootView, id);
      if (deviceAddress == null) {
        break missingId;
      }

      id = R.id.device_bt_layout;
      LinearLayout deviceBtLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceBtLayout == null) {
        break missingId;
      }

      id = R.id.device_bt_state;
      TextView deviceBtState = ViewBindings.findChildViewById(rootView, id);
      if (deviceBtState == null) {
        break missingId;
      }

      id = R.id.device_custom;
      FrameLayout deviceCustom = ViewBindings.findChildViewById(rootView, id);
      if (deviceCustom == null) {
        break missingId;
      }

      id = R.id.device_description;
      TextView deviceDescription = ViewBindings.findChildViewById(rootView, id);
      if (deviceDescription == null) {
        break missingId;
      }

      id = R.id.device_detail_item_container;
      LinearLayout deviceDetailItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceDetailItemContainer == null) {
        break missingId;
      }

      id = R.id.device_functions;
      LinearLayout deviceFunctions = ViewBindings.findChildViewById(rootView, id);
      if (deviceFunctions == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.device_pin;
      TextView devicePin = ViewBindings.findChildViewById(rootView, id);
      if (devicePin == null) {
        break missingId;
      }

      id = R.id.device_state;
      TextView deviceState = ViewBindings.findChildViewById(rootView, id);
      if (deviceState == null) {
        break missingId;
      }

      id = R.id.device_state_line;
      LinearLayout deviceStateLine = ViewBindings.findChildViewById(rootView, id);
      if (deviceStateLine == null) {
        break missingId;
      }

      id = R.id.device_type_icon;
      AppCompatImageView deviceTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceTypeIcon == null) {
        break missingId;
      }

      id = R.id.device_wifi;
      TextView deviceWifi = ViewBindings.findChildViewById(rootView, id);
      if (deviceWifi == null) {
        break missingId;
      }

      id = R.id.device_wifi_layout;
      LinearLayout deviceWifiLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceWifiLayout == null) {
        break missingId;
      }

      id = R.id.update_device;
      Button updateDevice = ViewBindings.findChildViewById(rootView, id);
      if (updateDevice == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new DeviceDetailItemBinding((LinearLayout) rootView, deviceAdditionalImage,
          deviceAddress, deviceBtLayout, deviceBtState, deviceCustom, deviceDescription,
          deviceDetailItemContainer, deviceFunctions, deviceName, devicePin, deviceState,
          deviceStateLine, deviceTypeIcon, deviceWifi, deviceWifiLayout, updateDevice);
    }
    // getResourceName gives the full package:type/entry name, so the message names the exact ID
    // that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
