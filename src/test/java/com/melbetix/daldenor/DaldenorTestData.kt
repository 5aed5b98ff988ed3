/*
 * Builds everything a daldeNor instance needs in tests: a merchant whose tax number matches the
 * identification XML, a config that pairs the authentication XML (with the keystore bytes
 * Base64-encoded into its Data element) with an identification XML, and an encrypted storage.
 * create runs these steps in order: it makes the storage, then a DaldenorBuilder with the given
 * endpoint, then calls create with the merchant and the default config. The parameters of
 * identificationXml let a test put a different tax number in the XML or leave out IcDph, so that
 * config can be given an identification that does not match the merchant.
 */
package com.melbetix.daldenor

import android.content.Context
import com.tozny.crypto.android.AesCbcWithIntegrity
import java.util.Base64

/**
 * A merchant's daldeNor setup as the backend hands it over: identification XML and the
 * authentication XML with the PKCS12 store of fiscal/sk.p12 (subject VATSK-2020123456,
 * OU 88812345678900001).
 */
object DaldenorTestData {
    const val DIC = "2020123456"
    const val CRC = "88812345678900001"
    const val PASSWORD = "skpass"

    val merchant = MerchantData(DIC, isVatPayer = true, validateVatPayerStatus = true)

    /**
     * Read and encoded once, on first use. The !! fails with a NullPointerException if the
     * resource is not on the test classpath.
     */
    private val keyStoreBase64: String by lazy {
        Base64.getEncoder().encodeToString(
            DaldenorTestData::class.java.getResourceAsStream("/fiscal/sk.p12")!!.readBytes()
        )
    }

    val authenticationXml: String
        get() = "<AuthenticationData><KeyStoreType>PKCS12</KeyStoreType><Data>$keyStoreBase64</Data>" +
            "<CertificateAlias>daldenor</CertificateAlias></AuthenticationData>"

    /**
     * Passing icDph = null leaves out the whole IcDph element instead of writing it empty. The
     * default is SK followed by the tax number, for example SK2020123456.
     */
    fun identificationXml(dic: String = DIC, icDph: String? = "SK$DIC") =
        "<IdentificationData><Dic>$dic</Dic><Ico>12345678</Ico>" +
            (icDph?.let { "<IcDph>$it</IcDph>" } ?: "") +
            "<CorporateBodyFullName>Test s.r.o.</CorporateBodyFullName>" +
            "<OrganizationUnit><OrganizationUnitName>Shop</OrganizationUnitName>" +
            "<CashRegisterCode>$CRC</CashRegisterCode><CashRegisterType>PORTABLE</CashRegisterType>" +
            "</OrganizationUnit><PhysicalAddress><Country>SK</Country><Municipality>Bratislava</Municipality>" +
            "<StreetName>Hlavna</StreetName><BuildingNumber>1</BuildingNumber>" +
            "<PropertyRegistrationNumber>2</PropertyRegistrationNumber></PhysicalAddress></IdentificationData>"

    fun config(identificationXml: String = identificationXml()) =
        DaldenorConfig(0, authenticationXml, identificationXml, PASSWORD)

    /**
     * Each call generates a new random key, so storages made by separate calls never share a key.
     */
    fun storage(ctx: Context) = DaldenorStorage(ctx, AesCbcWithIntegrity.generateKey())

    /**
     * A caller that needs the same storage for several creates passes it in. Otherwise a new
     * storage with its own key is made.
     */
    suspend fun create(ctx: Context, endpoint: String, storage: DaldenorStorage = storage(ctx)): Daldenor =
        DaldenorBuilder(storage, endpoint).create(ctx, merchant, config())
}
