/*
 * Print rule that picks printer ids for a product by desk section, giving an empty set when the
 * product is not listed or no case matches.
 */
package com.melbetix.storyouspay.api.model

class DeskSectionPrintRule(
    override val ruleId: String,
    override val type: String,
    val cases: List<DeskSectionCase>,
    val productIds: Set<String>
) : PrintRule {
    // A case without a section applies to the default section
    fun getPrintIds(productId: String, sectionId: String?): Set<String> = if (productIds.contains(productId)) {
        // The first case in list order that matches wins, so for sectionId "defaultSection" an
        // earlier null-section case beats a later exact match.
        cases.find { it.sectionId == sectionId || (it.sectionId == null && sectionId == "defaultSection") }?.printerIds
            ?: emptySet()
    } else {
        emptySet()
    }
}
