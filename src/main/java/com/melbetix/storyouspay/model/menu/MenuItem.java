/*
 * Models a sellable menu entry that adds to Item a price, sort order, barcode, stock amount,
 * validity dates, loyalty and item type, image link, extra VAT rates, variants and price levels.
 * It is built from explicit values or from JSON, where the JSON constructor hands a parse
 * coordinator to the inherited copyData, and that coordinator fills every field through the same
 * public setters used elsewhere. Variants added to a group are stamped with the group's itemId and
 * follow its category. Date checks compare the parsed validFrom/validTill against
 * TimestampUtilWrapper's clock.
 */
package com.melbetix.storyouspay.model.menu;

import com.melbetix.commonutils.DateUtils;
import com.melbetix.storyouspay.exceptions.MelbetixException;
import com.melbetix.storyouspay.managers.PayOptions;
import com.melbetix.storyouspay.model.ApiJSONParser;
import com.melbetix.storyouspay.model.Item;
import com.melbetix.storyouspay.model.Price;
import com.melbetix.storyouspay.model.PriceLevel;
import com.melbetix.storyouspay.model.Vat;
import com.melbetix.storyouspay.utils.TimestampUtilWrapper;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings({"unused", "WeakerAccess"})
public class MenuItem extends Item implements Cloneable, Serializable {

    public static final String TYPE_DEFAULT = "default";
    public static final String TYPE_LOYALTY = "loyalty";
    public static final String TYPE_DEDUCTED_DEPOSIT = "deductedDeposit";
    public static final String TYPE_VIRTUAL_SERVICE_FEE = "serviceFee";
    public static final String TYPE_RETURNABLE_PACKAGE = "returnablePackage";
    public static final String TYPE_VOUCHER_EXCHANGE = "voucherExchange";
    public static final String TYPE_INVOICE_PAYMENT = "invoicePayment";

    private static final String EAN = "ean";
    private static final String ORDER = "order";
    private static final String SUB_ITEMS = "subItems";
    private static final String AMOUNT = "availableAmount";
    private static final String VALID_FROM = "validFrom";
    private static final String VALID_TO = "validTill";
    private static final String LOYALTY_TYPE = "loyaltyType";
    private static final String VIRTUAL = "virtual";

    private static final String IMAGE_URL = "imageUrl";
    private static final String ITEM_TYPE = "type";

    public static final String TRANSITION_VAT_ID = "transitionVatId";
    public static final String TAKEAWAY_VAT_ID = "takeawayVatId";

    // Sentinel meaning no stock amount is known; Double.MIN_VALUE is the smallest positive double,
    // so a real amount of exactly that value would also read as absent.
    private static final double AMOUNT_NONE = Double.MIN_VALUE;

    protected String ean;
    protected String categoryId;
    protected int order;
    protected Price price;
    // Starts as absent, so hasAmount is false until a value is set or parsed.
    protected double amount = AMOUNT_NONE;
    private String variantGroupId;
    private List<MenuItemVariant> variants = new ArrayList<>();
    private List<PriceLevel> priceLevels = new ArrayList<>();
    private Date mValidFrom;
    private Date mValidTo;
    private LoyaltyType mLoyaltyType;
    private String mImageUrl;
    private boolean mVirtual;
    // Defaults to TYPE_DEFAULT, which the JSON parse also falls back to when the type key is
    // missing.
    @ItemType private String mType = TYPE_DEFAULT;

    private Vat takeawayVat, transitionVat;


    public MenuItem(long recordId, String itemId, String name, Price price, int order, Vat vat,
                    Vat takeawayVat, Vat transitionVat, String categoryId, String measure,
                    List<PriceLevel> priceLevels) {
        // Delegates to the shorter constructor and only then sets categoryId, which that
        // constructor leaves unset.
        this(recordId, itemId, name, price, order, vat, takeawayVat, transitionVat, measure,
                priceLevels);
        this.categoryId = categoryId;
    }

    public MenuItem(long recordId, String itemId, String name, Price price, int order, Vat vat,
                    Vat takeawayVat, Vat transitionVat, String measure, List<PriceLevel> priceLevels) {
        super(recordId, itemId, name, vat, measure);
        this.price = new Price(price);
        this.order = order;
        // Stored as given, not copied, so the caller's list and this item share later additions.
        this.priceLevels = priceLevels;
        this.takeawayVat = takeawayVat;
        this.transitionVat = transitionVat;
    }

    public MenuItem(JSONObject json) {
        // The superclass reads its own fields first; the coordinator then fills the
        // MenuItem-specific ones.
        super(json);
        copyData(new MenuItemParseCoordinator());
    }

    public MenuItem setOrder(int order) {
        this.order = order;
        return this;
    }

    public MenuItem setPrice(Price price) {
        this.price = new Price(price);
        return this;
    }

    public MenuItem setEan(String ean) {
        this.ean = ean;
        return this;
    }

    public MenuItem setAmount(Double amount) {
        // A null amount resets to the sentinel, so hasAmount becomes false again.
        this.amount = amount == null ? AMOUNT_NONE : amount;
        return this;
    }

    public Double getAmount() {
        return this.amount;
    }

    public boolean hasAmount() {
        return Double.compare(this.amount, AMOUNT_NONE) != 0;
    }

    public String getEan() {
        return ean;
    }

    public Price getPrice() {
        return price;
    }

    public void addVariant(MenuItemVariant variant) {
        // Each variant is tied to this item by receiving this item's itemId as its group id before
        // it is stored.
        variant.setVariantGroupId(itemId);
        variants.add(variant);
    }

    public List<MenuItemVariant> getAllVariants() {
        return variants;
    }

    public MenuItem setVariantGroupId(String variantGroupId){
        this.variantGroupId = variantGroupId;
        return this;
    }

    public String getVariantGroupId(){
        return this.variantGroupId;
    }

    public int getVariantCount() {
        return variants.size();
    }

    public MenuItemVariant getVariant(int i) {
        return variants.get(i);
    }

    private void addPriceLevel(PriceLevel priceLevel) {
        priceLevels.add(priceLevel);
    }

    public List<PriceLevel> getPriceLevels() {
        return priceLevels;
    }

    public MenuItem setCategoryId(String categoryId) {
        this.categoryId = categoryId;
        // Only variants already added get the category; variants added afterwards keep whatever
        // they had.
        for (MenuItemVariant variant : variants) {
            variant.setCategoryId(categoryId);
        }
        return this;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public boolean hasImage() {
        return getImageUrl() != null;
    }

    @Override
    public MenuItem clone() throws CloneNotSupportedException {
        final MenuItem copy = (MenuItem) super.clone();
        // The price is cloned so editing the copy's price leaves the original's untouched.
        copy.price = price.clone();
        // The variant list is copied shallowly: a new list holding the same variant objects, while
        // priceLevels and other fields are not replaced here.
        copy.variants = (variants instanceof ArrayList)
                ? (ArrayList<MenuItemVariant>) ((ArrayList) variants).clone()
                : new ArrayList<>(variants);
        return copy;
    }

    public boolean isGroup() {
        return !variants.isEmpty();
    }

    public boolean isValidToday() {
        // An item missing either bound counts as always valid, whereas isValidDailyMenuItem below
        // needs both bounds set.
        return (mValidTo == null || mValidFrom == null) || isDateValid();
    }

    public boolean isValidDailyMenuItem() {
        return (mValidTo != null && mValidFrom != null) && isDateValid();
    }

    private boolean isDateValid() {
        long time = TimestampUtilWrapper.getTime();
        // Both bounds are inclusive, with validTill covering its whole day, and are compared in
        // milliseconds against TimestampUtilWrapper's current time.
        return mValidFrom.getTime() <= time
                && mValidTo.getTime() + TimeUnit.DAYS.toMillis(1) > time;
    }

    public void setValidFrom(String date) {
        if (date == null) {
            mValidFrom = null;
            return;
        }
        try {
            // A string that fails to parse leaves the bound null, which makes isValidToday return
            // true.
            mValidFrom = DateUtils.INSTANCE.getYMD().parse(date);
        } catch (ParseException e) {
            mValidFrom = null;
        }
    }

    public void setValidTo(String date) {
        if (date == null) {
            mValidTo = null;
            return;
        }
        try {
            mValidTo = DateUtils.INSTANCE.getYMD().parse(date);
        } catch (ParseException e) {
            mValidTo = null;
        }
    }

    private void setLoyaltyType(String type) {
        // A null type keeps the previous loyalty type, but an unrecognised one clears it to null.
        if (type == null) return;
        try {
            mLoyaltyType = LoyaltyType.fromString(type);
        } catch (MelbetixException e) {
            mLoyaltyType = null;
        }
    }

    public void setTransitionVat(Vat transitionVat) {
        this.transitionVat = transitionVat;
    }

    public LoyaltyType getLoyaltyType() {
        return mLoyaltyType;
    }

    public Date getValidFrom() {
        return mValidFrom;
    }

    public Date getValidTo() {
        return mValidTo;
    }

    public boolean isVirtual() {
        return mVirtual;
    }

    private class MenuItemParseCoordinator implements ApiJSONParser.ParseCoordinator {
        @Override
        public void copyData(ApiJSONParser parser) {
            // Price is built from the whole item JSON, not from a nested key.
            setPrice(new Price(parser.getJSON()));
            setOrder(parser.optInteger(0, ORDER));
            setEan(parser.optString(null, EAN));
            setValidTo(parser.optString(null, VALID_TO));
            // A missing availableAmount yields the sentinel, so hasAmount stays false.
            setAmount(parser.optDouble(AMOUNT_NONE, AMOUNT));
            setValidFrom(parser.optString(null, VALID_FROM));
            setLoyaltyType(parser.optString(null, LOYALTY_TYPE));
            setVirtual(parser.optBoolean(false, VIRTUAL));
            setImageUrl(parser.optString(null, IMAGE_URL));
            setType(parser.optString(TYPE_DEFAULT, ITEM_TYPE));

            // VAT ids are looked up through PayOptions only when present; otherwise the field
            // stays null and the getters return Vat.NULL.
            Integer takeawayVatId = parser.optInteger(null, TAKEAWAY_VAT_ID);
            if (takeawayVatId != null) {
                MenuItem.this.takeawayVat = PayOptions.getVatById(takeawayVatId);
            }

            Integer transitionVatId = parser.optInteger(null, TRANSITION_VAT_ID);
            if (transitionVatId != null) {
                MenuItem.this.transitionVat = PayOptions.getVatById(transitionVatId);
            }
            // Each sub-item becomes a MenuItemVariant through addVariant, so it picks up this
            // item's itemId as its group id.
            JSONArray jsonArray = parser.optJSONArray(null, SUB_ITEMS);

            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    addVariant(new MenuItemVariant(jsonArray.optJSONObject(i)));
                }
            }

            jsonArray = parser.optJSONArray(null, "priceLevels");
            if (jsonArray != null) {
                for (int j = 0; j < jsonArray.length(); j++) {
                    addPriceLevel(new PriceLevel(jsonArray.optJSONObject(j)));
                }
            }
        }
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setVirtual(boolean virtual) {
        mVirtual = virtual;
    }

    @ItemType
    public String getType() {
        return mType;
    }

    public MenuItem setType(@ItemType final String type) {
        this.mType = type;
        return this;
    }

    public Vat getTakeawayVat() {
        // Callers never get null here; an absent takeaway rate is reported as Vat.NULL.
        return takeawayVat == null ? Vat.NULL : takeawayVat;
    }

    public boolean eanStartsWith(String barcode) {
        // Matches items whose barcode begins with the given prefix; an item without an EAN never
        // matches.
        return ean != null && ean.startsWith(barcode);
    }

    public Vat getTransitionVat() {
        return this.transitionVat == null ? Vat.NULL : transitionVat;
    }

    public @interface ItemType {
    }
}
