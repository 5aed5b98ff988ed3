/*
 * Binds the addition_category layout, whose root is a single AppCompatTextView with no children.
 * As a result, bind has nothing to look up, and it only checks the root and casts it.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.melbetix.storyouspay.R;

/**
 * Class that implements ViewBinding for addition_category.xml file.
 */
public final class AdditionCategoryBinding implements ViewBinding {
  /**
   * This text view is the whole layout, so getRoot returns the same view that callers display.
   */
  @NonNull
  private final AppCompatTextView rootView;

  private AdditionCategoryBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdditionCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdditionCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent still supplies layout params. The explicit addView
    // attaches it when asked.
    View root = inflater.inflate(R.layout.addition_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdditionCategoryBinding bind(@NonNull View rootView) {
    // With no child lookups to fail first, a null rootView is rejected here by name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the bound view is not an AppCompatTextView.
    return new AdditionCategoryBinding((AppCompatTextView) rootView);
  }
}
