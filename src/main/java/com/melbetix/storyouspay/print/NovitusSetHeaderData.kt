/*
 * Holds receipt header company details and renders them as text lines.
 */
package com.melbetix.storyouspay.print

/** Headers for novitus printers */
data class NovitusSetHeaderData(
    val companyName: String,
    val streetName: String,
    val ico: String,
    val icoTranslated: String,
    val zipNo: String,
    val city: String,
    val bdoNumber: String?,
) {
    /**
     * Zip and city share one line; the bdo line is added only when bdoNumber is non-null.
     */
    override fun toString() = "$companyName\n$streetName\n${String.format(
        "%s %s",
        zipNo,
        city
    )}\n$icoTranslated${if (bdoNumber != null) "\n$bdoNumber" else ""}"
}
