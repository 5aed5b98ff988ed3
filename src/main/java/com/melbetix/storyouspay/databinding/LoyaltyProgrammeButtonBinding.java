/*
 * Wraps the loyalty_programme_button layout and exposes each of its children as a field. It is a
 * ConstraintLayout holding an image, an edit field, three text views, two constraint Groups, an
 * overlay background view and a ProgressBar. bind looks up the nine children in a fixed order,
 * stops at the first one absent and throws with its resource name, so every field of a built
 * instance is non-null. The root ConstraintLayout is stored twice, as root for getRoot and as the
 * public rootView field, and both reference the same view.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

import me.grantland.widget.AutofitTextView;

public final class LoyaltyProgrammeButtonBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is private, while the same view is also public as rootView.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView loyaltyCustomerImage;

  @NonNull
  public final AppCompatEditText loyaltyCustomerInputEdit;

  /**
   * A ConstraintLayout Group toggles the visibility of the views it references rather than
   * containing them. It is looked up and required like any other child.
   */
  @NonNull
  public final Group loyaltyCustomerText;

  @NonNull
  public final AppCompatTextView loyaltyCustomerTextId;

  @NonNull
  public final AutofitTextView loyaltyCustomerTextName;

  @NonNull
  public final AppCompatTextView loyaltyCustomerTextOnlyId;

  @NonNull
  public final View overlayBackground;

  @NonNull
  public final Group overlayGroup;

  @NonNull
  public final ProgressBar overlayProgress;

  /**
   * Public handle on the root ConstraintLayout. bind sets it from the same view as root, so root
   * and rootView are always the same object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  private LoyaltyProgrammeButtonBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatImageView loyaltyCustomerImage,
      @NonNull AppCompatEditText loyaltyCustomerInputEdit, @NonNull Group loyaltyCustomerText,
      @NonNull AppCompatTextView loyaltyCustomerTextId,
      @NonNull AutofitTextView loyaltyCustomerTextName,
      @NonNull AppCompatTextView loyaltyCustomerTextOnlyId, @NonNull View overlayBackground,
      @NonNull Group overlayGroup, @NonNull ProgressBar overlayProgress,
      @NonNull ConstraintLayout rootView) {
    this.root = root;
    this.loyaltyCustomerImage = loyaltyCustomerImage;
    this.loyaltyCustomerInputEdit = loyaltyCustomerInputEdit;
    this.loyaltyCustomerText = loyaltyCustomerText;
    this.loyaltyCustomerTextId = loyaltyCustomerTextId;
    this.loyaltyCustomerTextName = loyaltyCustomerTextName;
    this.loyaltyCustomerTextOnlyId = loyaltyCustomerTextOnlyId;
    this.overlayBackground = overlayBackground;
    this.overlayGroup = overlayGroup;
    this.overlayProgress = overlayProgress;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LoyaltyProgrammeButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoyaltyProgrammeButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the ConstraintLayout root comes back rather than
    // parent. A true attachToParent then requires a non-null parent.
    View root = inflater.inflate(R.layout.loyalty_programme_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoyaltyProgrammeButtonBinding bind(@NonNull View rootView) {
    // On a missing required view, id holds its resource id for the exception below.
    int id;
    // id is assigned before each lookup and each required child is checked right after it, so when
    // a break leaves the block, id names the view that was missing. For example, if only
    // overlayGroup is absent, the first seven lookups succeed and the exception names
    // overlayGroup.
    missingId: {
      id = R.id.loyalty_customer_image;
      AppCompatImageView loyaltyCustomerImage = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyCustomerImage == null) {
        break missingId;
      }

      id = R.id.loyalty_customer_input_edit;
      AppCompatEditText loyaltyCustomerInputEdit = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyCustomerInputEdit == null) {
        break missingId;
      }

      id = R.id.loyalty_customer_text;
      Group loyaltyCustomerText = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyCustomerText == null) {
        break missingId;
      }

      id = R.id.loyalty_customer_text_id;
      AppCompatTextView loyaltyCustomerTextId = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyCustomerTextId == null) {
        break missingId;
      }

      id = R.id.loyalty_customer_text_name;
      AutofitTextView loyaltyCustomerTextName = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyCustomerTextName == null) {
        break missingId;
      }

      id = R.id.loyalty_customer_text_only_id;
      AppCompatTextView loyaltyCustomerTextOnlyId = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyCustomerTextOnlyId == null) {
        break missingId;
      }

      id = R.id.overlayBackground;
      View overlayBackground = ViewBindings.findChildViewById(rootView, id);
      if (overlayBackground == null) {
        break missingId;
      }

      id = R.id.overlayGroup;
      Group overlayGroup = ViewBindings.findChildViewById(rootView, id);
      if (overlayGroup == null) {
        break missingId;
      }

      id = R.id.overlayProgress;
      ProgressBar overlayProgress = ViewBindings.findChildViewById(rootView, id);
      if (overlayProgress == null) {
        break missingId;
      }

      // Same cast as in the constructor call below, so both arguments end up as one view held in
      // root and rootView. A root that is not a ConstraintLayout throws ClassCastException here
      // first.
      ConstraintLayout rootView1 = (ConstraintLayout) rootView;

      return new LoyaltyProgrammeButtonBinding((ConstraintLayout) rootView,
          loyaltyCustomerImage, loyaltyCustomerInputEdit, loyaltyCustomerText,
          loyaltyCustomerTextId, loyaltyCustomerTextName, loyaltyCustomerTextOnlyId,
          overlayBackground, overlayGroup, overlayProgress, rootView1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
