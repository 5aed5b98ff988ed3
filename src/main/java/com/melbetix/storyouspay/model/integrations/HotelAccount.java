/*
 * Holds one hotel account as an id, code and title, and converts it to and from a JSON object.
 * fromJSON and toJSON use the same three keys (accountId, code, title), so an account written by
 * toJSON can be read back by fromJSON.
 */
package com.melbetix.storyouspay.model.integrations;

import com.melbetix.storyouspay.utils.MelbetixLog;

import org.json.JSONException;
import org.json.JSONObject;

public class HotelAccount {
    private static final String JSON_ACCOUNT_ID = "accountId";
    private static final String JSON_TITLE = "title";
    private static final String JSON_CODE = "code";
    
    private String mAccountId;
    private String mCode;
    private String mTitle;

    public HotelAccount(String mAccountId, String mCode, String mTitle) {
        this.mAccountId = mAccountId;
        this.mCode = mCode;
        this.mTitle = mTitle;
    }

    public String getAccountId() {
        return mAccountId;
    }

    public String getCode() {
        return mCode;
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    public String toString() {
        // Shows the code, then the title; for example, code 101 and title Front desk give "101 -
        // Front desk".
        return mCode + " - " + mTitle;
    }

    public static HotelAccount fromJSON(JSONObject obj) {
        try {            
            String accountId = obj.getString(JSON_ACCOUNT_ID);
            String code = obj.getString(JSON_CODE);
            String title = obj.getString(JSON_TITLE);
            return new HotelAccount(accountId, code, title);
        } catch (JSONException ex) {
            MelbetixLog.get().error("Hotel account parsing from JSON failed");
            return null;
        }
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put(JSON_ACCOUNT_ID, mAccountId);
        obj.put(JSON_TITLE, mTitle);
        obj.put(JSON_CODE, mCode);
        return obj;
    }
}
