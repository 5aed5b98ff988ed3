/*
 * Turns a numeric terminal response code into a localized message through the resource id that
 * TerminalCodes gives for that code. An unknown code, or a resource that cannot be found, is
 * logged and gives the generic unknown-error text. A static helper supplies the title used for
 * terminal error dialogs.
 */
package com.melbetix.storyouspay.services.handlers;

import android.content.Context;
import android.content.res.Resources;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.model.terminal.TerminalCodes;
import com.melbetix.storyouspay.utils.MelbetixLog;

public class TerminalResponseTranslator extends ErrorResponseTranslator {

    public TerminalResponseTranslator(Context context) {
        super(context);
    }

    @Override
    public String translate(int terminalErrorCode) {
        Integer messageResource = TerminalCodes.getMessageResource(terminalErrorCode);
        // A missing or zero resource id counts as unknown, since 0 is not a valid string resource.
        if (messageResource == null || messageResource == 0) {
            MelbetixLog.get().error("Unknown translation of terminal response code: {}", terminalErrorCode);
            messageResource = R.string.error_code_unknown;
        }

        // A resource id that has no string behind it throws NotFoundException from the Context. It
        // is caught here so the caller still gets the unknown-error text.
        try {
            return getMessage(messageResource);
        } catch (Resources.NotFoundException e) {
            MelbetixLog.get().error("Unknown translation of terminal response code: " + terminalErrorCode, e);
            return getMessage(R.string.error_code_unknown);
        }
    }

    public static String getTitle(Context context) {
        // Without a Context, a fixed hard-coded title is returned instead of the localized one.
        return context == null ? "Chyba na platebním terminálu" : context.getString(R.string.terminal_error);
    }
}
