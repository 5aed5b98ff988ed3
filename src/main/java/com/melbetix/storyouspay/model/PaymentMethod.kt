/*
 * Models a payment method identified by its string code and resolves its title, icon and card or
 * system behaviour from PaymentMethodDefinition. It uses the definition passed in, or else the
 * built-in one for the code. Equality and hashing use only the code, so methods with the same code
 * collapse in sets and maps whatever their name or flags.
 */
package com.melbetix.storyouspay.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.melbetix.storyouspay.R
import java.io.Serializable
import kotlin.jvm.Transient

/**
 * The definition is marked transient, so Java serialization does not write it and it is null after
 * reading back; definitionLazy then looks up the built-in definition for the code instead.
 */
class PaymentMethod @JvmOverloads constructor(
        val code: String,
        val name: String = code,
        val supported: Boolean = false,
        val choosableFromPos: Boolean = false,
        val enabled: Boolean = false,
        @Transient
        private val definition: PaymentMethodDefinition? = null
) : Serializable {

    companion object {
        const val PAY_TYPE_CASH = "cash"
        const val PAY_TYPE_CARD = "card"
        const val PAY_TYPE_BITCOIN = "btc"
        const val PAY_TYPE_BANK = "bank"
        const val PAY_TYPE_OTHER = "others"
        const val PAY_TYPE_SPLIT = "split"
        const val PAY_TYPE_MEAL_TICKET = "mealTicket"
        const val PAY_TYPE_VOUCHER = "voucher"
        const val PAY_TYPE_QERKO = "qerko"
        const val PAY_TYPE_CASHLESS = "cashless"
        const val PAY_TYPE_MOVE_TO_HOTEL = "moveToHotel"
        const val PAY_TYPE_ALREADY_PAID = "alreadyPaid"
        const val PAY_TYPE_ELECTRONIC_MEAL_TICKET = "mealCard"
        const val PAY_TYPE_ONE_MENU = "oneMenu"
        const val PAY_TYPE_NULL = "null"
        @JvmStatic
        fun compareMethodLists(mapA: Map<String, String>?, mapB: Map<String, String>?): Boolean {
            // Gives true only for two non-null maps of equal size where every key of A maps to the
            // same value in B; two nulls still give false.
            return if (mapA == null || mapB == null || mapA.size != mapB.size) {
                false
            } else mapA.all { it.value == mapB[it.key] }
        }
        /**
         * Sentinel with code "null", name "null" and every flag false.
         */
        @JvmField
        val NULL = PaymentMethod(PAY_TYPE_NULL)

    }

    // falls back to the built-in definition for this code when none was given
    private val definitionLazy: PaymentMethodDefinition?
        get() = definition ?: PaymentMethodDefinition.getDefinition(code)

    fun isType(type: String) = isOneOfType(type)

    fun isOneOfType(vararg types: String) = types.any { this.code == it }

    /**
     * A method not choosable from POS is still ready when its definition carries SYSTEM, so split
     * counts as ready even though choosableFromPos defaults to false.
     */
    fun isReadyToUse() = choosableFromPos || definitionLazy?.isSystem() == true

    fun isPayableByCard() = definitionLazy?.isCard() == true

    @StringRes
    fun getTitleResId(): Int? = definitionLazy?.titleResId

    @DrawableRes
    fun getImageResId(): Int = definitionLazy?.imageResId ?: R.drawable.ic_others_triangles

    override fun toString(): String {
        return name
    }


    override fun equals(other: Any?): Boolean {
        return if (other is PaymentMethod) {
            this.code == other.code
        } else false
    }

    override fun hashCode(): Int {
        return code.hashCode()
    }

}
