/*
 * Binds the bill screen. It holds an add-item button, an item list shown in a SpanRecyclerView, a
 * split-items list in a ComposeView, a pay button and a payment header. Both inflate overloads
 * build fragment_bill and forward to bind. bind finds the five children in order and throws with
 * the resource name of the first absent one. Instances exist only once every field is resolved.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.commonutils.recyclerView.SpanRecyclerView;
import com.melbetix.storyouspay.R;

public final class FragmentBillBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button billAddItem;

  /**
   * This is typed as SpanRecyclerView, so a view of another class at this ID throws
   * ClassCastException during bind.
   */
  @NonNull
  public final SpanRecyclerView billItemsList;

  /**
   * The split list is a ComposeView, so its rows come from Compose content, not from an adapter
   * like the item list.
   */
  @NonNull
  public final ComposeView billSplitItemsList;

  @NonNull
  public final Button contextualSubmitPayButton;

  @NonNull
  public final TextView headerPayment;

  /**
   * The constructor is private and takes views that bind has already null-checked, in field order.
   */
  private FragmentBillBinding(@NonNull ConstraintLayout rootView, @NonNull Button billAddItem,
      @NonNull SpanRecyclerView billItemsList, @NonNull ComposeView billSplitItemsList,
      @NonNull Button contextualSubmitPayButton, @NonNull TextView headerPayment) {
    this.rootView = rootView;
    this.billAddItem = billAddItem;
    this.billItemsList = billItemsList;
    this.billSplitItemsList = billSplitItemsList;
    this.contextualSubmitPayButton = contextualSubmitPayButton;
    this.headerPayment = headerPayment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and adding the view afterwards hands bind the layout's own root.
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_bill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBillBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing ID is reported.
    int id;
    // id is assigned before each lookup, so after a break it holds the first absent ID. For
    // example, if both buttons are absent, bill_add_item is reported.
    missingId: {
      id = R.id.bill_add_item;
      Button billAddItem = ViewBindings.findChildViewById(rootView, id);
      if (billAddItem == null) {
        break missingId;
      }

      id = R.id.bill_items_list;
      SpanRecyclerView billItemsList = ViewBindings.findChildViewById(rootView, id);
      if (billItemsList == null) {
        break missingId;
      }

      id = R.id.bill_split_items_list;
      ComposeView billSplitItemsList = ViewBindings.findChildViewById(rootView, id);
      if (billSplitItemsList == null) {
        break missingId;
      }

      id = R.id.contextual_submit_pay_button;
      Button contextualSubmitPayButton = ViewBindings.findChildViewById(rootView, id);
      if (contextualSubmitPayButton == null) {
        break missingId;
      }

      id = R.id.header_payment;
      TextView headerPayment = ViewBindings.findChildViewById(rootView, id);
      if (headerPayment == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException.
      return new FragmentBillBinding((ConstraintLayout) rootView, billAddItem, billItemsList,
          billSplitItemsList, contextualSubmitPayButton, headerPayment);
    }
    // The numeric ID is converted to its package:type/name form so the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
