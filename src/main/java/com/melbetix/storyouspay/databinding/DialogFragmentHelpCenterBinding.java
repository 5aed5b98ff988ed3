/*
 * Holds typed references to the help center dialog's views: a status layout, an image and two text
 * views, under a LinearLayout root. Both inflate overloads lead to bind. bind checks the four
 * views in a fixed order and returns a binding only when all are present; otherwise it throws with
 * the first missing id.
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

public final class DialogFragmentHelpCenterBinding implements ViewBinding {
  /**
   * Returned by getRoot. It must be a LinearLayout for the cast in bind to succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutStatus;

  @NonNull
  public final AppCompatImageView personImage;

  @NonNull
  public final TextView textMoreInfo;

  @NonNull
  public final TextView textStatus;

  private DialogFragmentHelpCenterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutStatus, @NonNull AppCompatImageView personImage,
      @NonNull TextView textMoreInfo, @NonNull TextView textStatus) {
    this.rootView = rootView;
    this.layoutStatus = layoutStatus;
    this.personImage = personImage;
    this.textMoreInfo = textMoreInfo;
    this.textStatus = textStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentHelpCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to calling inflate with a null parent and false, so the view is created detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentHelpCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation, so the same view can go straight to bind.
    View root = inflater.inflate(R.layout.dialog_fragment_help_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentHelpCenterBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, used in the error message if a view is missing
    int id;
    // The lookups run in field order. Once one fails, the later ones are skipped and id keeps the
    // failed one.
    missingId: {
      id = R.id.layout_status;
      LinearLayout layoutStatus = ViewBindings.findChildViewById(rootView, id);
      if (layoutStatus == null) {
        break missingId;
      }

      id = R.id.personImage;
      AppCompatImageView personImage = ViewBindings.findChildViewById(rootView, id);
      if (personImage == null) {
        break missingId;
      }

      id = R.id.text_more_info;
      TextView textMoreInfo = ViewBindings.findChildViewById(rootView, id);
      if (textMoreInfo == null) {
        break missingId;
      }

      id = R.id.text_status;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      // All four views are known to be non-null here, which holds for the NonNull fields.
      return new DialogFragmentHelpCenterBinding((LinearLayout) rootView, layoutStatus, personImage,
          textMoreInfo, textStatus);
    }
    // The error names the resource id in full, for example a form such as package:id/text_status.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
