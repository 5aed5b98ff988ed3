/*
 * Binds the activity_update layout, made of an update button, a spinner, four text views and an
 * optional logo. inflate creates the tree and passes it to bind. bind looks up the children in a
 * fixed order and throws on the first required one that is missing. The logo is the only view that
 * may be absent. As a result, every field except logo can be used without a null check.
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
import com.melbetix.storyouspay.views.SameSelectionSpinner;
import com.melbetix.commonutils.widgets.LoadingButton;

/**
 * Class that implements ViewBinding for activity_update.xml file.
 */
public final class ActivityUpdateBinding implements ViewBinding {
  /**
   * The LinearLayout returned by getRoot; bind casts the bound view to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LoadingButton btnUpdateNow;

  /**
   * The only Nullable field; it is null whenever the bound layout has no view with the logo ID, so
   * callers must check it.
   */
  @Nullable
  public final AppCompatImageView logo;

  @NonNull
  public final SameSelectionSpinner spinnerLater;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView updateLearnMoreTv;

  private ActivityUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull LoadingButton btnUpdateNow, @Nullable AppCompatImageView logo,
      @NonNull SameSelectionSpinner spinnerLater, @NonNull TextView textView,
      @NonNull TextView textView4, @NonNull TextView textView5,
      @NonNull TextView updateLearnMoreTv) {
    this.rootView = rootView;
    this.btnUpdateNow = btnUpdateNow;
    this.logo = logo;
    this.spinnerLater = spinnerLater;
    this.textView = textView;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.updateLearnMoreTv = updateLearnMoreTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // The tree is inflated without a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and attaches by hand, so passing attachToParent true with a null parent
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Required lookups break out of this block on null, leaving id set to the view that was
    // missing.
    missingId: {
      id = R.id.btn_update_now;
      LoadingButton btnUpdateNow = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateNow == null) {
        break missingId;
      }

      // the logo is optional in this layout
      id = R.id.logo;
      // The result is kept even when it is null, so a layout without a logo still binds.
      AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);

      // Overwriting id here means a missing logo can never be the ID reported in the error below.
      id = R.id.spinner_later;
      SameSelectionSpinner spinnerLater = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLater == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.updateLearnMoreTv;
      TextView updateLearnMoreTv = ViewBindings.findChildViewById(rootView, id);
      if (updateLearnMoreTv == null) {
        break missingId;
      }

      // All six required views exist by this point, and logo may be null. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new ActivityUpdateBinding((LinearLayout) rootView, btnUpdateNow, logo, spinnerLater,
          textView, textView4, textView5, updateLearnMoreTv);
    }
    // The numeric ID of the first missing required view is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
