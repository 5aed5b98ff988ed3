/*
 * Extension variant holding DCC amount, currency, rate, commission and footer text as strings;
 * @SerializedName maps each property to its capitalized JSON key, so dccRate is read from
 * "DCCRate".
 */
package com.melbetix.terminal.gapa.model

import com.google.gson.annotations.SerializedName

data class DCCExtension (
        override val extension: String? = null,
        @SerializedName("DCCAmount") val dccAmount : String,
        @SerializedName("DCCCurrency") val dccCurrency : String? = null,
        @SerializedName("DCCRate") val dccRate : String,
        @SerializedName("DCCCommission") val dccCommission : String,
        @SerializedName("FootInfo") val footInfo : String? = null
) : Extension
