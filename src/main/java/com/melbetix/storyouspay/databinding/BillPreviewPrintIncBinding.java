/*
 * Binds the bill preview layout: a LinearLayout root holding labels, logos, totals, rounding and
 * signature rows, container layouts and an included discount section. inflate inflates the layout
 * and passes its root to bind, which resolves 23 views in a fixed order and builds the binding
 * only when all of them exist. The included section is not kept as a raw view; bind wraps it in
 * its own BillDiscountLayoutBinding, so callers reach its children through discountLayout. Any
 * missing id ends bind with a NullPointerException that names that id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class BillPreviewPrintIncBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView conversionRate;

  /**
   * Declared as AppCompatTextView rather than TextView, so callers get that type without casting;
   * the lookup in bind returns the same declared type.
   */
  @NonNull
  public final AppCompatTextView customTips;

  @NonNull
  public final TextView customTitle;

  @NonNull
  public final TextView dateTime;

  /**
   * detail, items, services, signature and roundingLayout are LinearLayout containers rather than
   * text views, so callers can work with their children directly.
   */
  @NonNull
  public final LinearLayout detail;

  /**
   * Holds a nested binding, not a view; its root is the view found under R.id.discount_layout.
   */
  @NonNull
  public final BillDiscountLayoutBinding discountLayout;

  @NonNull
  public final TextView itemLabel;

  @NonNull
  public final LinearLayout items;

  @NonNull
  public final TextView notFiscalLabel;

  @NonNull
  public final AppCompatImageView placeLogo;

  @NonNull
  public final TextView previewLabel;

  @NonNull
  public final TextView priceLabel;

  @NonNull
  public final TextView rounding;

  @NonNull
  public final TextView roundingLabel;

  @NonNull
  public final LinearLayout roundingLayout;

  @NonNull
  public final LinearLayout services;

  @NonNull
  public final LinearLayout signature;

  @NonNull
  public final TextView signatureLabel;

  @NonNull
  public final AppCompatImageView melbetixLogo;

  @NonNull
  public final TextView sum;

  @NonNull
  public final TextView sumConvertedText;

  @NonNull
  public final TextView sumLabel;

  @NonNull
  public final TextView tableIdentifier;

  /**
   * Parameters follow the lookup order in bind. Only bind calls this private constructor, after
   * all 23 lookups have succeeded, so no argument is null.
   */
  private BillPreviewPrintIncBinding(@NonNull LinearLayout rootView,
      @NonNull TextView conversionRate, @NonNull AppCompatTextView customTips,
      @NonNull TextView customTitle, @NonNull TextView dateTime, @NonNull LinearLayout detail,
      @NonNull BillDiscountLayoutBinding discountLayout, @NonNull TextView itemLabel,
      @NonNull LinearLayout items, @NonNull TextView notFiscalLabel,
      @NonNull AppCompatImageView placeLogo, @NonNull TextView previewLabel,
      @NonNull TextView priceLabel, @NonNull TextView rounding, @NonNull TextView roundingLabel,
      @NonNull LinearLayout roundingLayout, @NonNull LinearLayout services,
      @NonNull LinearLayout signature, @NonNull TextView signatureLabel,
      @NonNull AppCompatImageView melbetixLogo, @NonNull TextView sum,
      @NonNull TextView sumConvertedText, @NonNull TextView sumLabel,
      @NonNull TextView tableIdentifier) {
    this.rootView = rootView;
    this.conversionRate = conversionRate;
    this.customTips = customTips;
    this.customTitle = customTitle;
    this.dateTime = dateTime;
    this.detail = detail;
    this.discountLayout = discountLayout;
    this.itemLabel = itemLabel;
    this.items = items;
    this.notFiscalLabel = notFiscalLabel;
    this.placeLogo = placeLogo;
    this.previewLabel = previewLabel;
    this.priceLabel = priceLabel;
    this.rounding = rounding;
    this.roundingLabel = roundingLabel;
    this.roundingLayout = roundingLayout;
    this.services = services;
    this.signature = signature;
    this.signatureLabel = signatureLabel;
    this.melbetixLogo = melbetixLogo;
    this.sum = sum;
    this.sumConvertedText = sumConvertedText;
    this.sumLabel = sumLabel;
    this.tableIdentifier = tableIdentifier;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BillPreviewPrintIncBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent: the root gets no container layout params and stays
    // detached until something adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BillPreviewPrintIncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so a given parent only supplies layout params;
    // the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.bill_preview_print_inc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the inflated root whether or not it was attached, so both paths yield the same
    // binding.
    return bind(root);
  }

  @NonNull
  public static BillPreviewPrintIncBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each id is stored in id before its lookup so that, on a break, id still holds the one that
      // failed; for example, if dateTime is absent, the first three lookups pass and the message
      // names the dateTime id.
      id = R.id.conversion_rate;
      TextView conversionRate = ViewBindings.findChildViewById(rootView, id);
      if (conversionRate == null) {
        break missingId;
      }

      id = R.id.customTips;
      AppCompatTextView customTips = ViewBindings.findChildViewById(rootView, id);
      if (customTips == null) {
        break missingId;
      }

      id = R.id.customTitle;
      TextView customTitle = ViewBindings.findChildViewById(rootView, id);
      if (customTitle == null) {
        break missingId;
      }

      id = R.id.dateTime;
      TextView dateTime = ViewBindings.findChildViewById(rootView, id);
      if (dateTime == null) {
        break missingId;
      }

      id = R.id.detail;
      LinearLayout detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.discount_layout;
      // Fetched as a plain View because only its presence is checked here; the nested binding
      // below resolves the views inside it.
      View discountLayout = ViewBindings.findChildViewById(rootView, id);
      if (discountLayout == null) {
        break missingId;
      }
      // The inner bind happens at once, between the discount_layout and itemLabel lookups, so
      // whatever it checks is checked before the rest of this layout.
      BillDiscountLayoutBinding binding_discountLayout = BillDiscountLayoutBinding.bind(discountLayout);

      id = R.id.itemLabel;
      TextView itemLabel = ViewBindings.findChildViewById(rootView, id);
      if (itemLabel == null) {
        break missingId;
      }

      id = R.id.items;
      LinearLayout items = ViewBindings.findChildViewById(rootView, id);
      if (items == null) {
        break missingId;
      }

      id = R.id.notFiscalLabel;
      TextView notFiscalLabel = ViewBindings.findChildViewById(rootView, id);
      if (notFiscalLabel == null) {
        break missingId;
      }

      id = R.id.placeLogo;
      AppCompatImageView placeLogo = ViewBindings.findChildViewById(rootView, id);
      if (placeLogo == null) {
        break missingId;
      }

      id = R.id.previewLabel;
      TextView previewLabel = ViewBindings.findChildViewById(rootView, id);
      if (previewLabel == null) {
        break missingId;
      }

      id = R.id.priceLabel;
      TextView priceLabel = ViewBindings.findChildViewById(rootView, id);
      if (priceLabel == null) {
        break missingId;
      }

      id = R.id.rounding;
      TextView rounding = ViewBindings.findChildViewById(rootView, id);
      if (rounding == null) {
        break missingId;
      }

      id = R.id.roundingLabel;
      TextView roundingLabel = ViewBindings.findChildViewById(rootView, id);
      if (roundingLabel == null) {
        break missingId;
      }

      id = R.id.roundingLayout;
      LinearLayout roundingLayout = ViewBindings.findChildViewById(rootView, id);
      if (roundingLayout == null) {
        break missingId;
      }

      id = R.id.services;
      LinearLayout services = ViewBindings.findChildViewById(rootView, id);
      if (services == null) {
        break missingId;
      }

      id = R.id.signature;
      LinearLayout signature = ViewBindings.findChildViewById(rootView, id);
      if (signature == null) {
        break missingId;
      }

      id = R.id.signatureLabel;
      TextView signatureLabel = ViewBindings.findChildViewById(rootView, id);
      if (signatureLabel == null) {
        break missingId;
      }

      id = R.id.melbetixLogo;
      AppCompatImageView melbetixLogo = ViewBindings.findChildViewById(rootView, id);
      if (melbetixLogo == null) {
        break missingId;
      }

      id = R.id.sum;
      TextView sum = ViewBindings.findChildViewById(rootView, id);
      if (sum == null) {
        break missingId;
      }

      id = R.id.sumConvertedText;
      TextView sumConvertedText = ViewBindings.findChildViewById(rootView, id);
      if (sumConvertedText == null) {
        break missingId;
      }

      id = R.id.sumLabel;
      TextView sumLabel = ViewBindings.findChildViewById(rootView, id);
      if (sumLabel == null) {
        break missingId;
      }

      id = R.id.tableIdentifier;
      TextView tableIdentifier = ViewBindings.findChildViewById(rootView, id);
      if (tableIdentifier == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; a root of another type throws
      // ClassCastException here.
      return new BillPreviewPrintIncBinding((LinearLayout) rootView, conversionRate, customTips,
          customTitle, dateTime, detail, binding_discountLayout, itemLabel, items, notFiscalLabel,
          placeLogo, previewLabel, priceLabel, rounding, roundingLabel, roundingLayout, services,
          signature, signatureLabel, melbetixLogo, sum, sumConvertedText, sumLabel, tableIdentifier);
    }
    // Reached only through a break; getResourceName gives the failed id's readable name, which
    // concat appends to the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
