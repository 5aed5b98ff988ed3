/*
 * Holds a payment divider with an optional title, a rank and a last-used timestamp, and reports
 * itself to OrderedItem as PAYMENT_DIVIDER. A single inner coordinator defines both JSON reading
 * and writing, so the keys title, rank and last_used stay in step between parsing and toJSON().
 * Empty titles are stored as null, and toString() shows a dashed placeholder for them.
 */
package com.melbetix.storyouspay.model.paymentSession;

import android.text.TextUtils;

import com.melbetix.storyouspay.model.ApiJSONParser;
import com.melbetix.storyouspay.model.ApiJSONWriter;

import org.json.JSONObject;

public class PaymentDivider extends ApiJSONParser implements OrderedItem {

    private String mTitle;
    private int mRank;
    private long mLastUsedTimestamp;

    public PaymentDivider() {
    }

    public PaymentDivider(String title) {
        setTitle(title);
    }

    public PaymentDivider(JSONObject json) {
        super(json);
        // Fields are read through the coordinator after the parent parser is set up with the JSON.
        // A missing title falls back to null, and a missing rank or last_used falls back to 0.
        copyData(new JSONCoordinator());
    }

    //region OrderedItem
    @Override
    public Type getType() {
        return Type.PAYMENT_DIVIDER;
    }

    public PaymentDivider clone() {
        // Going through the title constructor reuses the empty-to-null rule in setTitle; rank and
        // timestamp are copied directly.
        final PaymentDivider cloned = new PaymentDivider(this.mTitle);
        cloned.mRank = mRank;
        cloned.mLastUsedTimestamp = mLastUsedTimestamp;

        return cloned;
    }

    public String getTitle() {
        return this.mTitle;
    }

    public void setTitle(String title) {
        // Both null and the empty string end up stored as null, so readers need to check only for
        // null.
        if (TextUtils.isEmpty(title)) {
            this.mTitle = null;
        } else {
            this.mTitle = title;
        }
    }

    public int getRank() {
        return mRank;
    }

    public void setRank(int rank) {
        this.mRank = rank;
    }

    public void increaseRank() {
        // Adds one per call with no upper bound, so the rank grows each time the divider is used
        // this way.
        this.mRank += 1;
    }

    public long getLastUsedTimestamp() {
        return mLastUsedTimestamp;
    }

    public void setLastUsedTimestamp(long lastUsedTimestamp) {
        this.mLastUsedTimestamp = lastUsedTimestamp;
    }

    @Override
    public String toString() {
        return mTitle == null ? "------------" : mTitle;
    }

    public JSONObject toJSON() {
        return toJSON(new ApiJSONWriter());
    }

    public JSONObject toJSON(ApiJSONWriter apiJSONWriter) {
        apiJSONWriter.fillData(new JSONCoordinator());
        return apiJSONWriter.getJSON();
    }
    //endregion

    private class JSONCoordinator implements ApiJSONParser.ParseCoordinator, ApiJSONWriter.WriteCoordinator {

        private final static String TITLE = "title";
        private final static String RANK = "rank";
        private final static String LAST_USED = "last_used";

        @Override
        public void copyData(ApiJSONParser jsonParser) {
            setTitle(jsonParser.optString(null, TITLE));
            setRank(jsonParser.optInteger(0, RANK));
            setLastUsedTimestamp(jsonParser.optLong(0L, LAST_USED));
        }

        @Override
        public void fillData(ApiJSONWriter apiJSONWriter) {
            apiJSONWriter.put(TITLE, getTitle());
            apiJSONWriter.put(RANK, getRank());
            apiJSONWriter.put(LAST_USED, getLastUsedTimestamp());
        }
    }
}
