/*
 * Binds price_indicator_image: a RelativeLayout root with a currency TextView, an ImageView and an
 * AutofitTextView for the value. inflate creates the views from the layout and passes the root to
 * bind. bind looks up the three children in the order price_currency_image, price_image,
 * price_value_image, and throws with the id name at the first one that is missing. Its fields
 * mirror PriceIndicatorBinding's, plus the image, under different ids.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

import me.grantland.widget.AutofitTextView;

public final class PriceIndicatorImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView priceCurrencyImage;

  @NonNull
  public final ImageView priceImage;

  @NonNull
  public final AutofitTextView priceValueImage;

  /**
   * All four views are already checked non-null by bind before they reach this constructor.
   */
  private PriceIndicatorImageBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView priceCurrencyImage, @NonNull ImageView priceImage,
      @NonNull AutofitTextView priceValueImage) {
    this.rootView = rootView;
    this.priceCurrencyImage = priceCurrencyImage;
    this.priceImage = priceImage;
    this.priceValueImage = priceValueImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PriceIndicatorImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PriceIndicatorImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToParent is false here, inflate returns the root of price_indicator_image
    // itself rather than parent, which is what bind needs.
    View root = inflater.inflate(R.layout.price_indicator_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PriceIndicatorImageBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.price_currency_image;
      TextView priceCurrencyImage = ViewBindings.findChildViewById(rootView, id);
      if (priceCurrencyImage == null) {
        break missingId;
      }

      id = R.id.price_image;
      ImageView priceImage = ViewBindings.findChildViewById(rootView, id);
      if (priceImage == null) {
        break missingId;
      }

      id = R.id.price_value_image;
      // Last lookup. If it fails, the first two views were found and id refers to
      // price_value_image.
      AutofitTextView priceValueImage = ViewBindings.findChildViewById(rootView, id);
      if (priceValueImage == null) {
        break missingId;
      }

      // The lookups above do not check the root's type, so this cast throws ClassCastException for
      // any root that is not a RelativeLayout.
      return new PriceIndicatorImageBinding((RelativeLayout) rootView, priceCurrencyImage,
          priceImage, priceValueImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
