/*
 * Switches the Bluetooth Novitus driver to online mode by wrapping a NovitusBT connection to the
 * inherited mAddress in NovitusOnline.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.drivers

import com.melbetix.storyouspay.model.externalDevice.printer.novitus.Novitus
import com.melbetix.storyouspay.model.externalDevice.printer.novitus.NovitusOnline
import com.melbetix.storyouspay.model.externalDevice.printer.novitus.connection.NovitusBT

class NovitusBTOnlineDriver(paperWidth: Int, address: String?) :
    NovitusBtDriver(paperWidth, address) {

    override fun getNovitusConnection(): Novitus {
        // mAddress is passed without a null check.
        return NovitusOnline(NovitusBT(mAddress))
    }
}
