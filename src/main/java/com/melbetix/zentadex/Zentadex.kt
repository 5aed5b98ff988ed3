package com.melbetix.zentadex

import android.content.Context
import android.util.Base64
import eu.zentadex.exceptions.HttpException
import eu.zentadex.exceptions.RequestMessageException
import eu.zentadex.exceptions.ResponseMessageException
import eu.zentadex.exceptions.VolatileException
import eu.zentadex.hr.client.FiskalizacijaClient
import eu.zentadex.hr.model.BrojRacuna
import eu.zentadex.hr.model.NacinPlacanja
import eu.zentadex.hr.model.OznakaSlijednosti
import eu.zentadex.hr.model.Pdv
import eu.zentadex.hr.model.Porez
import eu.zentadex.hr.model.PorezNaPotrosnju
import eu.zentadex.hr.model.Racun
import eu.zentadex.hr.model.RacunOdgovor
import eu.zentadex.hr.model.RacunZahtjev
import eu.zentadex.utils.SecurityParameters
import eu.zentadex.utils.SignatureCredentials
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.util.Date
import timber.log.Timber

/**
 * Fiscalizes invoices at the Croatian tax authority (CIS).
 *
 * @param deviceId mark of the charging device (OznNapUr); invoice numbers run per device
 * @param oib the merchant's tax number, also sent as the operator's
 * @param isUnitTest unit-test builds always use the test service
 */
class Zentadex(
    ctx: Context,
    config: ZentadexConfig,
    private val deviceId: String,
    private val oib: String,
    private val isVatPayer: Boolean,
    isUnitTest: Boolean,
) {
    private val businessPremises = config.businessPremises
    private val credentials: SignatureCredentials
    internal val client: FiskalizacijaClient

    init {
        val password = config.certificatePassword.toCharArray()
        val keyStore = KeyStore.getInstance("PKCS12").apply {
            Base64.decode(config.certificate, Base64.DEFAULT).inputStream().use { load(it, password) }
        }
        val alias = keyStore.aliases().toList().firstOrNull { keyStore.isKeyEntry(it) }
            ?: throw IllegalArgumentException("Fiscal certificate has no private key")
        credentials = SignatureCredentials(
            keyStore.getEntry(alias, KeyStore.PasswordProtection(password)) as KeyStore.PrivateKeyEntry
        )

        val isTesting = config.isTesting || isUnitTest
        val trustStore = KeyStore.getInstance(KeyStore.getDefaultType()).apply {
            load(null, null)
            ctx.resources.openRawResource(if (isTesting) R.raw.test_ca else R.raw.prod_ca).use { input ->
                CertificateFactory.getInstance("X.509").generateCertificates(input)
                    .forEachIndexed { index, cert -> setCertificateEntry("ca$index", cert) }
            }
        }
        client = FiskalizacijaClient(
            if (isTesting) FiskalizacijaClient.TEST_URL else FiskalizacijaClient.PRODUCTION_URL,
            SecurityParameters(keyStore, config.certificatePassword, trustStore)
        )
    }

    /**
     * Signs the invoice (ZKI) and registers it.
     *
     * @param date time the message is sent at
     * @return "num", "pid" (ZKI) and "qr", with "jir" when registered, or with "error" when the
     * service refused the invoice; null when the service could not be reached or failed
     * internally, so the invoice has to be sent again later
     */
    fun storeReceipt(invoice: InvoiceData, date: Date): Map<String, String>? {
        val number = BrojRacuna(invoice.invoiceNumber, businessPremises, deviceId)
        val racun = Racun().apply {
            setOib(this@Zentadex.oib)
            setUSustPdv(isVatPayer)
            setDatVrijeme(invoice.date)
            setOznSlijed(OznakaSlijednosti.N)
            setBrRac(number)
            if (isVatPayer && invoice.predictableTurnoverMap.isNotEmpty()) {
                setPdv(Pdv(invoice.predictableTurnoverMap.map { (rate, base) -> Porez(rate, base) }))
            }
            if (invoice.predictableIncomeMap.isNotEmpty()) {
                setPnp(PorezNaPotrosnju(invoice.predictableIncomeMap.map { (rate, base) -> Porez(rate, base) }))
            }
            setIznosUkupno(invoice.totalAmount)
            setNacinPlac(invoice.paymentMethod.code)
            setOibOper(this@Zentadex.oib)
            setNakDost(invoice.isDelayedRegistration)
        }
        val request = RacunZahtjev(racun).apply {
            zaglavlje.datumVrijeme = date
            setZastKod(credentials.privateKey)
        }
        val zki = racun.zastKod

        val response: RacunOdgovor = try {
            client.racuni(request, credentials)
        } catch (e: RequestMessageException) {
            // Only a refusal by the service has a result; an HTTP error without one is sent again
            // later, and a request that could not be made fails.
            if (!e.isServiceError && e.cause is HttpException) return null.also { Timber.e(e, "Invoice $number not delivered") }
            if (!e.isServiceError) throw e
            // The service refused the invoice; sending it again would not help.
            Timber.e(e, "Invoice $number refused")
            return result(number, zki, racun.getQRCodeContent()) + ("error" to (e.message ?: ""))
        } catch (e: VolatileException) {
            Timber.e(e, "Invoice $number not delivered")
            return null
        } catch (e: ResponseMessageException) {
            Timber.e(e, "Invoice $number: unreadable response")
            return null
        }

        val jir = response.jir
        return if (jir != null) {
            result(number, zki, racun.getQRCodeContent(jir)) + ("jir" to jir)
        } else {
            val errors = response.greske?.greske.orEmpty().joinToString("; ")
            result(number, zki, racun.getQRCodeContent()) + ("error" to errors)
        }
    }

    private fun result(number: BrojRacuna, zki: String, qr: String) =
        mapOf("num" to number.toString(), "pid" to zki, "qr" to qr)

    /**
     * @param predictableTurnoverMap VAT base by VAT rate
     * @param predictableIncomeMap consumption tax base by its rate
     * @param isDelayedRegistration the invoice was issued earlier without being registered
     */
    data class InvoiceData(
        val invoiceNumber: String,
        val date: Date,
        val totalAmount: Double,
        val predictableTurnoverMap: Map<Double, Double>,
        val predictableIncomeMap: Map<Double, Double>,
        val paymentMethod: PaymentMethod,
        val isDelayedRegistration: Boolean,
    )

    enum class PaymentMethod(internal val code: NacinPlacanja) {
        Cash(NacinPlacanja.G),
        Card(NacinPlacanja.K),
        TransactionalAccount(NacinPlacanja.T),
        Other(NacinPlacanja.O),
    }
}
