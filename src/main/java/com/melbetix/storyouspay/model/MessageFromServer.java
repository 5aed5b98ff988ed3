/*
 * Turns a JSON array from the server into message objects that carry text, a numeric priority, a
 * dismissable flag and a timeout. Each array element goes through the private constructor, which
 * parses it at once with the inner MessageParseCoordinator, so messagesFromJson is the only way to
 * create them. The style string is mapped to a priority from 1 to 4, and the timeout is read in
 * seconds and kept in milliseconds.
 */
package com.melbetix.storyouspay.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageFromServer extends ApiJSONParser {

    private static final String JSON_ACTION_ID = "actionId";
    private static final String JSON_TEXT = "text";
    private static final String JSON_STYLE = "style";
    private static final String JSON_DISMISSABLE = "dismissable";
    private static final String JSON_TIMEOUT = "timeout";

    private int mActionId;
    private String mText;
    private int mPriority;
    private boolean mDismissable;
    private long mTimeout;

    private MessageFromServer(JSONObject data) {
        super(data);
        copyData(new MessageParseCoordinator());
    }

    public String getText() {
        return mText;
    }

    public int getPriority() {
        return mPriority;
    }

    public boolean isDismissable() {
        return mDismissable;
    }

    public long getTimeout() {
        return mTimeout;
    }

    @Override
    public String toString() {
        return mText;
    }

    public static List<MessageFromServer> messagesFromJson(JSONArray messages) {
        List<MessageFromServer> messagesList = new ArrayList<>();
        // A null array gives an empty list.
        if (messages != null) {
            for (int i = 0; i < messages.length(); i++) {
                messagesList.add(new MessageFromServer(messages.optJSONObject(i)));
            }
        }
        return messagesList;
    }

    private class MessageParseCoordinator implements ApiJSONParser.ParseCoordinator {
        @Override
        public void copyData(ApiJSONParser parser) {
            mActionId = parser.optInteger(0, JSON_ACTION_ID);
            mText = parser.optString(null, JSON_TEXT);
            // Also stays 4 when the style is CHECKOUT, which the switch does not list.
            mPriority = 4; //FATAL priority default
            if (parser.has(JSON_STYLE)) {
                // The style text is upper-cased with Locale.ROOT before matching, so "warning"
                // resolves to WARNING.
                Style style = Style.valueOf(parser.optString("", JSON_STYLE).toUpperCase(Locale.ROOT));
                switch (style) {
                    case INFO:
                        mPriority = 1;
                        break;
                    case WARNING:
                        mPriority = 2;
                        break;
                    case ERROR:
                        mPriority = 3;
                        break;
                    case FATAL:
                        mPriority = 4;
                }
            }
            // Messages are dismissable unless the JSON says otherwise.
            mDismissable = parser.optBoolean(true, JSON_DISMISSABLE);
            // Seconds to milliseconds, e.g. 5 gives 5000; an absent timeout stays 0.
            mTimeout = parser.optLong(0L, JSON_TIMEOUT) * 1000;
        }
    }

    /**
     * Enumeration of all possible styles
     */
    public enum Style {
        INFO, WARNING, ERROR, CHECKOUT, FATAL
    }
}
