/*
 * Holds Daldenor settings as plain values and maps them into the library's DaldenorConfig, turning
 * the integer mode into that constructor's flag.
 */
package com.melbetix.storyouspay.features.daldenor

import com.melbetix.daldenor.DaldenorConfig
import nu.xom.ValidityException

/**
 * @param mode an [DaldenorMode]
 */
data class DaldeNorConfig(
    val mode: Int,
    val identificationData: String,
    val authenticationData: String,
    val keyStorePassword: String,
    val privateKeyPassword: String,
) {
    @Throws(ValidityException::class)
    fun toDaldenorConfigXml(): DaldenorConfig {
        // Mode OFF (0) is passed as 1, and any other mode, ON included, is passed as 0.
        return DaldenorConfig(if (mode == DaldenorMode.OFF) 1 else 0, authenticationData, identificationData, privateKeyPassword)
    }
}
