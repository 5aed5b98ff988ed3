/*
 * Enumerates transaction operations from PAY to REVERSAL, including PREAUTH and two COMPLETION
 * variants.
 */
package com.melbetix.terminal.gapa.model.enums

enum class Operation {
    PAY,
    RETURN,
    PREAUTH,
    COMPLETION,
    COMPLETIONWITHCARD,
    REVERSALLASTPAYMENT,
    REVERSAL
}
