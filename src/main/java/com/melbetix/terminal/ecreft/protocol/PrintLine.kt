/*
 * Sealed root of the line kinds that PrintBuffer.lines builds: text, barcode, QR code and
 * graphics.
 */
package com.melbetix.terminal.ecreft.protocol

sealed interface PrintLine
