/*
 * Models one ordered line of a payment session: a priced, counted item built from a menu item, a
 * copy or a JSON object, and written back to JSON. Its identity rests on a psItemCode, either read
 * from JSON or generated lazily by hashing a pipe-joined string of item id, title, price,
 * discount, VAT, measure, note, menu-set and addition data. The setters for title, VAT, price,
 * note, discount, menu set and addition clear the cached generated code, so the next getPsItemCode
 * call rebuilds it. equals, hashCode and hashKey all go through that code. Menu lookups go through
 * a transient finder function that is not kept across Java serialization.
 */
package com.melbetix.storyouspay.model.paymentSession;

import com.google.api.client.auth.oauth.OAuthParameters;
import com.melbetix.storyouspay.hash.FNV;
import com.melbetix.storyouspay.managers.PayOptions;
import com.melbetix.storyouspay.model.ApiJSONParser;
import com.melbetix.storyouspay.model.ApiJSONWriter;
import com.melbetix.storyouspay.model.Item;
import com.melbetix.storyouspay.model.Price;
import com.melbetix.storyouspay.model.Vat;
import com.melbetix.storyouspay.model.menu.MenuItem;
import com.melbetix.storyouspay.offlineConn.ModelMappersKt;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

import static com.melbetix.commonutils.AnyExtensionKt.onNonNull;
import static com.melbetix.storyouspay.api.GsonExtensionsKt.fromJson;
import static com.melbetix.storyouspay.api.GsonExtensionsKt.toJSONObject;
import static kotlin.collections.CollectionsKt.listOf;

public class PaymentItem extends Item implements Cloneable, OrderedItem, Serializable, MainItemProvider {

    // region States

    public static final int ITEM_STATE_UNKNOWN = -1;

    /**
     * UNKNOWN above is the fallback copyData uses when the JSON has no state; the menu-item
     * constructor starts at REQUESTED, which is also the int default of 0.
     */
    public static final int ITEM_STATE_REQUESTED = 0;

    public static final int ITEM_STATE_ACCEPTED = 1;

    public static final int ITEM_STATE_PAID = 2;

    public static final int ITEM_STATE_REMOVE = 99;

    // endregion

    public static final String DISCOUNT = "discount";
    public static final String ADDITION = "addition";
    public static final String MENU_SET = "menuSet";
    /**
     * The same key is used when reading and when writing the quantity.
     */
    public static final String QUANTITY = "count";
    /**
     * Set only from JSON; when non-null it takes precedence over any generated code.
     */
    private String psItemCode = null;

    /**
     * split and concat round quantities to three decimals; setQuantity itself does not.
     */
    private BigDecimal quantity = BigDecimal.ZERO;

    /**
     * Null means not yet computed or stale after an input changed.
     */
    protected String generatedPsItemCode = null;

    protected Price price;

    private int state;

    /**
     * Maps an item id to its MenuItem; being transient, it is null after deserialization, and the
     * menu-based getters then fall back to their defaults.
     */
    private transient Function1<String, MenuItem> menuItemFinder;
    private String note;
    /**
     * Set by setNote only and never cleared in this class.
     */
    private boolean noteChanged = false;
    protected boolean mOnTheHouse = false;
    /**
     * True for items parsed from JSON, false for items built from a menu item.
     */
    private boolean mOnline;
    private boolean mPrinted;
    private boolean mDisableItemPrints = false;

    private MenuSetReference mMenuSetReference;
    private AdditionReference mAdditionReference;
    private PsItemDiscount psItemDiscount;

    /**
     * Price starts at zero and quantity at zero; no finder is set, so getMenuItem returns null
     * until setMenuItemFinder is called.
     */
    public PaymentItem(long id, String itemId, String title, Vat vat, String measure) {
        super(id, itemId, title, vat, measure);
        this.price = Price.getZero();
    }

    /**
     * The finder ignores its argument and always returns this same menu item; quantity starts at
     * one.
     */
    public PaymentItem(MenuItem item) {
        super(item.getId(), item.getItemId(), item.getTitle(), ItemVatExtensionsKt.getValidTransitionVat(item), item.getMeasure());
        this.price = new Price(item.getPrice());
        state = ITEM_STATE_REQUESTED;
        menuItemFinder = s -> item;
        setQuantity(BigDecimal.ONE);
        this.setPrinterIds(item.getPrinterIds());
        this.mOnline = false;
        this.mPrinted = false;
    }

    /**
     * Copies every field except noteChanged, which starts false on the copy; references, discount,
     * quantity and finder are shared with the source.
     */
    protected PaymentItem(PaymentItem item){
        super(item.id, item.itemId, item.title, item.getVat(), item.measure);
        this.psItemCode = item.psItemCode;
        this.generatedPsItemCode = item.generatedPsItemCode;
        this.price = new Price(item.price);
        this.state = item.state;
        this.note = item.note;
        this.quantity = item.quantity;
        this.menuItemFinder = item.menuItemFinder;
        this.setPrinterIds(item.printerIds);
        this.mOnTheHouse = item.mOnTheHouse;
        this.mMenuSetReference = item.mMenuSetReference;
        this.mOnline = item.mOnline;
        this.mPrinted = item.mPrinted;
        this.measure = item.measure;
        this.mDisableItemPrints = item.mDisableItemPrints;
        this.mAdditionReference = item.mAdditionReference;
        this.psItemDiscount = item.psItemDiscount;
    }

    /**
     * The superclass reads the base fields; then a JSONCoordinator is passed to copyData inherited
     * from Item, which fills the payment fields.
     */
    public PaymentItem(JSONObject item)  {
        super(item);
        mOnline = true;
        this.copyData(new JSONCoordinator());
    }

    /**
     * Returns a fresh random UUID string on each call.
     */
    public static String getRandomConfigurationCode(){
        return UUID.randomUUID().toString();
    }

    public boolean shouldDisableItemPrints() {
        return mDisableItemPrints;
    }


    /**
     * Null when no menu item is found.
     */
    public String getCategoryId() {
        return onNonNull(getMenuItem(), null, MenuItem::getCategoryId);
    }

    @Override
    public Map<String, List<String>> getPrintAttributes(){
        // Uses the menu item's print attributes when one is found, otherwise the inherited ones.
        return onNonNull(
                getMenuItem(),
                super.getPrintAttributes(),
                Item::getPrintAttributes
        );
    }

    public PaymentItem setMenuSet(MenuSetReference mMenuSetReference) {
        this.mMenuSetReference = mMenuSetReference;
        invalidateGeneratedPsItemCode();
        return this;
    }

    protected void invalidateGeneratedPsItemCode() {
        generatedPsItemCode = null;
    }

    /**
     * Builds the key string and stores its 64-bit hash as a hex string in generatedPsItemCode; the
     * return value is only read through getPsItemCode.
     */
    protected void generatePsItemCode() {
        StringBuilder sb = new StringBuilder();

        // Forces a dot decimal separator whatever the default locale, so 12.5 always formats as
        // "12.50" and the hash stays stable across devices.
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setDecimalSeparator('.');
        NumberFormat df = new DecimalFormat("######0.00", otherSymbols);

        // getMainItem returns this here, so the item's own current price is used.
        double price = getMainItem().getPrice().getValue();

        sb.append(itemId != null ? itemId : "");
        sb.append('|');
        // Escaping percent-encodes characters such as '|' in the title so they cannot be mistaken
        // for field separators.
        sb.append(OAuthParameters.escape(title));
        sb.append('|');

        sb.append(df.format(price + 1.22));

        sb.append('|');
        // With a discount, two fields follow an extra separator; without one, a fixed value is
        // written, so discounted and plain lines hash differently.
        if (psItemDiscount != null) {
            sb.append('|');
            sb.append(psItemDiscount.getType());
            sb.append('|');
            sb.append(df.format(psItemDiscount.getOriginalPrice().doubleValue()));
        } else {
            sb.append(df.format(1.22));
        }

        sb.append('|');
        sb.append(41);

        sb.append('|');
        // The VAT value times ten, rounded: a value of 21 becomes "210%", 15.55 becomes "156%".
        sb.append(Math.round(getVat().getValue() * 10.0));
        sb.append('%');

        sb.append('|');
        // Falls back to "ks" when no measure is set.
        sb.append(measure != null ? measure : "ks");
        sb.append('|');
        sb.append(note != null ? OAuthParameters.escape(note) : "");
        // Optional segments are appended only when present, so otherwise identical items with and
        // without a menu set, VAT id or addition get different codes.
        if (mMenuSetReference != null) {
            sb.append('|');
            sb.append(OAuthParameters.escape(String.format(Locale.US, "menuSetId:%s:%s", mMenuSetReference.getInstanceId(), mMenuSetReference.getSectionId())));
        }
        if (getVat().getId() != null) {
            sb.append('|');
            sb.append(OAuthParameters.escape(String.format(Locale.US, "vatId:%s", getVat().getId())));
        }
        if (mAdditionReference != null) {
            sb.append('|');
            sb.append(OAuthParameters.escape(String.format(Locale.US, "configurationCode:%s", mAdditionReference.getConfigurationCode())));
            sb.append('|');
            sb.append(OAuthParameters.escape(String.format(Locale.US, "additionId:%s", mAdditionReference.getAdditionId())));
        }

        // FNV-1 64bit hash, left-padded to 16 hex digits
        FNV fnv = new FNV();
        StringBuilder hexa = new StringBuilder();
        // Long.toHexString drops leading zeros; a negative hash already yields 16 digits, and the
        // loop pads only smaller values, e.g. "abc" to "0000000000000abc".
        hexa.append(Long.toHexString(fnv.fnv1_64(sb.toString().getBytes()).longValue()));
        while (hexa.length() < 16)
            hexa.insert(0, "0");


        generatedPsItemCode = hexa.toString();
    }

    @Override
    public Item setVat(Vat vat) {
        // VAT feeds the generated code, so the cache must be cleared.
        super.setVat(vat);
        invalidateGeneratedPsItemCode();
        return this;
    }

    /**
     * Generation runs at most once until an input setter invalidates the cache; a server-supplied
     * code always wins.
     */
    public String getPsItemCode() {

        if (psItemCode == null && generatedPsItemCode == null) {
            generatePsItemCode();
        }

        return psItemCode == null ? generatedPsItemCode : psItemCode;
    }

    public PsItemDiscount getDiscount() {
        return psItemDiscount;
    }

    /**
     * A non-null discount must have non-null percent and absolute values, since compareTo on null
     * throws. A null or all-zero discount clears it and restores the undiscounted price. Example:
     * price 100, then a discount whose discounted price is 80 sets price to 80; a later
     * setDiscount(null) takes the stored discount's original price, 100, and restores it.
     */
    public void setDiscount(PsItemDiscount discount) {
        boolean discountIsZero = true;
        if (discount != null) {
            discountIsZero = BigDecimal.ZERO.compareTo(discount.getPercent()) == 0 &&
                    BigDecimal.ZERO.compareTo(discount.getAbsolute()) == 0;
        }

        Price res = psItemDiscount == null ? getPrice() : new Price(psItemDiscount.getOriginalPrice());
        psItemDiscount = !discountIsZero ? discount : null;
        price = discountIsZero ? res : new Price(discount.getDiscountedPrice());

        invalidateGeneratedPsItemCode();

    }

    /**
     * Adds the other line's quantity rounded to three decimals without checking that the lines
     * match; 1 plus 0.3333 gives 1.333. The caller must ensure both lines are equal.
     */
    public void concat(PaymentItem item) {
        BigDecimal qty = item.quantity.setScale(3, RoundingMode.HALF_UP);
        setQuantity(quantity.add(qty));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PaymentItem))
            return false;

        PaymentItem item2 = (PaymentItem) o;

        // Calls itemId.equals, so this item's itemId must be non-null.
        return (getPsItemCode().equals(item2.getPsItemCode())) && (itemId.equals(item2.itemId));
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals: psItemCode and itemId.
        int result = getPsItemCode().hashCode();
        result = 31 * result + (itemId != null ? itemId.hashCode() : 0);

        return result;
    }

    /**
     * Moves at most the available quantity into a clone: with quantity 3, split(1) returns 1 and
     * leaves 2.000, while split(5) returns 3 and leaves 0.000.
     */
    public PaymentItem split(BigDecimal qty) {
        BigDecimal minQty = quantity.min(qty);
        PaymentItem newItem = clone().setQuantity(minQty);

        setQuantity(quantity.subtract(minQty).setScale(3, RoundingMode.HALF_UP));
        return newItem;
    }

    @Override
    public PaymentItem clone() {
        // Uses the copy constructor instead of Object.clone.
        return new PaymentItem(this);
    }

    public MenuItem getMenuItem() {
        // Passes the item id to the finder; null when no finder is set.
        return menuItemFinder != null ? menuItemFinder.invoke(getItemId()) : null;
    }

    public void setMenuItemFinder(Function1<String, MenuItem> menuItemFinder) {
        this.menuItemFinder = menuItemFinder;
    }

    /**
     * Quantity is not part of the generated code, so no invalidation is needed.
     */
    public PaymentItem setQuantity(BigDecimal quantity){
        this.quantity = quantity;
        return this;
    }

    //region Getters-setters
    public Price getPrice() {
        // A null price reads as zero.
        return price == null ? Price.getZero() : price;
    }

    public void setPrice(Price price) {
        this.price = new Price(price);
        invalidateGeneratedPsItemCode();
    }

    public void setAdditionReference(AdditionReference additionReference) {
        mAdditionReference = additionReference;

        invalidateGeneratedPsItemCode();
    }

    public AdditionReference getAdditionReference() {
        return mAdditionReference;
    }

    @Override
    public String hashKey() {
        // Appends the psItemCode to the superclass key, so lines differing only in code get
        // distinct keys.
        return super.hashKey() + getPsItemCode();
    }

    public Price getTotalPrice() {
        // Delegates to Price with the current, unrounded quantity.
        return getPrice().getTotalPrice(getQuantity());
    }

    public String getNote() {
        return note;
    }

    public boolean isOnline() {
        return mOnline;
    }

    public void setOnline(boolean online) {
        mOnline = online;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public String getFormattedQuantity() {
        return PayOptions.getFormatter().format(getQuantity().doubleValue());
    }

    public BigDecimal getRoundedQuantity() {
        // Returns a rounded value without changing the stored quantity.
        return quantity.setScale(3, RoundingMode.HALF_UP);
    }

    public int getState() {
        return state;
    }

    public boolean isChangedNote() {
        return noteChanged;
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        invalidateGeneratedPsItemCode();
    }

    public void setNote(String note) {
        // Note text is part of the generated code, so the cache is cleared.
        noteChanged = true;
        this.note = note;
        invalidateGeneratedPsItemCode();
    }

    @Override
    public Set<String> getPrinterIds() {
        // Reads printer ids from the menu item only; with no menu item the result is empty,
        // whatever the constructor passed to setPrinterIds.
        return onNonNull(
                getMenuItem(),
                Collections.emptySet(),
                Item::getPrinterIds
        );
    }


    public boolean isPrinted() {
        return mPrinted;
    }

    public boolean isAdditionMain() {
        // A main item carries an addition reference with no addition id; its additions carry one,
        // and both share the configuration code.
        return mAdditionReference != null && mAdditionReference.getAdditionId()==null;
    }

    public boolean isAddition() {
        return mAdditionReference != null && mAdditionReference.getAdditionId()!=null;
    }

    public boolean isAdditionTo(PaymentItem item) {
        // Expects a non-null configuration code on this item's reference, since equals is called
        // on it.
        return item.isAdditionMain() && this.isAddition()
                && mAdditionReference.getConfigurationCode().equals(item.mAdditionReference.getConfigurationCode());
    }

    /**
     * Fluent setter that shares its name with the getter above.
     */
    public PaymentItem isPrinted(boolean isPrinted) {
        this.mPrinted = isPrinted;
        return this;
    }

    public void setState(int state) {
        this.state = state;
    }
    //endregion

    // region Serialize

    @Override
    public JSONObject toJSON() {
        return toJSON(new ApiJSONWriter());
    }

    @Override
    public JSONObject toJSON(ApiJSONWriter writer) {
        // The superclass writes the base fields first; the coordinator then adds the payment
        // fields to the same writer.
        super.toJSON(writer);

        writer.fillData(new JSONCoordinator());
        return writer.getJSON();
    }

    public JSONObject toFullJSON() {
        // Starts from the Gson-mapped order data and adds only state and price code on top.
        ApiJSONWriter writer = new ApiJSONWriter(toJSONObject(ModelMappersKt.toOrderData(this)));

        writer.fillData(new FullJSONCoordinator());
        return writer.getJSON();
    }

    // endregion

    //region OrderedItem implementation
    @Override
    public OrderedItem.Type getType() {
        return OrderedItem.Type.PAYMENT_ITEM;
    }

    @Override
    public boolean hasVariablePrice(){
        return getMenuItem() != null && getMenuItem().hasVariablePrice();
    }
    //endregion

    public boolean isOnTheHouse() {
        return mOnTheHouse;
    }

    public void makeOnTheHouse(String unit) {
        // The flag makes repeat calls no-ops; the title gets " - unit" appended and the price
        // becomes zero, and setPrice clears the cached code.
        if (!mOnTheHouse) {
            setTitle(getTitle(), " - " + unit);
            setPrice(Price.getZero());
            mOnTheHouse = true;
        }
    }

    public void resetOnTheHouse() {
        // Title and price are restored only when a menu item is found; otherwise just the flag is
        // cleared and the changed title and zero price remain.
        if (mOnTheHouse) {
            onNonNull(getMenuItem(), null, item -> {
                setTitle(item.getTitle());
                setPrice(new Price(item.getPrice()));
                return null;
            });
            mOnTheHouse = false;
        }
    }

    public MenuSetReference getMenuSet() {
        return mMenuSetReference;
    }

    public Collection<? extends PaymentItem> getItems() {
        // A single item reports itself as its only member, in both collection and flat-list form.
        return Collections.singleton(this);
    }

    public List<PaymentItem> flatten() {
        return listOf(this);
    }

    @Override
    public PaymentItem getMainItem() {
        return this;
    }

    //region ParseCoordinator
    private class JSONCoordinator implements ApiJSONParser.ParseCoordinator, ApiJSONWriter.WriteCoordinator {

        /**
         * Missing keys default to state UNKNOWN, a null psItemCode (so one is generated later), a
         * null note and a quantity of 0; the price is built from the whole JSON object.
         */
        @Override
        public void copyData(ApiJSONParser parser) {

            state = parser.optInteger(ITEM_STATE_UNKNOWN, "state");
            psItemCode = parser.optString(null, "psItemCode");

            price = new Price(parser.getJSON());
            note = parser.optString(null, "note");
            setQuantity(BigDecimal.valueOf(parser.optDouble(0D, QUANTITY)));
            // Items arriving from JSON are marked as already printed.
            isPrinted(true);

            //update menuSet if exist
            JSONObject menuSetJSON = parser.optJSONObject(null, MENU_SET);
            // Each reference is set only when its key is present and not null; an absent key keeps
            // the current value.
            if(menuSetJSON != null)
                mMenuSetReference = fromJson(menuSetJSON, MenuSetReference.class);

            if (parser.has(ADDITION) && !parser.isNull(ADDITION))
                mAdditionReference = fromJson(parser.optJSONObject(new JSONObject(), ADDITION), AdditionReference.class);

            if (parser.has(DISCOUNT) && !parser.isNull(DISCOUNT))
                psItemDiscount = fromJson(parser.optJSONObject(new JSONObject(), DISCOUNT), PsItemDiscount.class);
        }


        @Override
        public void fillData(ApiJSONWriter writer) {
            // getPsItemCode generates the code if needed, and price holds the discounted value
            // when a discount is set.
            writer.put("state", state);
            writer.put(QUANTITY, getQuantity().doubleValue());
            writer.put("psItemCode", getPsItemCode());
            writer.put("note", note);
            writer.put("price", price.getValue());
            writer.put("currency", 41);

            if (mMenuSetReference != null) {
                writer.put(MENU_SET, toJSONObject(mMenuSetReference));
            }

            if (mAdditionReference != null)
                writer.put(ADDITION, toJSONObject(mAdditionReference));

            if (psItemDiscount != null)
                writer.put(DISCOUNT, toJSONObject(psItemDiscount));
        }
    }
    /**
     * Writes only state and the price code, the fields added on top of the mapped order data in
     * toFullJSON.
     */
    private class FullJSONCoordinator implements ApiJSONWriter.WriteCoordinator {
        @Override
        public void fillData(ApiJSONWriter writer) {

            writer.put("state", state);
            writer.put("priceCode", price.getCode());

        }

    }

    //endregion
}
