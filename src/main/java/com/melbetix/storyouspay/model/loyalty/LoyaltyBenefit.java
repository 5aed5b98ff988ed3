/*
 * Models one loyalty benefit: an id, a type, a value and a count of free products. It can be built
 * from fields or from an API JSON object, and it can be written back to JSON. Both directions go
 * through the inner JSONCoordinator, which reads a parser into this object's fields and writes
 * those fields into an ApiJSONWriter, so the key names are kept in one place.
 */
package com.melbetix.storyouspay.model.loyalty;

import com.melbetix.storyouspay.model.ApiJSONParser;
import com.melbetix.storyouspay.model.ApiJSONWriter;
import com.melbetix.storyouspay.model.checkout.benefits.LoyaltyBenefitType;

import org.json.JSONObject;

public class LoyaltyBenefit extends ApiJSONParser {

    protected static final String JSON_ID = "benefitId";
    protected static final String JSON_TYPE = "type";
    protected static final String JSON_VALUE = "value";
    protected static final String JSON_AVAILABLE_FREE_PRODUCTS = "availableFreeProducts";

    private String mId;
    private LoyaltyBenefitType mType;
    private String mValue;
    private int mAvailableFreeProducts;

    public LoyaltyBenefit(JSONObject json) {
        super(json);
        // Runs after super(json), so the coordinator reads the JSON just handed to the parser
        // base.
        copyData(new JSONCoordinator());
    }

    public LoyaltyBenefit(String id, LoyaltyBenefitType type, String value, int availableFreeProducts) {
        this.mId = id;
        this.mType = type;
        this.mValue = value;
        this.mAvailableFreeProducts = availableFreeProducts;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public LoyaltyBenefitType getType() {
        return mType;
    }

    public void setType(LoyaltyBenefitType type) {
        this.mType = type;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        this.mValue = value;
    }

    public int getAvailableFreeProducts() {
        return mAvailableFreeProducts;
    }

    public void setAvailableFreeProducts(int productCount) {
        this.mAvailableFreeProducts = productCount;
    }

    public JSONObject toJson() {
        ApiJSONWriter writer = new ApiJSONWriter();
        writer.fillData(new JSONCoordinator());

        return writer.getJSON();
    }

    /**
     * This is an inner, non-static class, so its setter calls and field reads act on the enclosing
     * benefit.
     */
    private class JSONCoordinator implements ParseCoordinator, ApiJSONWriter.WriteCoordinator {

        @Override
        public void copyData(ApiJSONParser parser) {
            // Absent keys fall back to an empty string or 0, so the fields are never left null,
            // and an empty id or value is caught by the check below.
            setId(parser.optString("", JSON_ID));
            setType(LoyaltyBenefitType.fromString(parser.optString("", JSON_TYPE)));
            setValue(parser.optString("", JSON_VALUE));
            setAvailableFreeProducts(parser.optInteger(0, JSON_AVAILABLE_FREE_PRODUCTS));

            // Flags the parse as failed, without throwing, when the id or value is empty or the
            // type came out as OTHER. The fields stay filled either way.
            if (mId.isEmpty() || mValue.isEmpty() || LoyaltyBenefitType.OTHER.equals(mType)) {
                setParsingError();
            }
        }

        @Override
        public void fillData(ApiJSONWriter writer) {
            writer.put(JSON_ID, mId);
            writer.put(JSON_TYPE, mType.toString());
            writer.put(JSON_VALUE, mValue);
            writer.put(JSON_AVAILABLE_FREE_PRODUCTS, mAvailableFreeProducts);
        }
    }

}
