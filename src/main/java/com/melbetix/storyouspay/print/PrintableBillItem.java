/*
 * Models one line of a printable bill, either a priced item or a separator that carries only a
 * note, and converts it to and from JSON. Both the JSON constructor and toJson go through the
 * inner coordinator, so every key is read and written in one place. Unit price, quantity and
 * measure feed the totals and the formatted strings. setMeasure keeps printableUnit in step with
 * the measure, so counts show the unit only for SI measures. split clones the item and moves part
 * of its quantity to the clone.
 */
package com.melbetix.storyouspay.print;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.melbetix.daldenor.model.receipt.Voucher;
import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.api.GsonExtensionsKt;
import com.melbetix.storyouspay.managers.PayOptions;
import com.melbetix.storyouspay.model.ApiJSONParser;
import com.melbetix.storyouspay.model.ApiJSONWriter;
import com.melbetix.storyouspay.model.Item;
import com.melbetix.storyouspay.model.Price;
import com.melbetix.storyouspay.model.Vat;
import com.melbetix.storyouspay.model.menu.MenuItem;
import com.melbetix.storyouspay.model.paymentSession.MenuSetReference;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrintableBillItem extends ApiJSONParser implements Cloneable {
    private static final String ATTRIBUTES = "attributes";
    private static final String COUNT = "count";
    private static final String MEASURE = "measure";
    private static final String NOTE = "note";
    private static final String PRICE = "price";
    private static final String SEPARATOR = "separator";
    private static final String TITLE = "title";
    private static final String VAT = "vat";
    private static final String VAT_ID = "vatId";
    private static final String PS_ITEM_ID = "psItemId";
    private static final String MENU_SET = "menuSet";
    private static final String MENU_TYPE = "menuType";

    private Voucher voucher;
    private String title;
    private Price price;
    /**
     * A double, so measured goods can have fractional quantities; split rounds the remainder to
     * three decimals.
     */
    private double quantity;
    private String measure;
    private Vat vat;
    private String note;
    private boolean isSeparator;

    private String psItemId;
    private MenuSetReference mMenuSet;
    private List<String> attributes = new ArrayList<>();
    /**
     * Set only in setMeasure, so assigning measure any other way would leave this flag stale.
     */
    private boolean printableUnit = false;
    /**
     * Also the fallback when parsed JSON has no menuType key.
     */
    @MenuItem.ItemType private String mType = "default";

    /**
     * Leaves title, price, measure, vat and note null and quantity at zero; PrintableBillMenuSet
     * builds on this constructor and sets its own title and quantity.
     */
    protected PrintableBillItem() {
    }

    public PrintableBillItem(String title, double price, double quantity, String measure, Vat vat, String note, boolean isSeparator, String psItemId, MenuSetReference menuSet) {
        this.title = title;
        this.price = new Price(price);
        this.quantity = quantity;
        // Goes through setMeasure rather than plain assignment so printableUnit is computed from
        // the measure.
        setMeasure(measure);
        this.vat = vat;
        this.note = note;
        this.isSeparator = isSeparator;
        this.psItemId = psItemId;
        this.mMenuSet = menuSet;
    }

    public PrintableBillItem(JSONObject json) {
        super(json);
        // The coordinator reads every field from the JSON handed to the parser superclass.
        copyData(new JSONCoordinator());
    }

    public PrintableBillItem(String title, double price, double quantity, String measure, Vat vat, String note, boolean isSeparator, String psItemId, MenuSetReference menuSet, List<String> attributes) {
        this(title, price, quantity, measure, vat, note, isSeparator, psItemId, menuSet);
        // The list is stored as given, not copied, so later changes by the caller show up in this
        // item.
        this.attributes = attributes;
    }

    public void setMeasure(String measure) {
        printableUnit = Item.isSIMeasure(measure);
        this.measure = measure;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        // A null title is ignored and the previous value is kept.
        if (title != null)
            this.title = title;
    }

    public Voucher getVoucher() {
        return voucher;
    }

    public void setVoucher(Voucher voucher) {
        this.voucher = voucher;
    }

    public List<String> getAttributes() {
        return attributes;
    }

    public boolean hasAttribute(String attribute) {
        return attributes.contains(attribute);
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    public Price getPrice() {
        return price;
    }

    public double getQuantity() {
        return quantity;
    }

    public String getMeasure() {
        return measure;
    }

    public String getPrintableMeasure(Context context) {
        // Measures that are not SI, including null, print as the localized piece label instead.
        return printableUnit ? measure : context.getString(R.string.piece_measure);
    }

    public Vat getVat() {
        // Never returns null; Vat.NULL stands in for a missing VAT, and fillData checks for it to
        // leave out the VAT keys.
        return vat == null ? Vat.NULL : vat;
    }

    public static PrintableBillItem create(String title, double price, double quantity, String measure, Vat vat, String psItemId) {
        return create(title, price, quantity, measure, vat, null, false, psItemId, null, new ArrayList<>());
    }

    public static PrintableBillItem create(String title, double price, double quantity, String measure, Vat vat, String psItemId, MenuSetReference menuSet) {
        return create(title, price, quantity, measure, vat, null, false, psItemId, menuSet, new ArrayList<>());
    }

    public static PrintableBillItem create(String title, double price, double quantity, String measure, Vat vat, String note, String psItemId, MenuSetReference menuSet, List<String> attributes) {
        return create(title, price, quantity, measure, vat, note, false, psItemId, menuSet, attributes);
    }

    public static PrintableBillItem createSeparator(String title) {
        // The separator text goes into note while title stays null, which matches fillData writing
        // only note, separator and menuType for separators.
        return create(null, 0, 0, null, null, title, true, null, null, new ArrayList<>());
    }

    public static PrintableBillItem create(String title, double price, double quantity, String measure, Vat vat, String note, boolean isSeparator, String psItemId, MenuSetReference menuSet, List<String> attributes) {
        return new PrintableBillItem(title, price, quantity, measure, vat, note, isSeparator, psItemId, menuSet, attributes);
    }

    public double countFinalValue() {
        return countFinalValueBigDecimal().doubleValue();
    }

    public BigDecimal countFinalValueBigDecimal() {
        // Calls getPrice() rather than the field, so a subclass that overrides it, such as a menu
        // set summing its components, gets its own total here.
        return getPrice().getTotalPrice(quantity).getRoundValue();
    }

    public Price getTotalPrice() {
        return getPrice().getTotalPrice(getQuantity());
    }

    public String formattedPrice() {
        return formattedPrice(false);
    }

    public boolean isPrintableUnit() {
        return printableUnit;
    }

    public String formattedPrice(boolean perUnitPrice) {
        return formattedPrice(perUnitPrice, false);
    }

    public String formattedPrice(boolean perUnitPrice, boolean removeDecimal) {
        Price price = perUnitPrice ? getPrice() : getPrice().getTotalPrice(quantity);
        // Decimals are dropped only when asked and the default currency code is EUR; in any other
        // currency the full decimal form is kept.
        return price.formattedPrice(removeDecimal && "EUR".equals(PayOptions.getDefaultCurrency().getCode()));
    }

    public String formattedCount() {
        // The unit follows the formatted number with no space and only when the measure counts as
        // SI, so a non-SI measure shows just the number.
        return PayOptions.getFormatter().format(quantity) + (printableUnit ? measure : "");
    }

    public String getNote() {
        return note;
    }

    public boolean isSeparator() {
        return isSeparator;
    }

    public String getPsItemId() {
        return psItemId;
    }

    public MenuSetReference getMenuSet() {
        return mMenuSet;
    }

    /**
     * Creates a new {@code PrintableBillItem} by splitting this one.
     * Amount specified by the {@code amount} will be subtracted from the original item and
     * added to a newly created one, a sibling to this item that is returned.
     *
     * @param amount Quantity to be split off.
     * @return Newly created item.
     * @throws CloneNotSupportedException If failed to create a copy of the original item
     */
    public PrintableBillItem split(double amount) throws CloneNotSupportedException {
        // Caps the amount at the current quantity, so splitting 2 off a quantity of 1.5 gives the
        // clone 1.5 and leaves the original at 0.
        double numToSplitOff = Math.min(this.quantity, amount);
        // The shallow clone shares price, vat, menu set and the same attributes list instance with
        // the original, so a change to that list shows in both.
        PrintableBillItem newItem = this.clone();
        // The clone takes the capped amount exactly, while the remainder below is rounded; for
        // example, 1.0 minus 0.7 is 0.30000000000000004 in double arithmetic and is stored as 0.3.
        newItem.setQuantity(numToSplitOff);
        // round to 3 decimal places to avoid floating point errors
        this.setQuantity(BigDecimal.valueOf(this.quantity - numToSplitOff).setScale(3, RoundingMode.HALF_UP).doubleValue());
        return newItem;
    }

    /**
     * Creates a copy of this item instance.
     * Properties of the clone are not deep-copied.
     *
     * @return Clone of this item.
     * @throws CloneNotSupportedException If failed to create a clone
     */
    @Override
    public PrintableBillItem clone() throws CloneNotSupportedException {
        // Works because the class implements Cloneable; field values are copied as they are.
        return (PrintableBillItem) super.clone();
    }

    @Override
    public String toString() {
        return String.format("{note:%s,title:%s,price:%s,count:%s,measure:%s,vat:%s,separator:%s,psItemId:%s,printableUnit:%s}",
                note, title, price, quantity, measure, vat, isSeparator, psItemId, printableUnit);
    }


    public JSONObject toJson() {
        return toJson(new ApiJSONWriter());
    }

    public JSONObject toJson(ApiJSONWriter apiJSONWriter) {
        // The writer is filled with this item's fields before its JSON is returned.
        apiJSONWriter.fillData(new JSONCoordinator());
        return apiJSONWriter.getJSON();
    }

    public String getType() {
        return mType;
    }

    public PrintableBillItem setType(@MenuItem.ItemType String type) {
        mType = type;
        return this;
    }

    /**
     * Implements both the parse and the write callbacks and reads or sets the outer item's fields
     * directly, keeping the key constants in one place.
     */
    private class JSONCoordinator implements ApiJSONParser.ParseCoordinator, ApiJSONWriter.WriteCoordinator {
        @Override
        public void copyData(ApiJSONParser parser) {
            title = parser.optString(null, TITLE);
            // A missing price or count becomes 0.
            price = new Price(parser.optDouble(0., PRICE));
            quantity = parser.optDouble(0., COUNT);

            // Goes through setMeasure so printableUnit is recomputed for the parsed measure.
            setMeasure(parser.optString(null, MEASURE));

            // A VAT id takes precedence over a rate; the rate lookup, defaulting to 0, runs only
            // when there is no id.
            if (parser.has(VAT_ID)) {
                vat = PayOptions.getVatById(parser.optInteger(0, VAT_ID));
            } else {
                vat = PayOptions.getVat(parser.optDouble(0., VAT));
            }

            note = parser.optString(null, NOTE);
            isSeparator = parser.optBoolean(false, SEPARATOR);
            psItemId = parser.optString(null, PS_ITEM_ID);

            // When the key is absent, mMenuSet is left as it was.
            JSONObject menuSetObj = parser.optJSONObject(null, MENU_SET);
            if (menuSetObj != null) {
                mMenuSet = GsonExtensionsKt.fromJson(menuSetObj, MenuSetReference.class);
            }

            // A missing array becomes an empty list, so hasAttribute still works after parsing.
            final JSONArray jsonArr = parser.optJSONArray(new JSONArray(), ATTRIBUTES);
            attributes = GsonExtensionsKt.fromJson(jsonArr, new TypeToken<List<String>>() {
            });

            mType = parser.optString("default", MENU_TYPE);
        }

        @Override
        public void fillData(ApiJSONWriter apiJSONWriter) {
            // For separators, title, price, count, measure, item id, VAT, menu set and attributes
            // are all left out; only note, the separator flag and menuType are written.
            if (!isSeparator()) {
                // The price written is the unit price from getPrice(), so a menu set writes the
                // sum of its components.
                apiJSONWriter
                        .put(TITLE, getTitle())
                        .put(PRICE, getPrice().getValue())
                        .put(COUNT, getQuantity())
                        .put(MEASURE, getMeasure())
                        .put(PS_ITEM_ID, getPsItemId());
                // Rate and id are written together, and parsing reads the id first when it is
                // present.
                if (!Vat.NULL.equals(getVat())) {
                    apiJSONWriter
                            .put(VAT, getVat().getValue())
                            .put(VAT_ID, getVat().getId());
                }
                if (getMenuSet() != null) {
                    apiJSONWriter.put(MENU_SET, GsonExtensionsKt.toJSONObject(getMenuSet()));
                }
                apiJSONWriter.put(ATTRIBUTES, attributes);
            }
            apiJSONWriter
                    .put(NOTE, getNote())
                    .put(SEPARATOR, isSeparator());
            apiJSONWriter.put(MENU_TYPE, mType);
        }
    }
}
