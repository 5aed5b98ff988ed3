/*
 * Wraps the menu_item_child layout, a ConstraintLayout with a title, an optional price TextView
 * and nested layouts bound through AmountIndicatorBinding, PriceIndicatorBinding and
 * PriceIndicatorImageBinding. bind finds each child by id and passes the nested ones to those
 * bindings' own bind methods. The amount indicator and title are required. Both price indicators
 * and priceValue may be absent and are then stored as null.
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

public final class MenuItemChildBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Binding for the nested amount indicator layout. It is always present, since bind throws if
   * layout_item_amount is missing.
   */
  @NonNull
  public final AmountIndicatorBinding layoutItemAmount;

  /**
   * Both price indicator bindings and priceValue are null when the layout has no view with the
   * matching id, so each can be absent independently of the others.
   */
  @Nullable
  public final PriceIndicatorBinding priceIndicatorClassic;

  @Nullable
  public final PriceIndicatorImageBinding priceIndicatorImage;

  @Nullable
  public final TextView priceValue;

  @NonNull
  public final TextView title;

  private MenuItemChildBinding(@NonNull ConstraintLayout rootView,
      @NonNull AmountIndicatorBinding layoutItemAmount,
      @Nullable PriceIndicatorBinding priceIndicatorClassic,
      @Nullable PriceIndicatorImageBinding priceIndicatorImage, @Nullable TextView priceValue,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.layoutItemAmount = layoutItemAmount;
    this.priceIndicatorClassic = priceIndicatorClassic;
    this.priceIndicatorImage = priceIndicatorImage;
    this.priceValue = priceValue;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_item_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemChildBinding bind(@NonNull View rootView) {
    // On a missing required view, id holds its resource id for the exception below.
    int id;
    missingId: {
      id = R.id.layout_item_amount;
      View layoutItemAmount = ViewBindings.findChildViewById(rootView, id);
      if (layoutItemAmount == null) {
        break missingId;
      }
      // The nested bind does its own child lookups and can throw for a view missing inside the
      // amount indicator, before title is ever checked.
      AmountIndicatorBinding binding_layoutItemAmount = AmountIndicatorBinding.bind(layoutItemAmount);

      id = R.id.price_indicator_classic;
      View priceIndicatorClassic = ViewBindings.findChildViewById(rootView, id);
      // Optional: a missing view gives a null binding instead of a break, and the nested bind runs
      // only on a view that was found.
      PriceIndicatorBinding binding_priceIndicatorClassic;
      if (priceIndicatorClassic == null) {
        binding_priceIndicatorClassic = null;
      } else {
        binding_priceIndicatorClassic = PriceIndicatorBinding.bind(priceIndicatorClassic);
      }

      id = R.id.price_indicator_image;
      View priceIndicatorImage = ViewBindings.findChildViewById(rootView, id);
      PriceIndicatorImageBinding binding_priceIndicatorImage;
      if (priceIndicatorImage == null) {
        binding_priceIndicatorImage = null;
      } else {
        binding_priceIndicatorImage = PriceIndicatorImageBinding.bind(priceIndicatorImage);
      }

      id = R.id.price_value;
      TextView priceValue = ViewBindings.findChildViewById(rootView, id);

      // id matters to the exception only when it was set just before a break. The optional lookups
      // never break, so any failure after layout_item_amount can only report title.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new MenuItemChildBinding((ConstraintLayout) rootView, binding_layoutItemAmount,
          binding_priceIndicatorClassic, binding_priceIndicatorImage, priceValue, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
