/*
 * Gives typed access to the bold row layout: a LinearLayout root with two TextView children for an
 * item name and an item value. inflate builds the row and passes it to bind. bind looks the
 * children up in order and throws a NullPointerException naming the first missing id. It uses the
 * same ids as ListItemCashFlowLineBinding, but inflates a different layout resource.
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
 * Only bind creates instances, because the constructor is private, so both fields are set once and
 * never change.
 */
public final class ListItemCashFlowLineBoldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textItemName;

  @NonNull
  public final TextView textItemValue;

  private ListItemCashFlowLineBoldBinding(@NonNull LinearLayout rootView,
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
  public static ListItemCashFlowLineBoldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCashFlowLineBoldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This resource is the only thing that sets this class apart from the plain row binding. A
    // non-null parent is needed when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_cash_flow_line_bold, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id is recorded just before its lookup; the first null result leaves the block with that
   * id.
   */
  @NonNull
  public static ListItemCashFlowLineBoldBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The name view is checked first, so it is the one reported if both are absent.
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

      // The root is cast only after both children are found; a root of another type fails with a
      // ClassCastException.
      return new ListItemCashFlowLineBoldBinding((LinearLayout) rootView, textItemName,
          textItemValue);
    }
    // Example: a row without text_item_value leaves id at R.id.text_item_value. The message ends
    // with its full resource name, such as com.melbetix.storyouspay:id/text_item_value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
