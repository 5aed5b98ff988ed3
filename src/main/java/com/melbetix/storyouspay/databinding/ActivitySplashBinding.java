/*
 * Binds the activity_splash layout, a ConstraintLayout holding a progress bar, a warning text view
 * and a logo image. Both inflate overloads pass the inflated root to bind. bind finds the three
 * children by ID and only builds the binding once all of them are present. Otherwise it throws a
 * NullPointerException that names the first one missing.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

/**
 * Class that implements ViewBinding for activity_splash.xml file.
 */
public final class ActivitySplashBinding implements ViewBinding {
  /**
   * The root that getRoot returns; bind casts the bound view to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Required like the other two children, so a layout without this text view fails to bind even
   * when the warning would not be shown.
   */
  @NonNull
  public final AppCompatTextView rootedDeviceWarning;

  @NonNull
  public final AppCompatImageView melbetixLogo;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull AppCompatTextView rootedDeviceWarning,
      @NonNull AppCompatImageView melbetixLogo) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.rootedDeviceWarning = rootedDeviceWarning;
    this.melbetixLogo = melbetixLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // The tree is created with no parent and is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; the explicit addView below does that and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID being searched. For example, if only melbetixLogo is absent, the
    // first two lookups succeed and the break leaves id equal to R.id.melbetixLogo.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rootedDeviceWarning;
      AppCompatTextView rootedDeviceWarning = ViewBindings.findChildViewById(rootView, id);
      if (rootedDeviceWarning == null) {
        break missingId;
      }

      id = R.id.melbetixLogo;
      AppCompatImageView melbetixLogo = ViewBindings.findChildViewById(rootView, id);
      if (melbetixLogo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the bound view is not a
      // ConstraintLayout.
      return new ActivitySplashBinding((ConstraintLayout) rootView, progressBar,
          rootedDeviceWarning, melbetixLogo);
    }
    // The exception message names the missing view through its resource name, not its numeric ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
