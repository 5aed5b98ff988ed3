/*
 * Inflates select_variant_dialog_fragment and binds its LinearLayout root and its single
 * RecyclerView, variants_list. The one-argument inflate delegates with no parent. The
 * three-argument one inflates detached, optionally adds the root to parent, then calls bind, which
 * throws naming variants_list if that view is absent.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class SelectVariantDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView variantsList;

  private SelectVariantDialogFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView variantsList) {
    this.rootView = rootView;
    this.variantsList = variantsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectVariantDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectVariantDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach=false makes inflate return the layout root itself, which is what bind needs.
    View root = inflater.inflate(R.layout.select_variant_dialog_fragment, parent, false);
    // parent must be non-null when this is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectVariantDialogFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.variants_list;
      RecyclerView variantsList = ViewBindings.findChildViewById(rootView, id);
      if (variantsList == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, even when variants_list
      // was found.
      return new SelectVariantDialogFragmentBinding((LinearLayout) rootView, variantsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
