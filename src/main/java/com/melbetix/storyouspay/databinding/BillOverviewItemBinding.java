/*
 * Gives typed access to the four text views of the bill overview row layout, whose root is a
 * ConstraintLayout. Both inflate overloads end in bind, which looks up each view by id once and
 * passes them to the private constructor, so callers read fields instead of searching the tree. A
 * missing view makes bind fail with that view's resource name.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class BillOverviewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView billIdentifier;

  @NonNull
  public final TextView days;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView time;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no field is ever null.
   */
  private BillOverviewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView billIdentifier, @NonNull TextView days, @NonNull TextView price,
      @NonNull TextView time) {
    this.rootView = rootView;
    this.billIdentifier = billIdentifier;
    this.days = days;
    this.price = price;
    this.time = time;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BillOverviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no container layout params are applied to the inflated root and it stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BillOverviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params; attaching,
    // when asked, is done by addView below, and bind then runs on the same root either way.
    View root = inflater.inflate(R.layout.bill_overview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BillOverviewItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.billIdentifier;
      TextView billIdentifier = ViewBindings.findChildViewById(rootView, id);
      if (billIdentifier == null) {
        break missingId;
      }

      id = R.id.days;
      TextView days = ViewBindings.findChildViewById(rootView, id);
      if (days == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new BillOverviewItemBinding((ConstraintLayout) rootView, billIdentifier, days, price,
          time);
    }
    // getResourceName turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
