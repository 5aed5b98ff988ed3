package com.melbetix.terminal.gapa.model

import com.google.gson.annotations.SerializedName

/**
 * Undocumented version of the TicketResultSuccessfulExtension.
 *
 * @property printCustomer This ticket is for customer
 * @property printNeedSign Require a merchant to sign
 * @property printTicketId TID
 * @property printPosId MID
 * @property printDate Date of the transaction
 * @property printTime Time of the transaction
 * @property printInputType Card reading method
 * @property printPAN Last 4 characters of the PAN
 * @property printExpiry Expiry date of the card
 * @property printBrand Card brand
 * @property printSeqId Sequential number from the C-PAD
 * @property printAuthCode Authorization code
 * @property printOper Operation type and price
 * @property printAmount1 Amount paid
 * @property printAmount2 Optional second amount
 * @property printAID Application identifier
 * @property printPANSeq Card sequence number
 * @property printPinState PIN usage
 */
data class TicketResultExtension(
        override val extension: String,
        @SerializedName("PrintCustomer")
        val printCustomer: Boolean = false,
        @SerializedName("PrintNeedSign")
        val printNeedSign: Boolean = false,
        @SerializedName("PrintTicketId")
        val printTicketId: String? = null,
        @SerializedName("PrintPosId")
        val printPosId: String? = null,
        @SerializedName("PrintDate")
        val printDate: String? = null,
        @SerializedName("PrintTime")
        val printTime: String? = null,
        @SerializedName("PrintInputType")
        val printInputType: String? = null,
        @SerializedName("PrintPAN")
        val printPAN: String? = null,
        @SerializedName("PrintExpiry")
        val printExpiry: String? = null,
        @SerializedName("PrintBrand")
        val printBrand: String? = null,
        @SerializedName("PrintSeqId")
        val printSeqId: String? = null,
        @SerializedName("PrintAuthCode")
        val printAuthCode: String? = null,
        @SerializedName("PrintOper")
        val printOper: String? = null,
        @SerializedName("PrintAmount1")
        val printAmount1: String? = null,
        @SerializedName("PrintAmount2")
        val printAmount2: String? = null,
        @SerializedName("PrintAID")
        val printAID: String? = null,
        @SerializedName("PrintPANSeq")
        val printPANSeq: String? = null,
        @SerializedName("PrintPinState")
        val printPinState: String? = null
) : Extension
