/*
 * Serializable request to refund money from an earlier sale, carrying the amount, currency,
 * manager-PIN flag and that sale's id. Construction rejects amounts that are not positive.
 * Equality, hashing and the string form are written by hand and use all five properties, so
 * private fields still take part in comparisons and logging.
 */
package co.braveno.epos.models.request

import co.braveno.epos.models.common.Currency
import com.belrono.commons.serializers.BigDecimalSerializer
import java.math.BigDecimal
import kotlinx.serialization.Serializable

@Serializable
public class RefundPayment(
    override val requestId: String,
    private val askForManagerPIN: Boolean,
    @Serializable(BigDecimalSerializer::class)
    private val amount: BigDecimal,
    private val currency: Currency,
    private val originalSaleId: String,
) : RequestModel, ForegroundRequest {
    init {
        // Uses compareTo, so zero in any scale, such as 0.00, fails here and the constructor
        // throws IllegalArgumentException.
        require(amount > BigDecimal.ZERO) { "Amount value needs to be bigger than zero!" }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RefundPayment) return false

        if (requestId != other.requestId) return false
        if (askForManagerPIN != other.askForManagerPIN) return false
        // Kotlin's != calls BigDecimal.equals, which counts scale, so 10.0 and 10.00 make two
        // requests unequal.
        if (amount != other.amount) return false
        if (currency != other.currency) return false
        if (originalSaleId != other.originalSaleId) return false

        return true
    }

    override fun hashCode(): Int {
        // Mixes the same fields as equals, multiplying by 31 at each step, so equal requests hash
        // alike.
        var result = requestId.hashCode()
        result = 31 * result + askForManagerPIN.hashCode()
        result = 31 * result + amount.hashCode()
        result = 31 * result + currency.hashCode()
        result = 31 * result + originalSaleId.hashCode()
        return result
    }

    override fun toString(): String =
        "RefundPayment(" +
                "requestId=$requestId, " +
                "askForManagerPIN=$askForManagerPIN, " +
                "amount=$amount, " +
                "currency=$currency, " +
                "originalSaleId=$originalSaleId)"
}
