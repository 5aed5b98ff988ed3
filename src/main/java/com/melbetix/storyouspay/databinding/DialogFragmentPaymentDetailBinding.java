/*
 * Wraps the payment detail dialog layout, exposing its person image and person name views under a
 * ConstraintLayout root. Both inflate overloads end in bind, which resolves the two views by id
 * and throws if either is absent.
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

public final class DialogFragmentPaymentDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView personImage;

  @NonNull
  public final AppCompatTextView personName;

  private DialogFragmentPaymentDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView personImage, @NonNull AppCompatTextView personName) {
    this.rootView = rootView;
    this.personImage = personImage;
    this.personName = personName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentPaymentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentPaymentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root; the optional addView attaches
    // it afterwards.
    View root = inflater.inflate(R.layout.dialog_fragment_payment_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentPaymentDetailBinding bind(@NonNull View rootView) {
    // personImage is checked before personName, and id keeps the last id tried, so the message
    // names the first of the two that is missing.
    int id;
    missingId: {
      id = R.id.personImage;
      AppCompatImageView personImage = ViewBindings.findChildViewById(rootView, id);
      if (personImage == null) {
        break missingId;
      }

      id = R.id.personName;
      AppCompatTextView personName = ViewBindings.findChildViewById(rootView, id);
      if (personName == null) {
        break missingId;
      }

      // The root view must be a ConstraintLayout for this cast to succeed.
      return new DialogFragmentPaymentDetailBinding((ConstraintLayout) rootView, personImage,
          personName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
