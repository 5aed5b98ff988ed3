package com.melbetix.bills.db

/**
 * The custom fiscal data of a bill; field names are the keys of the bill's fiscal data map.
 */
data class FiscalData(
    val customType: String? = null,
    val billId: String? = null,
    val uuid: String? = null,
    val pkp: String? = null,
    val okp: String? = null,
    val crc: String? = null,
    val qr: String? = null,
    val jir: String? = null,
    val pid: String? = null,
    val num: String? = null
)
