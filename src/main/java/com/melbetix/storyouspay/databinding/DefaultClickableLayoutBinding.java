/*
 * Holds the views of default_clickable_layout: a LinearLayout root with an image, a loading image,
 * a progress text and a main text. An instance is built either through inflate, which inflates the
 * layout, or straight through bind. bind resolves the four children by id in turn and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class DefaultClickableLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatImageView loadingImage;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView text;

  /**
   * Private, because the fields are marked non-null and only bind, having checked each view,
   * creates an instance.
   */
  private DefaultClickableLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView image, @NonNull AppCompatImageView loadingImage,
      @NonNull TextView progressText, @NonNull TextView text) {
    this.rootView = rootView;
    this.image = image;
    this.loadingImage = loadingImage;
    this.progressText = progressText;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DefaultClickableLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate with no parent and no attaching; the caller must add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DefaultClickableLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.default_clickable_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DefaultClickableLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A break on a missing child leaves the labeled block early, skipping the return and reaching
    // the throw below. id still holds the failing lookup's value, for example R.id.progress_text
    // when only that child is absent.
    missingId: {
      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.loading_image;
      AppCompatImageView loadingImage = ViewBindings.findChildViewById(rootView, id);
      if (loadingImage == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new DefaultClickableLayoutBinding((LinearLayout) rootView, image, loadingImage,
          progressText, text);
    }
    // getResourceName turns the int id back into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
