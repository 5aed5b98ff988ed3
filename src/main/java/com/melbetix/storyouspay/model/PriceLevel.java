/*
 * Named price level read from or written to JSON and used to price a copy of a payment item:
 * buildItemForPriceLevel clones the given item and sets this level's price on the clone.
 */
package com.melbetix.storyouspay.model;

import com.melbetix.storyouspay.model.paymentSession.PaymentItem;

import org.json.JSONObject;

public class PriceLevel extends ApiJSONParser {

    private static final String NAME = "name";
    
    private String mName;
    private Price mPrice;

    public PriceLevel(String name, Price price){
        mName = name;
        mPrice = price;
    }

    public PriceLevel(JSONObject from) {
        super(from);
        copyData(new JSONCoordinator());
    }

    public String getName() {
        return mName;
    }

    public Price getPrice() {
        return mPrice;
    }

    public PaymentItem buildItemForPriceLevel(PaymentItem item) {
        PaymentItem result = item.clone();
        result.setPrice(mPrice);
        return result;
    }

    private class JSONCoordinator implements ApiJSONParser.ParseCoordinator, ApiJSONWriter.WriteCoordinator {

        @Override
        public void copyData(ApiJSONParser from) {
            mName = from.optString(null, NAME);
            // The price comes from the same JSON object as the name, under its "price" key, which
            // fillData writes back as a plain number.
            mPrice = new Price(from.getJSON());
        }

        @Override
        public void fillData(ApiJSONWriter to) {
            to.put(NAME, mName)
                    .put("price", mPrice.getValue());
        }
    }

}
