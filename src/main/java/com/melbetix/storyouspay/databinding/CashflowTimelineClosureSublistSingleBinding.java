/*
 * Binds a layout that is a single TextView, so the root and the exposed tvText field are the same
 * object and no child lookup is needed.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melbetix.storyouspay.R;

public final class CashflowTimelineClosureSublistSingleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvText;

  private CashflowTimelineClosureSublistSingleBinding(@NonNull TextView rootView,
      @NonNull TextView tvText) {
    this.rootView = rootView;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CashflowTimelineClosureSublistSingleBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CashflowTimelineClosureSublistSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cashflow_timeline_closure_sublist_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashflowTimelineClosureSublistSingleBinding bind(@NonNull View rootView) {
    // With no child lookups, nothing else here dereferences rootView, and a cast of null passes
    // silently, so this check alone keeps a null root out of the binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view class throws ClassCastException here, the only failure bind has
    // apart from a null root.
    TextView tvText = (TextView) rootView;

    return new CashflowTimelineClosureSublistSingleBinding((TextView) rootView, tvText);
  }
}
