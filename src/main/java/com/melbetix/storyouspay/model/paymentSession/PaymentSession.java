/*
 * Models one payment session: its code, desk, state, note, order provider and three price-tracked
 * item lists for requested, accepted and paid items. Items are sorted into a list by their own
 * state, and acceptItems and payItems move them onward by restamping that state. The inner
 * JSONCoordinator reads every field in the JSON constructor and writes them back in toJSON; it
 * flattens the three lists into one items array and splits them again on load by each item's
 * state. Builder makes new sessions in the waiter-generated state, and the session code is a
 * 16-hex-digit FNV-1 64-bit hash of a place id and an init time.
 */
package com.melbetix.storyouspay.model.paymentSession;

import android.content.Context;

import com.google.gson.Gson;
import com.melbetix.commonutils.DateUtils;
import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.api.GsonExtensionsKt;
import com.melbetix.storyouspay.delivery.OrderProviderInfo;
import com.melbetix.storyouspay.desks.Desk;
import com.melbetix.storyouspay.hash.FNV1;
import com.melbetix.storyouspay.hash.FNV164;
import com.melbetix.storyouspay.model.ApiJSONParser;
import com.melbetix.storyouspay.model.ApiJSONWriter;
import com.melbetix.storyouspay.model.Person;
import com.melbetix.storyouspay.structures.PaymentItemList;
import com.melbetix.storyouspay.structures.PrecomputedPricePaymentItemList;
import com.melbetix.storyouspay.utils.MelbetixLog;
import com.melbetix.storyouspay.utils.TimestampUtilWrapper;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

@SuppressWarnings("WeakerAccess")
public class PaymentSession extends ApiJSONParser implements Cloneable, Serializable {
    /**
     * JSON keys also used by the inner coordinator, so reading and writing share one spelling.
     */
    public static final String PAYMENT_SESSION_CODE = "paymentSessionCode";
    public static final String PREDEFINED_PAYMENT_CODE = "predefinedPaymentCode";
    public static final String STATE = "state";
    public static final String VERSION = "version";

    /**
     * Values kept in mState. A session parsed from JSON with no state key gets 0, which matches
     * none of these.
     */
    public static final int SESSION_STATE_UNKNOWN = -1;
    public static final int SESSION_STATE_WAITER_GENERATED = 1;
    public static final int SESSION_STATE_SESSION_PAID = 6;
    public static final int SESSION_STATE_PAYMENT_ACCEPTED = 7;
    public static final int SESSION_STATE_PAYMENT_CANCELED = 8;
    public static final int SESSION_STATE_SESSION_LOCKED = 9;
    public static final int SESSION_STATE_NEED_TO_BE_REMOVED = 10;
    public static final int SESSION_STATE_CANCELED_DELIVERED = 11;
    public static final int SESSION_STATE_SENT_TO_HOTEL = 12;

    /** A token that uniquely defines Payment Session. */
    private String mPaymentSessionCode;
    /**
     * These fields come from JSON, the builder or setters. Null mDeskId is read back as the
     * no-desk id.
     */
    private String mSessionId;
    private String mSessionName;
    private String mDeskId;
    private String mDeskCode;
    private int mState;
    private PaymentSessionNote mNote = new PaymentSessionNote();
    private Date createdAt;

    public @interface PaymentSessionState {}
    /**
     * Payment items in the "requested" state are waiting to be accepted.
     */
    private PrecomputedPricePaymentItemList mRequestedPaymentItems = new PrecomputedPricePaymentItemList();
    /**
     * Payment items in the "accepted" state are being paid.
     */
    private PrecomputedPricePaymentItemList mAcceptedPaymentItems = new PrecomputedPricePaymentItemList();
    /**
     * Payment items included in this list are already paid.
     */
    private PrecomputedPricePaymentItemList mPaidPaymentItems = new PrecomputedPricePaymentItemList();
    /**
     * Both default to true when parsed from JSON without the key. setPaymentSessionCode sets
     * mIsOnline to false.
     */
    private boolean mIsInitialized;
    private boolean mIsOnline;
    /**
     * Time mixed into the session code hash, set only by setPaymentSessionCode and copied by
     * clone.
     */
    private long mInitTime;
    private long mLastModification;
    private String mPredefinedPaymentCode;
    private OrderProviderInfo mOrderProviderInfo;
    /** Version helps detect changes in data. */
    private int mVersion;

    /**
     * Used only by Builder, which fills the fields directly.
     */
    private PaymentSession() {}

    public PaymentSession(JSONObject json) {
        super(json);
        // super(json) runs before the field initializers, so copyData runs here, once the item
        // lists and default note exist.
        copyData(new JSONCoordinator());
    }

    /**
     * Calls clone() on each of the three lists, but the note and order provider are the same
     * objects the source holds.
     */
    private PaymentSession(final PaymentSession paymentSession) {
        this();
        mSessionId = paymentSession.mSessionId;
        mSessionName = paymentSession.mSessionName;
        mDeskId = paymentSession.mDeskId;
        mDeskCode = paymentSession.mDeskCode;
        mPaymentSessionCode = paymentSession.mPaymentSessionCode;

        setState(paymentSession.mState);
        mLastModification = paymentSession.mLastModification;
        mAcceptedPaymentItems = paymentSession.mAcceptedPaymentItems.clone();
        mPaidPaymentItems = paymentSession.mPaidPaymentItems.clone();
        mRequestedPaymentItems = paymentSession.mRequestedPaymentItems.clone();
        setOnline(paymentSession.mIsOnline);
        mInitTime = paymentSession.mInitTime;
        setInitialized(paymentSession.mIsInitialized);
        mNote = paymentSession.mNote;
        mPredefinedPaymentCode = paymentSession.mPredefinedPaymentCode;
        mVersion = paymentSession.mVersion;
        createdAt = paymentSession.createdAt;
        mOrderProviderInfo = paymentSession.mOrderProviderInfo;
    }

    public int getVersion() {
        return mVersion;
    }

    public PaymentSessionNote getNote() {
        return mNote;
    }

    public String getPredefinedPaymentCode() {
        return mPredefinedPaymentCode;
    }

    /**
     * Returns true if desk ID for this session is for the Fast Order (No Desk).
     */
    public boolean isFastOrder() {
        // Also true when mDeskId is null, because getDeskId substitutes the no-desk id.
        return Desk.getNoDesk().getDeskId().equals(getDeskId());
    }

    public String getSessionId() {
        return mSessionId;
    }

    public String getPaymentSessionCode() {
        return mPaymentSessionCode;
    }

    public String getSessionName() {
        return mSessionName;
    }

    public OrderProviderInfo getOrderProviderInfo() {
        return mOrderProviderInfo;
    }

    @PaymentSessionState
    public int getState() {
        return mState;
    }

    public long getInitTime() {
        return mInitTime;
    }

    public long getLastModification() {
        return mLastModification;
    }

    public String getDeskId() {
        // Never returns null while the no-desk id is non-null.
        return mDeskId == null ? Desk.getNoDesk().getDeskId() : mDeskId;
    }

    public String getDeskCode() {
        return mDeskCode;
    }

    public void setVersion(int version) {
        this.mVersion = version;
    }

    public PrecomputedPricePaymentItemList getRequestedItems() {
        return mRequestedPaymentItems;
    }

    public PrecomputedPricePaymentItemList getAcceptedItems() {
        return mAcceptedPaymentItems;
    }

    public PrecomputedPricePaymentItemList getPaidItems() {
        return mPaidPaymentItems;
    }

    public Date getCreatedAt() { return createdAt; }

    /**
     * Unlike Builder.setDesk, a null desk here throws.
     */
    public PaymentSession setDesk(Desk desk) {
        mDeskId = desk.getDeskId();
        mDeskCode = desk.getCode();
        return this;
    }

    public PaymentSession setPaymentSessionCode(String placeId) {
        // Uses the current time, so two calls with the same place id give different codes unless
        // the time is equal.
        return setPaymentSessionCode(placeId, TimestampUtilWrapper.getTime());
    }

    /**
     * Example: placeId "p1" and initTime 255 hash the string "p1|ff". If the hash's hex text is
     * only 13 characters, three '0's are prepended. Long.toHexString of a negative hash already
     * gives 16 characters, so the loop never trims and the code is always exactly 16 characters.
     */
    public PaymentSession setPaymentSessionCode(String placeId, long initTime) {
        mInitTime = initTime;
        String paymentSessionCodeNew = placeId + "|" + Long.toHexString(mInitTime);
        FNV1 hash = new FNV164();
        hash.init(paymentSessionCodeNew);
        StringBuilder paymentSessionCodeSB = new StringBuilder();
        paymentSessionCodeSB.append(Long.toHexString(hash.getHash()));
        while (paymentSessionCodeSB.length() < 16)
            paymentSessionCodeSB.insert(0, '0');
        this.mPaymentSessionCode = paymentSessionCodeSB.toString();
        // A freshly derived code marks the session as not online.
        setOnline(false);
        return this;
    }

    public PaymentSession setState(int state) {
        mState = state;
        return this;
    }

    public void changeName(String name) {
        mSessionName = name;
    }

    public boolean isOnline() {
        return mIsOnline;
    }

    public void setOnline(boolean online) {
        mIsOnline = online;
    }

    public boolean isInState(int state) {
        return state == mState;
    }

    public void setLastMod(long lastMod) {
        this.mLastModification = lastMod;
    }

    /**
     * Falls back in order: explicit name, the fast-order string (also when no desk id is set),
     * then desk code, then an empty string.
     */
    public String getTitle(Context context) {
        if (mSessionName != null)
            return mSessionName;
        if (isFastOrder()) {
            return context.getString(R.string.fast_order);
        }
        return mDeskCode != null ? mDeskCode : "";
    }

    /**
     * Each list is locked separately. An item whose state matches none of the three cases is
     * silently dropped.
     */
    public void addItem(PaymentItem item) {
        switch (item.getState()) {
            case PaymentItem.ITEM_STATE_REQUESTED:
                synchronized (mRequestedPaymentItems) {
                    mRequestedPaymentItems.add(item);
                }
                break;
            case PaymentItem.ITEM_STATE_ACCEPTED:
                synchronized (mAcceptedPaymentItems) {
                    mAcceptedPaymentItems.add(item);
                }
                break;
            case PaymentItem.ITEM_STATE_PAID:
                synchronized (mPaidPaymentItems) {
                    mPaidPaymentItems.add(item);
                }
                break;
        }
    }

    public void removeItems(Collection<PaymentItem> items) {
        for (PaymentItem item : items) {
            removeItem(item);
        }
    }

    /**
     * Removes from the list matching the item's current state, so an item restamped since it was
     * added is looked up in the wrong list.
     */
    void removeItem(PaymentItem item) {
        switch (item.getState()) {
            case PaymentItem.ITEM_STATE_REQUESTED:
                synchronized (mRequestedPaymentItems) {
                    mRequestedPaymentItems.remove(item);
                }
                break;
            case PaymentItem.ITEM_STATE_ACCEPTED:
                synchronized (mAcceptedPaymentItems) {
                    mAcceptedPaymentItems.remove(item);
                }
                break;
            case PaymentItem.ITEM_STATE_PAID:
                synchronized (mPaidPaymentItems) {
                    mPaidPaymentItems.remove(item);
                }
                break;
        }
    }

    /**
     * Package-private. copyData uses it to place each parsed item into the list for its state.
     */
    void setItem(PaymentItem item) {
        switch (item.getState()) {
            case PaymentItem.ITEM_STATE_REQUESTED:
                synchronized (mRequestedPaymentItems) {
                    mRequestedPaymentItems.set(item);
                }
                break;
            case PaymentItem.ITEM_STATE_ACCEPTED:
                synchronized (mAcceptedPaymentItems) {
                    mAcceptedPaymentItems.set(item);
                }
                break;
            case PaymentItem.ITEM_STATE_PAID:
                synchronized (mPaidPaymentItems) {
                    mPaidPaymentItems.set(item);
                }
                break;
        }
    }

    /**
     * moveItemsToState changes the passed items in place, setting each to state 1 and online,
     * before they are added.
     */
    public void addAcceptedItems(Collection<PaymentItem> items) {
        synchronized (mAcceptedPaymentItems) {
            mAcceptedPaymentItems.addAll(moveItemsToState(items, 1));
        }
    }

    /**
     * Items are restamped to state 2 and added to paid, then removed from accepted under a
     * separate lock. Between the two blocks an item can be in both lists.
     */
    public void payItems(Collection<PaymentItem> items) {
        synchronized (mPaidPaymentItems) {
            mPaidPaymentItems.addAll(moveItemsToState(items, 2));
        }
        synchronized (mAcceptedPaymentItems) { // Paid items have to be removed from accepted.
            mAcceptedPaymentItems.removeAll(items);
        }
    }

    /**
     * Holds the requested lock while addAcceptedItems takes the accepted lock, so the lock order
     * here is requested, then accepted. Clearing after the copy leaves every requested item in
     * accepted only.
     */
    public void acceptItems() {
        synchronized (mRequestedPaymentItems) {
            addAcceptedItems(mRequestedPaymentItems.values());
            mRequestedPaymentItems.clear();
        }
    }

    public void setInitialized(boolean initialized) {
        mIsInitialized = initialized;
    }

    public boolean isInitialized() {
        return mIsInitialized;
    }

    /**
     * After any call the version is negative and one larger in magnitude: 5 becomes -6, 0 becomes
     * -1, -3 becomes -4.
     */
    public void updateVersion() {
        if(mVersion <= 0) {
            mVersion--;
        } else {
            mVersion = -(mVersion + 1);
        }
    }

    /**
     * Returns the same collection it was given, now mutated, not a copy.
     */
    private Collection<? extends PaymentItem> moveItemsToState(Collection<PaymentItem> items, int state) {
        for (PaymentItem item : items) {
            item.setState(state);
            item.setOnline(true);
        }
        return items;
    }

    /**
     * Equality and hashCode depend only on the session code, so two sessions with different items
     * but the same code are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PaymentSession))
            return false;
        return this.mPaymentSessionCode.equals(((PaymentSession) obj).mPaymentSessionCode);
    }

    @Override
    public int hashCode() {
        return mPaymentSessionCode != null ? mPaymentSessionCode.hashCode() : 0;
    }

    @Override
    public PaymentSession clone() {
        return new PaymentSession(this);
    }

    public JSONObject toJSON() {
        return toJSON(new ApiJSONWriter());
    }

    /**
     * The coordinator writes the fields into the given coder, which then produces the JSON object.
     */
    public JSONObject toJSON(ApiJSONWriter coder) {
        coder.fillData(new JSONCoordinator());
        return coder.getJSON();
    }

    @Override
    public String toString() {
        // The session code doubles as the string form, so it is null until a code is set.
        return mPaymentSessionCode;
    }

    /**
     * Non-static inner class: reads and writes the enclosing session's fields directly. Used for
     * both parsing (copyData) and writing (fillData).
     */
    private class JSONCoordinator implements ParseCoordinator, ApiJSONWriter.WriteCoordinator {
        private static final String SESSION_ID = "sessionId";
        /**
         * Refers to the outer constants, so the keys read here are the public ones.
         */
        private static final String PAYMENT_SESSION_CODE = com.melbetix.storyouspay.model.paymentSession.PaymentSession.PAYMENT_SESSION_CODE;
        private static final String SESSION_NAME = "sessionName";
        private static final String DESK_ID = "deskId";
        private static final String DESK_CODE = "deskCode";
        private static final String STATE = com.melbetix.storyouspay.model.paymentSession.PaymentSession.STATE;
        private static final String LAST_MODIFICATION = "lastmod";
        private static final String IS_ONLINE = "isOnline";
        private static final String INITIALIZED = "initialized";
        private static final String ITEMS = "items";
        private static final String NOTE = "note";
        private static final String VERSION = com.melbetix.storyouspay.model.paymentSession.PaymentSession.VERSION;
        private static final String ORDER_PROVIDER = "orderProvider";
        private static final String CREATED_AT = "createdAt";
        private static final String PREDEFINED_PAYMENT_CODE = com.melbetix.storyouspay.model.paymentSession.PaymentSession.PREDEFINED_PAYMENT_CODE;

        @Override
        public void copyData(ApiJSONParser parser) {
            // Missing string keys give null.
            mSessionId = parser.optString(null, SESSION_ID);
            mPaymentSessionCode = parser.optString(null, PAYMENT_SESSION_CODE);
            mSessionName = parser.optString(null, SESSION_NAME);
            mDeskId = parser.optString(null, DESK_ID);
            mDeskCode = parser.optString(null, DESK_CODE);

            Gson gson = new Gson();
            // The order provider is stored as a JSON string nested in the session JSON, not as an
            // object, matching how fillData writes it.
            String json = parser.optString(null, ORDER_PROVIDER);
            mOrderProviderInfo = gson.fromJson(json, OrderProviderInfo.class);

            // Defaults: state 0, lastmod and version 0, initialized and online true.
            setState(parser.optInteger(0, STATE));
            mLastModification = parser.optLong(0L, LAST_MODIFICATION);
            mVersion = parser.optInteger(0, VERSION);
            setInitialized(parser.optBoolean(true, INITIALIZED));
            setOnline(parser.optBoolean(true, IS_ONLINE));
            String createdAtString = parser.optString(null, CREATED_AT);
            createdAt = PaymentSessionDateParser.INSTANCE.parseCreatedAt(createdAtString);

            // A missing note parses as "{}". On any failure the error is logged and mNote keeps
            // its previous value, the default empty note when called from the constructor.
            String mNoteString = parser.optString("{}", NOTE);
            try {
                mNote = GsonExtensionsKt.fromJson(new JSONObject(mNoteString), PaymentSessionNote.class);
                if (mNote != null) {
                    mNote.transformLegacyProperties();
                }
            } catch (Throwable e) {
                Timber.e(e, "Failed to parse note = %s.", mNoteString);
            }

            mPredefinedPaymentCode = parser.optString(null, PREDEFINED_PAYMENT_CODE);

            // Missing items give an empty array. Each parsed item goes through setItem, which
            // picks the list from the item's own state.
            JSONArray ids = parser.optJSONArray(new JSONArray(), ITEMS);
            PaymentItemList paymentItemList = GsonExtensionsKt.fromJson(ids.toString(), PaymentItemList.class);

            for (int idIndex = 0; idIndex < paymentItemList.size(); idIndex++) {
                PaymentItem paymentItem = paymentItemList.getItem(idIndex);
                setItem(paymentItem);
            }

            // Called once after all items are placed, so each list's precomputed values reflect
            // the full loaded contents.
            mRequestedPaymentItems.recalculate();
            mAcceptedPaymentItems.recalculate();
            mPaidPaymentItems.recalculate();
        }

        @Override
        public void fillData(ApiJSONWriter coder) {
            coder.put(SESSION_ID, mSessionId);
            coder.put(PAYMENT_SESSION_CODE, mPaymentSessionCode);
            coder.put(SESSION_NAME, mSessionName);
            coder.put(DESK_ID, mDeskId);
            coder.put(DESK_CODE, mDeskCode);
            // State is written as the raw int. Items carry their own state, which is what lets
            // copyData split them again.
            coder.put(STATE, mState);
            coder.put(LAST_MODIFICATION, mLastModification);
            coder.put(VERSION, mVersion);

            Gson gson = new Gson();
            // Serialised to a string and stored under one key, the form copyData expects.
            String orderProvider = gson.toJson(mOrderProviderInfo);
            coder.put(ORDER_PROVIDER, orderProvider);

            coder.put(INITIALIZED, isInitialized());
            coder.put(IS_ONLINE, isOnline());
            // createdAt is only written when set; on read a missing value is passed as null to the
            // date parser.
            if (createdAt != null) {
                coder.put(CREATED_AT, DateUtils.INSTANCE.getISO8601().format(createdAt));
            }

            // Flattens requested, accepted and paid into one array in that order. If serialisation
            // fails the items key is left out and the error is logged.
            PaymentItemList paymentItems = new PaymentItemList(false);
            paymentItems.addAll(mRequestedPaymentItems.values());
            paymentItems.addAll(mAcceptedPaymentItems.values());
            paymentItems.addAll(mPaidPaymentItems.values());
            try {
                JSONArray ids = new JSONArray(GsonExtensionsKt.toJson(paymentItems));
                coder.put(ITEMS, ids);
            } catch (JSONException e) {
                MelbetixLog.get().error("Can not serialize payment items", e);
            }

            // The note is written as a nested JSON object; copyData reads it back through its
            // string form.
            JSONObject mNoteJSON = GsonExtensionsKt.toJSONObject(mNote);

            coder.put(NOTE, mNoteJSON);
            coder.put(PREDEFINED_PAYMENT_CODE, mPredefinedPaymentCode);
        }
    }

    /**
     * Builds one session instance and returns that same instance from build, so builder calls
     * after build still change it.
     */
    public static class Builder {
        private final PaymentSession session;

        public Builder() {
            session = new PaymentSession();
            // New sessions start in the waiter-generated state; every other field keeps its
            // default until a setter runs.
            session.mState = PaymentSession.SESSION_STATE_WAITER_GENERATED;
        }

        public Builder setSessionId(String sessionId) {
            session.mSessionId = sessionId;
            return this;
        }

        /**
         * A null person is ignored, leaving the code unset so build generates one.
         */
        public Builder setPerson(Person person) {
            if (person == null) return this;
            return setPlaceId(person.getPlaceId());
        }

        public Builder setPlaceId(String placeId) {
            // Derives the code from the place id and the current time, and also sets init time and
            // offline.
            session.setPaymentSessionCode(placeId);
            return this;
        }

        /**
         * Stores the code as given, without touching init time or online. Whichever of this and
         * setPlaceId runs last decides the code.
         */
        public Builder setPaymentSessionCode(String paymentSessionCode) {
            session.mPaymentSessionCode = paymentSessionCode;
            return this;
        }

        public Builder setDesk(Desk desk) {
            // A null desk is ignored, leaving the desk id null, which the session reads as no
            // desk.
            if (desk == null) return this;
            return setDesk(desk.getDeskId(), desk.getCode());
        }

        public Builder setDesk(String deskId, String deskCode) {
            session.mDeskId = deskId;
            session.mDeskCode = deskCode;
            return this;
        }

        public Builder setPredefinedPaymentCode(String predefinedPaymentCode) {
            session.mPredefinedPaymentCode = predefinedPaymentCode;
            return this;
        }

        public Builder setOrderProviderInfo(OrderProviderInfo value) {
            session.mOrderProviderInfo = value;
            return this;
        }

        public Builder addItem(PaymentItem item) {
            session.addItem(item);
            return this;
        }

        public PaymentSession build() {
            // With no code yet, a random UUID string takes the place id's role in the hash, so the
            // code is still 16 hex digits and init time is set to now.
            if (session.mPaymentSessionCode == null)
                session.setPaymentSessionCode(UUID.randomUUID().toString());
            return session;
        }
    }
}
