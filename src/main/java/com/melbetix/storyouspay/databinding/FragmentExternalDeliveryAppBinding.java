/*
 * Gives typed access to the five child views of a ConstraintLayout-rooted layout: a container, a
 * description text, an error text, an image and a progress bar. inflate creates the tree and
 * passes its root to bind, which checks each id in turn and throws a NullPointerException naming
 * the first absent one. None of these children is an included layout, so every field holds a view
 * directly.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class FragmentExternalDeliveryAppBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so bind accepts any view class under the container id.
   */
  @NonNull
  public final View container;

  @NonNull
  public final TextView description;

  /**
   * errorText and description are separate views; errorText must be an AppCompatTextView or its
   * typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView errorText;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final ProgressBar progress;

  private FragmentExternalDeliveryAppBinding(@NonNull ConstraintLayout rootView,
      @NonNull View container, @NonNull TextView description,
      @NonNull AppCompatTextView errorText, @NonNull AppCompatImageView image,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.container = container;
    this.description = description;
    this.errorText = errorText;
    this.image = image;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExternalDeliveryAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExternalDeliveryAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the return value is the layout root; when attachToParent is
    // true it is added to parent afterwards.
    View root = inflater.inflate(R.layout.fragment_external_delivery_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExternalDeliveryAppBinding bind(@NonNull View rootView) {
    int id;
    // Each break below leaves id set to the lookup that failed.
    missingId: {
      id = R.id.container;
      View container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.error_text;
      AppCompatTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Reached only when all five children exist; the root must be a ConstraintLayout for this
      // cast to pass.
      return new FragmentExternalDeliveryAppBinding((ConstraintLayout) rootView, container,
          description, errorText, image, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
