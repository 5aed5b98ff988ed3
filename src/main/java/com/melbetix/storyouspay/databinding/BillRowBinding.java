/*
 * Wraps an inflated bill row layout, a ConstraintLayout holding three TextViews, in an object with
 * direct references to them. Both inflate methods inflate without attaching and then call bind.
 * bind resolves every child or throws before any binding is built, so a returned binding never
 * holds a null view.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class BillRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView centerText;

  @NonNull
  public final TextView leftText;

  @NonNull
  public final TextView rightText;

  private BillRowBinding(@NonNull ConstraintLayout rootView, @NonNull TextView centerText,
      @NonNull TextView leftText, @NonNull TextView rightText) {
    this.rootView = rootView;
    this.centerText = centerText;
    this.leftText = leftText;
    this.rightText = rightText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BillRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes have no parent to build layout
    // params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BillRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets it supply the root's layout params without attaching.
    // Attaching is done by addView only when asked, and asking with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.bill_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BillRowBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.center_text;
      TextView centerText = ViewBindings.findChildViewById(rootView, id);
      if (centerText == null) {
        break missingId;
      }

      id = R.id.left_text;
      TextView leftText = ViewBindings.findChildViewById(rootView, id);
      if (leftText == null) {
        break missingId;
      }

      id = R.id.right_text;
      TextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of another type fails with
      // ClassCastException.
      return new BillRowBinding((ConstraintLayout) rootView, centerText, leftText, rightText);
    }
    // Reached only by a break, with id naming the first missing child; for example, R.id.left_text
    // when center_text was found but left_text was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
