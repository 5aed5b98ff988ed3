package com.melbetix.storyouspay.offlineConn.model

import androidx.annotation.Keep
import org.json.JSONArray
import org.json.JSONObject

/**
 * A message from the client app about an instruction to print something.
 */
@Keep
data class PsChunkPrint(

        val timestamp: Long?,

        // device ID of the device on which the printing instruction originated (like Waiter table plan)
        val originDeviceId: String?,

        // person ID to which this print should be assigned
        val waiterPersonId: String?,

        // unique ID of the chunk
        val printId: String?,

        // origin ID if the chunk is from other print
        val fromPrintId: String?,

        //origin ID if the chunk is from payment bill
        val fromPaymentBillId: String?,

        // ID of a printer that should perform the job
        val printerId: String?,

        // type of printed document
        val printType: Int?,

        // has the job been printed yet
        var printStarted: Boolean?,

        // is the print forbidden
        val printForbidden: Boolean?,

        var paymentSessionCode: String?,

        // custom print part
        val customTitle: String?,
        val customText: String?,
        val data: JSONObject?,

        // items to print
        val items: List<PsChunkPrintItem>?,
        val bill: PsChunkBill?,

        val fiscalData: JSONObject?,

        val fromPersonName: String?,
        val tableIdentifier: String?,
        val sessionName: String?,
        val issueDate: String?,
        val sendToEmail: String?,
        val personCount: Int?,
        val taxes: JSONArray?

)
