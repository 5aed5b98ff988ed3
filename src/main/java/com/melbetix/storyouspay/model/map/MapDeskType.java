/*
 * Maps a desk's shape text to a constant; fromString ignores case, so "RECT" gives RECT, while
 * null or unmatched text gives UNKNOWN, whose own text is null.
 */
package com.melbetix.storyouspay.model.map;

public enum MapDeskType {

    UNKNOWN(null),
    RECT("rect");

    private String mType;

    private MapDeskType(String type) {
        mType = type;
    }

    public static MapDeskType fromString(String name) {
        for (MapDeskType type : values()) {
            if (type.toString() != null && type.toString().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public String toString() {
        return mType;
    }

}
