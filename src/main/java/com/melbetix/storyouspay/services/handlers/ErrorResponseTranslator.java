/*
 * Maps an HTTP-style error code to a localized message. It knows 401, 404, 500, 503 and 504; any
 * other code gets the generic unknown-error text. Subclasses override translate for their own
 * codes and call super for the rest.
 */
package com.melbetix.storyouspay.services.handlers;

import android.content.Context;

import com.melbetix.storyouspay.R;

public class ErrorResponseTranslator {

    private final Context mContext;

    public ErrorResponseTranslator(Context context) {
        this.mContext = context;
    }

    public String translate(int code) {
        switch (code) {
            case 401:
                return getMessage(R.string.error_code_401);
            case 500:
                return getMessage(R.string.error_code_500);
            case 503:
                return getMessage(R.string.error_code_503);
            case 504:
                return getMessage(R.string.error_code_504);
            case 404:
                return getMessage(R.string.error_code_404);
            default:
                return getMessage(R.string.error_code_unknown);
        }
    }

    /**
     * Without a Context, the result is "Error " followed by the numeric resource id, not the text.
     * For example, translate(500) with a null context formats the id of R.string.error_code_500.
     */
    protected String getMessage(int translationKey) {
        if (mContext == null) {
            return String.format("Error %s", translationKey);
        } else {
            return mContext.getString(translationKey);
        }
    }
}
