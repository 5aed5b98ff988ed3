/*
 * Text sizes for terminal output, each carrying a fixed numeric code that is returned as a string.
 */
package com.melbetix.storyouspay.model.terminal;

public enum TextSize {
    NORMAL(3),
    LARGE(2),
    IMAGE(9),
    ;

    private int mNumeric;

    TextSize(int numeric) {
        mNumeric = numeric;
    }

    public String getNumericAsString() {
        return Integer.toString(mNumeric);
    }
}
