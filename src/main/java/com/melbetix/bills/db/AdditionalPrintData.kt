package com.melbetix.bills.db

/**
 * provider and lines are the older form of [deliveryInfo], still read from bills stored before it.
 */
data class AdditionalPrintData(
    val customer: Customer? = null,
    val invoiceInfo: InvoiceInfo? = null,
    val customerLocationQR: String? = null,
    val provider: String? = null,
    val lines: List<NoteLine>? = null,
    val bonIdentifier: String? = null,
    val daldenorData: DaldenorData? = null,
    val daldenorOfflineOverview: List<String>? = null,
    val deliveryInfo: DeliveryInfo? = null
)
