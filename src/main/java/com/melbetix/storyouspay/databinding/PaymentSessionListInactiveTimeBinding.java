/*
 * Binds payment_session_list_inactive_time, a FrameLayout holding a sync image, a text and a
 * loading overlay, all three required. bind is called both on a freshly inflated tree and on child
 * views of the desk list item and the list view item, which nest this binding. personImage is not
 * a child but the root itself, so rootView and personImage hold the same object.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class PaymentSessionListInactiveTimeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView billSyncImage;

  @NonNull
  public final TextView inactiveText;

  @NonNull
  public final FrameLayout overlayLoading;

  /**
   * Refers to the same FrameLayout as rootView, exposed under a second name.
   */
  @NonNull
  public final FrameLayout personImage;

  private PaymentSessionListInactiveTimeBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView billSyncImage, @NonNull TextView inactiveText,
      @NonNull FrameLayout overlayLoading, @NonNull FrameLayout personImage) {
    this.rootView = rootView;
    this.billSyncImage = billSyncImage;
    this.inactiveText = inactiveText;
    this.overlayLoading = overlayLoading;
    this.personImage = personImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentSessionListInactiveTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentSessionListInactiveTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params during inflation; addView attaches the root.
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.payment_session_list_inactive_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentSessionListInactiveTimeBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its ID.
    int id;
    missingId: {
      // Required checks run in field order; if bill_sync_image and overlayLoading are both absent,
      // bill_sync_image is reported.
      AppCompatImageView billSyncImage = ViewBindings.findChildViewById(rootView, R.id.bill_sync_image);
      if (billSyncImage == null) {
        id = R.id.bill_sync_image;
        break missingId;
      }

      TextView inactiveText = ViewBindings.findChildViewById(rootView, R.id.inactive_text);
      if (inactiveText == null) {
        id = R.id.inactive_text;
        break missingId;
      }

      FrameLayout overlayLoading = ViewBindings.findChildViewById(rootView, R.id.overlayLoading);
      if (overlayLoading == null) {
        id = R.id.overlayLoading;
        break missingId;
      }

      // The root itself serves as personImage, so this step needs no lookup and no null check.
      FrameLayout personImage = (FrameLayout) rootView;

      // Both casts require the bound view to be a FrameLayout. When this binding is nested, the
      // containing layout's child must also be a FrameLayout, or the cast throws
      // ClassCastException.
      return new PaymentSessionListInactiveTimeBinding((FrameLayout) rootView, billSyncImage,
          inactiveText, overlayLoading, personImage);
    }
    // Gives the exception message a readable name such as package:id/inactive_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
