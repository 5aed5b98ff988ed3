/*
 * Binds the blind cash flow form, a LinearLayout holding a price edit field and a currency text.
 * The root is exposed twice, as rootView through getRoot and as the public container field, so
 * both refer to one object. Inflation always finishes in bind, whose lookups run price then
 * price_currency.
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

public final class CashFlowFormBlindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final EditText price;

  @NonNull
  public final TextView priceCurrency;

  private CashFlowFormBlindBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull EditText price, @NonNull TextView priceCurrency) {
    this.rootView = rootView;
    this.container = container;
    this.price = price;
    this.priceCurrency = priceCurrency;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CashFlowFormBlindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CashFlowFormBlindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cash_flow_form_blind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashFlowFormBlindBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // container is the root itself, cast before any lookup, so a root that is not a LinearLayout
      // fails here with ClassCastException before any missing-ID check.
      LinearLayout container = (LinearLayout) rootView;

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

      return new CashFlowFormBlindBinding((LinearLayout) rootView, container, price, priceCurrency);
    }
    // Turns the ID of the first child not found into its full resource name, one ending in
    // id/price for example, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
