/*
 * Binds the checkout dialog layout to typed fields. inflate builds the view tree from
 * R.layout.dialog_checkout_new and hands its root to bind. bind looks up each required child by id
 * and passes them all to the private constructor. Every field is final and set once, so a binding
 * object is a fixed snapshot of one inflated tree, and a new tree needs a new call to inflate or
 * bind. The included person-count section is kept as its own CheckoutPersonCountBinding rather
 * than a raw View. If a required child is absent, bind throws instead of returning a partial
 * binding.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.views.CheckoutPaymentMethods;
import com.melbetix.storyouspay.views.DiscountSpinner;
import com.melbetix.storyouspay.views.LoyaltyProgrammeButton;
import com.melbetix.storyouspay.views.SameSelectionSpinner;
import com.melbetix.storyouspay.widgets.EditingSpinner;
import com.melbetix.storyouspay.widgets.LoadingButton2;

/**
 * Callers may never read many of the public view fields, so the annotation silences unused-member
 * warnings for the whole class.
 */
@SuppressWarnings("unused")
public final class DialogCheckoutNewBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; it is private, so callers reach it only
   * through the ViewBinding contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView, because bind passes the cast root for both; a change made
   * through one is seen through the other.
   */
  @NonNull
  public final ConstraintLayout baseLayout;

  @NonNull
  public final EditingSpinner checkoutCurrencySpinner;

  @NonNull
  public final DiscountSpinner checkoutDiscount;

  @NonNull
  public final TextView checkoutFreeItemsDescription;

  @NonNull
  public final ConstraintLayout checkoutLayout;

  @NonNull
  public final CheckoutPaymentMethods checkoutPaymentMethods;

  /**
   * Nested binding for the included person-count layout, built by CheckoutPersonCountBinding.bind
   * on the view found under R.id.checkoutPersonCount, so that section's children are reached
   * through this object.
   */
  @NonNull
  public final CheckoutPersonCountBinding checkoutPersonCount;

  @NonNull
  public final AppCompatTextView checkoutPriceAmount;

  @NonNull
  public final TextView currencyLabel;

  @NonNull
  public final ScrollView dialogBody;

  @NonNull
  public final TextView discountLabel;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelinePrice;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final TextView header;

  @NonNull
  public final AppCompatImageView imageButtonClose;

  @NonNull
  public final AppCompatImageView imageButtonScan;

  /**
   * A ConstraintLayout Group, which applies visibility to the views it references together; it is
   * looked up and required like any visible widget.
   */
  @NonNull
  public final Group layoutLoyaltyCustomer;

  @NonNull
  public final Group layoutPersonCount;

  @NonNull
  public final TextView loyaltyLabel;

  @NonNull
  public final LoyaltyProgrammeButton loyaltyProgrammeButton;

  @NonNull
  public final AppCompatTextView originalPriceAmount;

  @NonNull
  public final TextView originalPriceLabel;

  @NonNull
  public final TextView personCountLabel;

  /**
   * A ConstraintLayout Barrier positions itself at the edge of the views it references and draws
   * nothing, yet bind still requires it to be present.
   */
  @NonNull
  public final Barrier priceBarrier;

  @NonNull
  public final Group priceGroup;

  @NonNull
  public final LoadingButton2 printBillPreview;

  @NonNull
  public final TextView printLabel;

  @NonNull
  public final SameSelectionSpinner printType;

  @NonNull
  public final AppCompatButton setDaldenorFiscalData;

  @NonNull
  public final TextView textPriceAdditionalInfo;

  @NonNull
  public final AppCompatImageButton voucherButton;

  @NonNull
  public final TextView voucherLabel;

  /**
   * Only bind calls this, after every lookup has succeeded, so no argument arrives null. The
   * parameter order must match the argument list at the end of bind exactly, since many parameters
   * share a type and a swap would still compile.
   */
  private DialogCheckoutNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout baseLayout, @NonNull EditingSpinner checkoutCurrencySpinner,
      @NonNull DiscountSpinner checkoutDiscount,
      @NonNull TextView checkoutFreeItemsDescription,
      @NonNull ConstraintLayout checkoutLayout,
      @NonNull CheckoutPaymentMethods checkoutPaymentMethods,
      @NonNull CheckoutPersonCountBinding checkoutPersonCount,
      @NonNull AppCompatTextView checkoutPriceAmount, @NonNull TextView currencyLabel,
      @NonNull ScrollView dialogBody, @NonNull TextView discountLabel,
      @NonNull Guideline guidelineLeft, @NonNull Guideline guidelinePrice,
      @NonNull Guideline guidelineRight, @NonNull TextView header,
      @NonNull AppCompatImageView imageButtonClose, @NonNull AppCompatImageView imageButtonScan,
      @NonNull Group layoutLoyaltyCustomer, @NonNull Group layoutPersonCount,
      @NonNull TextView loyaltyLabel, @NonNull LoyaltyProgrammeButton loyaltyProgrammeButton,
      @NonNull AppCompatTextView originalPriceAmount, @NonNull TextView originalPriceLabel,
      @NonNull TextView personCountLabel, @NonNull Barrier priceBarrier, @NonNull Group priceGroup,
      @NonNull LoadingButton2 printBillPreview, @NonNull TextView printLabel,
      @NonNull SameSelectionSpinner printType, @NonNull AppCompatButton setDaldenorFiscalData,
      @NonNull TextView textPriceAdditionalInfo, @NonNull AppCompatImageButton voucherButton,
      @NonNull TextView voucherLabel) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.checkoutCurrencySpinner = checkoutCurrencySpinner;
    this.checkoutDiscount = checkoutDiscount;
    this.checkoutFreeItemsDescription = checkoutFreeItemsDescription;
    this.checkoutLayout = checkoutLayout;
    this.checkoutPaymentMethods = checkoutPaymentMethods;
    this.checkoutPersonCount = checkoutPersonCount;
    this.checkoutPriceAmount = checkoutPriceAmount;
    this.currencyLabel = currencyLabel;
    this.dialogBody = dialogBody;
    this.discountLabel = discountLabel;
    this.guidelineLeft = guidelineLeft;
    this.guidelinePrice = guidelinePrice;
    this.guidelineRight = guidelineRight;
    this.header = header;
    this.imageButtonClose = imageButtonClose;
    this.imageButtonScan = imageButtonScan;
    this.layoutLoyaltyCustomer = layoutLoyaltyCustomer;
    this.layoutPersonCount = layoutPersonCount;
    this.loyaltyLabel = loyaltyLabel;
    this.loyaltyProgrammeButton = loyaltyProgrammeButton;
    this.originalPriceAmount = originalPriceAmount;
    this.originalPriceLabel = originalPriceLabel;
    this.personCountLabel = personCountLabel;
    this.priceBarrier = priceBarrier;
    this.priceGroup = priceGroup;
    this.printBillPreview = printBillPreview;
    this.printLabel = printLabel;
    this.printType = printType;
    this.setDaldenorFiscalData = setDaldenorFiscalData;
    this.textPriceAdditionalInfo = textPriceAdditionalInfo;
    this.voucherButton = voucherButton;
    this.voucherLabel = voucherLabel;
  }

  /**
   * Returns the ConstraintLayout that bind received, which is also baseLayout; this is the view to
   * hand to a dialog or container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the root gets no layout params from a parent; use
   * the three-argument form when those params matter.
   */
  @NonNull
  public static DialogCheckoutNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCheckoutNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that inflate returns the root itself and not the parent; a non-null parent
    // still supplies layout params for the root.
    View root = inflater.inflate(R.layout.dialog_checkout_new, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly; a null parent here throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a missing child fails only after the root is already inside
    // the parent.
    return bind(root);
  }

  /**
   * Works on any tree that is already inflated and whose root is a ConstraintLayout; any other
   * root type fails at the first cast with ClassCastException, before any lookup runs.
   */
  @NonNull
  public static DialogCheckoutNewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in a fixed order, and id is set just before each one. For example, if
    // checkoutCurrencySpinner is present but checkoutDiscount is absent, the block exits with id
    // equal to R.id.checkoutDiscount.
    missingId: {
      ConstraintLayout baseLayout = (ConstraintLayout) rootView;
      id = R.id.checkoutCurrencySpinner;
      // findChildViewById searches the root's descendants and returns null when nothing matches.
      // Its generic result is cast to the declared type, so a view of the wrong class under this
      // id throws ClassCastException instead of breaking out.
      EditingSpinner checkoutCurrencySpinner = ViewBindings.findChildViewById(rootView, id);
      if (checkoutCurrencySpinner == null) {
        break missingId;
      }

      id = R.id.checkoutDiscount;
      DiscountSpinner checkoutDiscount = ViewBindings.findChildViewById(rootView, id);
      if (checkoutDiscount == null) {
        break missingId;
      }

      id = R.id.checkoutFreeItemsDescription;
      TextView checkoutFreeItemsDescription = ViewBindings.findChildViewById(rootView, id);
      if (checkoutFreeItemsDescription == null) {
        break missingId;
      }

      id = R.id.checkoutLayout;
      ConstraintLayout checkoutLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkoutLayout == null) {
        break missingId;
      }

      id = R.id.checkoutPaymentMethods;
      CheckoutPaymentMethods checkoutPaymentMethods = ViewBindings.findChildViewById(rootView, id);
      if (checkoutPaymentMethods == null) {
        break missingId;
      }

      id = R.id.checkoutPersonCount;
      // Fetched as a plain View because it is the root of an included layout; this check covers
      // only that root, and the nested bind below resolves its children.
      View checkoutPersonCount = ViewBindings.findChildViewById(rootView, id);
      if (checkoutPersonCount == null) {
        break missingId;
      }
      // The nested binding is built here, before the remaining lookups, so any failure inside it
      // surfaces ahead of later missing ids.
      CheckoutPersonCountBinding binding_checkoutPersonCount = CheckoutPersonCountBinding.bind(checkoutPersonCount);

      id = R.id.checkoutPriceAmount;
      AppCompatTextView checkoutPriceAmount = ViewBindings.findChildViewById(rootView, id);
      if (checkoutPriceAmount == null) {
        break missingId;
      }

      id = R.id.currencyLabel;
      TextView currencyLabel = ViewBindings.findChildViewById(rootView, id);
      if (currencyLabel == null) {
        break missingId;
      }

      // This R.id.dialog_body id is bound as a FrameLayout in the divider dialog, so the layout
      // file alone decides its type.
      id = R.id.dialog_body;
      ScrollView dialogBody = ViewBindings.findChildViewById(rootView, id);
      if (dialogBody == null) {
        break missingId;
      }

      id = R.id.discountLabel;
      TextView discountLabel = ViewBindings.findChildViewById(rootView, id);
      if (discountLabel == null) {
        break missingId;
      }

      id = R.id.guidelineLeft;
      Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.guidelinePrice;
      Guideline guidelinePrice = ViewBindings.findChildViewById(rootView, id);
      if (guidelinePrice == null) {
        break missingId;
      }

      id = R.id.guidelineRight;
      Guideline guidelineRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineRight == null) {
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

      id = R.id.image_button_scan;
      AppCompatImageView imageButtonScan = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonScan == null) {
        break missingId;
      }

      id = R.id.layoutLoyaltyCustomer;
      Group layoutLoyaltyCustomer = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoyaltyCustomer == null) {
        break missingId;
      }

      id = R.id.layoutPersonCount;
      Group layoutPersonCount = ViewBindings.findChildViewById(rootView, id);
      if (layoutPersonCount == null) {
        break missingId;
      }

      id = R.id.loyaltyLabel;
      TextView loyaltyLabel = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyLabel == null) {
        break missingId;
      }

      id = R.id.loyaltyProgrammeButton;
      LoyaltyProgrammeButton loyaltyProgrammeButton = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyProgrammeButton == null) {
        break missingId;
      }

      id = R.id.originalPriceAmount;
      AppCompatTextView originalPriceAmount = ViewBindings.findChildViewById(rootView, id);
      if (originalPriceAmount == null) {
        break missingId;
      }

      id = R.id.originalPriceLabel;
      TextView originalPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (originalPriceLabel == null) {
        break missingId;
      }

      id = R.id.personCountLabel;
      TextView personCountLabel = ViewBindings.findChildViewById(rootView, id);
      if (personCountLabel == null) {
        break missingId;
      }

      id = R.id.priceBarrier;
      Barrier priceBarrier = ViewBindings.findChildViewById(rootView, id);
      if (priceBarrier == null) {
        break missingId;
      }

      id = R.id.priceGroup;
      Group priceGroup = ViewBindings.findChildViewById(rootView, id);
      if (priceGroup == null) {
        break missingId;
      }

      id = R.id.printBillPreview;
      LoadingButton2 printBillPreview = ViewBindings.findChildViewById(rootView, id);
      if (printBillPreview == null) {
        break missingId;
      }

      id = R.id.printLabel;
      TextView printLabel = ViewBindings.findChildViewById(rootView, id);
      if (printLabel == null) {
        break missingId;
      }

      id = R.id.printType;
      SameSelectionSpinner printType = ViewBindings.findChildViewById(rootView, id);
      if (printType == null) {
        break missingId;
      }

      id = R.id.setDaldenorFiscalData;
      AppCompatButton setDaldenorFiscalData = ViewBindings.findChildViewById(rootView, id);
      if (setDaldenorFiscalData == null) {
        break missingId;
      }

      id = R.id.textPriceAdditionalInfo;
      TextView textPriceAdditionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (textPriceAdditionalInfo == null) {
        break missingId;
      }

      id = R.id.voucherButton;
      AppCompatImageButton voucherButton = ViewBindings.findChildViewById(rootView, id);
      if (voucherButton == null) {
        break missingId;
      }

      // This is the last lookup in the chain, so passing this check means every required view was
      // found.
      id = R.id.voucherLabel;
      TextView voucherLabel = ViewBindings.findChildViewById(rootView, id);
      if (voucherLabel == null) {
        break missingId;
      }

      // The root is cast again and passed twice, once as rootView and once as baseLayout, which is
      // why both fields refer to the same layout.
      return new DialogCheckoutNewBinding((ConstraintLayout) rootView, baseLayout,
          checkoutCurrencySpinner, checkoutDiscount, checkoutFreeItemsDescription, checkoutLayout,
          checkoutPaymentMethods, binding_checkoutPersonCount, checkoutPriceAmount, currencyLabel,
          dialogBody, discountLabel, guidelineLeft, guidelinePrice, guidelineRight, header,
          imageButtonClose, imageButtonScan, layoutLoyaltyCustomer, layoutPersonCount, loyaltyLabel,
          loyaltyProgrammeButton, originalPriceAmount, originalPriceLabel, personCountLabel,
          priceBarrier, priceGroup, printBillPreview, printLabel, printType, setDaldenorFiscalData,
          textPriceAdditionalInfo, voucherButton, voucherLabel);
    }
    // getResourceName turns the numeric id into package:type/entry form, ending for example in
    // id/checkoutDiscount, so the message names the layout entry rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown as a NullPointerException carrying that name, so callers can tell it
    // apart from other null errors only by the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
