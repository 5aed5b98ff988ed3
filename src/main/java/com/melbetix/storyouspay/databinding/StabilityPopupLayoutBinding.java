/*
 * Binds the stability popup layout: a LinearLayout root holding the checks RecyclerView and the
 * device_name and test_all text views. Both inflate overloads inflate the layout detached, add the
 * root to the parent only when asked, and pass the root to bind. bind looks up every required
 * child by id and builds the binding from them.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

/**
 * Class that implements ViewBinding for stability_popup_layout.xml file.
 */
public final class StabilityPopupLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView checks;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView testAll;

  private StabilityPopupLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView checks,
      @NonNull TextView deviceName,
      @NonNull TextView testAll) {
    this.rootView = rootView;
    this.checks = checks;
    this.deviceName = deviceName;
    this.testAll = testAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StabilityPopupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StabilityPopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards makes the returned view the
    // layout's own root rather than the parent, so bind receives the LinearLayout.
    View root = inflater.inflate(R.layout.stability_popup_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StabilityPopupLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of this labelled block leaves id
    // naming the first missing view. Its resource name then goes into the NullPointerException,
    // and views after it are not looked up.
    missingId: {
      id = R.id.checks;
      RecyclerView checks = ViewBindings.findChildViewById(rootView, id);
      if (checks == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.test_all;
      TextView testAll = ViewBindings.findChildViewById(rootView, id);
      if (testAll == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a LinearLayout; any other root fails here
      // with ClassCastException.
      return new StabilityPopupLayoutBinding((LinearLayout) rootView, checks, deviceName, testAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
