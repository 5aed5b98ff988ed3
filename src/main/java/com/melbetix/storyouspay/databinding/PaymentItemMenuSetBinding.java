/*
 * Binds payment_item_menu_set, whose root is a LinearLayout, to typed fields for its twelve
 * children. Only text_expanded is required. The other eleven are optional and stored as null when
 * the tree lacks them, so callers must null-check them. Three optional children,
 * expand_arrow_layout, price_indicator and title_include, are wrapped in their own binding classes
 * when found, so callers reach their inner views through those nested bindings. inflate builds the
 * tree and hands it to bind.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class PaymentItemMenuSetBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, so getRoot returns it without a caller-side cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @Nullable
  public final AppCompatImageView arrowDown;

  @Nullable
  public final AppCompatImageView arrowUp;

  @Nullable
  public final Barrier arrows;

  @Nullable
  public final View expandArrow;

  /**
   * Null exactly when expand_arrow_layout is absent; otherwise the nested binding is built around
   * that child.
   */
  @Nullable
  public final MenuItemGroupIndicatorBinding expandArrowLayout;

  @Nullable
  public final LinearLayout layoutItemBase;

  @Nullable
  public final TextView note;

  @Nullable
  public final AppCompatTextView price;

  @Nullable
  public final PriceIndicatorBinding priceIndicator;

  @NonNull
  public final LinearLayout textExpanded;

  @Nullable
  public final AppCompatTextView title;

  /**
   * Nested binding for title_include; its title field is the included view itself.
   */
  @Nullable
  public final PaymentTitleBinding titleInclude;

  private PaymentItemMenuSetBinding(@NonNull LinearLayout rootView,
      @Nullable AppCompatImageView arrowDown, @Nullable AppCompatImageView arrowUp,
      @Nullable Barrier arrows, @Nullable View expandArrow,
      @Nullable MenuItemGroupIndicatorBinding expandArrowLayout,
      @Nullable LinearLayout layoutItemBase, @Nullable TextView note,
      @Nullable AppCompatTextView price, @Nullable PriceIndicatorBinding priceIndicator,
      @NonNull LinearLayout textExpanded, @Nullable AppCompatTextView title,
      @Nullable PaymentTitleBinding titleInclude) {
    this.rootView = rootView;
    this.arrowDown = arrowDown;
    this.arrowUp = arrowUp;
    this.arrows = arrows;
    this.expandArrow = expandArrow;
    this.expandArrowLayout = expandArrowLayout;
    this.layoutItemBase = layoutItemBase;
    this.note = note;
    this.price = price;
    this.priceIndicator = priceIndicator;
    this.textExpanded = textExpanded;
    this.title = title;
    this.titleInclude = titleInclude;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentItemMenuSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentItemMenuSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation lets the parent supply layout params; attachment happens only through
    // addView. A null parent with attachToParent true is not allowed.
    View root = inflater.inflate(R.layout.payment_item_menu_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentItemMenuSetBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its ID.
    int id;
    missingId: {
      // Each optional lookup stores null on a miss and continues; only text_expanded can end the
      // block early.
      AppCompatImageView arrowDown = ViewBindings.findChildViewById(rootView, R.id.arrow_down);

      AppCompatImageView arrowUp = ViewBindings.findChildViewById(rootView, R.id.arrow_up);

      Barrier arrows = ViewBindings.findChildViewById(rootView, R.id.arrows);

      View expandArrow = ViewBindings.findChildViewById(rootView, R.id.expand_arrow);

      // Found as a plain View and only then wrapped, because the nested bind takes the included
      // root view. Skipping the wrap on null keeps the field null instead of binding nothing.
      View expandArrowLayout = ViewBindings.findChildViewById(rootView, R.id.expand_arrow_layout);
      MenuItemGroupIndicatorBinding expandArrowLayoutBinding;
      if (expandArrowLayout != null) {
        expandArrowLayoutBinding = MenuItemGroupIndicatorBinding.bind(expandArrowLayout);
      } else {
        expandArrowLayoutBinding = null;
      }

      LinearLayout layoutItemBase = ViewBindings.findChildViewById(rootView, R.id.layout_item_base);

      TextView note = ViewBindings.findChildViewById(rootView, R.id.note);

      AppCompatTextView price = ViewBindings.findChildViewById(rootView, R.id.price);

      // Same pattern as expand_arrow_layout: the nested PriceIndicatorBinding is built only when
      // the child exists.
      View priceIndicator = ViewBindings.findChildViewById(rootView, R.id.price_indicator);
      PriceIndicatorBinding priceIndicatorBinding;
      if (priceIndicator != null) {
        priceIndicatorBinding = PriceIndicatorBinding.bind(priceIndicator);
      } else {
        priceIndicatorBinding = null;
      }

      // This is the single required view. If it is missing, the exception names text_expanded even
      // when many optional views are also absent.
      LinearLayout textExpanded = ViewBindings.findChildViewById(rootView, R.id.text_expanded);
      if (textExpanded == null) {
        id = R.id.text_expanded;
        break missingId;
      }

      AppCompatTextView title = ViewBindings.findChildViewById(rootView, R.id.title);

      // When found, this view is passed to PaymentTitleBinding.bind, which casts it to
      // AppCompatTextView. A view of another type under this ID therefore fails there with
      // ClassCastException.
      View titleInclude = ViewBindings.findChildViewById(rootView, R.id.title_include);
      PaymentTitleBinding titleIncludeBinding;
      if (titleInclude != null) {
        titleIncludeBinding = PaymentTitleBinding.bind(titleInclude);
      } else {
        titleIncludeBinding = null;
      }

      // The cast assumes the layout root is a LinearLayout.
      return new PaymentItemMenuSetBinding((LinearLayout) rootView, arrowDown, arrowUp, arrows,
          expandArrow, expandArrowLayoutBinding, layoutItemBase, note, price, priceIndicatorBinding,
          textExpanded, title, titleIncludeBinding);
    }
    // Resolves the ID to a name such as package:id/text_expanded for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
