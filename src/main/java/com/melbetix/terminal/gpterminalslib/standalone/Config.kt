/*
 * Terminal settings that fold four boolean flags into a numeric control string.
 */
package com.melbetix.terminal.gpterminalslib.standalone

data class Config (
    val posId: String,
    val terminalId: String,
    val signatureCheckOnTerminal:Boolean = false,
    val receiptPrintOnTerminal:Boolean = false,
    val sendStatusMessages:Boolean = true,
    val sendReceiptData:Boolean = true,
    val detailedLogging:Boolean = false
) {
    /**
     * Adds bit flags, and the two send options add theirs only when disabled; for example, a
     * signature check with no status messages gives 1 + 4 = "5".
     */
    fun getControlValue(): String {
        var ctrl = 0
        if (signatureCheckOnTerminal) { ctrl += 0x1 }
        if (receiptPrintOnTerminal) { ctrl += 0x2 }
        if (!sendStatusMessages) { ctrl += 0x4 }
        if (!sendReceiptData) { ctrl += 0x8 }
        return ctrl.toString()
    }
}
