/*
 * Turns IdentificationData into a multi-line text block: names, the body's address, tax
 * identifiers and, when present, the organization unit's own address. Labels come from the
 * LocalizationProvider. One StringBuilder is reused across calls, so one instance must not format
 * two records at the same time.
 */
package com.melbetix.storyouspay.features.daldenor

import com.melbetix.daldenor.model.config.IdentificationData
import com.melbetix.daldenor.model.config.PhysicalAddress
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.print.billViews.LocalizationProvider

class IdentificationDataFormatter(private val localizer: LocalizationProvider) {
    private val builder = StringBuilder()

    fun format(data: IdentificationData): String {
        // Cleared at the start of each call, so the result holds only this call's output.
        builder.clear()

        addLineIfNotEmpty(data.corporateBodyFullName)
        addLineIfNotEmpty(data.organizationUnit.organizationUnitName)

        addPhysicalAddress(data.physicalAddress)

        // ICO and DIC share one line, separated by two spaces; DIC is added without a blank check.
        if (!data.ico.isNullOrBlank()) {
            append(localizer.getString(R.string.bill_ico, data.ico)).append("  ")
        }
        append(localizer.getString(R.string.bill_dic, data.dic)).append("\n")
        if (!data.icDph.isNullOrBlank()) {
            append(localizer.getString(R.string.bill_additional_dic, data.icDph)).append("\n")
        }
        if (data.organizationUnit.cashRegisterType == "PORTABLE") {
            append(localizer.getString(R.string.portable_cashbox)).append("\n")
        }

        data.organizationUnit.physicalAddress?.let {
            append("\n")

            addPhysicalAddress(it)
        }

        return builder.toString()
    }

    private fun addPhysicalAddress(address: PhysicalAddress) {
        val propertyNumber = address.propertyRegistrationNumber?.takeIf { it.isNotEmpty() }
        val buildingNumber = address.buildingNumber?.takeIf { it.isNotEmpty() }

        // Example: street Main, property 12, building 3 gives "Main 12/3"; with neither number it
        // gives "Main ", which is not empty and is still printed.
        addLineIfNotEmpty(address.streetName + " " + listOfNotNull(propertyNumber, buildingNumber).joinToString("/"))

        // A postal code, when present, goes before the municipality on the same line.
        addLineIfNotEmpty(
            if (address.deliveryAddress?.postalCode == null) {
                address.municipality
            } else {
                "${address.deliveryAddress?.postalCode} ${address.municipality}"
            }
        )
        addLineIfNotEmpty(address.country)
    }

    private fun addLineIfNotEmpty(line: String?) {
        if (!line.isNullOrEmpty()) {
            append(line).append("\n")
        }
    }

    private fun append(line: String?): IdentificationDataFormatter {
        // Null input is skipped, and returning this lets calls chain.
        line?.let(builder::append)
        return this
    }
}
