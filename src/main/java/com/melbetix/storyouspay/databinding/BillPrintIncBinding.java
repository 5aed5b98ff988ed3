/*
 * Declares the data-binding base for the bill print layout. It holds final references to the
 * layout's views, from header texts and QR images to the item, delivery and VAT recap containers,
 * plus two bindable variables: the bill data and a date format. The class is abstract; the
 * data-binding library creates the concrete subclass when inflate or bind is called, and that
 * subclass implements setBillData and setDateFormat. Every inflate and bind overload ends in a
 * ViewDataBinding helper with R.layout.bill_print_inc and uses DataBindingUtil's default component
 * unless one is passed.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.print.billViews.model.BillData;

import java.text.DateFormat;

/**
 * Extends ViewDataBinding, which supplies the root view handling, the rebinding machinery and the
 * inflateInternal and bind helpers used below.
 */
public abstract class BillPrintIncBinding extends ViewDataBinding {
  @NonNull
  public final TextView BillAdditionalDic;

  @NonNull
  public final TextView BillCompany;

  @NonNull
  public final TextView BillCustomText;

  @NonNull
  public final TextView BillCustomTitle;

  @NonNull
  public final TextView BillDateTime;

  @NonNull
  public final TextView BillDic;

  @NonNull
  public final TextView BillFiscalText;

  @NonNull
  public final TextView BillIco;

  @NonNull
  public final TextView BillIdentification;

  @NonNull
  public final LinearLayout BillItems;

  @NonNull
  public final LinearLayout BillItemsHeader;

  @NonNull
  public final TextView BillLabel;

  @NonNull
  public final TextView BillLabelItem;

  @NonNull
  public final TextView BillLabelPrice;

  @NonNull
  public final TextView BillLabelRounding;

  @NonNull
  public final TextView BillLabelSum;

  @NonNull
  public final TextView BillLabelSumVAT;

  @NonNull
  public final AppCompatImageView BillLogo;

  @NonNull
  public final TextView BillPlace;

  @NonNull
  public final TextView BillStreet;

  /**
   * BillSum is the only ConstraintLayout reference here; the other containers are LinearLayout or,
   * for vatRecap, TableLayout.
   */
  @NonNull
  public final ConstraintLayout BillSum;

  @NonNull
  public final TextView BillSumConvertedText;

  @NonNull
  public final TextView BillSumText;

  @NonNull
  public final TextView BillTableIdentifier;

  @NonNull
  public final TextView BillTownZipNo;

  @NonNull
  public final TextView BillWaiterName;

  @NonNull
  public final TextView EsFacturaTitle;

  @NonNull
  public final LinearLayout IcoDicLayout;

  @NonNull
  public final TextView bankAccount;

  @NonNull
  public final AppCompatImageView bankAccountQr;

  @NonNull
  public final LinearLayout billDetail;

  /**
   * A nested binding for the included discount section, so its child views are reached through it
   * rather than through this class.
   */
  @NonNull
  public final BillDiscountLayoutBinding billDiscountLayout;

  @NonNull
  public final TextView billPaymentMethod;

  @NonNull
  public final TextView billRounding;

  @NonNull
  public final TextView bonIdentification;

  @NonNull
  public final TextView consumerHeader;

  @NonNull
  public final TextView consumerText;

  @NonNull
  public final TextView conversionRate;

  @NonNull
  public final AppCompatImageView customerLocationQr;

  @NonNull
  public final TextView customerLocationText;

  @NonNull
  public final LinearLayout deliveryItems;

  /**
   * Typed as plain View, so without a cast only generic View methods such as setVisibility are
   * available.
   */
  @NonNull
  public final View deliverySeparator;

  @NonNull
  public final TextView daldenorVoucherPrintLabel;

  @NonNull
  public final TextView daldenorVoucherPrintNumber;

  @NonNull
  public final AppCompatImageView fiscalQr;

  @NonNull
  public final AppCompatImageView fiscatQr;

  @NonNull
  public final TextView legalNoteText;

  @NonNull
  public final TextView offlineReceipt;

  @NonNull
  public final TextView paragon;

  @NonNull
  public final LinearLayout roundingLayout;

  @NonNull
  public final LinearLayout services;

  @NonNull
  public final AppCompatImageView melbetixLogo;

  @NonNull
  public final TextView supplierHeader;

  @NonNull
  public final AppCompatImageView trifftQr;

  @NonNull
  public final TextView trifftText;

  @NonNull
  public final TableLayout vatRecap;

  @NonNull
  public final TextView verifyReceiptQr;

  /**
   * Backing field for the date format variable. It is protected so the subclass that implements
   * setDateFormat can store the value, and getDateFormat returns it.
   */
  @Bindable
  protected DateFormat mDateFormat;

  /**
   * Backing field for the BillData variable, stored by the subclass's setBillData and read back by
   * getBillData; the constructor leaves it unset, so it starts as null.
   */
  @Bindable
  protected BillData mBillData;

  /**
   * _localFieldCount is passed to ViewDataBinding for its observable-field tracking. The view
   * arguments are only stored, in the same order as the fields.
   */
  protected BillPrintIncBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView BillAdditionalDic, TextView BillCompany, TextView BillCustomText,
      TextView BillCustomTitle, TextView BillDateTime, TextView BillDic, TextView BillFiscalText,
      TextView BillIco, TextView BillIdentification, LinearLayout BillItems,
      LinearLayout BillItemsHeader, TextView BillLabel, TextView BillLabelItem,
      TextView BillLabelPrice, TextView BillLabelRounding, TextView BillLabelSum,
      TextView BillLabelSumVAT, AppCompatImageView BillLogo, TextView BillPlace,
      TextView BillStreet, ConstraintLayout BillSum, TextView BillSumConvertedText,
      TextView BillSumText, TextView BillTableIdentifier, TextView BillTownZipNo,
      TextView BillWaiterName, TextView EsFacturaTitle, LinearLayout IcoDicLayout,
      TextView bankAccount, AppCompatImageView bankAccountQr, LinearLayout billDetail,
      BillDiscountLayoutBinding billDiscountLayout, TextView billPaymentMethod,
      TextView billRounding, TextView bonIdentification, TextView consumerHeader,
      TextView consumerText, TextView conversionRate, AppCompatImageView customerLocationQr,
      TextView customerLocationText, LinearLayout deliveryItems, View deliverySeparator,
      TextView daldenorVoucherPrintLabel, TextView daldenorVoucherPrintNumber,
      AppCompatImageView fiscalQr, AppCompatImageView fiscatQr, TextView legalNoteText,
      TextView offlineReceipt, TextView paragon, LinearLayout roundingLayout,
      LinearLayout services, AppCompatImageView melbetixLogo, TextView supplierHeader,
      AppCompatImageView trifftQr, TextView trifftText, TableLayout vatRecap,
      TextView verifyReceiptQr) {
    super(_bindingComponent, _root, _localFieldCount);
    this.BillAdditionalDic = BillAdditionalDic;
    this.BillCompany = BillCompany;
    this.BillCustomText = BillCustomText;
    this.BillCustomTitle = BillCustomTitle;
    this.BillDateTime = BillDateTime;
    this.BillDic = BillDic;
    this.BillFiscalText = BillFiscalText;
    this.BillIco = BillIco;
    this.BillIdentification = BillIdentification;
    this.BillItems = BillItems;
    this.BillItemsHeader = BillItemsHeader;
    this.BillLabel = BillLabel;
    this.BillLabelItem = BillLabelItem;
    this.BillLabelPrice = BillLabelPrice;
    this.BillLabelRounding = BillLabelRounding;
    this.BillLabelSum = BillLabelSum;
    this.BillLabelSumVAT = BillLabelSumVAT;
    this.BillLogo = BillLogo;
    this.BillPlace = BillPlace;
    this.BillStreet = BillStreet;
    this.BillSum = BillSum;
    this.BillSumConvertedText = BillSumConvertedText;
    this.BillSumText = BillSumText;
    this.BillTableIdentifier = BillTableIdentifier;
    this.BillTownZipNo = BillTownZipNo;
    this.BillWaiterName = BillWaiterName;
    this.EsFacturaTitle = EsFacturaTitle;
    this.IcoDicLayout = IcoDicLayout;
    this.bankAccount = bankAccount;
    this.bankAccountQr = bankAccountQr;
    this.billDetail = billDetail;
    this.billDiscountLayout = billDiscountLayout;
    this.billPaymentMethod = billPaymentMethod;
    this.billRounding = billRounding;
    this.bonIdentification = bonIdentification;
    this.consumerHeader = consumerHeader;
    this.consumerText = consumerText;
    this.conversionRate = conversionRate;
    this.customerLocationQr = customerLocationQr;
    this.customerLocationText = customerLocationText;
    this.deliveryItems = deliveryItems;
    this.deliverySeparator = deliverySeparator;
    this.daldenorVoucherPrintLabel = daldenorVoucherPrintLabel;
    this.daldenorVoucherPrintNumber = daldenorVoucherPrintNumber;
    this.fiscalQr = fiscalQr;
    this.fiscatQr = fiscatQr;
    this.legalNoteText = legalNoteText;
    this.offlineReceipt = offlineReceipt;
    this.paragon = paragon;
    this.roundingLayout = roundingLayout;
    this.services = services;
    this.melbetixLogo = melbetixLogo;
    this.supplierHeader = supplierHeader;
    this.trifftQr = trifftQr;
    this.trifftText = trifftText;
    this.vatRecap = vatRecap;
    this.verifyReceiptQr = verifyReceiptQr;
  }

  /**
   * Implemented by the generated subclass. The value may be null, and getDateFormat only reports
   * what was last stored in mDateFormat.
   */
  public abstract void setDateFormat(@Nullable DateFormat dateFormat);

  @Nullable
  public DateFormat getDateFormat() {
    return mDateFormat;
  }

  /**
   * Implemented by the generated subclass. A null value is allowed, and getBillData returns
   * whatever was last stored.
   */
  public abstract void setBillData(@Nullable BillData billData);

  /**
   * Returns the stored value, which stays null until a setter has run.
   */
  @Nullable
  public BillData getBillData() {
    return mBillData;
  }

  @NonNull
  public static BillPrintIncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BillPrintIncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.bill_print_inc into root, attaching only when attachToRoot
    // is true, and returns the binding created for it as this type.
    return ViewDataBinding.<BillPrintIncBinding>inflateInternal(inflater, R.layout.bill_print_inc, root, attachToRoot, component);
  }

  @NonNull
  public static BillPrintIncBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent through the component overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BillPrintIncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and false, the view is inflated detached and gets no parent layout params.
    return ViewDataBinding.<BillPrintIncBinding>inflateInternal(inflater, R.layout.bill_print_inc, null, false, component);
  }

  public static BillPrintIncBinding bind(@NonNull View view) {
    // Uses the default component, as the inflate overloads without a component do.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BillPrintIncBinding bind(@NonNull View view, @Nullable Object component) {
    // Calls ViewDataBinding's protected static bind with this layout id and casts the result, so
    // the view passed in must come from bill_print_inc.
    return (BillPrintIncBinding)bind(component, view, R.layout.bill_print_inc);
  }
}
