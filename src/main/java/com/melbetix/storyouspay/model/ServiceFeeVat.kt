/*
 * Builds a new Vat from an existing one, copying its id, value and exemption flag and passing the
 * given name in two places.
 */
package com.melbetix.storyouspay.model

object ServiceFeeVat {
    fun by(originalVat: Vat, name: String): Vat =
        Vat(originalVat.id, originalVat.value, name, originalVat.exemptFromVat, name)
}
