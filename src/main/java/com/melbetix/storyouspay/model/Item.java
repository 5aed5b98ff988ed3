/*
 * Models a sellable item that can be built from its fields or read from a JSON object, and written
 * back to JSON. The inner JSONCoordinator does both directions: its copyData fills the fields from
 * an ApiJSONParser during construction, and its fillData writes them into an ApiJSONWriter for
 * toJSON. Two value rules run through the class: the measure "ks" is stored as null, and a missing
 * VAT reads as Vat.NULL. Titles are kept to at most 45 characters.
 */
package com.melbetix.storyouspay.model;

import android.content.Context;
import android.text.TextUtils;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.managers.PayOptions;
import com.melbetix.storyouspay.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;

import org.json.JSONArray;
import org.json.JSONObject;

//use PayOptions.getVat(double vat) to get Vat from double
@SuppressWarnings("WeakerAccess")
public class Item extends ApiJSONParser implements Cloneable, Serializable {

    public static final String PS_ITEM_CODE = "psItemCode";
    public static final String ID = "id";
    public static final String TITLE = "title";
    public static final String CURRENCY = "currency";
    public static final String PRICE = "price";
    public static final String VAT = "vat";
    public static final String MEASURE = "measure";
    public static final String NOTE = "note";
    public static final String PRICE_CODE = "priceCode";
    public static final String STATE = "state";
    public static final String FROM_STATE = "fromState";
    public static final String TO_STATE = "toState";
    public static final String SOURCE_SESSION = "sourceSession";
    public static final String DESTINATION_SESSION = "destinationSession";
    public static final String ITEM_ID = "itemId";
    public static final String PRICE_LEVELS = "priceLevels";
    public static final String VAT_ID = "vatId";
    public static final String PRINT_ATTR_SIGN_AS_QUANTITY = "signAsQuantity";
    public static final String PRINT_ATTR_HIGHLIGHTED = "highlighted";
    public static final String PRINT_ATTR_INDENTED = "indented";
    /**
     * Stored as null by setMeasure, so an item never holds this value in its measure field.
     */
    public static final String DEFAULT_MEASURE = "ks";

    /**
     * Upper bound applied by both setTitle overloads; longer input is cut, never rejected.
     */
    private static final int MAX_TITLE_LENGTH = 45;
    protected final String TAG = getClass().getSimpleName();
    protected long id;
    protected String title;
    protected String measure;
    protected String itemId;
    /**
     * Printer ids this item is routed to; replaced as a whole by setPrinterIds.
     */
    protected Set<String> printerIds = new HashSet<>();
    protected boolean variablePrice;
    /**
     * Maps an attribute name, such as the PRINT_ATTR_ keys, to a list of printer ids.
     */
    protected Map<String, List<String>> printAttributes = new HashMap<>();
    private Vat vat;

    private static final String DEVICE_PRINTER_ID = "printerId";
    private static final String DEVICE_PRINTER_IDS = "printerIds";
    private static final String VARIABLE_PRICE = "variablePrice";
    private static final String PRINT_ATTRS = "printAttributes";

    /**
     * Unlike setVat, this stores a null vat as given; getVat still turns it into Vat.NULL when
     * read.
     */
    public Item(long id, String itemId, String title, Vat vat, String measure) {
        this.id = id;
        this.itemId = itemId;
        this.title = title;
        this.vat = vat;
        setMeasure(measure);
    }

    public Item(JSONObject data) {
        super(data);
        // Fields are filled by JSONCoordinator.copyData, reading from the object passed to super.
        copyData(new JSONCoordinator(), false);
    }

    public Item setItemId(String itemId) {
        this.itemId = itemId;
        return this;
    }

    public Item setVat(Vat vat) {
        this.vat = vat == null ? Vat.NULL : vat;
        return this;
    }

    public Item setMeasure(String measure) {
        // Normalising "ks" to null makes isPrintableMeasure false for it, so getPrintableMeasure
        // shows the localized piece text instead.
        this.measure = DEFAULT_MEASURE.equals(measure) ? null : measure;
        return this;
    }

    public long getId() {
        return id;
    }

    public void setVariablePrice(boolean variablePrice) {
        this.variablePrice = variablePrice;
    }

    /**
     * The suffix is kept whole and the title is shortened to fit. Example: a 40-char title with a
     * 10-char suffix gives 50, so the title is cut to 35 and the result is exactly 45. A suffix
     * over 45 is first cut to 45, leaving room for no title text.
     */
    public void setTitle(String title, String suffix) {
        if (suffix.length() > MAX_TITLE_LENGTH) {
            suffix = suffix.substring(0, MAX_TITLE_LENGTH);
        }
        String realTitle = title + suffix;
        if (realTitle.length() > MAX_TITLE_LENGTH) {
            title = title.substring(0, MAX_TITLE_LENGTH - suffix.length());
            realTitle = title + suffix;
        }
        this.setTitle(realTitle);
    }

    public void setTitle(String title) {
        if (title.length() > MAX_TITLE_LENGTH) {
            title = title.substring(0, MAX_TITLE_LENGTH);
        }
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getNormalizedTitle() {
        return Utils.normalize(title);
    }

    public Vat getVat() {
        return vat == null ? Vat.NULL : vat;
    }

    public String getItemId() {
        return itemId;
    }

    public String getMeasure() {
        return measure;
    }

    public boolean hasVariablePrice() {
        return variablePrice;
    }

    public String getPrintableMeasure(Context context) {
        return isPrintableMeasure() ? this.measure : context.getString(R.string.piece_measure);
    }

    public boolean isPrintableMeasure() {
        return measure != null;
    }

    /**
     * Since setMeasure already maps "ks" to null, for an instance this is true whenever a measure
     * is set.
     */
    public boolean hasSIMeasure() {
        return isSIMeasure(measure);
    }

    /**
     * Static form for raw strings, where "ks" may still appear.
     */
    public static boolean isSIMeasure(String measure) {
        return measure != null && !DEFAULT_MEASURE.equals(measure);
    }

    private class JSONCoordinator implements ApiJSONParser.ParseCoordinator, ApiJSONWriter.WriteCoordinator {
        @Override
        public void copyData(ApiJSONParser parser) {
            // A missing id reads as 0 and a missing item id as null.
            id = parser.optInteger(0, ID);
            itemId = parser.optString(null, ITEM_ID);

            //if vatId is not present, try vat
            Integer vatId = parser.optInteger(null, VAT_ID);

            // A vatId is looked up first; only when it is absent is the plain VAT rate used to
            // find a Vat.
            if (vatId == null) vat = PayOptions.getVat(parser.optDouble(0.0, VAT));
            else vat = PayOptions.getVatById(vatId);

            title = parser.optString("", TITLE);
            // Goes through setMeasure so "ks" from JSON is stored as null too.
            setMeasure(parser.optString(null, MEASURE));
            setPrinterIds(parsePrinterIds(parser));
            setPrintAttributes(parsePrintAttributes(parser));
            setVariablePrice(parser.optBoolean(false, VARIABLE_PRICE));
        }

        private Set<String> parsePrinterIds(ApiJSONParser parser) {
            Set<String> printerIds = new HashSet<>();
            // The printerIds array wins over the single printerId key; when both are absent the
            // set stays empty. Empty entries are skipped in either case.
            if (parser.has(DEVICE_PRINTER_IDS)) {
                JSONArray printerIdsArray = parser.optJSONArray(new JSONArray(), DEVICE_PRINTER_IDS);

                for (int i = 0, size = printerIdsArray.length(); i < size; i++) {
                    String printerId = printerIdsArray.optString(i);

                    if (printerId != null && !TextUtils.isEmpty(printerId))
                        printerIds.add(printerId);
                }
            } else if (parser.has(DEVICE_PRINTER_ID)) {
                if (!TextUtils.isEmpty(parser.optString(DEVICE_PRINTER_ID))) {
                    String printerId = parser.optString(null, DEVICE_PRINTER_ID);
                    if (printerId != null) printerIds.add(printerId);
                }
            }

            return printerIds;
        }

        private Map<String, List<String>> parsePrintAttributes(ApiJSONParser parser) {
            Map<String, List<String>> attrMap = new HashMap<>();
            if (parser.has(PRINT_ATTRS)) {
                JSONObject attributesObj = parser.optJSONObject(new JSONObject(), PRINT_ATTRS);
                // Each key's array of strings becomes a list under the same key, keeping array
                // order.
                for (Iterator<String> it = attributesObj.keys(); it.hasNext(); ) {
                    String currKey = it.next();
                    JSONArray printerIdsJSON = attributesObj.optJSONArray(currKey);
                    List<String> printerIds = new ArrayList<>();
                    for (int i = 0; i < printerIdsJSON.length(); i++) {
                        printerIds.add(printerIdsJSON.optString(i));
                    }
                    attrMap.put(currKey, printerIds);
                }
            }

            return attrMap;
        }

        @Override
        public void fillData(ApiJSONWriter writer) {
            writer.put(ID, id);
            writer.put(ITEM_ID, itemId);
            // VAT fields are written only for a real Vat, so an item without one produces neither
            // vat nor vatId.
            if (!Vat.NULL.equals(getVat())) {
                writer.put(VAT, getVat().getValue());
                writer.put(VAT_ID, getVat().getId());
            }
            writer.put(TITLE, title);
            writer.put(MEASURE, measure);
            writer.put(VARIABLE_PRICE, variablePrice);
            writer.put(DEVICE_PRINTER_IDS, fillPrinterIds());
            writer.put(PRINT_ATTRS, fillPrintAttributes());
        }

        private JSONObject fillPrintAttributes() {
            // An empty or null map is written as null instead of an empty object.
            if (printAttributes == null || printAttributes.isEmpty()) return null;
            return new JSONObject(printAttributes);
        }

        private JSONArray fillPrinterIds() {
            JSONArray printerIdsJSONArray = new JSONArray();
            for (String printerId : getPrinterIds()) {
                printerIdsJSONArray.put(printerId);
            }
            // An empty set gives null instead of an empty array, matching fillPrintAttributes.
            return printerIdsJSONArray.length() > 0 ? printerIdsJSONArray : null;
        }
    }


    public void setPrintAttributes(Map<String, List<String>> printAttributes) {
        this.printAttributes = printAttributes;
    }

    public Map<String, List<String>> getPrintAttributes() {
        return this.printAttributes;
    }

    public String toString() {
        return title;
    }

    public JSONObject toJSON() {
        return toJSON(new ApiJSONWriter());
    }

    public JSONObject toJSON(ApiJSONWriter apiJSONWriter) {
        apiJSONWriter.fillData(new JSONCoordinator());
        return apiJSONWriter.getJSON();
    }

    /**
     * Lets a caller supply its own coordinator to decide the output, with a fresh writer.
     */
    public JSONObject toJSON(ApiJSONWriter.WriteCoordinator jsonCoordinator) {
        ApiJSONWriter apiJSONWriter = new ApiJSONWriter();
        apiJSONWriter.fillData(jsonCoordinator);
        return apiJSONWriter.getJSON();
    }

    public void setPrinterIds(Set<String> printerIds) {
        // The set is copied through toSet, so later changes to the caller's set do not reach this
        // item.
        this.printerIds = CollectionsKt.toSet(printerIds);
    }

    public Set<String> getPrinterIds() {
        return printerIds;
    }

    public String hashKey() {
        // The item id followed by a dash, e.g. "A12" gives "A12-"; a null item id gives "null-".
        return this.itemId + '-';
    }

    @Override
    public Item clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so the printer-id set is replaced next, while
        // printAttributes stays shared with the original.
        Item clone = (Item) super.clone();
        clone.setPrinterIds(printerIds);
        return clone;
    }
}
