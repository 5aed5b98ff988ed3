/*
 * Holds one cash machine record as Gson deserializes it, with id read from the cashMachineId key.
 */
package com.melbetix.storyouspay.model.externalDevice

import androidx.annotation.StringDef
import com.google.gson.annotations.SerializedName

data class CashMachine(
    @SerializedName("cashMachineId") val id: String,
    val name: String,
    val address: String,
    val username: String,
    val password: String,
    @Type val type: String
) {

    /**
     * Only lint checks this restriction on type; any string still passes at runtime.
     */
    @StringDef(Type.CASH_INFINITY)
    annotation class Type {
        companion object {
            const val CASH_INFINITY = "CASH_INFINITY"
        }
    }
}
