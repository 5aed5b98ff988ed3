/*
 * Gives typed access to the seven views of the device_detail_this_device layout under a
 * ConstraintLayout root. Both inflate overloads inflate the layout and call bind. bind resolves
 * each view by ID below the root and stops at the first absent one, throwing with its resource
 * name; otherwise it constructs the binding.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.widgets.DeviceDependentSpinner;

public final class DeviceDetailThisDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton deliveryNotificationTest;

  @NonNull
  public final TextView logoutDescription;

  /**
   * Typed as DeviceDependentSpinner; the cast in bind accepts only that class or a subclass under
   * logout_spinner.
   */
  @NonNull
  public final DeviceDependentSpinner logoutSpinner;

  @NonNull
  public final AppCompatEditText numberToCalloutPrefix;

  /**
   * A ConstraintLayout Group draws nothing itself; changing its visibility applies to every view
   * it references.
   */
  @NonNull
  public final Group numberToCalloutPrefixGroup;

  @NonNull
  public final AppCompatTextView numberToCalloutPrefixLabel;

  @NonNull
  public final TextView version;

  private DeviceDetailThisDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton deliveryNotificationTest, @NonNull TextView logoutDescription,
      @NonNull DeviceDependentSpinner logoutSpinner, @NonNull AppCompatEditText numberToCalloutPrefix,
      @NonNull Group numberToCalloutPrefixGroup,
      @NonNull AppCompatTextView numberToCalloutPrefixLabel, @NonNull TextView version) {
    this.rootView = rootView;
    this.deliveryNotificationTest = deliveryNotificationTest;
    this.logoutDescription = logoutDescription;
    this.logoutSpinner = logoutSpinner;
    this.numberToCalloutPrefix = numberToCalloutPrefix;
    this.numberToCalloutPrefixGroup = numberToCalloutPrefixGroup;
    this.numberToCalloutPrefixLabel = numberToCalloutPrefixLabel;
    this.version = version;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceDetailThisDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceDetailThisDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build fitting layout params; attaching is done by addView
    // afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.device_detail_this_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceDetailThisDeviceBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so the first missing view can be reported.
    int id;
    // Leaving this block by break skips the constructor call, and id then holds the first ID not
    // found. For example, id is R.id.logout_spinner when the delivery_notification_test and
    // logout_description lookups succeeded but that one failed.
    missingId: {
      id = R.id.delivery_notification_test;
      // findChildViewById looks only below rootView, and its result is cast on assignment. A view
      // of another class under this ID therefore throws ClassCastException instead of the
      // missing-view error.
      AppCompatButton deliveryNotificationTest = ViewBindings.findChildViewById(rootView, id);
      if (deliveryNotificationTest == null) {
        break missingId;
      }

      id = R.id.logout_description;
      TextView logoutDescription = ViewBindings.findChildViewById(rootView, id);
      if (logoutDescription == null) {
        break missingId;
      }

      id = R.id.logout_spinner;
      DeviceDependentSpinner logoutSpinner = ViewBindings.findChildViewById(rootView, id);
      if (logoutSpinner == null) {
        break missingId;
      }

      id = R.id.number_to_callout_prefix;
      AppCompatEditText numberToCalloutPrefix = ViewBindings.findChildViewById(rootView, id);
      if (numberToCalloutPrefix == null) {
        break missingId;
      }

      id = R.id.number_to_callout_prefix_group;
      Group numberToCalloutPrefixGroup = ViewBindings.findChildViewById(rootView, id);
      if (numberToCalloutPrefixGroup == null) {
        break missingId;
      }

      id = R.id.number_to_callout_prefix_label;
      AppCompatTextView numberToCalloutPrefixLabel = ViewBindings.findChildViewById(rootView, id);
      if (numberToCalloutPrefixLabel == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the root is a ConstraintLayout.
      return new DeviceDetailThisDeviceBinding((ConstraintLayout) rootView,
          deliveryNotificationTest, logoutDescription, logoutSpinner, numberToCalloutPrefix,
          numberToCalloutPrefixGroup, numberToCalloutPrefixLabel, version);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
