/*
 * Sends cash-register location and receipt registrations as SOAP 1.2 calls and turns the replies
 * into typed responses or exceptions. Both public register methods build a generated WCF method
 * and pass it to executeWithCapture. That method adds the security header, sends the request, and
 * copies the raw request and response into the caller's MessageCapture. On success it checks the
 * response signature; otherwise it maps the HTTP status or SOAP fault to an exception.
 */
package com.melbetix.daldenor.soap

import com.easywsdl.exksoap2.ws_specifications.profile.WS_Profile
import com.melbetix.daldenor.DaldenorParsedConfig
import com.melbetix.daldenor.exceptions.DaldenorException
import com.melbetix.daldenor.exceptions.FatalHttpError
import com.melbetix.daldenor.utils.MessageCapture
import com.melbetix.ksoap2.SoapFault
import com.melbetix.ksoap2.transport.HttpResponseException

import sk.daldenor.soap.CashRegisterLocationDataCType
import sk.daldenor.soap.ReceiptDataCType
import sk.daldenor.soap.RegisterLocationRequestHeaderCType
import sk.daldenor.soap.RegisterLocationResponse
import sk.daldenor.soap.RegisterReceiptRequestHeaderCType
import sk.daldenor.soap.RegisterReceiptResponse
import sk.daldenor.soap.ResponceCType
import sk.daldenor.soap.ValidationCodeCType
import sk.daldenor.soap.daldeNorPortSoap12

import timber.log.Timber

class DaldenorSoapService(
        private val config: DaldenorParsedConfig
) : daldeNorPortSoap12(null, config.endpoint, config.timeout) {

    init {
        // Set at construction so that createEnvelope, which copies enableLogging into each new
        // envelope, picks up the configured value.
        enableLogging = config.isLogEnabled
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : ResponceCType> executeWithCapture(
            wcfMethod: daldeNorPortSoap12.IWcfMethod,
            messageCapture: MessageCapture
    ): T {
        val profile = WS_Profile()
        val transport = createTransport()
        // Debug mode lets the transport keep requestDump and responseDump, which the capture, the
        // no-response check and the signature check below all read.
        transport.debug = true
        val envelope = wcfMethod.CreateSoapEnvelope() as ExtendedSoapSerializationEnvelope

        // security header
        val securityHeader = DaldenorSecurityHeader(config, envelope)
        // The header must be on the envelope before sendRequest, or the request goes out without
        // it.
        envelope.headerOut = securityHeader.createHeader()

        // send transaction
        val httpStatusCode: Int = runCatching {
            sendRequest("", envelope, transport, profile)
        }.exceptionOrNull()?.let {
            Timber.tag("daldenor").e(it, "Error sending SOAP request")
            if (it is HttpResponseException) it.statusCode else STATUS_OK
        } ?: STATUS_OK

        transport.requestDump?.let {
            Timber.tag("daldenor").i("requestDump: $it")
            messageCapture.request = it
        }
        // Without a response dump the call fails with DaldenorException. The request dump has already
        // been stored in messageCapture by then.
        transport.responseDump?.let {
            Timber.tag("daldenor").i("responseDump: $it")
            messageCapture.response = it
        } ?: throw DaldenorException("No response from server")

        // Success needs both status 200 and a body that is not a SoapFault. Only then is the raw
        // response dump passed to verifySignature, before ProcessResult builds the typed result.
        return when {
            (httpStatusCode == STATUS_OK && envelope.bodyIn !is SoapFault) -> {
                val responseDump = transport.responseDump
                DaldenorSecurityHeader.verifySignature(responseDump)
                // The cast to T is unchecked, so a type mismatch only surfaces where
                // registerLocation or registerReceipt returns its fixed response type.
                wcfMethod.ProcessResult(envelope, envelope.bodyIn) as T
            }
            else -> throw when (httpStatusCode) {
                // 405 and 499 become FatalHttpError, and only 499 carries the captured response.
                // Any other status is treated as a SoapFault body when one is present, else as DaldenorException.
                STATUS_FORBIDDEN_METHOD -> FatalHttpError(httpStatusCode, "Nepovolená HTTP metóda.")
                STATUS_SECURITY_REASONS -> FatalHttpError(httpStatusCode, "Zamietnutie požiadavky z bezpečnostných dôvodov.", messageCapture.response)
                else -> (envelope.bodyIn as? SoapFault)?.let { convertToException(it, envelope) }
                        ?: DaldenorException("Unexpected HTTP status $httpStatusCode")
            }
        }
    }

    // 120 = SOAP 1.2
    override fun createEnvelope(): ExtendedSoapSerializationEnvelope =
            ExtendedSoapSerializationEnvelope(120).also {
                // Each envelope inherits the service's logging and createClassesForAny settings.
                it.enableLogging = enableLogging
                it.createClassesForAny = createClassesForAny
            }

    /**
     * The caller's messageCapture is filled as soon as the dumps exist, so it holds the exchange
     * even when this call throws.
     */
    fun registerLocation(header: RegisterLocationRequestHeaderCType, locationData: CashRegisterLocationDataCType, messageCapture: MessageCapture): RegisterLocationResponse {
        val wcfMethod = createRegisterLocationWcfMethod(header, locationData)
        return executeWithCapture(wcfMethod, messageCapture)
    }


    fun registerReceipt(header: RegisterReceiptRequestHeaderCType, receiptData: ReceiptDataCType, validationCode: ValidationCodeCType, messageCapture: MessageCapture): RegisterReceiptResponse {
        val wcfMethod = createRegisterReceiptWcfMethod(header, receiptData, validationCode)
        return executeWithCapture(wcfMethod, messageCapture)
    }

    /**
     * Delegates unchanged to the base implementation and takes no MessageCapture.
     */
    override fun RegisterLocation(requestHeader: RegisterLocationRequestHeaderCType, body: CashRegisterLocationDataCType): RegisterLocationResponse {
        return super.RegisterLocation(requestHeader, body)
    }

    override fun RegisterReceipt(requestHeader: RegisterReceiptRequestHeaderCType, body: ReceiptDataCType, receiptHMAC: ValidationCodeCType): RegisterReceiptResponse {
        return super.RegisterReceipt(requestHeader, body, receiptHMAC)
    }

    companion object {
        /**
         * These codes are compared against the status taken from HttpResponseException.
         */
        const val STATUS_OK = 200
        const val STATUS_FORBIDDEN_METHOD = 405
        const val STATUS_SECURITY_REASONS = 499
    }

}
