/*
 * Remembers the print type last chosen at checkout, stored as its enum ordinal. Only the fiscal
 * and digital types are ever saved.
 */
package com.melbetix.storyouspay.sharedPreferences

import android.content.Context
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage

class LastCheckoutPrintTypeSPC(context: Context, dataStoreKey: DataStoreKey) :
    SecureSharedPreferencesClient(context, SP_NAME, dataStoreKey) {


    fun getLastSelectedPrintType(): PayDataStorage.PrintType {
        val value = getPreferences().getInt(PARAM_PRINT_TYPE, 0)
        // The stored ordinal indexes values() directly, and with nothing saved it falls back to
        // ordinal 0. Reordering the PrintType constants changes which type a saved value maps to.
        return PayDataStorage.PrintType.values()[value]
    }

    fun setLastSelectedPrintType(value: PayDataStorage.PrintType) {
        // Only specified print types are allowed for save
        if (!allowedSaveTypes.contains(value)) return

        val editor = getPreferences().edit()
        editor.putInt(PARAM_PRINT_TYPE, value.ordinal)
        editor.apply()
    }

    companion object {
        private const val SP_NAME = "melbetix_lastCheckoutPrintType"

        private const val PARAM_PRINT_TYPE = "printType"
        /**
         * Any other type passed to setLastSelectedPrintType is ignored, and the previous choice
         * stays stored.
         */
        private val allowedSaveTypes = listOf(PayDataStorage.PrintType.PRINT_TYPE_FISCAL, PayDataStorage.PrintType.PRINT_TYPE_DIGITAL)
    }
}
