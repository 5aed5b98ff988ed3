/*
 * Lists transaction status stages; declaration order fixes each constant's ordinal, so reordering
 * or inserting constants changes those ordinals.
 */
package com.belrono.remoteterminalapi

enum class TransactionStatusType() {
    Connecting,
    TransactionStarted,
    Loading,
    WaitingToDetectCard,
    PaymentProcessingCard,
    PaymentKeepCardOnReader,
    AppSelectionRequired,
    VerifyingCardData,
    HandleDcc,
    RemoveCard,
    PinRequired,
    Authorizing,
}
