/*
 * Wraps the person_profile_header_paying layout so callers reach its views through typed fields
 * instead of repeated lookups. Both inflate overloads build the view tree and pass its root to
 * bind. bind finds each required child by id and returns a filled binding, or throws naming the
 * first id it could not find. The root ConstraintLayout is stored twice, as rootView and as
 * person, so both fields refer to the same object.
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

public final class PersonProfileHeaderPayingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView billPrice;

  /**
   * Holds the same ConstraintLayout as rootView, because bind casts the root itself rather than
   * searching for a child.
   */
  @NonNull
  public final ConstraintLayout person;

  @NonNull
  public final AppCompatTextView personName;

  @NonNull
  public final AppCompatImageView square;

  private PersonProfileHeaderPayingBinding(@NonNull ConstraintLayout rootView,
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
  public static PersonProfileHeaderPayingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent false so the layout still takes its LayoutParams from parent and
   * inflate returns the layout's own root, not parent. The view is then added only when asked, and
   * bind runs in both cases.
   */
  @NonNull
  public static PersonProfileHeaderPayingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.person_profile_header_paying, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonProfileHeaderPayingBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.billPrice;
      AppCompatTextView billPrice = ViewBindings.findChildViewById(rootView, id);
      if (billPrice == null) {
        break missingId;
      }

      // No lookup happens here because the root view is the person layout. This step cannot break
      // out of the block; it fails only with a ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout person = (ConstraintLayout) rootView;

      id = R.id.personName;
      AppCompatTextView personName = ViewBindings.findChildViewById(rootView, id);
      if (personName == null) {
        break missingId;
      }

      id = R.id.square;
      AppCompatImageView square = ViewBindings.findChildViewById(rootView, id);
      if (square == null) {
        break missingId;
      }

      return new PersonProfileHeaderPayingBinding((ConstraintLayout) rootView, billPrice, person,
          personName, square);
    }
    // Reached only after a break. id then holds whichever of billPrice, personName or square was
    // checked last and came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
