/*
 * Builds the identifiers that registration requests carry: a software id, the PKP and OKP
 * validation codes, and the location and receipt request headers. Both codes start from the same
 * step: getPkpBytes signs PkpData.baseString with SHA256withRSA, using the private key from the
 * constructor's config. PKP is that signature in Base64, and OKP is the SHA-1 hex of it. swId is
 * hashed once per instance and reused in every header.
 */
package com.melbetix.daldenor

import com.melbetix.daldenor.model.receipt.ReceiptData
import com.melbetix.daldenor.utils.PkpData
import com.melbetix.soaputils.Base64

import java.security.MessageDigest
import java.security.Signature
import java.util.Date
import java.util.UUID

import sk.daldenor.soap.OKPCType
import sk.daldenor.soap.PKPCType
import sk.daldenor.soap.RegisterLocationRequestHeaderCType
import sk.daldenor.soap.RegisterReceiptRequestHeaderCType
import sk.daldenor.soap.ValidationCodeCType

class DaldenorIdentifiers(private val config: DaldenorParsedConfig) {
    val swId = makeSha1HexString("Teya Czech Republic s.r.o.|Melbetix POS|Tallerex+Swissbit|1.5|1.0".toByteArray())

    internal fun getPkp(pkpData: PkpData) = getPkpBytes(pkpData) { String(Base64.encode(it, Base64.NO_WRAP)) }
    /**
     * SHA-1 gives 40 hex characters. The lookahead inserts a dash after each 8 that still have a
     * character after them, giving five groups and four dashes with no trailing dash.
     */
    internal fun getOkp(pkpData: PkpData) = getPkpBytes(pkpData) { makeSha1HexString(it).replace(OKP_REGEX, "$1-") }

    /**
     * The caller may pass its own uuid, for example to reuse one when resending. Otherwise each
     * call gets a fresh random one.
     */
    internal fun getLocationHeader(date: Date, sendingCount: Int = 1, uuid: String = UUID.randomUUID().toString()) =
        RegisterLocationRequestHeaderCType().apply {
            RequestDate = date
            SwId = this@DaldenorIdentifiers.swId
            Uuid = uuid
            SendingCount = sendingCount
        }

    internal fun getReceiptHeader(date: Date, exception: Boolean = false, sendingCount: Int = 1) =
        RegisterReceiptRequestHeaderCType().apply {
            this.Exception = exception
            RequestDate = date
            SwId = this@DaldenorIdentifiers.swId
            // Unlike the location header, the uuid here is always newly generated on each call.
            Uuid = UUID.randomUUID().toString()
            SendingCount = sendingCount
        }

    internal fun getValidationCode(config: DaldenorParsedConfig, receipt: ReceiptData): ValidationCodeCType {
        val data = PkpData(
            config.identificationData.dic,
            config.identificationData.organizationUnit.cashRegisterCode,
            receipt.receiptType.daldenorType,
            receipt.receiptNumber,
            receipt.createDate,
            negativeIfRefunded(receipt.amount, receipt.refundType.isNegative)
        )
        return ValidationCodeCType().apply {
            OKP = OKPCType().apply { value = getOkp(data) }
            // PKCS#1 v1.5 RSA signing is deterministic, so PKP is the same signature bytes that
            // OKP was hashed from, even though it is signed again.
            PKP = PKPCType().apply { value = getPkp(data) }
        }
    }

    private fun getPkpBytes(pkpData: PkpData, transform: (ByteArray) -> String): String {
        val signature = Signature.getInstance("SHA256withRSA").apply {
            initSign(config.keystore.privateKey)
            update(pkpData.baseString.toByteArray())
        }
        return transform(signature.sign())
    }

    private fun makeSha1HexString(string: ByteArray) = toHexString(MessageDigest.getInstance("SHA-1").digest(string))
    /**
     * A negative byte formats as its unsigned value (-1 becomes ff), so every byte yields exactly
     * two lowercase digits.
     */
    private fun toHexString(bytes: ByteArray): String = bytes.joinToString(separator = "") { "%02x".format(it) }

    companion object {
        private val OKP_REGEX = "(.{8})(?=.)".toRegex()
    }
}
