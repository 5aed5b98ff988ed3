/*
 * Accepts any defined, non-control character as scanned input.
 */
package com.melbetix.storyouspay.model

import android.content.Context

class QRCodeCollector (context: Context) : BarcodeCollector(context) {

    override fun isValidCharacter(c: Char) = c.isDefined() && !c.isISOControl()
}
