/*
 * Builds the printable lines for queued data messages that were never sent. The header comes
 * first: a title, the register code, the identifier, the current date and time, and a description
 * of the active filters. Each document follows, in list order, through the receipt or location
 * formatter.
 */
package com.melbetix.daldenor

import com.melbetix.commonutils.DateUtils
import com.melbetix.daldenor.model.offlineOverview.FilterData
import sk.daldenor.soap.CommonRequest
import sk.daldenor.soap.RegisterLocationRequest
import sk.daldenor.soap.RegisterReceiptRequest
import java.util.Date

class OfflineDocumentsFormatter(
    val currentDate: Date,
    val cashRegisterCode: String,
    val chduIdentifier: String,
    val documents: List<CommonRequest>,
    val filterData: FilterData
) {

    fun getLines(): List<String> = getHeader() + documents.flatMap(::mapDocuments)

    private fun getHeader(): List<String> {
        val date = DateUtils.DMYHMS.format(currentDate)
        // Names only the filter kinds that have at least one bound set, joined by a bare comma.
        // Only dateFrom set gives "dátum, čas", and both kinds give "dátum, čas,číslo dokladu".
        // With no filter the string is empty, but the header line is still emitted.
        val filterString = mutableListOf<String>().also { list ->
            if (filterData.dateFrom != null || filterData.dateTo != null)
                list += "dátum, čas"
            if (filterData.receiptNumberFrom != null || filterData.receiptNumberTo != null)
                list += "číslo dokladu"
        }.joinToString(",")
        // The space in the formatted date is replaced with ";", so date and time print as separate
        // fields.
        return listOf(
            "NEODOSLANÉ DÁTOVÉ SPRÁVY",
            cashRegisterCode,
            chduIdentifier,
            date.replace(" ", ";"),
            filterString
        )
    }

    private fun mapDocuments(request: CommonRequest): List<String> = when (request) {
        is RegisterReceiptRequest -> {
            ReceiptFormatter.format(request, cashRegisterCode)
        }
        is RegisterLocationRequest -> {
            LocationFormatter.format(request)
        }
        else -> {
            // Any other CommonRequest subtype throws IllegalStateException, and getLines fails
            // with no partial output.
            error("Tried to map unknown request")
        }
    }
}
