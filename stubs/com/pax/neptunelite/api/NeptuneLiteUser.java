// Stand-in for com.pax.neptunelite.api.NeptuneLiteUser (PAX NeptuneLite SDK; not served by any
// registry). Hands out the stand-in device layer: a printer that takes every job and reports
// ready, a cash drawer that opens, and no barcode scanner hardware.
package com.pax.neptunelite.api;

import android.content.Context;

import com.pax.dal.IDAL;

public class NeptuneLiteUser {

    private static final NeptuneLiteUser INSTANCE = new NeptuneLiteUser();
    private IDAL dal;

    public static NeptuneLiteUser getInstance() {
        return INSTANCE;
    }

    public synchronized IDAL getDal(Context context) {
        if (dal == null) {
            dal = new IDAL();
        }
        return dal;
    }
}
