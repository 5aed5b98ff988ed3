/*
 * Keeps bills in pages and shows them as one flat list. Pages sit in a map ordered by page number.
 * Each addPage rebuilds two parallel flat lists from that map: the bills in ascending page order,
 * and one cached flag per bill. getView reads a bill and its flag at the same position. updateBill
 * swaps a changed bill into both the pages and the flat list.
 */
package com.melbetix.storyouspay.fragments.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melbetix.commonutils.DateUtils;
import com.melbetix.storyouspay.databinding.BillOverviewItemBinding;
import com.melbetix.storyouspay.model.PaymentBill;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The bills of the bills overview, page after page. A page that is not newer than every page held
 * starts the list again. Bills of a page read from the local cache are shown dimmed.
 */
public class BillAdapter extends BaseAdapter {

    /**
     * Alpha of a row whose page was marked cached; other rows are drawn fully opaque.
     */
    private static final float CACHED_ALPHA = 0.6f;

    private final LayoutInflater mInflater;
    /**
     * Sorted by page number, so iteration puts lower pages first in the flat list.
     */
    private final TreeMap<Integer, List<PaymentBill>> mPages = new TreeMap<>();
    private final TreeMap<Integer, Boolean> mCachedPages = new TreeMap<>();
    private final List<PaymentBill> mBills = new ArrayList<>();
    private final List<Boolean> mCached = new ArrayList<>();

    public BillAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void addPage(List<PaymentBill> bills, int page, boolean cached) {
        // firstKey is the lowest page held. With pages {1, 2}: adding page 1 clears both, leaving
        // only page 1. Adding page 3 appends it. Adding page 2 is higher than 1, so it replaces
        // page 2 in place.
        if (!mPages.isEmpty() && page <= mPages.firstKey()) {
            mPages.clear();
            mCachedPages.clear();
        }
        // The bills are copied, so later changes to the caller's list do not reach the adapter.
        mPages.put(page, new ArrayList<>(bills));
        mCachedPages.put(page, cached);
        // The flat lists are rebuilt from scratch each time. mBills and mCached therefore stay the
        // same length, with one flag per bill.
        mBills.clear();
        mCached.clear();
        for (Map.Entry<Integer, List<PaymentBill>> entry : mPages.entrySet()) {
            mBills.addAll(entry.getValue());
            for (int i = 0; i < entry.getValue().size(); i++) {
                mCached.add(mCachedPages.get(entry.getKey()));
            }
        }
    }

    /**
     * Replaces the listed bill that has the same bill identifier.
     */
    public void updateBill(PaymentBill bill) {
        // Pages are updated as well as the flat list; the next addPage rebuilds mBills from mPages
        // and would otherwise bring back the old bill.
        for (List<PaymentBill> bills : mPages.values()) {
            replace(bills, bill);
        }
        replace(mBills, bill);
    }

    private static void replace(List<PaymentBill> bills, PaymentBill bill) {
        for (int i = 0; i < bills.size(); i++) {
            String identifier = bills.get(i).getBillIdentifier();
            // A listed bill with a null identifier never matches. Every match is replaced, not
            // just the first.
            if (identifier != null && identifier.equals(bill.getBillIdentifier())) {
                bills.set(i, bill);
            }
        }
    }

    @Override
    public int getCount() {
        return mBills.size();
    }

    @Override
    public Object getItem(int position) {
        return mBills.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so ids are not stable across addPage calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BillOverviewItemBinding binding = convertView != null
                ? BillOverviewItemBinding.bind(convertView)
                : BillOverviewItemBinding.inflate(mInflater, parent, false);
        PaymentBill bill = mBills.get(position);
        binding.billIdentifier.setText(bill.getBillIdentifier());
        // A null or unparseable creation date leaves both the date and the time fields empty.
        Date created = parseDate(bill.getCreated());
        binding.days.setText(created != null ? DateUtils.INSTANCE.getDMY().format(created) : "");
        binding.time.setText(created != null ? DateUtils.INSTANCE.getHM().format(created) : "");
        binding.price.setText(bill.getFinalPrice() != null ? bill.getFinalPrice().formattedPrice() : "");
        binding.getRoot().setAlpha(mCached.get(position) ? CACHED_ALPHA : 1f);
        return binding.getRoot();
    }

    /**
     * Returns null instead of throwing when the text does not parse.
     */
    private static Date parseDate(String created) {
        if (created == null) return null;
        try {
            return DateUtils.INSTANCE.getYMDHMS().parse(created);
        } catch (ParseException e) {
            return null;
        }
    }
}
