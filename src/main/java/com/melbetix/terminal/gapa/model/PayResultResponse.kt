package com.melbetix.terminal.gapa.model

import com.melbetix.terminal.gapa.model.enums.AppId
import com.melbetix.terminal.gapa.model.enums.AuthResultStatus

/**
 * @param contextId String? - id of POS system that requested
 * @param uuid String - id of request that requested
 * @param code Int - result code of execution of request
 * @param desc String? - description of execution result of request
 * @param authCode String? - authorization code of payment transaction
 * @param cln String? - customer ref number of payment transaction
 * @param preauthDataBase64 String? - opaque data required for closing approval transaction, Base64
 * @param authResult Long - result code of EMV authorization
 * @param compactExpiry Long - card expiration date
 * @param authResultStatus [AuthResultStatus]? - result code of authorization
 * @param authResultMessage String? - verbose message of authorization result
 * @param appId [AppId]? - application identification
 * @param extensions Array<Extension> - extension data
 */
data class PayResultResponse(
    override val contextId: String? = null,
    override val uuid: String,

    override val code: Int = 0,
    override val desc: String? = null,

    val authCode: String? = null,
    val cln: String? = null,
    val preauthDataBase64: String? = null,
    val authResult: Long = 0,
    val compactExpiry: Long = 0,
    val authResultStatus: AuthResultStatus? = null,
    val authResultMessage: String? = null,
    val appId: AppId? = null,

    val extensions: Array<Extension>
) : CommonResponse {
    /**
     * Overridden because the generated data-class equals compares arrays by reference. Every
     * constructor property must be checked here and in hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null argument has no class and gives false, so only PayResultResponse instances get
        // past this line.
        if (javaClass != other?.javaClass) return false

        other as PayResultResponse

        if (contextId != other.contextId) return false
        if (uuid != other.uuid) return false
        if (code != other.code) return false
        if (desc != other.desc) return false
        if (authCode != other.authCode) return false
        if (cln != other.cln) return false
        if (preauthDataBase64 != other.preauthDataBase64) return false
        if (authResult != other.authResult) return false
        if (compactExpiry != other.compactExpiry) return false
        if (authResultStatus != other.authResultStatus) return false
        if (authResultMessage != other.authResultMessage) return false
        if (appId != other.appId) return false
        // Compares extensions element by element, so separate arrays with equal items still match.
        if (!extensions.contentEquals(other.extensions)) return false

        return true
    }

    /**
     * Must agree with equals, so a field added to one must be added to the other.
     */
    override fun hashCode(): Int {
        // Null fields add 0. Each step multiplies by 31 before adding, so field order changes the
        // result.
        var result = contextId?.hashCode() ?: 0
        result = 31 * result + uuid.hashCode()
        result = 31 * result + code
        result = 31 * result + (desc?.hashCode() ?: 0)
        result = 31 * result + (authCode?.hashCode() ?: 0)
        result = 31 * result + (cln?.hashCode() ?: 0)
        result = 31 * result + (preauthDataBase64?.hashCode() ?: 0)
        result = 31 * result + authResult.hashCode()
        result = 31 * result + compactExpiry.hashCode()
        result = 31 * result + (authResultStatus?.hashCode() ?: 0)
        result = 31 * result + (authResultMessage?.hashCode() ?: 0)
        result = 31 * result + (appId?.hashCode() ?: 0)
        result = 31 * result + extensions.contentHashCode()
        return result
    }
}
