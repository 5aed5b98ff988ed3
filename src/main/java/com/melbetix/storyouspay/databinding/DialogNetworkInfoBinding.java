/*
 * Binds the dialog_network_info layout, a ConstraintLayout holding a DialogHeader and ten text
 * views grouped by ID into pairs such as ip_address and ip_address_desc. bind resolves all eleven
 * children by ID in a fixed order before building the binding, so an instance either has every
 * field set or is never created. The inflate overloads differ only in whether a parent supplies
 * layout parameters and receives the inflated root.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.views.DialogHeader;

public final class DialogNetworkInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every text field here is an AppCompatTextView. Assigning the result of the generic lookup
   * checks the class, so a plain TextView under one of these IDs would throw ClassCastException.
   */
  @NonNull
  public final AppCompatTextView connectionStatus;

  @NonNull
  public final AppCompatTextView connectionStatusDesc;

  @NonNull
  public final AppCompatTextView gatewayAddress;

  @NonNull
  public final AppCompatTextView gatewayAddressDesc;

  @NonNull
  public final DialogHeader headerView;

  @NonNull
  public final AppCompatTextView ipAddress;

  @NonNull
  public final AppCompatTextView ipAddressDesc;

  @NonNull
  public final AppCompatTextView maskAddress;

  @NonNull
  public final AppCompatTextView maskAddressDesc;

  @NonNull
  public final AppCompatTextView maskPrefix;

  @NonNull
  public final AppCompatTextView maskPrefixDesc;

  /**
   * The constructor only stores the twelve references. It is private, so instances come only from
   * bind, which ensures none of them is null.
   */
  private DialogNetworkInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView connectionStatus, @NonNull AppCompatTextView connectionStatusDesc,
      @NonNull AppCompatTextView gatewayAddress, @NonNull AppCompatTextView gatewayAddressDesc,
      @NonNull DialogHeader headerView, @NonNull AppCompatTextView ipAddress,
      @NonNull AppCompatTextView ipAddressDesc, @NonNull AppCompatTextView maskAddress,
      @NonNull AppCompatTextView maskAddressDesc, @NonNull AppCompatTextView maskPrefix,
      @NonNull AppCompatTextView maskPrefixDesc) {
    this.rootView = rootView;
    this.connectionStatus = connectionStatus;
    this.connectionStatusDesc = connectionStatusDesc;
    this.gatewayAddress = gatewayAddress;
    this.gatewayAddressDesc = gatewayAddressDesc;
    this.headerView = headerView;
    this.ipAddress = ipAddress;
    this.ipAddressDesc = ipAddressDesc;
    this.maskAddress = maskAddress;
    this.maskAddressDesc = maskAddressDesc;
    this.maskPrefix = maskPrefix;
    this.maskPrefixDesc = maskPrefixDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNetworkInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNetworkInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent decides whether the root is added to parent after inflation. Either way, the
    // object passed to bind is the layout's own root, never the parent.
    View root = inflater.inflate(R.layout.dialog_network_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNetworkInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups follow alphabetical ID order, so the error names the alphabetically first missing
      // view. For example, if gateway_address and mask_prefix were both absent, only
      // gateway_address would be reported.
      id = R.id.connection_status;
      AppCompatTextView connectionStatus = ViewBindings.findChildViewById(rootView, id);
      if (connectionStatus == null) {
        break missingId;
      }

      id = R.id.connection_status_desc;
      AppCompatTextView connectionStatusDesc = ViewBindings.findChildViewById(rootView, id);
      if (connectionStatusDesc == null) {
        break missingId;
      }

      id = R.id.gateway_address;
      AppCompatTextView gatewayAddress = ViewBindings.findChildViewById(rootView, id);
      if (gatewayAddress == null) {
        break missingId;
      }

      id = R.id.gateway_address_desc;
      AppCompatTextView gatewayAddressDesc = ViewBindings.findChildViewById(rootView, id);
      if (gatewayAddressDesc == null) {
        break missingId;
      }

      id = R.id.headerView;
      // This ID is camel-case while its siblings use underscores. The lookup uses R.id.headerView
      // exactly, so renaming it in the layout means changing this line too.
      DialogHeader headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.ip_address;
      AppCompatTextView ipAddress = ViewBindings.findChildViewById(rootView, id);
      if (ipAddress == null) {
        break missingId;
      }

      id = R.id.ip_address_desc;
      AppCompatTextView ipAddressDesc = ViewBindings.findChildViewById(rootView, id);
      if (ipAddressDesc == null) {
        break missingId;
      }

      id = R.id.mask_address;
      AppCompatTextView maskAddress = ViewBindings.findChildViewById(rootView, id);
      if (maskAddress == null) {
        break missingId;
      }

      id = R.id.mask_address_desc;
      AppCompatTextView maskAddressDesc = ViewBindings.findChildViewById(rootView, id);
      if (maskAddressDesc == null) {
        break missingId;
      }

      id = R.id.mask_prefix;
      AppCompatTextView maskPrefix = ViewBindings.findChildViewById(rootView, id);
      if (maskPrefix == null) {
        break missingId;
      }

      id = R.id.mask_prefix_desc;
      AppCompatTextView maskPrefixDesc = ViewBindings.findChildViewById(rootView, id);
      if (maskPrefixDesc == null) {
        break missingId;
      }

      // The cast of the root to ConstraintLayout happens only after all eleven lookups pass.
      return new DialogNetworkInfoBinding((ConstraintLayout) rootView, connectionStatus,
          connectionStatusDesc, gatewayAddress, gatewayAddressDesc, headerView, ipAddress,
          ipAddressDesc, maskAddress, maskAddressDesc, maskPrefix, maskPrefixDesc);
    }
    // For a missing view, id still holds the ID that failed, and getResourceName converts it into
    // a name such as <package>:id/mask_prefix for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
