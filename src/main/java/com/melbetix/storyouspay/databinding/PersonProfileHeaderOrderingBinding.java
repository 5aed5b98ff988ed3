/*
 * Binds person_profile_header_ordering, a ConstraintLayout root with a bill price text, a name
 * text and an image. All three children are required and checked in that order. The person field
 * is the root itself, taken by a cast rather than a lookup, so person and rootView are the same
 * object. inflate builds the tree and delegates to bind.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class PersonProfileHeaderOrderingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView billPrice;

  /**
   * Same object as rootView, exposed under a second name.
   */
  @NonNull
  public final ConstraintLayout person;

  @NonNull
  public final AppCompatTextView personName;

  @NonNull
  public final AppCompatImageView square;

  private PersonProfileHeaderOrderingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView billPrice, @NonNull ConstraintLayout person,
      @NonNull AppCompatTextView personName, @NonNull AppCompatImageView square) {
    this.rootView = rootView;
    this.billPrice = billPrice;
    this.person = person;
    this.personName = personName;
    this.square = square;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonProfileHeaderOrderingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonProfileHeaderOrderingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the parent only provides layout params, then attaches via addView if
    // requested. That case needs a non-null parent.
    View root = inflater.inflate(R.layout.person_profile_header_ordering, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonProfileHeaderOrderingBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its ID.
    int id;
    missingId: {
      // If billPrice and square are both absent, the message names billPrice, since checks stop at
      // the first miss.
      AppCompatTextView billPrice = ViewBindings.findChildViewById(rootView, R.id.billPrice);
      if (billPrice == null) {
        id = R.id.billPrice;
        break missingId;
      }

      // This cast sits between two required lookups and cannot hit the null path. A root that is
      // not a ConstraintLayout throws ClassCastException here, before personName is checked.
      ConstraintLayout person = (ConstraintLayout) rootView;

      AppCompatTextView personName = ViewBindings.findChildViewById(rootView, R.id.personName);
      if (personName == null) {
        id = R.id.personName;
        break missingId;
      }

      AppCompatImageView square = ViewBindings.findChildViewById(rootView, R.id.square);
      if (square == null) {
        id = R.id.square;
        break missingId;
      }

      return new PersonProfileHeaderOrderingBinding((ConstraintLayout) rootView, billPrice, person,
          personName, square);
    }
    // Builds a readable message such as one ending in package:id/square from the numeric ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
