/*
 * Holds one page of payment bills with the current and next page numbers and an optional time it
 * was cached. The JSON constructor parses at once through an inner coordinator, which appends the
 * bills decoded from the "data" array and reads the page fields. The parser's JSON is then
 * cleared, so getJSON returns null afterwards.
 */
package com.melbetix.storyouspay.model;

import com.google.gson.reflect.TypeToken;
import com.melbetix.storyouspay.api.GsonExtensionsKt;
import com.melbetix.storyouspay.utils.TimestampUtilWrapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A page of payment bills parsed from JSON.
 */
public class BillCollection extends ApiJSONParser {

    /* JSON keys */
    private static final String PAGE = "page";
    private static final String NEXT_PAGE = "nextPage";

    /**
     * Field initializers run after super(json) returns but before copyData is called, so this list
     * already exists when the coordinator appends to it.
     */
    private List<PaymentBill> mBills = new ArrayList<>();
    private Integer mNextPage;
    private Date mCachedWhen = null;
    private int mPage;

    public BillCollection(int mPage, List<PaymentBill> mBills) {
        mNextPage = null;
        this.mPage = mPage;
        this.mBills = mBills;
    }

    public BillCollection(JSONObject json) {
        super(json);
        copyData(new JSONCoordinator());
    }

    public Date getCachedWhen() {
        return mCachedWhen;
    }

    public BillCollection setCachedNow() {
        mCachedWhen = TimestampUtilWrapper.getDate();
        return this;
    }

    public List<PaymentBill> getBills() {
        return mBills;
    }

    public Integer getNextPage() {
        return mNextPage;
    }

    public Integer getPage() {
        return mPage;
    }

    public void setNextPage(Integer nextPage) {
        this.mNextPage = nextPage;
    }

    public void setPage(int page) {
        this.mPage = page;
    }

    private class JSONCoordinator implements ParseCoordinator {

        @Override
        public void copyData(ApiJSONParser parser) {
            final JSONArray dataArray = parser.optJSONArray(new JSONArray(), "data");

            getBills().addAll(GsonExtensionsKt.fromJson(dataArray, new TypeToken<List<PaymentBill>>(){}));
            setPage(parser.optInteger(0, PAGE));
            // A missing or unreadable nextPage yields 0, not null; only the list constructor
            // leaves it null.
            setNextPage(parser.optInteger(0, NEXT_PAGE));
        }
    }
}
