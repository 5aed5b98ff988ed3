/*
 * Maps the numeric codes a terminal reports during a transaction to named stages, from card entry
 * through host authorisation to printing and cancellation.
 */
package com.melbetix.terminal.ecreft

enum class TransactionStatus(val value: Int) {
    WaitingForCardData(20),
    CardNumberValidation(30),
    WaitingForMerchantId(40),
    PasswordVerification(50),
    WaitingForTransactionAmountInput(60),
    WaitingForCashbackAmountInput(65),
    WaitingForPreviousTransactionAmount(70),
    WaitingForPreviousAuthorizationCode(80),
    WaitingForPinCode(90),
    ConnectingAuthorisationHost(100),
    ConnectingAuthorisationHostAttempt2(101),
    ConnectingAuthorisationHostAttempt3(102),
    VoiceAuthorization(110),
    CustomerSignatureChecking(120),
    CustomerIdentityChecking(130),
    PrintingConfirmation(140),
    /**
     * This entry is declared before 150, so ordinal order differs from code order; getByValue
     * matches on value only.
     */
    PrintingConfirmationCopy(155),
    PrintingConfirmationRejectionOrError(150),
    CurrentTransactionCancellation(180),
    PrintingCurrentTransactionCancellation(190),
    UnspecifiedCode(1000);

    companion object {
        /**
         * Scans every entry for an equal code, so 101 gives ConnectingAuthorisationHostAttempt2
         * while an unlisted code such as 1001 throws.
         */
        fun getByValue(value: Int): TransactionStatus =
            values().find { it.value == value }
                ?: throw IllegalArgumentException()
    }
}
