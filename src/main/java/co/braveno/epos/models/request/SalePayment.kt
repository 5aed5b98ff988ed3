package co.braveno.epos.models.request

import co.braveno.epos.models.common.Currency
import com.belrono.commons.serializers.BigDecimalSerializer
import java.math.BigDecimal
import kotlinx.serialization.Serializable

/**
 * Request model for a Sale Payment Use Case.
 *
 * @property requestId Request unique id to be used to identify the request and its response,
 * avoiding duplicates and response mismatching. UUID is recommended.
 * @property amount amount for the sale payment, should include tip value
 * if one wants to get charged for a tip, bigger decimal places than what's
 * allowed by the [currency] param will result in a [IllegalArgumentException]
 * @property currency currency of the sale payment
 * @property tip money you are already accounting to take as tips, for that included in the overall [amount],
 * amount specified for a tip needs to be smaller than [amount] value, otherwise an [IllegalArgumentException] is
 * thrown this should be passed if one wants to get charged for a tip,
 * bigger decimal places than what's allowed by the [currency] param will result in a [IllegalArgumentException]
 *
 */
@Serializable
public class SalePayment(
    override val requestId: String,
    @Serializable(with = BigDecimalSerializer::class)
    public val amount: BigDecimal,
    public val currency: Currency,
    @Serializable(with = BigDecimalSerializer::class)
    public val tip: BigDecimal = BigDecimal.ZERO
) : RequestModel, ForegroundRequest {

    init {
        require(amount > BigDecimal.ZERO) { "Amount value needs to be bigger than zero!" }
        // With the default zero tip this holds for any positive amount. A tip equal to the amount
        // is rejected.
        require(tip < amount) {
            "Amount value should be composed of sale amount + tips, so tips need to be smaller than amount!"
        }
        // Compares against the currency's limit, so 10.005 fails when the currency allows two
        // decimals.
        require(getNumberOfDecimalPlaces(amount) <= currency.decimals) {
            "Amount value ($amount) has more decimal places than what is allowed for this currency (max is ${currency.decimals})!"
        }
        require(getNumberOfDecimalPlaces(tip) <= currency.decimals) {
            "Tip value ($tip) has more decimal places than what is allowed for this currency (max is ${currency.decimals})!"
        }
    }

    private fun getNumberOfDecimalPlaces(value: BigDecimal): Int {
        // Trailing zeros are stripped first, so 1.50 counts as one place. A whole value like 100
        // becomes 1E+2 with scale -2, which is raised to 0.
        return 0.coerceAtLeast(value.stripTrailingZeros().scale())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SalePayment) return false

        if (requestId != other.requestId) return false
        // BigDecimal equality also compares scale, so amounts of 1.0 and 1.00 make two payments
        // unequal.
        if (amount != other.amount) return false
        if (currency != other.currency) return false
        if (tip != other.tip) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the same four fields that equals compares, so equal payments share a hash.
        var result = requestId.hashCode()
        result = 31 * result + amount.hashCode()
        result = 31 * result + currency.hashCode()
        result = 31 * result + tip.hashCode()
        return result
    }

    override fun toString(): String {
        return "SalePayment(requestId=$requestId, amount=$amount, currency=$currency, tip=$tip)"
    }

}
