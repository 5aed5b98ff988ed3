/*
 * Lets callers ask a driver for a Posnet connection, which may be null.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.drivers

import com.melbetix.storyouspay.model.externalDevice.printer.posnet.Posnet

interface PosnetDriverConnectorInterface {
    fun getPosnetConnection(): Posnet?
}
