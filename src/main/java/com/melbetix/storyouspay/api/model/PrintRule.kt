/*
 * Print rule contract; known type values are the companion constants.
 */
package com.melbetix.storyouspay.api.model

interface PrintRule {
    val ruleId: String?
    val type: String?
    companion object {
        const val TYPE_BY_SECTION  = "byDeskSection"
        const val TYPE_IGNORE_IN_BILL  = "ignoreInBill"
    }
}
