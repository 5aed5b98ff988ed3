// Stand-in for com.pax.dal.exceptions.ScannerHwDevException (PAX SDK; not served by any registry).
package com.pax.dal.exceptions;

public class ScannerHwDevException extends Exception {
    private final int errCode;

    public ScannerHwDevException(EScannerHwDevException kind) {
        super(kind.name());
        this.errCode = kind.getErrCodeFromBasement();
    }

    public int getErrCode() {
        return errCode;
    }
}
