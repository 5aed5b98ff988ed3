/*
 * Represents a fixed-price set menu as a MenuItem that holds a list of sections. The static create
 * method reads id, name and price from JSON, builds the set with its remaining item fields zeroed
 * or null, then hands the sections array to parseSections. Sections are looked up by id through a
 * linear search.
 */
package com.melbetix.storyouspay.model.menu;

import com.melbetix.storyouspay.model.Price;
import com.melbetix.storyouspay.utils.MelbetixLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuSet extends MenuItem {

    private static final String JSON_PRICE = "price";
    private static final String JSON_NAME = "name";
    private static final String JSON_ID = "id";
    private static final String JSON_SECTIONS = "sections";

    private List<MenuSetSection> mSections = new ArrayList<>();

    public MenuSet(String id, String name, Price price) {
        // Record id and order are 0, and VAT, takeaway VAT, transition VAT, measure and price
        // levels are all null.
        super(0, id, name, price, 0, null, null, null, null, null);
    }

    public void parseSections(JSONArray jsonSections) {
        List<MenuSetSection> sections = new ArrayList<>();
        try {
            // A null array simply yields an empty section list.
            for (int i = 0; jsonSections != null && i < jsonSections.length(); i++) {
                JSONObject o = jsonSections.getJSONObject(i);
                sections.add(new MenuSetSection(o));
            }
        } catch (JSONException e) {
            // On a JSON error the sections parsed before the failure are kept and the rest are
            // dropped.
            MelbetixLog.get().warn("MenuSet section JSON parsing failed");
        }
        // The list is replaced as a whole, so calling this again discards earlier sections.
        mSections = sections;
    }

    public static MenuSet create(JSONObject jsonObject) {
        // Under org.json, a missing id or name becomes an empty string and a missing price becomes
        // NaN.
        MenuSet set = new MenuSet(jsonObject.optString(JSON_ID), jsonObject.optString(JSON_NAME),
                new Price(jsonObject.optDouble(JSON_PRICE)));

        set.parseSections(jsonObject.optJSONArray(JSON_SECTIONS));

        return set;
    }

    public List<MenuSetSection> getSections() {
        return mSections;
    }

    public MenuSetSection getSection(String itemId) {
        for (MenuSetSection section : mSections) {
            // Returns the first section with a matching id, or null when none matches.
            if (section.getId().equals(itemId)) return section;
        }
        return null;
    }
}
