/*
 * Holds one desk of a map, read from a JSON object: its id, position, size, shape type, colour and
 * code. Construction passes the object to the parent parser and then runs the inner coordinator,
 * which fills this instance's fields once.
 */
package com.melbetix.storyouspay.model.map;

import com.melbetix.storyouspay.model.ApiJSONParser;

import org.json.JSONObject;

public class MapDesk extends ApiJSONParser {

    private String mDeskId;
    private int mX;
    private int mY;
    private int mWidth;
    private int mHeight;
    private MapDeskType mType;
    private int mColor;
    private String mCode;

    /**
     * Package-private, so only code in this package creates desks, as Map does for each element of
     * its desks array.
     */
    MapDesk(JSONObject source) {
        super(source);
        copyData(new MapDeskParseCoordinator());
    }

    public String getDeskId() {
        return mDeskId;
    }

    public int getX() {
        return mX;
    }

    public int getY() {
        return mY;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public MapDeskType getType() {
        return mType;
    }

    public int getColor() {
        return mColor;
    }

    public String getCode() {
        return mCode;
    }

    private class MapDeskParseCoordinator implements ParseCoordinator {

        private static final String DESK_ID = "deskId";
        private static final String X = "x";
        private static final String Y = "y";
        private static final String WIDTH = "width";
        private static final String HEIGHT = "height";
        private static final String TYPE = "type";
        private static final String COLOR = "color";
        private static final String CODE = "deskCode";

        @Override
        public void copyData(ApiJSONParser source) {
            mDeskId = source.optString(null, DESK_ID);
            mX = source.optInteger(0, X);
            mY = source.optInteger(0, Y);
            mWidth = source.optInteger(0, WIDTH);
            mHeight = source.optInteger(0, HEIGHT);
            // fromString never returns null: null or unmatched text gives UNKNOWN, so callers can
            // switch on the type without a null check.
            mType = MapDeskType.fromString(source.optString(null, TYPE));
            mColor = source.optHexColor(COLOR, 0);
            mCode = source.optString(null, CODE);
        }
    }
}
