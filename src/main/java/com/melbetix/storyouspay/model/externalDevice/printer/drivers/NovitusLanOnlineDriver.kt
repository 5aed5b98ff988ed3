/*
 * Switches the LAN Novitus driver to online mode by wrapping a NovitusLAN connection to the
 * inherited address in NovitusOnline.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.drivers

import com.melbetix.storyouspay.model.externalDevice.printer.novitus.Novitus
import com.melbetix.storyouspay.model.externalDevice.printer.novitus.NovitusOnline
import com.melbetix.storyouspay.model.externalDevice.printer.novitus.connection.NovitusLAN

class NovitusLanOnlineDriver(paperWidth: Int, address: String?) :
    NovitusLanDriver(paperWidth, address) {

    override fun getNovitusConnection(): Novitus {
        // A null address throws IllegalStateException with this message before any connection is
        // attempted.
        val address = checkNotNull(mAddress) { "Printer address can't be null" }
        return NovitusOnline(NovitusLAN(address))
    }

}
