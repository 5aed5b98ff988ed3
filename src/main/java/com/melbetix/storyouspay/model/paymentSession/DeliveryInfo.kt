/*
 * Holds a delivery's provider, timing, note and a list of sized text lines. The secondary
 * constructor builds those lines in a fixed order through addLine and addLargeLine, which append
 * NoteLine entries in normal or large size.
 */
package com.melbetix.storyouspay.model.paymentSession

import com.melbetix.delivery.common.api.DeliveryTiming

import java.io.Serializable

/**
 * Delivery info.
 */
data class DeliveryInfo (
        val provider: String?,
        val infoLines: MutableList<NoteLine> = mutableListOf(),
        val timing: DeliveryTiming? = null,
        val note: String? = null) : Serializable {

    /**
     * Creates new Delivery info
     */
    constructor(
        name: String,
        phoneNumber: String?,
        address: String?,
        note: String?,
        provider: String,
        timing: DeliveryTiming?
    ) : this(provider, timing = timing, note = note) {
        // A non-empty note comes first, prefixed with " - " and set off by blank normal-size lines
        // above and below.
        note?.let {
            if (it.isNotEmpty()) {
                addLine("")
                addLargeLine(" - $it")
                addLine("")
            }
        }
        // The name is always added, even if empty. Address and then phone follow only when
        // non-null and non-empty.
        addLargeLine(name)
        address?.let {
            if (it.isNotEmpty()) {
                addLargeLine(it)
            }
        }
        phoneNumber?.let {
            if (it.isNotEmpty()) {
                addLargeLine(it)

            }
        }
    }

    /**
     * Adds new line with text.
     */
    fun addLine(line: String) {
        infoLines.add(NoteLine(line))
    }

    fun addLargeLine(line: String) {
        infoLines.add(NoteLine(line, NoteLine.SIZE_STR_LARGE))
    }
}
