/*
 * Adds sign-in-specific messages on top of the general error translation and publishes the
 * server's login error codes as named constants, so subclasses can match them.
 */
package com.melbetix.storyouspay.services.handlers;

import android.content.Context;

import com.melbetix.storyouspay.R;

public class LoginErrorResponseTranslator extends ErrorResponseTranslator {

    /**
     * These constants are the raw codes the server returns. Subclasses such as the credentials
     * translator switch on several that this class's own switch does not handle, for example 403,
     * 454 and 459.
     */
    public static final int UNAUTHORIZED = 401;
    public static final int DECONFIGURED_DEVICE = 412;
    public static final int USER_SHOULD_PROVIDE_CREDENTIALS = 403;
    public static final int USER_PROFILE_NOT_EXIST_CODE = 404;
    public static final int DEVICE_IS_DISABLED = 452;
    public static final int MIGRATION_IN_PROGRESS = 410;
    public static final int WRONG_USERNAME_OR_PASSWORD = 459;
    public static final int DEVICE_DISABLED_TOO_MANY_ATTEMPTS = 468;
    public static final int CANNOT_LOGIN_WITH_USERNAME_CODE = 454;
    public static final int CERTIFICATE_VERIFICATION_FAILED = 455;
    public static final int USER_HAS_NO_RIGHTS_CODE = 451;
    public static final int UNAUTHORIZED_FOR_ACTIVATION = 449;
    public static final int PASSWORD_MISMATCH = 453;
    public static final int PASSWORD_NOT_SET = 456;
    public static final int TERMS_NEED_TO_BE_AGREED = 457;
    public static final int POS_VERSION_TOO_OLD = 458;
    public static final int BLOCKED_MERCHANT = 460;
    public static final int PASSWORD_TOO_WEAK = 477;
    public static final int PASSWORD_TOO_SHORT = 475;
    public static final int TOO_MANY_REQUESTS = 429;

    public LoginErrorResponseTranslator(Context context) {
        super(context);
    }

    @Override
    public String translate(int code) {
        // Codes not matched here go to the general translator. 404 therefore yields the generic
        // not-found text, while codes such as 410, 457 or 459 yield the unknown-error text unless
        // a subclass handles them first.
        switch (code) {
            case UNAUTHORIZED:
                return getMessage(R.string.sign_in_error_code_401);
            case DEVICE_IS_DISABLED:
                return getMessage(R.string.sign_in_error_code_452);
            case USER_HAS_NO_RIGHTS_CODE:
                return getMessage(R.string.sign_in_error_code_451);
            case UNAUTHORIZED_FOR_ACTIVATION:
                return getMessage(R.string.sign_in_error_code_449);
            case DECONFIGURED_DEVICE:
                return getMessage(R.string.sign_in_error_code_412);
            case POS_VERSION_TOO_OLD:
                return getMessage(R.string.sign_in_error_code_458);
            case BLOCKED_MERCHANT:
                return getMessage(R.string.sign_in_error_code_460);
            case CERTIFICATE_VERIFICATION_FAILED:
                return getMessage(R.string.sign_in_error_code_455);
            case PASSWORD_MISMATCH:
                // A password mismatch maps to the change-password message, not to a sign-in
                // message.
                return getMessage(R.string.change_password_error_code_453);
            case PASSWORD_TOO_WEAK:
                // The two password-rule codes, 477 and 475, map to requirement hints rather than
                // to error texts.
                return getMessage(R.string.password_requirements);
            case PASSWORD_TOO_SHORT:
                return getMessage(R.string.at_least_7_characters);
            case TOO_MANY_REQUESTS:
                return getMessage(R.string.sign_in_error_code_429);
            default:
                return super.translate(code);
        }
    }
}
