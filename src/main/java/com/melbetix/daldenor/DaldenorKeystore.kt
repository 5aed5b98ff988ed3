/*
 * Loads a Base64-encoded PKCS12 keystore and keeps the private key and X509 certificate stored
 * under one alias. It exposes the certificate's validity dates and its encoded form. decode is the
 * only way to build an instance.
 */
package com.melbetix.daldenor

import com.melbetix.daldenor.exceptions.DaldenorException
import com.melbetix.soaputils.Base64

import java.io.ByteArrayInputStream
import java.security.KeyStore
import java.security.PrivateKey
import java.security.cert.X509Certificate
import java.util.Date

/**
 * Stores X509 certificate and its private key
 */
class DaldenorKeystore private constructor(
    val privateKey: PrivateKey,
    val certificate: X509Certificate
) {
    val expiryDate: Date = certificate.notAfter
    val validFrom: Date = certificate.notBefore
    /**
     * Encoded eagerly, so a failure surfaces as DaldenorException at construction.
     */
    val encodedCertificate: ByteArray = runCatching { certificate.encoded }.getOrElse {
        throw DaldenorException("Can't encode X509Certificate.", it)
    }

    companion object {
        fun decode(data: String, alias: String, password: String): DaldenorKeystore {
            val keyStore = KeyStore.getInstance("PKCS12")
            // The same password unlocks both the store and the key entry.
            ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)).use {
                keyStore.load(it, password.toCharArray())
            }
            // Both casts throw if the alias is missing or does not hold a private key and an X509
            // certificate.
            return DaldenorKeystore(
                keyStore.getKey(alias, password.toCharArray()) as PrivateKey,
                keyStore.getCertificate(alias) as X509Certificate
            )
        }
    }
}
