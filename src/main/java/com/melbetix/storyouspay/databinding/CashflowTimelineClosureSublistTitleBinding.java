/*
 * Binds the cashflow_timeline_closure_sublist_title layout, whose root is itself a TextView, so
 * one view serves as both the root and tvTitle. The inflate overloads create the view and hand it
 * to bind, which only casts it.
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

public final class CashflowTimelineClosureSublistTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvTitle;

  private CashflowTimelineClosureSublistTitleBinding(@NonNull TextView rootView,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CashflowTimelineClosureSublistTitleBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-based layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CashflowTimelineClosureSublistTitleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached and is added afterwards only on request; with
    // attachToParent true, parent must be non-null or the addView call throws.
    View root = inflater.inflate(R.layout.cashflow_timeline_closure_sublist_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashflowTimelineClosureSublistTitleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a TextView; a root of any other type fails here with ClassCastException.
    TextView textView = (TextView) rootView;
    return new CashflowTimelineClosureSublistTitleBinding((TextView) rootView, textView);
  }
}
