// Stand-in for com.pax.dal.IScannerHw (PAX built-in barcode scanner; not served by any registry).
// The stand-in device has no scanner: barcodeMap is null (so callers see it unavailable) and a
// read ends with the out-of-time error.
package com.pax.dal;

import com.pax.dal.entity.ScanResult;
import com.pax.dal.exceptions.EScannerHwDevException;
import com.pax.dal.exceptions.ScannerHwDevException;

import java.util.Map;

public class IScannerHw {

    public Map<String, Object> getBarcodeMap() {
        return null;
    }

    public void open() throws ScannerHwDevException {
    }

    public ScanResult read(int timeoutMs) throws ScannerHwDevException {
        throw new ScannerHwDevException(EScannerHwDevException.SCANNER_HW_ERR_OUT_OF_TIME);
    }

    public void stop() {
    }

    public void close() {
    }
}
