/*
 * Holds one terminal transaction's details as an immutable value and turns its creation time into
 * an XML calendar value.
 */
package com.melbetix.storyouspay.model.terminal

import java.math.BigDecimal
import java.util.Date
import java.util.GregorianCalendar
import javax.xml.datatype.DatatypeConfigurationException
import javax.xml.datatype.DatatypeFactory
import javax.xml.datatype.XMLGregorianCalendar

data class TransactionData @JvmOverloads constructor(
    val preauthData: String? = null,
    val appId: Int = 0,
    val createDate: Date? = null,
    val transactionId: String? = null,
    val switchTransactionId: String? = null,
    val amount: BigDecimal = BigDecimal.ZERO,
    val originalAmount: Int = 0,
    val originalCurrency: String? = null,
    val poiTransactionId: String? = null,
    val extraTerminalTips: BigDecimal? = null,
    val hostTransId: String? = null,
    val terminalId: String? = null,
    val maskedPan: String? = null,
    val sequenceNumber: String? = null
) {

    @Throws(DatatypeConfigurationException::class)
    fun getCreateDateAsXmlGregorianCalendar(): XMLGregorianCalendar {
        val datatypeFactory = DatatypeFactory.newInstance()
        // A null createDate falls back to the current time, so a value is always produced.
        val date = createDate ?: Date()
        // The calendar uses the default time zone, whose offset the XML value keeps.
        val cal = GregorianCalendar()
        cal.time = date
        return datatypeFactory.newXMLGregorianCalendar(cal)
    }
}
