/*
 * Holds the inflated price level dialog layout, a LinearLayout root containing one ListView, and
 * finds that list by id once, when it binds. Both inflate overloads go through bind, which throws
 * a NullPointerException naming the missing id if the list is absent.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class DialogFragmentPriceLevelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView priceLevelList;

  private DialogFragmentPriceLevelBinding(@NonNull LinearLayout rootView,
      @NonNull ListView priceLevelList) {
    this.rootView = rootView;
    this.priceLevelList = priceLevelList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentPriceLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentPriceLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false and added by hand, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_fragment_price_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentPriceLevelBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump to the error path. The root must be a
    // LinearLayout or the cast fails.
    missingId: {
      id = R.id.price_level_list;
      ListView priceLevelList = ViewBindings.findChildViewById(rootView, id);
      if (priceLevelList == null) {
        break missingId;
      }

      return new DialogFragmentPriceLevelBinding((LinearLayout) rootView, priceLevelList);
    }
    // getResourceName turns the numeric id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
