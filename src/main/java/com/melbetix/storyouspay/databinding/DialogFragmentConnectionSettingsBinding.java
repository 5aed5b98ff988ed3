/*
 * Holds typed references to the connection settings dialog's views: an endpoint ComboBox and a
 * secure-code input, under a LinearLayout root. inflate builds the layout and can add it to a
 * parent, and bind resolves both views by id or throws.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.views.EditTextWithError;
import com.melbetix.storyouspay.widgets.ComboBox;

public final class DialogFragmentConnectionSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComboBox endpoints;

  @NonNull
  public final EditTextWithError secureCode;

  private DialogFragmentConnectionSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ComboBox endpoints, @NonNull EditTextWithError secureCode) {
    this.rootView = rootView;
    this.endpoints = endpoints;
    this.secureCode = secureCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentConnectionSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentConnectionSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_connection_settings, parent, false);
    // A true flag with a null parent fails here with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentConnectionSettingsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, used in the error message if a view is missing
    int id;
    // The endpoints view is checked first and then the secure-code field. The first one missing is
    // the id named in the error.
    missingId: {
      id = R.id.endpoints;
      ComboBox endpoints = ViewBindings.findChildViewById(rootView, id);
      if (endpoints == null) {
        break missingId;
      }

      id = R.id.secure_code;
      EditTextWithError secureCode = ViewBindings.findChildViewById(rootView, id);
      if (secureCode == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new DialogFragmentConnectionSettingsBinding((LinearLayout) rootView, endpoints,
          secureCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown even though nothing was dereferenced, so callers see a
    // missing view as a failed bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
