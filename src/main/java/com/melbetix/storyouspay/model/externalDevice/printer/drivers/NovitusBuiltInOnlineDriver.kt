/*
 * Switches the built-in Novitus driver to online mode: each connection request wraps a new
 * NovitusInbuilt connection in NovitusOnline.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.drivers

import com.melbetix.storyouspay.model.externalDevice.printer.novitus.Novitus
import com.melbetix.storyouspay.model.externalDevice.printer.novitus.NovitusOnline
import com.melbetix.storyouspay.model.externalDevice.printer.novitus.connection.NovitusInbuilt

class NovitusBuiltInOnlineDriver : NovitusBuiltinDriver() {

    override fun getNovitusConnection(): Novitus {
        return NovitusOnline(NovitusInbuilt())
    }
}
