/*
 * Holds one section of a set menu: its id, name, the set of item ids that may fill it and the
 * maximum count allowed. Sections read from JSON get their count first and then their item ids;
 * those built in code take the ids directly and have no count.
 */
package com.melbetix.storyouspay.model.menu;

import com.melbetix.storyouspay.utils.MelbetixLog;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuSetSection implements Serializable {

    private static final String JSON_ID = "id";
    private static final String JSON_NAME = "name";
    private static final String JSON_ITEMS = "items";
    private static final String JSON_COUNT = "count";

    private static final int DEFAULT_COUNT = 1;

    private String mId;
    private String mName;
    private Set<String> mItemIds;
    private int mCount;

    MenuSetSection(JSONObject json) {
        mId = json.optString(JSON_ID);
        mName = json.optString(JSON_NAME);
        mCount = parseCount(json);
        mItemIds = parseItemIds(json);
    }

    /**
     * mCount is not set here, so getMaxCount() returns 0 for these sections rather than the
     * default of 1.
     */
    public MenuSetSection(String id, String name, Set<String> itemIds) {
        mId = id;
        mName = name;
        mItemIds = itemIds;
    }

    private Set<String> parseItemIds(JSONObject json) {
        // Item ids are kept in a HashSet, so duplicates collapse and the original order is lost.
        Set<String> ids = new HashSet<>();
        try {
            // A missing "items" array throws JSONException, which is caught below, leaving the set
            // empty. A non-object entry also throws and stops the loop, keeping the ids gathered
            // before it.
            JSONArray itemsArray = json.getJSONArray(JSON_ITEMS);
            for (int i = 0; i < itemsArray.length(); i++) {
                JSONObject object = itemsArray.getJSONObject(i);
                // The null default makes entries without an id detectable, so they are skipped
                // rather than stored as a string.
                String itemId = object.optString(JSON_ID, null);
                if (itemId != null) {
                    ids.add(itemId);
                }
            }
        } catch (JSONException e) {
            MelbetixLog.get().warn("MenuSetSection item ids parse failed");
        }
        return ids;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public Set<String> getItemIds() {
        // Returns the held set itself, so changes by callers affect this section.
        return mItemIds;
    }

    public int getMaxCount() {
        return mCount;
    }

    public void setItemIds(Set<String> itemIds) {
        mItemIds = itemIds;
    }

    private int parseCount(JSONObject json) {
        // optInt gives 0 when the key is missing or not numeric; any value of zero or below
        // becomes 1, so 3 stays 3 and -2 becomes 1.
        int count = json.optInt(JSON_COUNT);
        return (count > 0) ? count : DEFAULT_COUNT;
    }
}
