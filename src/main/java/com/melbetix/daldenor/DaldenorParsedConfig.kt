/*
 * Builds a fiscal configuration from an authentication XML, an identification XML and a password,
 * and checks it against merchant data. Both entry points go through fromXmlStrings, which only
 * parses; the constructor then decodes the keystore, and validate throws ConfigValidationException
 * on the first mismatch it finds. parseAndValidate goes on to store both XML strings in chdu and
 * records in isConfigUpdated whether either store reported a change. readFromChdu instead rebuilds
 * the config from the last XML stored in chdu and stores nothing.
 */
package com.melbetix.daldenor

import com.melbetix.daldenor.chdu.Chdu
import com.melbetix.daldenor.exceptions.ConfigValidationException
import com.melbetix.daldenor.exceptions.ConfigValidationException.Companion.INVALID_AUTHENTICATION_DIC
import com.melbetix.daldenor.exceptions.ConfigValidationException.Companion.INVALID_IDENTIFICATION_CRC
import com.melbetix.daldenor.exceptions.ConfigValidationException.Companion.INVALID_IDENTIFICATION_DIC
import com.melbetix.daldenor.exceptions.ConfigValidationException.Companion.INVALID_IDENTIFICATION_ICO
import com.melbetix.daldenor.exceptions.ConfigValidationException.Companion.INVALID_VAT_PAYER_STATUS
import com.melbetix.daldenor.model.config.AuthenticationData
import com.melbetix.daldenor.model.config.IdentificationData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.security.auth.x500.X500Principal
import timber.log.Timber

data class DaldenorParsedConfig(
    val exemptFromFiscalization: Int,
    internal val authenticationData: AuthenticationData,
    internal val identificationData: IdentificationData,
    private val password: String,
    val endpoint: String,
    val getCurrentDate: () -> Date = { Date() },
    val timeout: Int = DEFAULT_TIMEOUT
) {
    // Assigned in init: true only when icDph is non-null and not blank.
    val isVatPayer: Boolean

    /**
     * True when parseAndValidate stored changed xml ids in chdu, else false.
     */
    var isConfigUpdated = false

    // Decoded once while the object is built; property initializers run in declaration order, so
    // it is ready before any call to validate.
    internal val keystore = DaldenorKeystore
        .decode(authenticationData.data, authenticationData.certificateAlias, password)

    init {
        isVatPayer = identificationData.icDph?.isNotBlank() ?: false
    }

    /**
     * Validates merchant data against the ids in xml and the keystore certificate
     */
    fun validate(merchant: MerchantData, currentDate: Date) {
        val storedCrc = identificationData.organizationUnit.cashRegisterCode

        val cert = keystore.certificate
        // A missing attribute becomes an empty string, so it fails the equality checks below
        // instead of throwing.
        val keystoreDic = findInSubject(keystore, regexDic) ?: ""
        val keystoreCrc = findInSubject(keystore, regexCrc) ?: ""

        // The checks run in order and only the first failure is reported; for example, a blank
        // merchant dic fails at the identification check even if the keystore dic also differs.
        val error: Pair<Int, List<String>>? = when {
            // Runs only when the merchant asks for it, and compares against
            // identificationData.isVatPayer() rather than the isVatPayer field of this class.
            merchant.validateVatPayerStatus && merchant.isVatPayer != identificationData.isVatPayer() ->
                INVALID_VAT_PAYER_STATUS to emptyList()

            identificationData.dic != merchant.dic || merchant.dic.isBlank() ->
                INVALID_IDENTIFICATION_DIC to listOf(identificationData.dic, merchant.dic)

            keystoreDic != merchant.dic ->
                INVALID_AUTHENTICATION_DIC to listOf(keystoreDic, merchant.dic)

            // A blank stored code is rejected even when the keystore code is also blank and the
            // two are equal.
            keystoreCrc != storedCrc || storedCrc.isBlank() ->
                INVALID_IDENTIFICATION_CRC to listOf(keystoreCrc, storedCrc)

            // The ico is optional; when present it must be exactly eight digits.
            !identificationData.ico.isNullOrBlank() && !regexIco.matches(identificationData.ico) ->
                INVALID_IDENTIFICATION_ICO to listOf(identificationData.ico)

            else -> when {
                // Checked last, against the date passed in; any exception from checkValidity
                // counts as a failure, and the parameters are the certificate's start and expiry
                // times.
                runCatching { cert.checkValidity(currentDate) }.isFailure -> 6 to listOf(format(keystore.validFrom), format(keystore.expiryDate))
                else -> null
            }
        }
        // Splits the pair into the error code and its arguments, which are also repeated in the
        // message.
        error?.let { (index, params) ->
            throw ConfigValidationException(index, params, "Configuration validation failed, e:$index args:$params")
        }
    }

    // Day and month are not zero-padded and the clock is 24-hour; the locale is fixed, so the
    // output does not depend on the device settings.
    private fun format(date: Date) = SimpleDateFormat("d.M.yyyy HH:mm", Locale.US).format(date)

    @Suppress("NestedBlockDepth")
    private fun findInSubject(keystore: DaldenorKeystore, regex: Regex): String? {
        val principal: X500Principal = keystore.certificate.subjectX500Principal
        // The RFC 1779 form separates attributes with ", ", which is what the lookarounds in
        // subjectRegex expect.
        val rfc1779Principal = principal.getName(X500Principal.RFC1779)
        val results = regex.find(rfc1779Principal)
        return results?.let {
            with(it) {
                groupValues?.let {
                    when {
                        // groupValues holds the whole match plus three groups (the lookbehind
                        // group, the value group and the lookahead group), so it has four entries
                        // and the value sits at index 2.
                        it.size != REGEX_GROUPS -> null
                        else -> it[REGEX_POSITION]
                    }
                }
            }
        }
    }

    // Hard-coded to false.
    val isLogEnabled: Boolean
        get() = false

    companion object {
        const val DEFAULT_TIMEOUT = 2000

        /**
         * Takes the ten digits that follow the "VATSK-" prefix in this attribute.
         */
        private val regexDic by lazy { subjectRegex("OID.2.5.4.97", """VATSK-([0-9]{10})""") }
        /**
         * Accepts 16 or 17 uppercase letters or digits as the code.
         */
        private val regexCrc by lazy { subjectRegex("OU", """([0-9A-Z]{16,17})""") }
        private val regexIco by lazy { """^[0-9]{8}$""".toRegex() }

        private const val REGEX_POSITION = 2
        private const val REGEX_GROUPS = 4

        /**
         * The lookarounds anchor the match to a whole attribute, which must start at the beginning
         * or after ", " and end at the end or before ", ". For "CN=A, XOU=B", the pattern for OU
         * does not match. Escaping the name makes the dots in an OID match literally.
         */
        internal fun subjectRegex(attrName: String, mainRegex: String) = Regex("""(?<=(, |^))${Regex.escape(attrName)}=${mainRegex}(?=(, |$))""")

        /**
         * Parses received config params and validates them and throws ConfigValidationException if invalid
         * Store valid config into chdu
         */
        suspend fun parseAndValidate(
            chdu: Chdu,
            config: DaldenorConfig,
            merchant: MerchantData,
            endpoint: String,
            getCurrentDate: () -> Date = { Date() }
        ): DaldenorParsedConfig =
            fromXmlStrings(config, getCurrentDate, endpoint)
                .also { it.validate(merchant, getCurrentDate()) }
                .also {
                    // This point is reached only after validate has passed, so a config that fails
                    // validation is never stored.
                    Timber.tag("daldenor").i("Parsed and validated new XML successfully")
                    val auth = chdu.storeAuthentication(config.authenticationDataXml, getCurrentDate())
                    Timber.tag("daldenor").i("Stored auth XML, updated: $auth")
                    val id = chdu.storeIdentification(config.identificationDataXml, getCurrentDate())
                    Timber.tag("daldenor").i("Stored id XML, updated: $id")
                    // True if either store returned true; false and null both count as unchanged.
                    it.isConfigUpdated = listOf(auth, id).any { it == true }
                }


        /**
         * Reads last stored config xmls from chdu, parses and validates them and throws ConfigValidationException if invalid
         */
        suspend fun readFromChdu(
            chdu: Chdu,
            config: DaldenorConfig,
            merchant: MerchantData,
            endpoint: String,
            getCurrentDate: () -> Date = { Date() }
        ): DaldenorParsedConfig =
            fromXmlStrings(
                DaldenorConfig(
                    exemptFromFiscalization = config.exemptFromFiscalization,
                    authenticationData = chdu.findLastAuthentication()!!.data,
                    identificationData = chdu.findLastIdentification()!!.data,
                    password = config.password
                ),
                getCurrentDate,
                endpoint
            ).also { it.validate(merchant, getCurrentDate()) }


        /**
         * Parses received config params without any validation.
         */
        internal fun fromXmlStrings(
            config: DaldenorConfig,
            getCurrentDate: () -> Date = { Date() },
            endpoint: String,
            timeout: Int = DEFAULT_TIMEOUT
        ): DaldenorParsedConfig {
            // Nothing is validated here; the casts assume the parser returns the requested type.
            return DaldenorParsedConfig(
                exemptFromFiscalization = config.exemptFromFiscalization,
                authenticationData = XmlConfigParser.parseXml(
                    config.authenticationDataXml,
                    AuthenticationData::class
                ) as AuthenticationData,
                identificationData = XmlConfigParser.parseXml(
                    config.identificationDataXml,
                    IdentificationData::class
                ) as IdentificationData,
                password = config.password,
                endpoint = endpoint,
                getCurrentDate = getCurrentDate,
                timeout = timeout
            )
        }
    }
}
