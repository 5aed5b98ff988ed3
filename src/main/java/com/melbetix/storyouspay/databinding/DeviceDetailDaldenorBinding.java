/*
 * Gives typed access to the views of the device_detail_daldenor layout, either by inflating it
 * through inflate or by wrapping an already inflated tree through bind. Both inflate overloads end
 * in bind. bind looks up seven required views by ID below the root and passes them with the root
 * to the private constructor, or throws naming the first ID it could not find. Nothing else is
 * stored, so each inflated tree needs its own binding.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.melbetix.design.LabelLayout;
import com.melbetix.storyouspay.R;

/**
 * Holds typed references to every view of R.layout.device_detail_daldenor. All fields are resolved
 * once in bind and never reassigned, so they always point into the hierarchy that was passed to
 * bind.
 */
public final class DeviceDetailDaldenorBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts the given root to ConstraintLayout, so a root of
   * another class fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LabelLayout chduCapacity;

  @NonNull
  public final LinearProgressIndicator chduCapacityProgress;

  @NonNull
  public final TextView chduCapacityText;

  /**
   * A ConstraintLayout Group draws nothing itself; changing its visibility applies to every view
   * it references.
   */
  @NonNull
  public final Group daldenorView;

  @NonNull
  public final TextView fiscalizationFailed;

  @NonNull
  public final AppCompatButton openOfflineOverviewDialog;

  @NonNull
  public final LabelLayout setAddress;

  private DeviceDetailDaldenorBinding(@NonNull ConstraintLayout rootView,
      @NonNull LabelLayout chduCapacity, @NonNull LinearProgressIndicator chduCapacityProgress,
      @NonNull TextView chduCapacityText, @NonNull Group daldenorView,
      @NonNull TextView fiscalizationFailed, @NonNull AppCompatButton openOfflineOverviewDialog,
      @NonNull LabelLayout setAddress) {
    this.rootView = rootView;
    this.chduCapacity = chduCapacity;
    this.chduCapacityProgress = chduCapacityProgress;
    this.chduCapacityText = chduCapacityText;
    this.daldenorView = daldenorView;
    this.fiscalizationFailed = fiscalizationFailed;
    this.openOfflineOverviewDialog = openOfflineOverviewDialog;
    this.setAddress = setAddress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceDetailDaldenorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from one and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceDetailDaldenorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root receives matching layout params; attaching happens
    // through addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.device_detail_daldenor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceDetailDaldenorBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so the first missing view can be reported.
    int id;
    // Any failed lookup breaks out of this block past the return, leaving id at the ID that was
    // not found. If chduCapacity is present but chduCapacityProgress is not, id is
    // R.id.chduCapacityProgress and the throw below names it. The order of lookups decides which
    // ID is reported when several are missing.
    missingId: {
      id = R.id.chduCapacity;
      // findChildViewById searches below rootView, not rootView itself, and its result is cast on
      // assignment. A view of another class under this ID therefore throws ClassCastException
      // rather than being reported as missing.
      LabelLayout chduCapacity = ViewBindings.findChildViewById(rootView, id);
      if (chduCapacity == null) {
        break missingId;
      }

      id = R.id.chduCapacityProgress;
      LinearProgressIndicator chduCapacityProgress = ViewBindings.findChildViewById(rootView, id);
      if (chduCapacityProgress == null) {
        break missingId;
      }

      id = R.id.chduCapacityText;
      TextView chduCapacityText = ViewBindings.findChildViewById(rootView, id);
      if (chduCapacityText == null) {
        break missingId;
      }

      id = R.id.daldenorView;
      Group daldenorView = ViewBindings.findChildViewById(rootView, id);
      if (daldenorView == null) {
        break missingId;
      }

      id = R.id.fiscalizationFailed;
      TextView fiscalizationFailed = ViewBindings.findChildViewById(rootView, id);
      if (fiscalizationFailed == null) {
        break missingId;
      }

      id = R.id.openOfflineOverviewDialog;
      AppCompatButton openOfflineOverviewDialog = ViewBindings.findChildViewById(rootView, id);
      if (openOfflineOverviewDialog == null) {
        break missingId;
      }

      id = R.id.setAddress;
      LabelLayout setAddress = ViewBindings.findChildViewById(rootView, id);
      if (setAddress == null) {
        break missingId;
      }

      return new DeviceDetailDaldenorBinding((ConstraintLayout) rootView, chduCapacity,
          chduCapacityProgress, chduCapacityText, daldenorView, fiscalizationFailed,
          openOfflineOverviewDialog, setAddress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
