/*
 * Holds typed references to the views of the person-count dialog layout: a TextView for the value
 * and a Calculator. Callers either inflate the layout through one of the two inflate methods,
 * which both end in bind, or pass an already inflated root to bind directly. bind looks up each
 * required child by id in a fixed order and throws a NullPointerException naming the first id it
 * cannot find, so a binding object never exists with a missing view.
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
import com.melbetix.storyouspay.views.Calculator;

public final class DialogPersonCountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView calcValue;

  @NonNull
  public final Calculator calculator;

  private DialogPersonCountBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView calcValue, @NonNull Calculator calculator) {
    this.rootView = rootView;
    this.calcValue = calcValue;
    this.calculator = calculator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPersonCountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPersonCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for root, and attaching is
    // done separately below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_person_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPersonCountBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.calc_value;
      TextView calcValue = ViewBindings.findChildViewById(rootView, id);
      if (calcValue == null) {
        break missingId;
      }

      id = R.id.calculator;
      Calculator calculator = ViewBindings.findChildViewById(rootView, id);
      if (calculator == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
      return new DialogPersonCountBinding((ConstraintLayout) rootView, calcValue, calculator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
