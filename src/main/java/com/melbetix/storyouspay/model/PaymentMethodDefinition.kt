/*
 * Holds a fixed catalogue of display and behaviour data for known payment codes, where each entry
 * pairs a title string, an icon and a bitmask of BASIC, SYSTEM and CARD flags. The constructor is
 * private, so the companion is the only place entries come from. PaymentMethod reads them through
 * getDefinition to decide readiness, card payment, title and icon.
 */
package com.melbetix.storyouspay.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.model.PaymentMethod.Companion.PAY_TYPE_ALREADY_PAID
import com.melbetix.storyouspay.model.PaymentMethod.Companion.PAY_TYPE_BANK
import com.melbetix.storyouspay.model.PaymentMethod.Companion.PAY_TYPE_BITCOIN
import com.melbetix.storyouspay.model.PaymentMethod.Companion.PAY_TYPE_CARD
import com.melbetix.storyouspay.model.PaymentMethod.Companion.PAY_TYPE_CASH
import com.melbetix.storyouspay.model.PaymentMethod.Companion.PAY_TYPE_CASHLESS
import com.melbetix.storyouspay.model.PaymentMethod.Companion.PAY_TYPE_ELECTRONIC_MEAL_TICKET
import com.melbetix.storyouspay.model.PaymentMethod.Companion.PAY_TYPE_MEAL_TICKET
import com.melbetix.storyouspay.model.PaymentMethod.Companion.PAY_TYPE_MOVE_TO_HOTEL
import com.melbetix.storyouspay.model.PaymentMethod.Companion.PAY_TYPE_ONE_MENU
import com.melbetix.storyouspay.model.PaymentMethod.Companion.PAY_TYPE_OTHER
import com.melbetix.storyouspay.model.PaymentMethod.Companion.PAY_TYPE_QERKO
import com.melbetix.storyouspay.model.PaymentMethod.Companion.PAY_TYPE_SPLIT
import com.melbetix.storyouspay.model.PaymentMethod.Companion.PAY_TYPE_VOUCHER

class PaymentMethodDefinition
private constructor(@StringRes val titleResId: Int, @DrawableRes val imageResId: Int, flags: Int = 0) {
    // Each flag tests one bit; infix and binds tighter than the comparison, so flags BASIC or CARD
    // = 5 give basic and card true and system false.
    private val basic = flags and BASIC > 0
    private val system = flags and SYSTEM > 0 // system methods are ready to use even when not choosable from POS
    private val card = flags and CARD > 0

    fun isBasic() = basic

    fun isSystem() = system

    fun isCard() = card

    companion object {
        private const val BASIC = 1
        /**
         * Flags are distinct bits 1, 2 and 4, so they can be combined with or.
         */
        private const val SYSTEM = 1 shl 1
        private const val CARD = 1 shl 2

        @JvmStatic
        val other by lazy { PaymentMethodDefinition(R.string.payment_by_other_means, R.drawable.others_dots) }

        /**
         * Built once on first access. Only cash and card are BASIC, card and mealCard are CARD,
         * and others, alreadyPaid, split, qerko and oneMenu are SYSTEM. A code missing here leaves
         * PaymentMethod with no title, the fallback icon and no card or system behaviour.
         */
        val definitions by lazy {
            mapOf(
                    PAY_TYPE_CASH to PaymentMethodDefinition(R.string.payment_by_cash, R.drawable.ic_cash, BASIC),
                    PAY_TYPE_CARD to PaymentMethodDefinition(R.string.payment_by_card, R.drawable.ic_payment_card, BASIC or CARD),
                    PAY_TYPE_BITCOIN to PaymentMethodDefinition(R.string.payment_by_bitcoin, R.drawable.ic_bitcoin),
                    PAY_TYPE_BANK to PaymentMethodDefinition(R.string.payment_by_bank, R.drawable.ic_others_triangles),
                    PAY_TYPE_OTHER to PaymentMethodDefinition(R.string.payment_by_other_means, R.drawable.ic_others_triangles, SYSTEM),
                    PAY_TYPE_ELECTRONIC_MEAL_TICKET to PaymentMethodDefinition(R.string.payment_by_electronic_meal_ticket, R.drawable.ic_payment_card, CARD),
                    PAY_TYPE_MEAL_TICKET to PaymentMethodDefinition(R.string.payment_by_meal_ticket, R.drawable.ic_voucher),
                    PAY_TYPE_VOUCHER to PaymentMethodDefinition(R.string.payment_by_voucher, R.drawable.ic_voucher),
                    PAY_TYPE_ALREADY_PAID to PaymentMethodDefinition(R.string.payment_already_paid, R.drawable.ic_others_triangles, SYSTEM),
                    PAY_TYPE_SPLIT to PaymentMethodDefinition(R.string.payment_split, R.drawable.ic_others_triangles, SYSTEM),
                    PAY_TYPE_CASHLESS to PaymentMethodDefinition(R.string.payment_cashless, R.drawable.ic_cashless),
                    PAY_TYPE_QERKO to PaymentMethodDefinition(R.string.payment_qerko, R.drawable.ic_others_triangles, SYSTEM),
                    PAY_TYPE_MOVE_TO_HOTEL to PaymentMethodDefinition(R.string.payment_move_to_hotel, R.drawable.ic_send_to_hotel),
                    PAY_TYPE_ONE_MENU to PaymentMethodDefinition(R.string.payment_one_menu, R.drawable.ic_others_triangles, SYSTEM)
            )
        }

        /**
         * Returns null for a null or unlisted code, because the map has no such key.
         */
        @JvmStatic
        fun getDefinition(code: String?) = definitions[code]
    }
}
