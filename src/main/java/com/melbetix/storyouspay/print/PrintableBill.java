/*
 * Models a printable bill. The inner JSONCoordinator fills it from an API JSON object in copyData
 * and writes it back in fillData, and in between it carries the items, discount, payment method,
 * merchant and fiscal details that print templates read. Amounts are derived on demand from the
 * item list: sums split by discountability and voucher type feed the final price, cash rounding,
 * discount percentage and VAT overview. The VAT overview is cached in mTaxOverview until
 * resetTaxOverview clears it, or it is loaded straight from JSON. Delivery, customer, invoice and
 * daldenor details live in an AdditionalPrintData object, and the issue date lives in a PrintData
 * object.
 */
package com.melbetix.storyouspay.print;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.melbetix.commonutils.DateUtils;
import com.melbetix.storyouspay.api.GsonExtensionsKt;
import com.melbetix.storyouspay.api.model.PrintData;
import com.melbetix.storyouspay.api.model.PrintDataKt;
import com.melbetix.storyouspay.features.daldenor.DaldenorData;
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging;
import com.melbetix.storyouspay.managers.PayOptions;
import com.melbetix.storyouspay.model.ApiJSONParser;
import com.melbetix.storyouspay.model.ApiJSONWriter;
import com.melbetix.storyouspay.model.BillIdentifier;
import com.melbetix.storyouspay.model.FiscalSubscriber;
import com.melbetix.storyouspay.model.InvoiceInfo;
import com.melbetix.storyouspay.model.NewCurrency;
import com.melbetix.storyouspay.model.PaymentMethod;
import com.melbetix.storyouspay.model.Price;
import com.melbetix.storyouspay.model.Vat;
import com.melbetix.storyouspay.model.paymentSession.ChunkFactory;
import com.melbetix.storyouspay.model.paymentSession.DeliveryInfo;
import com.melbetix.storyouspay.model.paymentSession.PaymentSessionNote;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.print.billViews.model.PrintTaxRow;
import com.melbetix.storyouspay.print.billViews.model.TaxRecapKt;
import com.melbetix.storyouspay.print.model.Merchant;
import com.melbetix.storyouspay.utils.MelbetixLog;
import com.melbetix.storyouspay.utils.TimestampUtilWrapper;
import com.melbetix.storyouspay.utils.VatUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.MapsKt;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends ApiJSONParser so the JSON constructor can hand the raw object to the base and then run
 * JSONCoordinator over it; implements Cloneable for the deep-copying clone below.
 */
public class PrintableBill extends ApiJSONParser implements Cloneable {

  public static final String PERSON_COUNT = "personCount";
  /**
   * Computed per instance from the runtime class, so a subclass reports its own simple name rather
   * than PrintableBill.
   */
  protected final String TAG = getClass().getSimpleName();

  /**
   * JSON keys used by JSONCoordinator when reading and writing; renaming one changes the JSON this
   * bill accepts and produces.
   */
  static final String PLACE_NAME = "placeName";
  static final String PLACE_ID = "placeId";
  static final String ISSUE_DATE = "issueDate";
  private static final String CUSTOM_TITLE = "customTitle";
  private static final String CUSTOM_TEXT = "customText";
  private static final String BILL_STATE = "billState";
  private static final String BILL_PREFIX = "billPrefix";
  private static final String INVOICE_NUMBER = "invoiceNumber";
  public static final String INVOICE_INFO = "invoiceInfo";
  private static final String BILL_IMAGE_2_INCH_URL = "billImageLores";
  private static final String BILL_IMAGE_3_INCH_URL = "billImage";
  private static final String BILL_IDENTIFIER = "billIdentifier";
  public static final String BON_IDENTIFIER = "bonIdentifier";
  public static final String SEND_TO_EMAIL = "sendToEmail";
  private static final String PAYMENT_CODE = "payCode";
  private static final String PAYMENT_METHOD = "paymentMethod";

  private static final String BILL_LOCALE = "billLocale";

  private static final String MERCHANT = "merchant";
  private static final String PAYMENT_SESSION_TITLE = "sessionName";
  private static final String PAYMENT_SESSION_CODE = "paymentSessionCode";
  private static final String WAITER = "fromPersonName";
  private static final String TABLE_IDENTIFIER = "tableIdentifier";
  private static final String DESK = "desk";
  private static final String BANK_ACCOUNT = "bankAccount";
  private static final String DISCOUNT = "discount";
  private static final String ITEMS = "items";
  private static final String TERMINAL_TICKET = "terminalTicket";
  private static final String DEVICE_PRINTER_ID = "printerId";
  private static final String PAY_TIME = "payTime";
  private static final String FISCALIZED = "fiscalized";
  private static final String PRINT_PAYMENT_METHOD = "printPaymentMethod";
  private static final String HOTEL_ROOM_NAME = "hotelRoomName";
  public static final String FISCAL_DATA = "fiscalData";


  public static final String CODE = "code";
  public static final String JSON_BILL = "bill";
  private static final String PRINT_ORDER_NUMBER = "printOrderNumber";
  private static final String IS_COPY = "isCopy";
  private static final String BDO_NUMBER = "bdoNumber";
  public static final String INVOICE_DATA = "invoiceData";
  public static final String TAXES = "taxes";

  private String billPrefix;
  private String billState;
  private String customTitle;
  private String customImageUrl;
  protected String customText;

  private String billImageUrl2Inch;
  private String billImageUrl3Inch;

  private String billLocale;
  private String billIdentifier;
  private String bonIdentification;
  private String mPaymentSessionCode;
  /**
   * Starts as PaymentMethod.NULL rather than null, so getPaymentMethod().isType checks work before
   * any method is set.
   */
  private PaymentMethod paymentMethod = PaymentMethod.NULL;
  private Merchant mMerchant;
  private String mPlaceName;
  private String mPlaceId;
  private String paymentSessionTitle;
  /**
   * Live list returned by getItems; addItem and addAllItem append to it, while setItems swaps the
   * reference, so a caller holding the old list no longer sees bill changes.
   */
  protected List<PrintableBillItem> items = new ArrayList<>();
  private String tableIdentifier;
  private String waiter;
  private boolean kickDrawer;
  private boolean onlyKickDrawer;
  /**
   * Absolute discount amount, not a percent; getFinalPrice subtracts it from the discountable sum
   * and getDiscountPercentValue turns it into a percent.
   */
  private double discount;
  private String mBankAccount;
  /**
   * Same map instance for the bill's lifetime: setCustomFiscalData clears and refills it, so a
   * reference from getCustomFiscalData stays current. clone gives the copy its own map.
   */
  private Map<String, String> mCustomFiscalData = new HashMap<>();
  private String mPayTime;
  private String mHotelRoomName;
  private boolean mFiscalized;
  /**
   * Integer so that null can mean no count; copyData reads it with a null default.
   */
  private Integer personCount;
  private String mBdoNumber;
  private boolean mPrintOrderNumber;

  /**
   * Flag to indicate that the bill is a copy
   */
  private boolean mIsCopy;

  private String terminalTicket;

  private boolean mPrintPaymentMethod;

  private String targetDevicePrinterId = null;

  private String sendToEmail;
  /**
   * Cached VAT rows; null means not yet built. Filled lazily by getPrintTaxOverview or directly
   * from the JSON taxes array, and written to JSON only when non-null.
   */
  private List<PrintTaxRow> mTaxOverview = null;

  /**
   * Holds delivery info, bon identifier, customer, invoice info and number, daldenor data and
   * location QR; many getters below delegate to it. setData replaces it but never stores null.
   */
  private AdditionalPrintData data = new AdditionalPrintData();

  /**
   * Carries the issue date; copyData parses it from the whole top-level JSON and fillData merges
   * its fields back into the top level.
   */
  private PrintData printData = PrintDataKt.emptyPrintData();

  /**
   * Returns information about delivery.
   * @return information about delivery.
   */
  public DeliveryInfo getDeliveryInfo() {
    return data.getDeliveryInfo();
  }

  /**
   * Contains the bon identifier of the bill.
   * @return bon identifier or {@code null}
   */
  public String getBonIdentification() {
    // Reads the bon identifier from the additional data, not from the bonIdentification field that
    // copyData fills from the bonIdentifier key.
    return data.getBonIdentifier();
  }

  public PrintableBill setBonIdentification(String bonIdentification) {
    this.data.setBonIdentifier(bonIdentification);
    return this;
  }

  /**
   * Sets which item signs count as discountable: positive prices on a normal bill, negative prices
   * on a refunded one; see getSumPrice and getTaxDefinitions.
   */
  private boolean refunded;

  public boolean isRefunded() { return refunded; };
  public void setRefunded(boolean refunded) { this.refunded = refunded; };

  /**
   * Contains merchant IDs and text information about merchant.
   * @return merchant data or {@code null}
   */
  public Merchant getMerchant() { return mMerchant; }

  public PrintableBill setMerchant(Merchant merchant) {
    this.mMerchant  = merchant;
    return this;
  }

  /**
   * @return issue date or {@code null}
   */
  public Date getIssueDate() { return printData.getDate(); }

  public PrintableBill setIssueDate(Date issueDate) {
    // Changes the PrintData object in place; a clone shares that object, so setting the date on
    // one bill changes both.
    this.printData.setDate(issueDate);
    return this;
  }

  /**
   * Returns the string id of the paymentSession.
   */
  public String getPaymentSessionCode() { return mPaymentSessionCode; }

  public PrintableBill setPaymentSessionCode(String paymentSessionCode) {
    mPaymentSessionCode = paymentSessionCode;
    return this;
  }

  /**
   * @return name of Place or {@code null}
   */
  public String getPlaceName() { return mPlaceName; }

  public void setPlaceName(String placeName) {
    this.mPlaceName = placeName;
  }

  /**
   * @return id of Place or {@code null}
   */
  public String getPlaceId() { return mPlaceId; }

  public void setPlaceId(String placeId) {
    this.mPlaceId = placeId;
  }

  public void setNote(PaymentSessionNote note) {
    // A null note is ignored; otherwise delivery info and location QR are both overwritten, even
    // with null values from the note.
    if (note != null) {
      this.data.setDeliveryInfo(note.getDeliveryInfo());
      this.data.setCustomerLocationQR(note.getCustomerLocationQR());
    }
  }

  public String getBillPrefix() {
    return billPrefix;
  }

  public String getBillIdentifier() {
    return billIdentifier;
  }

  public PrintableBill setBillIdentifier(String billIdentifier) {
    this.billIdentifier = billIdentifier;
    MelbetixLog.get().debug(".setBillIdentifier {}", billIdentifier);
    return this;
  }

  /**
   * Returns the same billIdentifier as getBillIdentifier; no separate original identifier is
   * stored.
   */
  public String getOriginalBillIdentifierForRefundedBill() {
    return billIdentifier;
  }

  /**
   * Defines which device or devices should print this bill.
   *
   * @return the id of target device for printing.
   */
  public String getTargetDevicePrinterId() {
    return targetDevicePrinterId;
  }

  public PrintableBill setTargetDevicePrinterId(String targetDevicePrinterId) {
    this.targetDevicePrinterId = targetDevicePrinterId;
    return this;
  }

  public void setBillImageUrl3Inch(String url) {
    this.billImageUrl3Inch = url;
  }

  public void setBillImageUrl2Inch(String url) {
    this.billImageUrl2Inch = url;
  }

  public String getBillImageUrl3Inch() {
    return billImageUrl3Inch;
  }

  public String getBillImageUrl2Inch() {
    return billImageUrl2Inch;
  }

  public String getBillState() {
    return billState;
  }

  public String getCustomTitle() {
    return customTitle;
  }

  public PrintableBill setCustomTitle(String customTitle) {
    this.customTitle = customTitle;
    return this;
  }

  public String getCustomImageUrl() {
    return customImageUrl;
  }

  public PrintableBill setCustomImageUrl(String customImageUrl) {
    this.customImageUrl = customImageUrl;
    return this;
  }

  public String getCustomText() {
    return customText;
  }

  public PrintableBill setCustomText(String customText) {
    this.customText = customText;
    return this;
  }

  public PaymentMethod getPaymentMethod() {
    return paymentMethod;
  }

  public PrintableBill setPaymentMethod(PaymentMethod paymentMethod) {
    this.paymentMethod = paymentMethod;
    return this;
  }

  public String getTableIdentifier() {
    return tableIdentifier;
  }

  public PrintableBill setTableIdentifier(String tableIdentifier) {
    this.tableIdentifier = tableIdentifier;
    return this;
  }

  public String getFormattedTableIdentifier() {
    // Never returns null: a missing table gives the placeholder "--" for templates.
    return tableIdentifier == null ? "--" : tableIdentifier;
  }

  public String getPaymentSessionTitle() {
    return paymentSessionTitle;
  }

  public PrintableBill setPaymentSessionTitle(String paymentSessionTitle) {
    this.paymentSessionTitle = paymentSessionTitle;
    return this;
  }

  public String getWaiter() {
    return waiter;
  }

  public PrintableBill setWaiter(String waiter) {
    this.waiter = waiter;
    return this;
  }

  public boolean shouldKickDrawer() {
    return kickDrawer;
  }

  public double getDiscount() {
    return discount;
  }

  public PrintableBill setDiscount(double discount) {
    this.discount = discount;
    return this;
  }

  public void setKickDrawer(boolean kickDrawer) {
    this.kickDrawer = kickDrawer;
  }

  public boolean isOnlyKickDrawer() {
    return onlyKickDrawer;
  }

  public PrintableBill setOnlyKickDrawer(boolean onlyKickDrawer) {
    // Turning only-kick-drawer on forces kickDrawer on too; turning it off leaves kickDrawer as it
    // was.
    if (onlyKickDrawer) kickDrawer = true;
    this.onlyKickDrawer = onlyKickDrawer;
    return this;
  }

  public PrintableBill setOnlyKickDrawer() {
    return setOnlyKickDrawer(true);
  }

  public String getTerminalTicket() {
    return terminalTicket;
  }

  public PrintableBill setTerminalTicket(String terminalTicket) {
    this.terminalTicket = terminalTicket;
    return this;
  }

  /**
   * Starts with no items, zero discount, no drawer kick, and empty additional and print data;
   * nothing is parsed.
   */
  public PrintableBill() {
    kickDrawer = false;
    discount = 0;
  }

  public PrintableBill(JSONObject json) {
    this(false, json);
  }

  public PrintableBill(final boolean isCopy, JSONObject json) {
      this(isCopy, json, true);
  }

    /**
     * Field initializers run after super(json) but before this body, so items and data already
     * exist when copyData fills them. mIsCopy is set before parsing because copyData uses it as
     * the isCopy default.
     */
    public PrintableBill(boolean isCopy, JSONObject json, boolean fixJSONData) {
      super(json);
      mIsCopy = isCopy;
      copyData(new JSONCoordinator(), fixJSONData);
    }

    public List<PrintableBillItem> getItems() {
    return items;
  }

  public PrintableBill addAllItem(List<PrintableBillItem> printableBillItems){
    getItems().addAll(printableBillItems);
    return this;
  }

  /**
   * Appending does not clear a cached tax overview; call resetTaxOverview after changing items
   * once getPrintTaxOverview has built one.
   */
  public PrintableBill addItem(PrintableBillItem item){
    getItems().add(item);
    return this;
  }

  public void setItems(List<PrintableBillItem> printableBillItems){
    // Keeps the caller's list itself, so later changes to that list show up in the bill.
    items = printableBillItems;
  }

  public void clearItems() {
    getItems().clear();
  }

  public List<PrintTaxRow> getPrintTaxOverview(){
    // Non-VAT payers get a cached empty list. Otherwise the map from getTaxDefinitions is turned
    // into print rows once and kept. A list already loaded from the JSON taxes key is returned as
    // is, without recomputation.
    if (mTaxOverview == null && !TaxRecapKt.isVatPayer(this) ) {
      //VAT overview printing not needed for not VAT payers
      mTaxOverview = new ArrayList<>();
    } else if (mTaxOverview == null) {
      Map<TaxDefinition, TaxOverview> taxDef = getTaxDefinitions();
      mTaxOverview = MapsKt.map(taxDef, entry -> {
        TaxDefinition definition = entry.getKey();
        TaxOverview overview = entry.getValue();
        return TaxRecapKt.toPrintTaxRow(overview, definition);
      });
    }
    return mTaxOverview;
  }

  public void resetTaxOverview(){
    // Clears the cache so the next getPrintTaxOverview recomputes from the current items and
    // discount.
    this.mTaxOverview = null;
  }

  /**
   * Contains map of tax overview for summary section
   * <p>The discount is applied to the overview only for items that are discounted.
   * @return a Map with tax definitions and their overview
   */
  public Map<TaxDefinition, TaxOverview> getTaxDefinitions() {
    BigDecimal sumPriceDiscountable = getSumPriceDiscountable().getOriginValue();

    // The discount is spread only over discountable items: the factor is 1 minus the discount's
    // share of their summed rounded prices, at 14 decimals. For a discount of 10 on discountable
    // items worth 200, 10/200 = 0.05, so each such item counts at 0.95 of its value. abs keeps the
    // share positive when the sum is negative, as on refunds. A zero sum keeps the factor at 1 and
    // avoids dividing by zero.
    BigDecimal discountFactor = BigDecimal.ONE.subtract(sumPriceDiscountable.compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ZERO :  BigDecimal.valueOf(getDiscount()).divide(sumPriceDiscountable, 14, RoundingMode.HALF_UP).abs());
      VatUtils vatUtils = new VatUtils();
      BigDecimal taxBase = BigDecimal.ZERO;//sum of all items prices. Tax base is shown always as origin value (without rounding)
      // Uses the same discountability test as getSumPrice, applied per item; non-discountable
      // items keep their full value in both the VAT entries and the tax base.
      for (PrintableBillItem item : new ArrayList<>(getItems())) {
          //apply discount value based on items payment state
          boolean isItemDiscounted = ((isRefunded() && item.getPrice().isNegative()) || (!isRefunded() && item.getPrice().isPositive()));
          for (Vat.OverviewItem overviewItem : item.getVat().getAllValues()) {
              vatUtils.addToOverview(BigDecimal.valueOf(overviewItem.getRate()),
                      item.getVat().getAllValues(),
                      item.countFinalValueBigDecimal().multiply((isItemDiscounted ? discountFactor : BigDecimal.ONE)),
                      overviewItem.getType(),
                      overviewItem.getId(),
                      overviewItem.getExemptFromVat(),
                      overviewItem.getTypeForSorting()
              );
          }
          taxBase = taxBase.add(item.countFinalValueBigDecimal().multiply(isItemDiscounted ? discountFactor : BigDecimal.ONE));
      }
      // The legacyVatCalculation flag is read on every call, so the overview can change when the
      // flag changes.
      return vatUtils.getTaxOverview(
              taxBase,
              getFinalPrice().getOriginValue(), //complete price for tax overview footer
              FeatureFlagging.INSTANCE.isEnabled("legacyVatCalculation")
      );
  }

  public Price getFinalPrice() {
    // Final price is the discountable sum minus the discount plus the non-discountable sum, all
    // built from rounded item totals. For example, discountable 100, discount 10 and
    // non-discountable -120 give -30.
    Price finalPrice = getSumPriceDiscountable().subtract(getDiscountPrice()).add(getSumPriceNonDiscountable());
      // A negative total is clamped to zero only when voucher items also sum to a negative value.
      // In the example above, with voucher items worth -120, the result is zero; a negative total
      // without negative vouchers stays negative.
      if (BigDecimal.ZERO.compareTo(finalPrice.getOriginValue()) > 0 && BigDecimal.ZERO.compareTo(getVoucherPrice().getOriginValue()) > 0){//BigDecimal.ZERO.compareTo(origin) > 0 == origin < 0 (origin is negative)
          finalPrice = Price.getZero();
      }
      return finalPrice;
  }

  public Price getRounding() {
    // Only cash payments round: the result is the cash-rounded final price minus the exact one. If
    // cash rounding turned 99.97 into 100.00, this would return 0.03. Other methods return zero.
    if (getPaymentMethod().isType("cash")) {
        Price rounded = getFinalPrice();
        rounded.setRounding(NewCurrency.Rounding.CASH);
        BigDecimal roundValue = rounded.getRoundValue().subtract(rounded.getOriginValue());
        return new Price(roundValue);
    } else {
        return Price.getZero();
    }
  }

  /**
   * Returns summary of all items
   *
   * @return sum of rounded item prices
   */
  public Price getSumPrice() {
    return getSumPrice(null, null);
  }

  /**
   * Returns summary discountable items price
   *
   * @return sum of rounded item prices
   */
  public Price getSumPriceDiscountable(){
    return getSumPrice(false, null);
  }

  /**
   * Returns summary non-discountable items price
   *
   * @return sum of rounded item prices
   */
  public Price getSumPriceNonDiscountable(){
    return getSumPrice(true, null);
  }

  /**
   * Returns summary voucher items price
   *
   * @return sum of rounded item prices
   */
  protected Price getVoucherPrice(){
    return getSumPrice(null, true);
  }

  /**
   * Returns summary items price.
   * <p>For filtering value used {@code null} in case all items should be added
   * </p>
   * Filter rules:
   * <ul>
   *   <li>filterNonDiscountable - filters items by whether they are discountable</li>
   *   <li>filterVouchers - filters items by whether they are gift vouchers</li>
   * </ul>
   * @param filterNonDiscountable item non discountable filter
   * @param filterVouchers item filter;
   * @return sum of rounded item prices
   */
  protected Price getSumPrice(final Boolean filterNonDiscountable, final Boolean filterVouchers) {
    // Each item total is rounded before it is added, so a sum can differ from rounding the grand
    // total once.
    Price sum = new Price(BigDecimal.ZERO);

    for (PrintableBillItem item : new ArrayList<>(getItems())) {
      // An item is discountable when its sign matches the bill: a positive price on a normal bill,
      // a negative price on a refunded one.
      Boolean itemDiscountable = (isRefunded() && item.getPrice().isNegative()) || (!isRefunded() && item.getPrice().isPositive());
      Boolean isGiftVouchers = "voucherExchange".equals(item.getType());
      // Boolean.equals(null) is false, so a null discount filter keeps every item; false keeps
      // discountable items and true keeps non-discountable ones. A null voucher filter keeps all
      // items, true keeps only voucherExchange items and false drops them. On a normal bill with
      // items 50, 30 and -20, this gives a discountable sum of 80 and a non-discountable sum of
      // -20.
      if(!itemDiscountable.equals(filterNonDiscountable) && (filterVouchers == null || isGiftVouchers.equals(filterVouchers))) {
        Price itemPrice = item.getTotalPrice();
        Price roundedItemPrice = new Price(itemPrice.getRoundValue());
        sum = sum.add(roundedItemPrice);
      }
    }
    return sum;
  }

  //---Helper methods---//

  public String getFormattedFinalPrice() {
    return getFormattedFinalPrice(null, false);
  }

  public String getFormattedFinalPrice(NewCurrency currency) {
    return getFormattedFinalPrice(currency, false);
  }

  public String getFormattedFinalPrice(NewCurrency currency, boolean removeZerosInTwoDecimalPlaces) {
    // Converts first, so cash rounding is applied in the target currency; only cash payments get
    // cash rounding here.
    Price finalPrice = getFinalPrice().convert(currency);
    if (paymentMethod.isType("cash")) {
      finalPrice.setRounding(NewCurrency.Rounding.CASH);
    }
    return finalPrice.formattedPrice(removeZerosInTwoDecimalPlaces);
  }

  public String formattedDiscount() {
    return getDiscountPrice().formattedPriceWithZeros();
  }

  public String formattedTime(){
    return format(DateUtils.INSTANCE.getHM());
  }

  public Date getDate() {
    // Falls back to the current time when no issue date is set, so formatting an undated bill
    // twice can give different times.
    return getIssueDate() == null ? TimestampUtilWrapper.getDate() : getIssueDate();
  }

  public String formattedDate(){
    return format(DateUtils.INSTANCE.getDMY());
  }

  public String formattedDateTime(){
    return format(DateUtils.INSTANCE.getDMYHMS());
  }

  private String format(SimpleDateFormat format){
    return format.format(getDate());
  }

  public boolean hasDiscount(){
    // Any non-zero discount counts, including a negative one; Double.compare also treats -0.0 as
    // different from 0.
    return Double.compare(getDiscount(), 0) != 0;
  }

  public JSONObject toJSON(){
    return toJSON(new ApiJSONWriter());
  }

  public JSONObject toJSON(ApiJSONWriter writer){
    // A fresh JSONCoordinator writes every field into the given writer, whose JSON is then
    // returned.
    writer.fillData(new JSONCoordinator());
    return writer.getJSON();
  }

  @Override
  public PrintableBill clone() throws CloneNotSupportedException {
    // super.clone copies fields shallowly; merchant, items, additional data and the fiscal map are
    // then replaced by copies so edits to the clone stay off the original. printData and a cached
    // tax overview list remain shared.
    PrintableBill clone = (PrintableBill) super.clone();

    if(this.mMerchant != null){
      // Merchant is rebuilt from its getters, so only these nine values carry over to the copy.
      clone.setMerchant(new Merchant(
              this.mMerchant.getMerchantId(),
              this.mMerchant.getCompany(),
              this.mMerchant.getStreet(),
              this.mMerchant.getTown(),
              this.mMerchant.getZipNo(),
              this.mMerchant.isVatPayer(),
              this.mMerchant.getIco(),
              this.mMerchant.getDic(),
              this.mMerchant.getCountryCode()
      ));
    }

    // A new list is needed first, otherwise addItem would append the cloned items to the list
    // still shared with the original.
    clone.items = new ArrayList<>();

    for(PrintableBillItem item : getItems()){
      clone.addItem(item.clone());
    }

    // setData runs transformLegacyProperties on the cloned data before storing it.
    clone.setData(this.data.clone());

    clone.mCustomFiscalData = new HashMap<>(this.mCustomFiscalData);

    return clone;
  }

  @Override
  public String toString() {
    return GsonExtensionsKt.toJson(this);
  }

  public FiscalSubscriber getFiscalSubscriber() {
    return data.getCustomer();
  }

  public void setFiscalSubscriber(FiscalSubscriber fiscalSubscriber) {
    this.data.setCustomer(fiscalSubscriber);
  }

  public String getBankAccount() {
    return mBankAccount;
  }

  public void setBankAccount(String bankAccount) {
    this.mBankAccount = bankAccount;
  }

  public boolean shouldPrintOrderNumber() {
    return mPrintOrderNumber;
  }

  public String getPayTime() {
    return mPayTime;
  }

  public PrintableBill setPayTime(String payTime) {
    mPayTime = payTime;
    return this;
  }

  public boolean isCopy() {
    return mIsCopy;
  }

  public void setCopy(boolean copy) {
    mIsCopy = copy;
  }

  public double getDiscountPercentValue() {
    BigDecimal discount = getDiscountPrice().getOriginValue();
    BigDecimal total = getSumPriceDiscountable().getOriginValue();
    // Whole-number percent of the discount against the discountable sum, rounded half up: a
    // discount of 15 on 200 gives 7.5, returned as 8. A zero sum gives 0 instead of dividing by
    // zero.
    return BigDecimal.ZERO.compareTo(total) == 0 ? 0 : discount.multiply(new BigDecimal(100)).divide(total, 0, RoundingMode.HALF_UP).doubleValue();
  }

  private Price getDiscountPrice() {
    // Wraps the raw discount in a new Price on each call.
    return new Price(discount) ;
  }

  public void setInvoiceInfo(InvoiceInfo invoiceInfo) {
    this.data.setInvoiceInfo(invoiceInfo);
  }

  public InvoiceInfo getInvoiceInfo() {
    return data.getInvoiceInfo();
  }

  public boolean isInvoice(){
    // A bill counts as an invoice exactly when the additional data has an invoice number, whether
    // that came from the nested data object or the top-level invoiceNumber key.
    return data.getInvoiceNumber() != null;
  }

  public boolean shouldPrintPaymentMethod() {
    return mPrintPaymentMethod;
  }

  public PrintableBill setPrintPaymentMethod(boolean printPaymentMethod) {
    mPrintPaymentMethod = printPaymentMethod;
    return this;
  }

  public String getHotelRoomName() {
    return mHotelRoomName;
  }

  public void setHotelRoomName(String hotelRoomName) {
    mHotelRoomName = hotelRoomName;
  }

  public String getBdoNumber() {
    return mBdoNumber;
  }

  /**
   * Bills with daldenor data never get a copy. Otherwise a copy is printed for invoices, or for card
   * and meal-card payments when the flag is on.
   */
  public boolean shouldPrintCopy() {
    if (this.data.getDaldenorData() != null) {
      return false;
    }

    return data.getInvoiceNumber() != null ||
        (FeatureFlagging.INSTANCE.isEnabled("printCardBillCopy") && getPaymentMethod().isOneOfType("card", "mealCard"));
  }

  public void setSendToEmail(String sendToEmail) {
    this.sendToEmail = sendToEmail;
  }

  public String getSendToEmail() {
    return sendToEmail;
  }

  public Integer getPersonCount() {
    return personCount;
  }

  public void setPersonCount(Integer personCount) {
    this.personCount = personCount;
  }

  public Map<String, String> getCustomFiscalData() {
    return mCustomFiscalData;
  }

  public String getCustomBillId(Context context) {
    // Only the billId entry of the custom fiscal data is used; without it the method returns null.
    // Otherwise the id is rebuilt with the bill date, which falls back to the current time when no
    // issue date is set.
    String billIdStr = getCustomFiscalData().get("billId");
    if (billIdStr == null) {
      return null;
    } else {
      return BillIdentifier.Companion.reconstruct(billIdStr, getDate(), context);
    }
  }

  public void setCustomFiscalData(Map<String, String> customFiscalData) {
    // Clears first, so passing null empties the map; the map object itself is kept.
    mCustomFiscalData.clear();
    if(customFiscalData != null) {
      mCustomFiscalData.putAll(customFiscalData);
    }
  }

  public void setCustomerLocationQR(String geoLocationQR) {
    this.data.setCustomerLocationQR(geoLocationQR);
  }

  public String getCustomerLocationQR() {
    return data.getCustomerLocationQR();
  }

  public AdditionalPrintData getData() {
    return data;
  }

  public void setData(AdditionalPrintData data) {
    // Null is replaced by an empty object so the delegating getters need no checks. A non-null
    // object is converted by transformLegacyProperties and then stored itself, so the caller's
    // instance becomes the bill's.
    if(data == null) {
      this.data = new AdditionalPrintData();
    }
    else {
      data.transformLegacyProperties();
      this.data = data;
    }
  }

  public DaldenorData getDaldenorData() {
    return this.data.getDaldenorData();
  }

  /**
   * A null value, or one without fiscal data, only replaces the daldenor data. The email and invoice
   * info stay untouched.
   */
  public void setDaldenorData(DaldenorData daldenorData) {
    this.data.setDaldenorData(daldenorData);

    // When fiscal data is present, the email is overwritten even if it is null, and the invoice
    // info is replaced by one holding only the paid invoice number.
    if(daldenorData != null && daldenorData.getFiscalData() != null) {
      setSendToEmail(daldenorData.getFiscalData().getEmail());
      if(daldenorData.getFiscalData().getPaidInvoice() != null) {
        setInvoiceInfo(new InvoiceInfo(daldenorData.getFiscalData().getPaidInvoice().getNumber(), null, null, null));
      }
    }
  }

  public String getPrintInfo(@TemplateFacade.TemplateType int type){
    // Bill-type templates show the bill identifier; invoice, gastro and catering templates show
    // the invoice number; any other type yields null.
    switch (type){
      case TemplateFacade.TEMPLATE_BILL:
      case TemplateFacade.TEMPLATE_FISCAL_BILL:
      case TemplateFacade.TEMPLATE_BILL_PREVIEW:
      case TemplateFacade.TEMPLATE_CANCEL_BILL:
        return getBillIdentifier();
      case TemplateFacade.TEMPLATE_INVOICE:
      case TemplateFacade.TEMPLATE_GASTRO_SERVICE:
      case TemplateFacade.TEMPLATE_NON_FISCAL_INVOICE:
      case TemplateFacade.TEMPLATE_NON_FISCAL_GASTRO:
        return data.getInvoiceNumber();

      case TemplateFacade.TEMPLATE_CATERING_SERVICE:
      case TemplateFacade.TEMPLATE_NON_FISCAL_CATERING:
        return data.getInvoiceNumber();

    }
    return null;
  }

  /**
   * Inner class that writes straight into the enclosing bill's fields. copyData and fillData are
   * the two ends of the JSON mapping, and keeping them in step keeps toJSON output readable by the
   * JSON constructor.
   */
  protected class JSONCoordinator implements ApiJSONParser.ParseCoordinator, ApiJSONWriter.WriteCoordinator {

    /**
     * Key of the nested object that maps to AdditionalPrintData.
     */
    public static final String JSON_DATA = "data";

    @Override
    public void copyData(ApiJSONParser data) {
      // billPrefix and billState are overwritten only when their keys exist; the plain string
      // fields below become null when their key is missing.
      if (data.has(BILL_PREFIX))
        billPrefix = data.optString(null, BILL_PREFIX);

      if (data.has(BILL_STATE))
        billState = data.optString(null, BILL_STATE);

      billLocale = data.optString(null, BILL_LOCALE);
      customTitle = data.optString(null, CUSTOM_TITLE);
      customText = data.optString(null, CUSTOM_TEXT);


      billImageUrl2Inch = data.optString(null, BILL_IMAGE_2_INCH_URL);
      billImageUrl3Inch = data.optString(null, BILL_IMAGE_3_INCH_URL);

      // Merchant comes from the nested merchant object when present. Otherwise the whole top-level
      // JSON is tried as a flat merchant, and a Gson syntax error leaves it null with a logged
      // warning.
      Merchant merchant = data.has(MERCHANT) ? GsonExtensionsKt.fromJson(data.optJSONObject(new JSONObject(), MERCHANT), Merchant.class) : null;
      if (!data.has(MERCHANT) && data.getJSON() != null) {
        try {
          merchant = GsonExtensionsKt.fromJson(data.getJSON(), Merchant.class);
        } catch (JsonSyntaxException exc) {
          merchant = null;
          MelbetixLog.get().warn("Cannot parse merchant model. JSON:\n" + data.getJSON());
        }
      }
      setMerchant(merchant);
      setPlaceName(data.optString(null, PLACE_NAME));
      setPlaceId(data.optString(null, PLACE_ID));

      // PrintData is parsed from the entire top-level object, not from a nested key; without JSON
      // it starts empty.
      if (data.getJSON() != null) {
        printData = GsonExtensionsKt.fromJson(data.getJSON(), PrintData.class);
      } else {
        printData = PrintDataKt.emptyPrintData();
      }

      billIdentifier = data.optString(null, BILL_IDENTIFIER);
      bonIdentification = data.optString(null, BON_IDENTIFIER);
      paymentSessionTitle = data.optString(null, PAYMENT_SESSION_TITLE);
      waiter = data.optString(null, WAITER);
      // The tableIdentifier key wins; otherwise a non-null desk object supplies its code; with
      // neither, the field keeps its previous value.
      if (data.has(TABLE_IDENTIFIER))
        tableIdentifier = data.optString(null, TABLE_IDENTIFIER);
      else if (!data.isNull(DESK))
        tableIdentifier = data.optString(null, DESK, CODE);

      mPaymentSessionCode = data.optString(null, PAYMENT_SESSION_CODE);

      // A missing payCode looks up the string "null" as the code.
      PaymentMethod paymentMethod = PayOptions.getMethodByCode(data.optString("null", PAYMENT_CODE));
      setPaymentMethod(paymentMethod);

      String paymentType = data.optString(null, PAYMENT_METHOD);
      // The paymentMethod name is tried only when the code produced the null-type method. Its
      // paymentMethods. prefix is removed first, so paymentMethods.cash becomes cash. An unknown
      // name raises IllegalArgumentException, which is logged and falls back to the "null" code.
      if (paymentType != null && paymentMethod.isType("null")) {
        try {
          paymentMethod = PayOptions.getMethodByCode(paymentType.replace("paymentMethods.", ""));
        }catch (IllegalArgumentException e){
          paymentMethod = PayOptions.getMethodByCode("null");
          MelbetixLog.get().info("PrintableBill JSONCoordinator copyData IllegalArgumentException", e);
        }
        setPaymentMethod(paymentMethod);
      }

      discount = data.optDouble(0, DISCOUNT);

      // Each element becomes a PrintableBillItem appended to the existing list, so parsing into a
      // bill that already has items adds to them.
      JSONArray itemsArray = data.optJSONArray(new JSONArray(), ITEMS);
      if (itemsArray != null) {
        for (int i = 0; i < itemsArray.length(); i++) {
          PrintableBillItem item = new PrintableBillItem(itemsArray.optJSONObject(i));
          addItem(item);
        }
      }

      terminalTicket = data.optString(null, TERMINAL_TICKET);
      targetDevicePrinterId = data.optString(null, DEVICE_PRINTER_ID);

      mFiscalized = data.optBoolean(false, FISCALIZED);

      // Parses the nested data object, or an empty one, and stores it through setData with its
      // legacy conversions. This step replaces the whole data object, so it must come before the
      // invoice steps below or it would drop their values.
      PrintableBill.this.setData(GsonExtensionsKt.fromJson(data.optJSONObject(new JSONObject(), JSON_DATA), AdditionalPrintData.class));

      // When present, the top-level invoiceNumber and invoiceInfo override the values from the
      // nested data object.
      if (data.has(INVOICE_NUMBER)) {
        String invoiceNumber = data.optString(null, INVOICE_NUMBER);
        PrintableBill.this.data.setInvoiceNumber(invoiceNumber);
      }

      if (data.has(INVOICE_INFO)) {
        PrintableBill.this.setInvoiceInfo(GsonExtensionsKt.fromJson(data.optJSONObject(new JSONObject(), INVOICE_INFO), InvoiceInfo.class));
      }

      mPrintOrderNumber = data.optBoolean(false, PRINT_ORDER_NUMBER);
      mBankAccount = data.optString(null, BANK_ACCOUNT);
      mIsCopy = data.optBoolean(mIsCopy, IS_COPY);
      // Fiscal data is read only when the key exists with a non-null value; it is parsed by a
      // fiscalization message coordinator and then handed to setCustomFiscalData.
      if (data.has(FISCAL_DATA) && !data.isNull(FISCAL_DATA)) {
        new ApiJSONParser(data.optJSONObject(new JSONObject(), FISCAL_DATA)).copyData(
            new ChunkFactory.FiscalizationMessageCoordinator() {
              @Override
              public void copyData(ApiJSONParser data) {
                super.copyData(data);
                PrintableBill.this.setCustomFiscalData((mCustomFiscalData));
              }
            });
      }

      mPayTime = data.optString(null, PAY_TIME);

      // Without printPaymentMethod in the JSON, the feature flag's current setting decides.
      setPrintPaymentMethod(data.optBoolean(FeatureFlagging.INSTANCE.shouldPrintPaymentMethod(), PRINT_PAYMENT_METHOD));

      setHotelRoomName(data.optString(null, HOTEL_ROOM_NAME));

      // A taxes array fills the tax overview cache directly, so getPrintTaxOverview returns these
      // rows instead of recomputing them.
      JSONArray taxes = data.optJSONArray(null, TAXES);
      if (taxes != null) {
        mTaxOverview = GsonExtensionsKt.fromJson(taxes, new TypeToken<List<PrintTaxRow>>() {});
      }
      mBdoNumber = data.optString(null, BDO_NUMBER);

      sendToEmail = data.optString(null, SEND_TO_EMAIL);

      personCount = data.optInteger(null, PERSON_COUNT);
    }

    @Override
    public void fillData(ApiJSONWriter data) {
      // Writes fields back under the same keys copyData reads.
      data.put(BILL_PREFIX, billPrefix);
      data.put(BILL_STATE, billState);
      data.put(CUSTOM_TITLE, customTitle);
      data.put(CUSTOM_TEXT, customText);
      data.put(BILL_IMAGE_3_INCH_URL, billImageUrl3Inch);
      data.put(BILL_IMAGE_2_INCH_URL, billImageUrl2Inch);

      // The PrintData fields are merged into the top level rather than nested, matching how
      // copyData parses them from the whole object.
      data.putAll(GsonExtensionsKt.toJSONObject(printData));

      data.put(BILL_LOCALE, billLocale);
      data.put(BILL_IDENTIFIER, billIdentifier);
      data.put(BON_IDENTIFIER, bonIdentification);
      data.put(TABLE_IDENTIFIER, tableIdentifier);
      data.put(PAYMENT_SESSION_TITLE, paymentSessionTitle);
      data.put(PAYMENT_SESSION_CODE, mPaymentSessionCode);
      data.put(WAITER, waiter);
      data.put(PLACE_NAME, mPlaceName);
      data.put(PLACE_ID, mPlaceId);
      // When set, the merchant is written nested, which copyData reads before trying the flat
      // form.
      if (mMerchant != null) {
        data.put(MERCHANT, GsonExtensionsKt.toJSONObject(mMerchant));
      }

      // Both name and code are written; on reading, copyData prefers the code and uses the name
      // only as a fallback.
      data.put(PAYMENT_METHOD, getPaymentMethod().getName());
      data.put(PAYMENT_CODE, getPaymentMethod().getCode());

      data.put(DISCOUNT, Double.valueOf(discount));

      JSONArray itemsArray = new JSONArray();
      // Null entries in the item list are skipped.
      for (PrintableBillItem item : new ArrayList<>(getItems()))
        if (item != null)
          itemsArray.put(item.toJson());
      data.put(ITEMS, itemsArray);
      data.put(TERMINAL_TICKET, terminalTicket);
      data.put(DEVICE_PRINTER_ID, targetDevicePrinterId);
      data.put(FISCALIZED, mFiscalized);

      data.put(JSON_DATA, GsonExtensionsKt.toJSONObject(getData()));

      // Invoice number and info are also written at the top level, so on re-parse they override
      // the copies inside data.
      if (PrintableBill.this.data.getInvoiceNumber() != null) {
        data.put(INVOICE_NUMBER, PrintableBill.this.data.getInvoiceNumber());
      }

      if (getInvoiceInfo() != null) {
        data.put(INVOICE_INFO, GsonExtensionsKt.toJSONObject(getInvoiceInfo()));
      }

      data.put(PRINT_ORDER_NUMBER, mPrintOrderNumber);
      if (mBankAccount != null) {
        data.put(BANK_ACCOUNT, mBankAccount);
      }

      // Fiscal data is written only when the map has entries, through the same coordinator type
      // that copyData reads it with.
      if (!mCustomFiscalData.isEmpty()) {
        ApiJSONWriter fiscalDataWriter = new ApiJSONWriter();
        fiscalDataWriter.fillData(new ChunkFactory.FiscalizationMessageCoordinator(mCustomFiscalData));
        data.put(FISCAL_DATA, fiscalDataWriter.getJSON());
      }

      data.put(PAY_TIME, mPayTime);
      data.put(IS_COPY, mIsCopy);

      data.put(PRINT_PAYMENT_METHOD, mPrintPaymentMethod);

      if (mHotelRoomName != null) {
        data.put(HOTEL_ROOM_NAME, mHotelRoomName);
      }

      if(mBdoNumber != null) {
        data.put(BDO_NUMBER, mBdoNumber);
      }

      data.put(SEND_TO_EMAIL, sendToEmail);
      data.put(PERSON_COUNT, personCount);

      // Taxes are written only if an overview was cached; otherwise the re-parsed bill recomputes
      // its overview rather than loading one.
      if(mTaxOverview != null){
        data.put(TAXES, GsonExtensionsKt.toJSONArray(mTaxOverview));
      }
    }
  }

}
