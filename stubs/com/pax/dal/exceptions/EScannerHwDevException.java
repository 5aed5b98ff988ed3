// Stand-in for com.pax.dal.exceptions.EScannerHwDevException (PAX SDK; not served by any
// registry): scanner error kinds with their device error codes.
package com.pax.dal.exceptions;

public enum EScannerHwDevException {
    SCANNER_HW_ERR_OUT_OF_TIME(-2),
    SCANNER_HW_ERR_USER_STOP_OP(-3);

    private final int errCodeFromBasement;

    EScannerHwDevException(int errCodeFromBasement) {
        this.errCodeFromBasement = errCodeFromBasement;
    }

    public int getErrCodeFromBasement() {
        return errCodeFromBasement;
    }
}
