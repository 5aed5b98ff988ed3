/*
 * Binds the price_indicator layout: a LinearLayout root with a currency TextView and a value
 * AutofitTextView. inflate turns the layout into views, and bind fetches the two children by id,
 * checking price_currency first and then price_value. PriceLevelListViewItemBinding calls this
 * bind on a nested view, so the root it receives need not come from inflate.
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

import me.grantland.widget.AutofitTextView;

public final class PriceIndicatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView priceCurrency;

  /**
   * Declared as AutofitTextView, so the view with id price_value must be that class or a subclass,
   * or bind fails with ClassCastException at the assignment.
   */
  @NonNull
  public final AutofitTextView priceValue;

  private PriceIndicatorBinding(@NonNull LinearLayout rootView,
      @NonNull TextView priceCurrency, @NonNull AutofitTextView priceValue) {
    this.rootView = rootView;
    this.priceCurrency = priceCurrency;
    this.priceValue = priceValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PriceIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PriceIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToParent false lets the layout's own layout_ attributes
    // become LayoutParams for that parent without adding the view yet.
    View root = inflater.inflate(R.layout.price_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PriceIndicatorBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.price_currency;
      TextView priceCurrency = ViewBindings.findChildViewById(rootView, id);
      if (priceCurrency == null) {
        break missingId;
      }

      id = R.id.price_value;
      AutofitTextView priceValue = ViewBindings.findChildViewById(rootView, id);
      if (priceValue == null) {
        break missingId;
      }

      return new PriceIndicatorBinding((LinearLayout) rootView, priceCurrency, priceValue);
    }
    // id is the last id tried, so it names price_currency if that view was absent, and price_value
    // otherwise.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
