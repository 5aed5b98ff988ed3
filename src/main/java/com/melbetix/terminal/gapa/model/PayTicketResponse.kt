/*
 * Ticket response with the common result fields, two flags defaulting to false, optional string
 * details and a required extensions array.
 */
package com.melbetix.terminal.gapa.model

/**
 * Only uuid and extensions must be given. Data-class equality compares the extensions array by
 * reference, not by its contents.
 */
data class PayTicketResponse(
    override val contextId: String? = null,
    override val uuid: String,
    override val code: Int = 0,
    override val desc: String? = null,
    val customer: Boolean = false,
    val needSign: Boolean = false,
    val ticketID: String? = null,
    val posID: String? = null,
    val date: String? = null,
    val time: String? = null,
    val inputType: String? = null,
    val pan: String? = null,
    val expiry: String? = null,
    val brand: String? = null,
    val seqID: String? = null,
    val authCode: String? = null,
    val oper: String? = null,
    val amount1: String? = null,
    val amount2: String? = null,
    val aid: String? = null,
    val panSeq: String? = null,
    val pinState: String? = null,
    val extensions: Array<Extension>
    ) : CommonResponse
