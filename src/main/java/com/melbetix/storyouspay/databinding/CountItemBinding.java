/*
 * Binds the count_item layout, a ConstraintLayout holding minus and plus image buttons, a triangle
 * picker image and an AutofitTextView for the value. inflate builds the tree and passes it on to
 * bind. bind checks the four children in a fixed order and throws on the first missing one, naming
 * it, so a finished binding never holds a null field.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

import me.grantland.widget.AutofitTextView;

public final class CountItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton buttonMinus;

  @NonNull
  public final AppCompatImageButton buttonPlus;

  @NonNull
  public final AppCompatImageView countTrianglePicker;

  @NonNull
  public final AutofitTextView countValue;

  /**
   * Reachable only from bind, after every child has been found.
   */
  private CountItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton buttonMinus, @NonNull AppCompatImageButton buttonPlus,
      @NonNull AppCompatImageView countTrianglePicker, @NonNull AutofitTextView countValue) {
    this.rootView = rootView;
    this.buttonMinus = buttonMinus;
    this.buttonPlus = buttonPlus;
    this.countTrianglePicker = countTrianglePicker;
    this.countValue = countValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; attaching is left to the following step,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.count_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run button_minus, button_plus, count_triangle_picker, then count_value. If both
    // buttons are missing, the error names button_minus, because the first failure ends the block.
    missingId: {
      id = R.id.button_minus;
      AppCompatImageButton buttonMinus = ViewBindings.findChildViewById(rootView, id);
      if (buttonMinus == null) {
        break missingId;
      }

      id = R.id.button_plus;
      AppCompatImageButton buttonPlus = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlus == null) {
        break missingId;
      }

      id = R.id.count_triangle_picker;
      AppCompatImageView countTrianglePicker = ViewBindings.findChildViewById(rootView, id);
      if (countTrianglePicker == null) {
        break missingId;
      }

      id = R.id.count_value;
      AutofitTextView countValue = ViewBindings.findChildViewById(rootView, id);
      if (countValue == null) {
        break missingId;
      }

      // The cast demands a ConstraintLayout root; a layout with a different root type would throw
      // ClassCastException even after all four children were found.
      return new CountItemBinding((ConstraintLayout) rootView, buttonMinus, buttonPlus,
          countTrianglePicker, countValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
