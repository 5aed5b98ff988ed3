package com.melbetix.storyouspay.services.handlers;

import android.content.Context;

import com.melbetix.storyouspay.R;

/**
 * Gives PIN-change-specific messages for 403, 404 and 453. Every other code falls back to the
 * general translation, so 404 here replaces the generic not-found text.
 */
public class ChangePinErrorResponseTranslator extends ErrorResponseTranslator {

    public ChangePinErrorResponseTranslator(Context context) {
        super(context);
    }

    @Override
    public String translate(int code) {
        switch (code) {
            case 403:
                return getMessage(R.string.change_pin_error_code_403);
            case 404:
                return getMessage(R.string.change_pin_error_code_404);
            case 453:
                return getMessage(R.string.change_pin_error_code_453);
            default:
                return super.translate(code);
        }
    }
}
