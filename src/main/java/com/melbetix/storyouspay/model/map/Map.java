/*
 * Parses one map from a JSON object into an id, name, size, colour and a list of desks, one desk
 * per element of the desks array. The constructor hands the object to the parent parser, records
 * the hash of its JSON text, then runs the inner coordinator, which writes straight into this
 * instance's fields. Equality and hashing rest only on that recorded hash, so maps built from
 * identical JSON text compare equal.
 */
package com.melbetix.storyouspay.model.map;

import com.melbetix.storyouspay.model.ApiJSONParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Map extends ApiJSONParser {

    private static final int UNDEFINED_COLOR = 0;
    private String mMapId;
    private String mName;
    private int mWidth;
    private int mHeight;
    private int mColor;
    private List<MapDesk> mMapDesks = new ArrayList<>();
    /**
     * Hash of the whole source JSON text, fixed at construction and the only input to equals and
     * hashCode.
     */
    private final int mSourceHashCode;

    public Map(JSONObject jsonObject) {
        super(jsonObject);
        mSourceHashCode = jsonObject.toString().hashCode();
        // Field initializers such as the desk list run after super returns, so the list already
        // exists when the coordinator adds desks to it.
        copyData(new MapParseCoordinator());
    }

    public String getMapId() {
        return mMapId;
    }

    public String getName() {
        return mName;
    }

    public int getColor() {
        return mColor;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * Returns the live list, so changes made by callers show up in this map.
     */
    public List<MapDesk> getDesks() {
        return mMapDesks;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        // Same class plus equal source-text hashes counts as equal; no parsed field is compared.
        return hashCode() == obj.hashCode();
    }

    @Override
    public int hashCode() {
        return mSourceHashCode;
    }

    private class MapParseCoordinator implements ParseCoordinator {

        private static final String MAP_ID = "deskMapId";
        private static final String NAME = "name";
        private static final String WIDTH = "width";
        private static final String HEIGHT = "height";
        private static final String COLOR = "color";
        private static final String DESKS = "desks";

        @Override
        public void copyData(ApiJSONParser source) {
            mMapId = source.optString(null, MAP_ID);
            mName = source.optString(null, NAME);
            mWidth = source.optInteger(0, WIDTH);
            mHeight = source.optInteger(0, HEIGHT);
            mColor = source.optHexColor(COLOR, UNDEFINED_COLOR);
            // Without a desks key the list stays empty; otherwise each array element becomes one
            // MapDesk, kept in array order.
            if (source.has(DESKS)) {
                JSONArray desks = source.optJSONArray(new JSONArray(), DESKS);
                for (int i = 0, desksCount = desks.length(); i < desksCount; i++) {
                    mMapDesks.add(new MapDesk(desks.optJSONObject(i)));
                }
            }
        }
    }
}
