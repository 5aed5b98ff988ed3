/*
 * Holds the standalone client's identifiers and options, and turns the terminal and messaging
 * options into one control value for the protocol.
 */
package com.melbetix.terminal.gpterminalslib.standalone

import com.melbetix.terminal.gpterminalslib.protocol.constants.VAL_CONTROL_NONE
import com.melbetix.terminal.gpterminalslib.protocol.constants.VAL_CONTROL_SEND_RECEIPT_DATA_OFF
import com.melbetix.terminal.gpterminalslib.protocol.constants.VAL_CONTROL_SEND_STATUS_MESSAGES_OFF
import com.melbetix.terminal.gpterminalslib.protocol.constants.VAL_CONTROL_TERM_PRINT_RECEIPT
import com.melbetix.terminal.gpterminalslib.protocol.constants.VAL_CONTROL_TERM_SIGNATURE_CHECKING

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
     * Starts from the none constant and adds one constant for each option that differs from its
     * default. The last two options add an OFF constant when their flag is false, so a Config with
     * all defaults returns the none value alone.
     */
    fun getControlValue(): String {
        var ctrl = VAL_CONTROL_NONE
        if (signatureCheckOnTerminal) { ctrl += VAL_CONTROL_TERM_SIGNATURE_CHECKING }
        if (receiptPrintOnTerminal) { ctrl += VAL_CONTROL_TERM_PRINT_RECEIPT }
        if (!sendStatusMessages) { ctrl += VAL_CONTROL_SEND_STATUS_MESSAGES_OFF }
        if (!sendReceiptData) { ctrl += VAL_CONTROL_SEND_RECEIPT_DATA_OFF }
        return ctrl.toString()
    }
}
