/*
 * Binds the new-balance form, a LinearLayoutCompat with AppCompat note and price edit fields and a
 * currency text. Inflation builds the tree without attaching it and optionally adds it to parent.
 * bind then looks up note, price and priceCurrency in that order and casts the root only once all
 * three exist, so every constructed instance holds three non-null children.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class CashFlowNewBalanceFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatEditText note;

  @NonNull
  public final AppCompatEditText price;

  @NonNull
  public final AppCompatTextView priceCurrency;

  private CashFlowNewBalanceFormBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatEditText note, @NonNull AppCompatEditText price,
      @NonNull AppCompatTextView priceCurrency) {
    this.rootView = rootView;
    this.note = note;
    this.price = price;
    this.priceCurrency = priceCurrency;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CashFlowNewBalanceFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CashFlowNewBalanceFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // bind runs on the inflated root, never on parent, so children are searched only inside this
    // form even when parent already holds views with IDs such as note or price.
    View root = inflater.inflate(R.layout.cash_flow_new_balance_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashFlowNewBalanceFormBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.note;
      AppCompatEditText note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = R.id.price;
      AppCompatEditText price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      // This ID is camel case, priceCurrency, unlike the price_currency ID used by the other cash
      // flow forms, so the layout must use this exact name for the lookup to succeed.
      id = R.id.priceCurrency;
      AppCompatTextView priceCurrency = ViewBindings.findChildViewById(rootView, id);
      if (priceCurrency == null) {
        break missingId;
      }

      return new CashFlowNewBalanceFormBinding((LinearLayoutCompat) rootView, note, price,
          priceCurrency);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
