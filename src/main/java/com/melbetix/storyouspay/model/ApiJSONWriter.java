/*
 * Builds a JSON object through chained put calls, each of which stores one key. When the JSON
 * library rejects a value, the call logs the error instead of throwing, so that entry is skipped
 * and the chain goes on. A WriteCoordinator can fill the writer in one step through fillData, and
 * getJSON or toString hand out the result.
 */
package com.melbetix.storyouspay.model;

import com.melbetix.storyouspay.utils.MelbetixLog;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiJSONWriter {
    private static final String TAG = ApiJSONWriter.class.getName() + " put";
    private final JSONObject mJSON;

    public ApiJSONWriter() {
        mJSON = new JSONObject();
    }

    /**
     * Writes into the given object itself rather than into a copy, so the caller sees every put.
     */
    public ApiJSONWriter(JSONObject json) {
        mJSON = json;
    }

    public ApiJSONWriter put(String key, String value) {
        try {
            mJSON.put(key, value);
        } catch (JSONException ex) {
            MelbetixLog.get().error(TAG, ex);
        }
        return this;
    }

    public ApiJSONWriter put(String key, Integer value) {
        try {
            mJSON.put(key, value);
        } catch (JSONException ex) {
            MelbetixLog.get().error(TAG, ex);
        }
        return this;
    }

    public ApiJSONWriter put(String key, Long value) {
        try {
            mJSON.put(key, value);
        } catch (JSONException ex) {
            MelbetixLog.get().error(TAG, ex);
        }
        return this;
    }

    /**
     * org.json rejects NaN and infinite doubles with a JSONException, which is logged here, and
     * the key is not written.
     */
    public ApiJSONWriter put(String key, Double value) {
        try {
            mJSON.put(key, value);
        } catch (JSONException ex) {
            MelbetixLog.get().error(TAG, ex);
        }
        return this;
    }

    public ApiJSONWriter put(String key, boolean value) {
        try {
            mJSON.put(key, value);
        } catch (JSONException ex) {
            MelbetixLog.get().error(TAG, ex);
        }
        return this;
    }

    public ApiJSONWriter put(String key, JSONArray value) {
        try {
            mJSON.put(key, value);
        } catch (JSONException ex) {
            MelbetixLog.get().error(TAG, ex);
        }
        return this;
    }

    public ApiJSONWriter put(String key, JSONObject value) {
        try {
            mJSON.put(key, value);
        } catch (JSONException ex) {
            MelbetixLog.get().error(TAG, ex);
        }
        return this;
    }

    /**
     * Overloads are chosen by static type, so a value declared as Object lands here even if it is
     * a String or a List. The JSON library then decides how to store it.
     */
    public ApiJSONWriter put(String key, Object value) {
        try {
            mJSON.put(key, value);
        } catch (JSONException ex) {
            MelbetixLog.get().error(TAG, ex);
        }
        return this;
    }

    /**
     * Copies each element into a fresh JSONArray. A null list throws NullPointerException, which
     * this method does not catch.
     */
    public ApiJSONWriter put(String key, List<?> value) {
        try {
            JSONArray arrayToInsert = new JSONArray();
            for (Object elem : value) {
                arrayToInsert.put(elem);
            }
            mJSON.put(key, arrayToInsert);
        } catch (JSONException ex) {
            MelbetixLog.get().error(TAG + " put", ex);
        }
        return this;
    }

    /**
     * Copies every key of the given object and overwrites keys already present. If a get or put
     * fails partway, the keys copied before the failure stay in place.
     */
    public void putAll(JSONObject objec) {
        try {
            Iterator<String> keys = objec.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object elem = objec.get(key);
                mJSON.put(key, elem);
            }
        } catch (JSONException ex) {
            MelbetixLog.get().error(TAG + " putAll", ex);
        }
    }

    public ApiJSONWriter fillData(WriteCoordinator writeCoordinator) {
        writeCoordinator.fillData(this);
        return this;
    }

    public final JSONObject getJSON() {
        return mJSON;
    }

    @Override
    public String toString() {
        return mJSON.toString();
    }

    public interface WriteCoordinator {
        void fillData(ApiJSONWriter writer);
    }
}
