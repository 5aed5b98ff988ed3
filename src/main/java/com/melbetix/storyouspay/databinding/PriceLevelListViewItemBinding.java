/*
 * Binds price_level_list_view_item, a LinearLayout row with a name TextView and a nested price
 * indicator. bind finds the name view, then finds the view with id price and binds it through
 * PriceIndicatorBinding.bind. The row therefore exposes the nested fields as price.priceCurrency
 * and price.priceValue.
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

public final class PriceLevelListViewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView name;

  /**
   * Holds a nested binding rather than a view; its getRoot() is the view found under R.id.price.
   */
  @NonNull
  public final PriceIndicatorBinding price;

  private PriceLevelListViewItemBinding(@NonNull LinearLayout rootView, @NonNull TextView name,
      @NonNull PriceIndicatorBinding price) {
    this.rootView = rootView;
    this.name = name;
    this.price = price;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PriceLevelListViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PriceLevelListViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.price_level_list_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PriceLevelListViewItemBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.price;
      // Typed as a plain View because it is only handed to PriceIndicatorBinding.bind, which does
      // its own cast to LinearLayout.
      View price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }
      // Runs only after the price view was found. If price_currency or price_value is absent
      // inside it, the exception comes from the nested bind and names that inner id, not from this
      // method's missingId path.
      PriceIndicatorBinding binding_price = PriceIndicatorBinding.bind(price);

      return new PriceLevelListViewItemBinding((LinearLayout) rootView, name, binding_price);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
