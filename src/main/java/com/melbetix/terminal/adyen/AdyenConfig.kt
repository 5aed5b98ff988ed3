package com.melbetix.terminal.adyen

import com.adyen.enums.Environment
import java.security.cert.X509Certificate

/**
 * Adyen Terminal API config:
 * [networkAddress] - network address of the terminal |
 * [model] - model number of the terminal [serialNumber] - serial number of the terminal |
 * [keyIdentifier] - the key identifier name |
 * [keyPassphrase] - the passphrase of the key |
 * [cashRegisterId] - identifier of the cash register sent as sale ID |
 * [apiKey] - optional API key |
 * [testEnvironment] - if true, [environment] is TEST, otherwise LIVE.
 */
data class AdyenConfig(
    val networkAddress: String,
    val model: String,
    val serialNumber: String,
    val keyIdentifier: String,
    val keyPassphrase: String,
    val keyVersion: Int,
    val apiKey: String?,
    val cashRegisterId: String,
    val testEnvironment: Boolean,
    val certificate: X509Certificate
) {
    companion object {
        /**
         * Raw resources holding the terminal fleet certificate for each environment.
         */
        val CERT_RESOURCE_TEST = R.raw.adyen_terminalfleet_test
        val CERT_RESOURCE_LIVE = R.raw.adyen_terminalfleet_live
    }

    /**
     * Derived once at construction; as a body property it is not part of the data class equality
     * or copy().
     */
    val environment: Environment = if (testEnvironment) Environment.TEST else Environment.LIVE

}
