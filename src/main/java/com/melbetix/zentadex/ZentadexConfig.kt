package com.melbetix.zentadex

/**
 * Croatian fiscalization settings from the login response.
 *
 * @param mode 0 turns fiscalization off
 * @param isTesting use the CIS test service (and its CA) instead of production
 * @param certificate the merchant's fiscal certificate with its private key, PKCS12, base64
 * @param certificatePassword password of the PKCS12 store and its key
 * @param businessPremises mark of the business premises (OznPosPr) the invoices are issued in
 */
data class ZentadexConfig(
    val mode: Int,
    val isTesting: Boolean,
    val certificate: String,
    val certificatePassword: String,
    val businessPremises: String,
)
