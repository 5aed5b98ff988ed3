package co.braveno.epos.models.response

import co.braveno.epos.models.common.Currency
import co.braveno.epos.models.serializers.TimeZoneSerializer
import kotlinx.serialization.Serializable
import java.util.TimeZone

/**
 * Response model containing the configuration details of the PayApp.
 * @property requestId Unique identifier for the request.
 * @property availableCurrencies The list of currencies supported by the PayApp.
 * @property timezone The timezone in which the PayApp operates.
 * @property language The default language used by the PayApp.
 * @property merchantAutoReceiptPrintingOn Indicates whether merchant receipts are printed automatically.
 * @property customerAutoReceiptPrintingOn Indicates whether customer receipts are printed automatically.
 */
@Serializable
data class PayAppConfigResponse(
    override val requestId: String,
    val availableCurrencies : List<Currency>,
    @Serializable(TimeZoneSerializer::class) val timezone: TimeZone,
    val language: String,
    val merchantAutoReceiptPrintingOn: Boolean,
    val customerAutoReceiptPrintingOn: Boolean,
) : ResponseModel
