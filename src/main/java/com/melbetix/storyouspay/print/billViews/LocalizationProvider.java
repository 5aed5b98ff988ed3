/*
 * Abstracts string-resource lookup, with a format-arguments overload.
 */
package com.melbetix.storyouspay.print.billViews;

public interface LocalizationProvider {
    String getString(int resId);
    String getString(int resId, Object... formatArgs);
}
