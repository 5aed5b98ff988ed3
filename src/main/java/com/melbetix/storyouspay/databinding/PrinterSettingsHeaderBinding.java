/*
 * Binds printer_settings_header, a LinearLayout whose root doubles as the printerSettingsHeader
 * field and holds a logo image and a TextView for header data. inflate creates the views and
 * passes the root to bind. bind checks logo_image_view, then takes the root, then looks up
 * printerSettingsHeaderData, throwing with the name of the first id not found. Because rootView
 * and printerSettingsHeader are the same object, a change made through either field is seen
 * through the other.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class PrinterSettingsHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView logoImageView;

  /**
   * Same object as rootView; bind assigns the root here instead of searching for a child.
   */
  @NonNull
  public final LinearLayout printerSettingsHeader;

  @NonNull
  public final TextView printerSettingsHeaderData;

  private PrinterSettingsHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView logoImageView, @NonNull LinearLayout printerSettingsHeader,
      @NonNull TextView printerSettingsHeaderData) {
    this.rootView = rootView;
    this.logoImageView = logoImageView;
    this.printerSettingsHeader = printerSettingsHeader;
    this.printerSettingsHeaderData = printerSettingsHeaderData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrinterSettingsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrinterSettingsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.printer_settings_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrinterSettingsHeaderBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.logo_image_view;
      AppCompatImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      // Sits between the two lookups but cannot break out, since the root is always present. The
      // only failure possible here is a ClassCastException for a root that is not a LinearLayout.
      LinearLayout printerSettingsHeader = (LinearLayout) rootView;

      id = R.id.printerSettingsHeaderData;
      TextView printerSettingsHeaderData = ViewBindings.findChildViewById(rootView, id);
      if (printerSettingsHeaderData == null) {
        break missingId;
      }

      return new PrinterSettingsHeaderBinding((LinearLayout) rootView, logoImageView,
          printerSettingsHeader, printerSettingsHeaderData);
    }
    // id is R.id.logo_image_view or R.id.printerSettingsHeaderData, whichever lookup came back
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
