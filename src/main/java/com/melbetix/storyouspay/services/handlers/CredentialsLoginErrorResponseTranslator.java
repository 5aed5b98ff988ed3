package com.melbetix.storyouspay.services.handlers;

import android.content.Context;

import com.melbetix.storyouspay.R;

/**
 * Translates login errors for username and password sign-in. Codes it does not handle itself are
 * passed on to the general login translation.
 */
public class CredentialsLoginErrorResponseTranslator extends LoginErrorResponseTranslator {

    public CredentialsLoginErrorResponseTranslator(Context context) {
        super(context);
    }

    @Override
    public String translate(int code) {
        //404 (unknown username) and 453 (password mismatch) are both reported as a wrong username or password
        code = code == USER_PROFILE_NOT_EXIST_CODE || code == PASSWORD_MISMATCH ? WRONG_USERNAME_OR_PASSWORD : code;
        // Because 404 and 453 were remapped to 459 just above, both produce the
        // sign_in_error_code_459 text. For example, translate(453) returns the wrong-credentials
        // message and never reaches the parent's password-mismatch case.
        switch (code) {
            case USER_SHOULD_PROVIDE_CREDENTIALS:
                return getMessage(R.string.sign_in_error_code_403);
            case CANNOT_LOGIN_WITH_USERNAME_CODE:
                return getMessage(R.string.sign_in_error_code_454);
            case PASSWORD_NOT_SET:
                return getMessage(R.string.sign_in_error_code_456);
            case WRONG_USERNAME_OR_PASSWORD:
                return getMessage(R.string.sign_in_error_code_459);
            case DEVICE_DISABLED_TOO_MANY_ATTEMPTS:
                return getMessage(R.string.sign_in_error_code_468);
            default:
                return super.translate(code);
        }
    }
}
