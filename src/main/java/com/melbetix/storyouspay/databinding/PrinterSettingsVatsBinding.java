/*
 * Binds printer_settings_vats, a LinearLayout root that also serves as the printerSettingsVats
 * field and holds one TextView, printerSettingsVatsData. bind takes the root before any lookup,
 * then requires printerSettingsVatsData and throws naming that id if it is absent.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class PrinterSettingsVatsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same view as rootView.
   */
  @NonNull
  public final LinearLayout printerSettingsVats;

  @NonNull
  public final TextView printerSettingsVatsData;

  private PrinterSettingsVatsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout printerSettingsVats, @NonNull TextView printerSettingsVatsData) {
    this.rootView = rootView;
    this.printerSettingsVats = printerSettingsVats;
    this.printerSettingsVatsData = printerSettingsVatsData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrinterSettingsVatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrinterSettingsVatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.printer_settings_vats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrinterSettingsVatsBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    missingId: {
      // The cast happens before id is ever set, which works only because nothing can break out
      // before this point; the one lookup below sets id before it can fail.
      LinearLayout printerSettingsVats = (LinearLayout) rootView;

      id = R.id.printerSettingsVatsData;
      TextView printerSettingsVatsData = ViewBindings.findChildViewById(rootView, id);
      if (printerSettingsVatsData == null) {
        break missingId;
      }

      // The same LinearLayout is passed twice, once as the private root and once as the public
      // printerSettingsVats field.
      return new PrinterSettingsVatsBinding(printerSettingsVats, printerSettingsVats,
          printerSettingsVatsData);
    }
    // Only one lookup can break out, so the name here is always that of
    // R.id.printerSettingsVatsData.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
