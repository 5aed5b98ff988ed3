/*
 * Single enum instance holding a process-wide map from string keys to arbitrary objects, which
 * callers set, test, read and remove by key. Each set is also written to the app log.
 */
package com.melbetix.storyouspay.exceptions;

import com.melbetix.storyouspay.utils.MelbetixLog;

import java.util.HashMap;
import java.util.Map;

public enum TestsDummyData {
    INSTANCE;

    /**
     * hasData is needed because getValue returns null both for a missing key and for a key stored
     * with a null value.
     */
    private Map<String, Object> mDummyValues = new HashMap<>();

    public void setValue(String key, Object value) {
        MelbetixLog.get().info("TestsDummyData setting " + key + ": "+value);
        mDummyValues.put(key, value);
    }

    public boolean hasData(String key) {
        return mDummyValues.containsKey(key);
    }

    public Object getValue(String key) {
        return mDummyValues.get(key);
    }

    public void unsetValue(String key) {
        mDummyValues.remove(key);
    }
}
