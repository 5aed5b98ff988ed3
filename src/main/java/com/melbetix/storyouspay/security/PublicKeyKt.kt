/*
 * Turns PEM text into an RSA public key by reading the first PEM object's bytes as an X.509
 * encoded key.
 */
@file:JvmName("PublicKeyKt")

package com.melbetix.storyouspay.security

import org.bouncycastle.util.io.pem.PemReader
import java.io.StringReader
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec

fun publicKeyFromPEM(pem: String): PublicKey {
    return KeyFactory.getInstance("RSA")
        .generatePublic(
            X509EncodedKeySpec(
                PemReader(StringReader(pem)).readPemObject().content
            )
        )
}
