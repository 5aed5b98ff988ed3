/*
 * Wraps a SOAP client for a cash machine service, turning each call into a request object stamped
 * with a fresh time-based ID and a daily sequence number. open takes credentials and no session
 * ID, while every other method needs the caller's session ID. Every request draws from one counter
 * held in the companion object, so the order of calls across all instances decides the sequence
 * numbers sent. Each method blocks on the service call and returns its reply unchanged.
 */
package com.melbetix.cashinfinitylib

import java.io.IOException
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import jp.co.valvidex.bruebox_wsdl.BrueBoxService
import jp.co.valvidex.bruebox_xsd.CashinCancelRequest
import jp.co.valvidex.bruebox_xsd.CashinCancelResponse
import jp.co.valvidex.bruebox_xsd.ChangeCancelRequest
import jp.co.valvidex.bruebox_xsd.ChangeCancelResponse
import jp.co.valvidex.bruebox_xsd.ChangeRequest
import jp.co.valvidex.bruebox_xsd.ChangeResponse
import jp.co.valvidex.bruebox_xsd.CloseRequest
import jp.co.valvidex.bruebox_xsd.CloseResponse
import jp.co.valvidex.bruebox_xsd.EndCashinRequest
import jp.co.valvidex.bruebox_xsd.EndCashinResponse
import jp.co.valvidex.bruebox_xsd.ForeignCurrencyRequestType
import jp.co.valvidex.bruebox_xsd.OccupyRequest
import jp.co.valvidex.bruebox_xsd.OccupyResponse
import jp.co.valvidex.bruebox_xsd.OpenRequest
import jp.co.valvidex.bruebox_xsd.OpenResponse
import jp.co.valvidex.bruebox_xsd.RefreshSalesTotalRequest
import jp.co.valvidex.bruebox_xsd.RefreshSalesTotalResponse
import jp.co.valvidex.bruebox_xsd.ReleaseRequest
import jp.co.valvidex.bruebox_xsd.ReleaseResponse
import jp.co.valvidex.bruebox_xsd.RequireVerificationType
import jp.co.valvidex.bruebox_xsd.StartCashinRequest
import jp.co.valvidex.bruebox_xsd.StartCashinResponse
import jp.co.valvidex.bruebox_xsd.StatusOptionType
import jp.co.valvidex.bruebox_xsd.StatusRequest
import jp.co.valvidex.bruebox_xsd.StatusResponse

import org.ksoap2.SoapEnvelope
import org.xmlpull.v1.XmlPullParserException

class ApiService(url: String) {
    /**
     * One client per ApiService, built for SOAP 1.1 against the given URL and reused by every call
     * on this instance.
     */
    private var brueBoxService = BrueBoxService(url, SoapEnvelope.VER11, true)

    fun getStatus(sessionId: String): StatusResponse {
        val request = StatusRequest().apply {
            id = createId()
            seqNo = sequenceNumber()
            this.sessionID = sessionId

            // Both option codes are sent as 0, taken from the named constants in the companion
            // object.
            option = StatusOptionType().apply { type = NO_STATUS_CASH_INFO }
            requireVerification = RequireVerificationType().apply { type = NO_VERIFY_INFO }
        }

        return brueBoxService.getStatus(request)
    }

    fun open(username: String, password: String): OpenResponse {
        val request = OpenRequest().apply {
            id = createId()
            seqNo = sequenceNumber()
            this.user = username
            this.userPwd = password
            // The device name is a fixed constant, so every session opened through this class
            // identifies itself the same way.
            this.deviceName = CASH_MACHINE_NAME
        }
        return brueBoxService.openOperation(request)
    }

    /**
     * Kotlin does not check exceptions, so methods without this annotation can still let these
     * exceptions through from the service; the annotation only declares them for Java callers.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    fun close(sessionId: String): CloseResponse {
        val request = CloseRequest().apply {
            id = createId()
            seqNo = sequenceNumber()
            sessionID = sessionId
        }
        return brueBoxService.closeOperation(request)
    }

    fun startCashInRequest(
        sessionId: String,
        foreignCurrencySettings: ForeignCurrencySettings?
    ): StartCashinResponse {
        val startCashinRequest = StartCashinRequest().apply {
            id = createId()
            seqNo = sequenceNumber()
            this.sessionID = sessionId

            // The foreign currency block is attached only when settings are given; with null the
            // field is left unset.
            if (foreignCurrencySettings != null) {
                this.foreignCurrency = ForeignCurrencyRequestType().apply {
                    cc = foreignCurrencySettings.currencyCode
                    rate = foreignCurrencySettings.currencyRate
                }
            }
        }

        return brueBoxService.startCashinOperation(startCashinRequest)
    }

    fun cancelCashIn(sessionId: String): CashinCancelResponse {
        val cancelCashinRequest = CashinCancelRequest().apply {
            id = createId()
            seqNo = sequenceNumber()
            this.sessionID = sessionId
        }

        return brueBoxService.cashinCancelOperation(cancelCashinRequest)
    }

    @Throws(IOException::class, XmlPullParserException::class)
    fun endCashInRequest(sessionId: String): EndCashinResponse {
        val endCashinRequest = EndCashinRequest().apply {
            id = createId()
            seqNo = sequenceNumber()
            this.sessionID = sessionId
        }

        return brueBoxService.endCashinOperation(endCashinRequest)
    }

    fun updateSalesAmount(salesAmount: Long, sessionId: String): RefreshSalesTotalResponse {
        val request = RefreshSalesTotalRequest().apply {
            id = createId()
            seqNo = sequenceNumber()
            // The amount goes out as the decimal text of the Long, so 1500 becomes "1500"; no
            // scaling or decimal point is added, and the caller must pass the units the device
            // expects.
            amount = salesAmount.toString()
            this.sessionID = sessionId
        }
        return brueBoxService.refreshSalesTotalOperation(request)
    }

    @Throws(IOException::class, XmlPullParserException::class)
    fun requestChange(
        requestChangeAmount: Long,
        sessionId: String,
        foreignCurrencySettings: ForeignCurrencySettings?
    ): ChangeResponse {
        val request = ChangeRequest().apply {
            id = createId()
            seqNo = sequenceNumber()
            // Same plain text conversion as the sales total, with no scaling applied.
            amount = requestChangeAmount.toString()
            this.sessionID = sessionId

            if (foreignCurrencySettings != null) {
                this.foreignCurrency = ForeignCurrencyRequestType().apply {
                    cc = foreignCurrencySettings.currencyCode
                    rate = foreignCurrencySettings.currencyRate
                }
            }
        }

        return brueBoxService.changeOperation(request)
    }

    fun cancelChange(sessionId: String): ChangeCancelResponse {
        val request = ChangeCancelRequest().apply {
            id = createId()
            seqNo = sequenceNumber()
            this.sessionID = sessionId
        }

        return brueBoxService.changeCancelOperation(request)
    }

    fun occupy(sessionId: String): OccupyResponse {
        val request = OccupyRequest().apply {
            id = createId()
            seqNo = sequenceNumber()
            this.sessionID = sessionId
        }

        return brueBoxService.occupyOperation(request)
    }

    @Throws(IOException::class, XmlPullParserException::class)
    fun release(sessionId: String): ReleaseResponse {
        val request = ReleaseRequest().apply {
            id = createId()
            seqNo = sequenceNumber()
            this.sessionID = sessionId
        }

        return brueBoxService.releaseOperation(request)
    }

    companion object {
        /**
         * Lives in the companion, so all instances share it; it is reset only from sequenceNumber,
         * when the date differs from that instance's cached date.
         */
        private var _sequenceNumber: Int = 0
        private const val CASH_MACHINE_NAME = "Sample POS Cash Infinity integration"

        private const val NO_STATUS_CASH_INFO = 0
        private const val NO_VERIFY_INFO = 0

        private fun incrementSequenceNumber() {
            _sequenceNumber += 1
        }

        private fun resetSequenceNumber() {
            _sequenceNumber = 0
        }
    }

    /**
     * Builds the request ID from the current time as 12-hour-clock hours, minutes, seconds and
     * milliseconds: 14:05:09.123 gives "020509123".
     */
    private fun createId(): String {
        return SimpleDateFormat(
            "hhmmssSSS",
            Locale.US
        ).format(Date())
    }

    /**
     * Kept per instance and null at first, so the first sequenceNumber call on any new instance
     * resets the shared counter to 0.
     */
    private var today: String? = null

    // Date prefix followed by a four-digit counter that restarts when the date changes
    private fun sequenceNumber(): String {
        val date = SimpleDateFormat(
            "yyMMdd",
            Locale.US
        ).format(Date())

        // A new date, or the first call on this instance, restarts the count before it is used.
        if (date != today) {
            resetSequenceNumber()
            today = date
        }

        // The counter is formatted before it is incremented, so the first number of a day ends in
        // 0000; DecimalFormat pads to four digits, but values past 9999 grow to five.
        val format = DecimalFormat("0000").format(_sequenceNumber)
        incrementSequenceNumber()

        // The third call of a day returns the six date digits followed by 0002.
        return date + format
    }
}
