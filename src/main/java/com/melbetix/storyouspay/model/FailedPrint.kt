/*
 * Holds a snapshot of a print job that did not finish. It is built either from a PrintTask or as a
 * placeholder carrying only an id. Identity rests on printId alone, so equals and hashCode ignore
 * every other field. The companion turns a template type and an optional number into a display
 * label from string resources, and the instance method passes its own fields into that lookup.
 */
package com.melbetix.storyouspay.model

import android.content.Context
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.print.PrintTask
import com.melbetix.storyouspay.print.billViews.TemplateFacade

data class FailedPrint(
    val printId: String,
    val templateType: Int,
    val deskCode: String?,
    val psNumber: String?,
    val psTitle: String?,
    val psTimestamp: Long,
    val isStarted: Boolean,
    val state: Int
) {

    fun getTemplateName(context: Context): String {
        return getTemplateName(context, templateType, psNumber)
    }

    /**
     * Overrides data-class equality, so two records with the same printId but a different state,
     * timestamp or other field count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FailedPrint

        if (printId != other.printId) return false

        return true
    }

    /**
     * Hashes only printId to stay consistent with equals; hashing more fields would let equal
     * records land in different buckets of hashed collections.
     */
    override fun hashCode(): Int {
        return printId.hashCode()
    }

    companion object {
        fun fromPrintTask(printTask: PrintTask): FailedPrint {
            // Copies the job's identifiers and bill details; state comes from the first value the
            // states map yields, or 442 when the map is empty, the same value createDummy uses.
            return FailedPrint(
                printId = printTask.printId,
                templateType = printTask.template.templateType,
                deskCode = printTask.billData.tableIdentifier,
                psNumber = printTask.printInfo,
                psTitle = printTask.billData.paymentSessionTitle,
                psTimestamp = printTask.billData.date.time,
                isStarted = printTask.isStarted,
                state = printTask.states.values.firstOrNull()?.state
                    ?: 442
            )
        }

        fun createDummy(printId: String): FailedPrint {
            // Only printId carries data: the text fields are null, the numbers zero and isStarted
            // false.
            return FailedPrint(printId, 0, null, null, null, 0, false, 442)
        }

        // Maps print template type ids to a readable name
        fun getTemplateName(context: Context, templateType: Int, psNumber: String?): String {
            // For example, a bill with psNumber "17" yields the bill string followed by " 17", a
            // null psNumber yields the bill string alone, and any unlisted type yields "-".
            return when (templateType) {
                TemplateFacade.TEMPLATE_BILL_PREVIEW -> context.getString(R.string.bill_preview) + addIfNotNull(
                    psNumber
                )
                TemplateFacade.TEMPLATE_BILL, TemplateFacade.TEMPLATE_FISCAL_BILL -> context.getString(R.string.bill) + addIfNotNull(
                    psNumber
                )
                TemplateFacade.TEMPLATE_KITCHEN -> context.getString(R.string.bon)
                TemplateFacade.TEMPLATE_CLOSE -> context.getString(R.string.cash_flow_close_day)
                TemplateFacade.TEMPLATE_INVOICE, TemplateFacade.TEMPLATE_NON_FISCAL_INVOICE ->
                    context.getString(R.string.invoice) + addIfNotNull(psNumber)
                TemplateFacade.TEMPLATE_GASTRO_SERVICE -> context.getString(R.string.print_type_gastro_service)
                TemplateFacade.TEMPLATE_NON_FISCAL_GASTRO -> context.getString(R.string.print_type_gastro_service)
                TemplateFacade.TEMPLATE_CANCEL -> context.getString(R.string.storno)
                TemplateFacade.TEMPLATE_CANCEL_BILL -> context.getString(R.string.storno) + addIfNotNull(psNumber)
                TemplateFacade.TEMPLATE_MESSAGE -> context.getString(R.string.ticket)
                TemplateFacade.TEMPLATE_MOVE_TO_ROOM_CONFIRMATION -> context.getString(R.string.receipt)
                TemplateFacade.TEMPLATE_DALDENOR_MOVEMENT -> context.getString(R.string.cashflow_type_shift)
                TemplateFacade.TEMPLATE_DALDENOR_INVOICE_PAYMENT -> context.getString(com.melbetix.daldenor_ui.R.string.print_type_invoice_payment)
                TemplateFacade.TEMPLATE_CATERING_SERVICE,
                TemplateFacade.TEMPLATE_NON_FISCAL_CATERING -> context.getString(R.string.print_type_catering_service)
                else -> "-"
            }
        }

        /**
         * Adds a leading space so the number reads as a separate word; null gives an empty string
         * rather than the text "null".
         */
        private fun addIfNotNull(text: String?): String {
            return text?.let { " $it" } ?: ""
        }
    }
}
