/*
 * Describes an event as a type string plus two optional payloads: a positional array and a
 * key-value map created on first use. Callers build it with a constructor and chainable setters,
 * then read values back through typed getters that fall back to a default when a slot or key is
 * absent or holds another type.
 */
package com.melbetix.viewmodel.events;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

public class ViewModelEvent {

    /**
     * Created on the first addParam call, so events without named parameters keep it null.
     */
    private Map<String, Object> mDataMap;
    private Object[] mData;
    public final String type;

    public ViewModelEvent(String type) {
        this.type = type;
    }

    public ViewModelEvent(String type, Object... data) {
        this.type = type;
        mData = data;
    }

    @SafeVarargs
    public ViewModelEvent(String type, Pair<String, Object>... arguments) {
        this.type = type;
        for (Pair<String, Object> argument : arguments) {
            addParam(argument.first, argument.second);
        }
    }

    public ViewModelEvent setData(Object... data) {
        mData = data;
        return this;
    }

    public ViewModelEvent addParam(String key, Object value) {
        if (mDataMap == null) {
            mDataMap = new HashMap<>();
        }

        mDataMap.put(key, value);

        return this;
    }

    public Object[] getData() {
        return mData;
    }

    public Object getParam(String key) {
        return getParam(key, null);
    }

    @SuppressWarnings("unchecked")
    public <T> T getParam(String key, T defaultValue) {
        // The check uses containsKey rather than a null test, so a key stored with a null value
        // returns null, not defaultValue.
        if (mDataMap != null && mDataMap.containsKey(key)) {
            return (T) mDataMap.get(key);
        }

        return defaultValue;
    }

    public boolean hasParam(String key) {
        return mDataMap != null && mDataMap.containsKey(key);
    }

    public <T> T getData(int index) {
        return getData(index, null);
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(int index, T defaultValue) {
        // An index at or past the array length, or a missing array, yields defaultValue. The
        // unchecked cast only fails later, where the caller assigns the result.
        return mData != null && index < mData.length ? (T) mData[index] : defaultValue;
    }

    public Boolean getBoolean(String key, boolean defaultValue) {
        Object data = getParam(key, defaultValue);
        return data instanceof Boolean ? (Boolean) data : defaultValue;
    }

    public Boolean getBoolean(int index, boolean defaultValue) {
        Object data = this.<Object>getData(index, defaultValue);
        return data instanceof Boolean ? (Boolean) data : defaultValue;
    }

    public String getString(int index, String defaultValue) {
        Object string = this.<Object>getData(index, defaultValue);
        return string instanceof String ? (String) string : defaultValue;
    }
}
