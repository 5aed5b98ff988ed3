/*
 * Wraps the count_indicator layout, a LinearLayout root with one AppCompatTextView for the count.
 * The root is exposed twice, as getRoot and as countLayout. bind requires only the count_value
 * child, and inflate creates the view tree and delegates to bind.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class CountIndicatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout countLayout;

  @NonNull
  public final AppCompatTextView countValue;

  private CountIndicatorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout countLayout, @NonNull AppCompatTextView countValue) {
    this.rootView = rootView;
    this.countLayout = countLayout;
    this.countValue = countValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.count_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountIndicatorBinding bind(@NonNull View rootView) {
    // The root itself serves as countLayout, so it is taken by a cast rather than a child lookup;
    // a root of any other type fails here with ClassCastException.
    LinearLayout countLayout = (LinearLayout) rootView;

    int id;
    // Only one lookup can fail, so a throw always names count_value.
    missingId: {
      id = R.id.count_value;
      AppCompatTextView countValue = ViewBindings.findChildViewById(rootView, id);
      if (countValue == null) {
        break missingId;
      }

      // countLayout and rootView are the same object, so changes made through either affect one
      // view.
      return new CountIndicatorBinding((LinearLayout) rootView, countLayout, countValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
