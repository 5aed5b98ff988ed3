/*
 * Gives typed access to a row layout with a LinearLayout root and two TextView children, one for
 * an item name and one for an item value. inflate builds the row and passes it to bind. bind looks
 * the two children up in order and throws a NullPointerException naming the first missing id. The
 * root is cast to LinearLayout only after both children are found.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

/**
 * Has the same fields and ids as the bold variant of this row. Each class is tied to its own
 * layout through inflate.
 */
public final class ListItemCashFlowLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textItemName;

  @NonNull
  public final TextView textItemValue;

  private ListItemCashFlowLineBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textItemName, @NonNull TextView textItemValue) {
    this.rootView = rootView;
    this.textItemName = textItemName;
    this.textItemValue = textItemValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCashFlowLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCashFlowLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; the parent only lends layout params unless attachToParent is true,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_cash_flow_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if text_item_name is missing, the block exits right away with id set to
   * R.id.text_item_name, and text_item_value is never looked up.
   */
  @NonNull
  public static ListItemCashFlowLineBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.text_item_name;
      TextView textItemName = ViewBindings.findChildViewById(rootView, id);
      if (textItemName == null) {
        break missingId;
      }

      id = R.id.text_item_value;
      TextView textItemValue = ViewBindings.findChildViewById(rootView, id);
      if (textItemValue == null) {
        break missingId;
      }

      // This return is reached only after both lookups succeed. A root that is not a LinearLayout
      // fails here with a ClassCastException.
      return new ListItemCashFlowLineBinding((LinearLayout) rootView, textItemName, textItemValue);
    }
    // getResourceName turns the stored numeric id into its full name, so the message shows a
    // readable id instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
