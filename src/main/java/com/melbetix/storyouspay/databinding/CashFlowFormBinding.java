/*
 * Binds the cash flow form layout: a LinearLayout root with a DeviceDependentSpinner, a title
 * text, note and price edit fields, and a currency text. Either inflate overload builds the view
 * tree and hands its root to bind. bind looks up the five children in a fixed order and fails fast
 * on the first one that is absent.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.widgets.DeviceDependentSpinner;

public final class CashFlowFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DeviceDependentSpinner cashFlowCategorySpinner;

  @NonNull
  public final TextView cashFlowCategoryTitle;

  @NonNull
  public final EditText note;

  @NonNull
  public final EditText price;

  @NonNull
  public final TextView priceCurrency;

  private CashFlowFormBinding(@NonNull LinearLayout rootView,
      @NonNull DeviceDependentSpinner cashFlowCategorySpinner,
      @NonNull TextView cashFlowCategoryTitle, @NonNull EditText note, @NonNull EditText price,
      @NonNull TextView priceCurrency) {
    this.rootView = rootView;
    this.cashFlowCategorySpinner = cashFlowCategorySpinner;
    this.cashFlowCategoryTitle = cashFlowCategoryTitle;
    this.note = note;
    this.price = price;
    this.priceCurrency = priceCurrency;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CashFlowFormBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater creates no layout params for the root, so the caller must
    // supply them when adding it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CashFlowFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when attachToParent is true, so bind always receives the
    // layout's own root rather than parent.
    View root = inflater.inflate(R.layout.cash_flow_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashFlowFormBinding bind(@NonNull View rootView) {
    int id;
    // Checks run spinner, title, note, price, then currency. For example, a layout lacking only
    // price and price_currency throws naming price, because id still holds R.id.price when the
    // block is left.
    missingId: {
      id = R.id.cash_flow_category_spinner;
      DeviceDependentSpinner cashFlowCategorySpinner = ViewBindings.findChildViewById(rootView, id);
      if (cashFlowCategorySpinner == null) {
        break missingId;
      }

      id = R.id.cash_flow_category_title;
      TextView cashFlowCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (cashFlowCategoryTitle == null) {
        break missingId;
      }

      id = R.id.note;
      EditText note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = R.id.price;
      EditText price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_currency;
      TextView priceCurrency = ViewBindings.findChildViewById(rootView, id);
      if (priceCurrency == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed, so a root that is not a LinearLayout
      // throws ClassCastException instead of the missing-view error.
      return new CashFlowFormBinding((LinearLayout) rootView, cashFlowCategorySpinner,
          cashFlowCategoryTitle, note, price, priceCurrency);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
