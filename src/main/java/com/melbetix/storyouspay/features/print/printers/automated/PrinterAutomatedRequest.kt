/*
 * Common fields of the create and replace requests sent to the automated printer endpoint.
 */
package com.melbetix.storyouspay.features.print.printers.automated

sealed interface PrinterAutomatedRequest {
    val usePrinterId: String?
    val name: String
    val driver: Int
    val address: String?
    val hwId: String?
}
