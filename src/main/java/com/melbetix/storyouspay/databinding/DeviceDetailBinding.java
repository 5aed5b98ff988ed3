/*
 * Binds device_detail, whose root is a ViewAnimator that doubles as deviceDetailSwitcher. Inside
 * it, bind finds two nested parts by id and wraps them with DeviceDetailItemBinding.bind and
 * DeviceListViewBinding.bind, then finds the search_again LoadingButton. inflate builds the tree
 * and defers to bind, and any missing child ends in a NullPointerException naming its id.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;
import com.melbetix.commonutils.widgets.LoadingButton;

public final class DeviceDetailBinding implements ViewBinding {
  @NonNull
  private final ViewAnimator rootView;

  @NonNull
  public final ViewAnimator deviceDetailSwitcher;

  @NonNull
  public final DeviceDetailItemBinding item;

  @NonNull
  public final DeviceListViewBinding nearBtDevicesList;

  @NonNull
  public final LoadingButton searchAgain;

  private DeviceDetailBinding(@NonNull ViewAnimator rootView,
      @NonNull ViewAnimator deviceDetailSwitcher, @NonNull DeviceDetailItemBinding item,
      @NonNull DeviceListViewBinding nearBtDevicesList, @NonNull LoadingButton searchAgain) {
    this.rootView = rootView;
    this.deviceDetailSwitcher = deviceDetailSwitcher;
    this.item = item;
    this.nearBtDevicesList = nearBtDevicesList;
    this.searchAgain = searchAgain;
  }

  @Override
  @NonNull
  public ViewAnimator getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.device_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceDetailBinding bind(@NonNull View rootView) {
    // Taken before the labeled block with no id set, since the root is not looked up; a
    // non-ViewAnimator root throws ClassCastException before any child is checked.
    ViewAnimator deviceDetailSwitcher = (ViewAnimator) rootView;

    int id;
    missingId: {
      id = R.id.item;
      // Children are checked in the order item, near_bt_devices_list, search_again; the first one
      // absent is the one named.
      View item = ViewBindings.findChildViewById(rootView, id);
      if (item == null) {
        break missingId;
      }
      // Each nested bind runs as soon as its view is found, before later lookups, so a missing
      // search_again is detected only after both nested bindings were built.
      DeviceDetailItemBinding binding_item = DeviceDetailItemBinding.bind(item);

      id = R.id.near_bt_devices_list;
      View nearBtDevicesList = ViewBindings.findChildViewById(rootView, id);
      if (nearBtDevicesList == null) {
        break missingId;
      }
      DeviceListViewBinding binding_nearBtDevicesList = DeviceListViewBinding.bind(nearBtDevicesList);

      id = R.id.search_again;
      LoadingButton searchAgain = ViewBindings.findChildViewById(rootView, id);
      if (searchAgain == null) {
        break missingId;
      }

      // rootView and deviceDetailSwitcher are the same view, passed twice.
      return new DeviceDetailBinding((ViewAnimator) rootView, deviceDetailSwitcher,
          binding_item, binding_nearBtDevicesList, searchAgain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
