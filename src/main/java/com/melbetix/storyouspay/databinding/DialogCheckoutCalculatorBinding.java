/*
 * Binds the checkout calculator dialog layout to typed fields, so callers reach each child view
 * directly instead of calling findViewById themselves. Callers use either inflate overload, which
 * inflates without attaching, optionally adds the root to a parent, and then hands the root to
 * bind, or they call bind on a view that is already inflated. bind looks up each required child by
 * id in a fixed order and builds an instance only when all of them are found. If one is missing,
 * it throws and names that id. The instance's references are final, and getRoot returns the very
 * view that bind received.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.views.BanknoteTextView;

import me.grantland.widget.AutofitTextView;

/**
 * Implements ViewBinding so code that only knows the ViewBinding interface can still obtain the
 * root through getRoot.
 */
public final class DialogCheckoutCalculatorBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; bind passes it the same object as baseLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by id: bind casts the root view itself, so this field and getRoot() return one
   * and the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout baseLayout;

  /**
   * Like every public view field here, this is non-null once constructed, because bind refuses to
   * build an instance while any lookup returns null.
   */
  @NonNull
  public final Button calcNum0;

  @NonNull
  public final Button calcNum00;

  @NonNull
  public final Button calcNum1;

  @NonNull
  public final Button calcNum2;

  @NonNull
  public final Button calcNum3;

  @NonNull
  public final Button calcNum4;

  @NonNull
  public final Button calcNum5;

  @NonNull
  public final Button calcNum6;

  @NonNull
  public final Button calcNum7;

  @NonNull
  public final Button calcNum8;

  @NonNull
  public final Button calcNum9;

  /**
   * Typed as FrameLayout rather than Button, so callers see it only as a container view, without
   * Button-specific methods.
   */
  @NonNull
  public final FrameLayout calcNumBack;

  /**
   * BanknoteTextView is the app's own view class; each of the four quick fields comes from its own
   * id lookup in bind.
   */
  @NonNull
  public final BanknoteTextView calcQuick1;

  @NonNull
  public final BanknoteTextView calcQuick2;

  @NonNull
  public final BanknoteTextView calcQuick3;

  @NonNull
  public final BanknoteTextView calcQuick4;

  @NonNull
  public final ConstraintLayout dialogBody;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView header;

  @NonNull
  public final AppCompatImageView imageButtonClose;

  @NonNull
  public final ConstraintLayout layoutCalculatorGrid;

  @NonNull
  public final LinearLayoutCompat layoutPricePaid;

  @NonNull
  public final LinearLayoutCompat layoutPricePayment;

  @NonNull
  public final LinearLayoutCompat layoutPriceToReturn;

  @NonNull
  public final TextView paidLabel;

  /**
   * AutofitTextView comes from the imported me.grantland autofit library; the three price fields
   * use it, while the labels and currency fields are plain TextViews.
   */
  @NonNull
  public final AutofitTextView paidPrice;

  @NonNull
  public final TextView paidPriceCurrency;

  @NonNull
  public final TextView paymentLabel;

  @NonNull
  public final AutofitTextView paymentPrice;

  @NonNull
  public final TextView paymentPriceCurrency;

  @NonNull
  public final TextView returnLabel;

  @NonNull
  public final AutofitTextView returnPrice;

  @NonNull
  public final TextView returnPriceCurrency;

  /**
   * A plain LinearLayout, unlike the three layoutPrice fields, which use LinearLayoutCompat; the
   * declared types must match the views in the layout or bind fails with a cast error.
   */
  @NonNull
  public final LinearLayout values;

  /**
   * Private, so bind is the only way to create an instance; it stores each argument unchanged and
   * performs no checks of its own, relying on bind's null tests.
   */
  private DialogCheckoutCalculatorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout baseLayout, @NonNull Button calcNum0, @NonNull Button calcNum00,
      @NonNull Button calcNum1, @NonNull Button calcNum2, @NonNull Button calcNum3,
      @NonNull Button calcNum4, @NonNull Button calcNum5, @NonNull Button calcNum6,
      @NonNull Button calcNum7, @NonNull Button calcNum8, @NonNull Button calcNum9,
      @NonNull FrameLayout calcNumBack, @NonNull BanknoteTextView calcQuick1,
      @NonNull BanknoteTextView calcQuick2, @NonNull BanknoteTextView calcQuick3,
      @NonNull BanknoteTextView calcQuick4, @NonNull ConstraintLayout dialogBody,
      @NonNull View divider, @NonNull TextView header, @NonNull AppCompatImageView imageButtonClose,
      @NonNull ConstraintLayout layoutCalculatorGrid,
      @NonNull LinearLayoutCompat layoutPricePaid,
      @NonNull LinearLayoutCompat layoutPricePayment,
      @NonNull LinearLayoutCompat layoutPriceToReturn, @NonNull TextView paidLabel,
      @NonNull AutofitTextView paidPrice, @NonNull TextView paidPriceCurrency,
      @NonNull TextView paymentLabel, @NonNull AutofitTextView paymentPrice,
      @NonNull TextView paymentPriceCurrency, @NonNull TextView returnLabel,
      @NonNull AutofitTextView returnPrice, @NonNull TextView returnPriceCurrency,
      @NonNull LinearLayout values) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.calcNum0 = calcNum0;
    this.calcNum00 = calcNum00;
    this.calcNum1 = calcNum1;
    this.calcNum2 = calcNum2;
    this.calcNum3 = calcNum3;
    this.calcNum4 = calcNum4;
    this.calcNum5 = calcNum5;
    this.calcNum6 = calcNum6;
    this.calcNum7 = calcNum7;
    this.calcNum8 = calcNum8;
    this.calcNum9 = calcNum9;
    this.calcNumBack = calcNumBack;
    this.calcQuick1 = calcQuick1;
    this.calcQuick2 = calcQuick2;
    this.calcQuick3 = calcQuick3;
    this.calcQuick4 = calcQuick4;
    this.dialogBody = dialogBody;
    this.divider = divider;
    this.header = header;
    this.imageButtonClose = imageButtonClose;
    this.layoutCalculatorGrid = layoutCalculatorGrid;
    this.layoutPricePaid = layoutPricePaid;
    this.layoutPricePayment = layoutPricePayment;
    this.layoutPriceToReturn = layoutPriceToReturn;
    this.paidLabel = paidLabel;
    this.paidPrice = paidPrice;
    this.paidPriceCurrency = paidPriceCurrency;
    this.paymentLabel = paymentLabel;
    this.paymentPrice = paymentPrice;
    this.paymentPriceCurrency = paymentPriceCurrency;
    this.returnLabel = returnLabel;
    this.returnPrice = returnPrice;
    this.returnPriceCurrency = returnPriceCurrency;
    this.values = values;
  }

  /**
   * Narrows the ViewBinding return type from View to ConstraintLayout, which holds because bind
   * casts the root to that type before constructing.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so LayoutInflater generates no layout params for the root from
   * a parent.
   */
  @NonNull
  public static DialogCheckoutCalculatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null; otherwise parent.addView throws a
   * NullPointerException once inflation has already happened.
   */
  @NonNull
  public static DialogCheckoutCalculatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given even when not attaching so that the root's layout params are generated
    // for that parent type, while false keeps the call returning the layout root rather than the
    // parent.
    View root = inflater.inflate(R.layout.dialog_checkout_calculator, parent, false);
    // Attaching by hand after inflation means root is always the layout's own top view, which bind
    // needs because it casts that view to ConstraintLayout.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be the top view of this layout: a non-ConstraintLayout root throws
   * ClassCastException at the first cast. A child whose view type differs from its field throws
   * ClassCastException at the assignment, because findChildViewById is generic. It never returns
   * null.
   */
  @NonNull
  public static DialogCheckoutCalculatorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is not found.
    int id;
    // Any break skips the return at the end of the block and falls through to the throw below,
    // where id still holds the id whose lookup just failed.
    missingId: {
      // The root itself serves as baseLayout; there is no child lookup, so this cast is where a
      // wrong root type fails first.
      ConstraintLayout baseLayout = (ConstraintLayout) rootView;

      // id is set before each lookup so that it names the current view when the null check breaks.
      // For example, if calc_num_0 is found but calc_num_00 is not, the break happens with id
      // equal to R.id.calc_num_00, and the exception names that entry.
      id = R.id.calc_num_0;
      Button calcNum0 = ViewBindings.findChildViewById(rootView, id);
      if (calcNum0 == null) {
        break missingId;
      }

      id = R.id.calc_num_00;
      Button calcNum00 = ViewBindings.findChildViewById(rootView, id);
      if (calcNum00 == null) {
        break missingId;
      }

      id = R.id.calc_num_1;
      Button calcNum1 = ViewBindings.findChildViewById(rootView, id);
      if (calcNum1 == null) {
        break missingId;
      }

      id = R.id.calc_num_2;
      Button calcNum2 = ViewBindings.findChildViewById(rootView, id);
      if (calcNum2 == null) {
        break missingId;
      }

      id = R.id.calc_num_3;
      Button calcNum3 = ViewBindings.findChildViewById(rootView, id);
      if (calcNum3 == null) {
        break missingId;
      }

      id = R.id.calc_num_4;
      Button calcNum4 = ViewBindings.findChildViewById(rootView, id);
      if (calcNum4 == null) {
        break missingId;
      }

      id = R.id.calc_num_5;
      Button calcNum5 = ViewBindings.findChildViewById(rootView, id);
      if (calcNum5 == null) {
        break missingId;
      }

      id = R.id.calc_num_6;
      Button calcNum6 = ViewBindings.findChildViewById(rootView, id);
      if (calcNum6 == null) {
        break missingId;
      }

      id = R.id.calc_num_7;
      Button calcNum7 = ViewBindings.findChildViewById(rootView, id);
      if (calcNum7 == null) {
        break missingId;
      }

      id = R.id.calc_num_8;
      Button calcNum8 = ViewBindings.findChildViewById(rootView, id);
      if (calcNum8 == null) {
        break missingId;
      }

      id = R.id.calc_num_9;
      Button calcNum9 = ViewBindings.findChildViewById(rootView, id);
      if (calcNum9 == null) {
        break missingId;
      }

      // Lookups run in declaration order and stop at the first miss, so only one missing view is
      // reported even when several are absent.
      id = R.id.calc_num_back;
      FrameLayout calcNumBack = ViewBindings.findChildViewById(rootView, id);
      if (calcNumBack == null) {
        break missingId;
      }

      // findChildViewById searches beneath rootView, so a child that is nested inside another
      // container in the layout is still found.
      id = R.id.calc_quick_1;
      BanknoteTextView calcQuick1 = ViewBindings.findChildViewById(rootView, id);
      if (calcQuick1 == null) {
        break missingId;
      }

      id = R.id.calc_quick_2;
      BanknoteTextView calcQuick2 = ViewBindings.findChildViewById(rootView, id);
      if (calcQuick2 == null) {
        break missingId;
      }

      id = R.id.calc_quick_3;
      BanknoteTextView calcQuick3 = ViewBindings.findChildViewById(rootView, id);
      if (calcQuick3 == null) {
        break missingId;
      }

      id = R.id.calc_quick_4;
      BanknoteTextView calcQuick4 = ViewBindings.findChildViewById(rootView, id);
      if (calcQuick4 == null) {
        break missingId;
      }

      id = R.id.dialog_body;
      ConstraintLayout dialogBody = ViewBindings.findChildViewById(rootView, id);
      if (dialogBody == null) {
        break missingId;
      }

      // Declared as a plain View, so any view type at this id passes the implicit cast.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.image_button_close;
      AppCompatImageView imageButtonClose = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonClose == null) {
        break missingId;
      }

      id = R.id.layout_calculator_grid;
      ConstraintLayout layoutCalculatorGrid = ViewBindings.findChildViewById(rootView, id);
      if (layoutCalculatorGrid == null) {
        break missingId;
      }

      id = R.id.layout_price_paid;
      LinearLayoutCompat layoutPricePaid = ViewBindings.findChildViewById(rootView, id);
      if (layoutPricePaid == null) {
        break missingId;
      }

      id = R.id.layout_price_payment;
      LinearLayoutCompat layoutPricePayment = ViewBindings.findChildViewById(rootView, id);
      if (layoutPricePayment == null) {
        break missingId;
      }

      id = R.id.layout_price_to_return;
      LinearLayoutCompat layoutPriceToReturn = ViewBindings.findChildViewById(rootView, id);
      if (layoutPriceToReturn == null) {
        break missingId;
      }

      id = R.id.paid_label;
      TextView paidLabel = ViewBindings.findChildViewById(rootView, id);
      if (paidLabel == null) {
        break missingId;
      }

      id = R.id.paid_price;
      AutofitTextView paidPrice = ViewBindings.findChildViewById(rootView, id);
      if (paidPrice == null) {
        break missingId;
      }

      id = R.id.paid_price_currency;
      TextView paidPriceCurrency = ViewBindings.findChildViewById(rootView, id);
      if (paidPriceCurrency == null) {
        break missingId;
      }

      id = R.id.payment_label;
      TextView paymentLabel = ViewBindings.findChildViewById(rootView, id);
      if (paymentLabel == null) {
        break missingId;
      }

      id = R.id.payment_price;
      AutofitTextView paymentPrice = ViewBindings.findChildViewById(rootView, id);
      if (paymentPrice == null) {
        break missingId;
      }

      id = R.id.payment_price_currency;
      TextView paymentPriceCurrency = ViewBindings.findChildViewById(rootView, id);
      if (paymentPriceCurrency == null) {
        break missingId;
      }

      id = R.id.return_label;
      TextView returnLabel = ViewBindings.findChildViewById(rootView, id);
      if (returnLabel == null) {
        break missingId;
      }

      id = R.id.return_price;
      AutofitTextView returnPrice = ViewBindings.findChildViewById(rootView, id);
      if (returnPrice == null) {
        break missingId;
      }

      id = R.id.return_price_currency;
      TextView returnPriceCurrency = ViewBindings.findChildViewById(rootView, id);
      if (returnPriceCurrency == null) {
        break missingId;
      }

      // Last of the 34 lookups; reaching the return below means every one of them produced a
      // non-null view.
      id = R.id.values;
      LinearLayout values = ViewBindings.findChildViewById(rootView, id);
      if (values == null) {
        break missingId;
      }

      // The root is cast again here and passed in as rootView, alongside baseLayout, which is the
      // same object.
      return new DialogCheckoutCalculatorBinding((ConstraintLayout) rootView, baseLayout, calcNum0,
          calcNum00, calcNum1, calcNum2, calcNum3, calcNum4, calcNum5, calcNum6, calcNum7, calcNum8,
          calcNum9, calcNumBack, calcQuick1, calcQuick2, calcQuick3, calcQuick4, dialogBody,
          divider, header, imageButtonClose, layoutCalculatorGrid, layoutPricePaid,
          layoutPricePayment, layoutPriceToReturn, paidLabel, paidPrice, paidPriceCurrency,
          paymentLabel, paymentPrice, paymentPriceCurrency, returnLabel, returnPrice,
          returnPriceCurrency, values);
    }
    // getResourceName turns the numeric id into its readable resource name, so the message
    // identifies the missing view by name rather than by a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so a caller never receives a
    // half-built binding and must handle the failure at the point of binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
