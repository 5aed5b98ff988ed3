// Stand-in for com.pax.dal.IDAL (PAX device abstraction layer; not served by any registry).
package com.pax.dal;

import com.pax.dal.entity.ETermInfoKey;

import java.util.EnumMap;
import java.util.Map;

public class IDAL {

    private final IPrinter printer = new IPrinter();
    private final ICashDrawer cashDrawer = new ICashDrawer();
    private final ISys sys = new ISys();
    private final IScannerHw scannerHw = new IScannerHw();

    public IPrinter getPrinter() {
        return printer;
    }

    public ICashDrawer getCashDrawer() {
        return cashDrawer;
    }

    public ISys getSys() {
        return sys;
    }

    public IScannerHw getScannerHw() {
        return scannerHw;
    }

    /** Cash drawer: opening succeeds (0). */
    public static class ICashDrawer {
        public int open() {
            return 0;
        }
    }

    /** Terminal information of the stand-in device. */
    public static class ISys {
        public Map<ETermInfoKey, String> getTermInfo() {
            Map<ETermInfoKey, String> info = new EnumMap<ETermInfoKey, String>(ETermInfoKey.class);
            info.put(ETermInfoKey.MODEL, android.os.Build.MODEL);
            return info;
        }
    }
}
