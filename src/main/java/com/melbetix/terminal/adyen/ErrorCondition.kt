/*
 * Mirrors the Adyen library's nexo error condition types as this package's own enum. Each entry
 * stores the library value it maps from, and a lookup converts a library value back.
 */
package com.melbetix.terminal.adyen

import com.adyen.model.nexo.ErrorConditionType

enum class ErrorCondition(val original: ErrorConditionType) {
    ABORTED(ErrorConditionType.ABORTED),
    BUSY(ErrorConditionType.BUSY),
    CANCEL(ErrorConditionType.CANCEL),
    DEVICE_OUT(ErrorConditionType.DEVICE_OUT),
    INSERTED_CARD(ErrorConditionType.INSERTED_CARD),
    IN_PROGRESS(ErrorConditionType.IN_PROGRESS),
    LOGGED_OUT(ErrorConditionType.LOGGED_OUT),
    MESSAGE_FORMAT(ErrorConditionType.MESSAGE_FORMAT),
    NOT_ALLOWED(ErrorConditionType.NOT_ALLOWED),
    NOT_FOUND(ErrorConditionType.NOT_FOUND),
    PAYMENT_RESTRICTION(ErrorConditionType.PAYMENT_RESTRICTION),
    REFUSAL(ErrorConditionType.REFUSAL),
    UNAVAILABLE_DEVICE(ErrorConditionType.UNAVAILABLE_DEVICE),
    UNAVAILABLE_SERVICE(ErrorConditionType.UNAVAILABLE_SERVICE),
    INVALID_CARD(ErrorConditionType.INVALID_CARD),
    UNREACHABLE_HOST(ErrorConditionType.UNREACHABLE_HOST),
    WRONG_PIN(ErrorConditionType.WRONG_PIN);

    companion object {
        /**
         * Searches the entries one by one for a matching original. A library value with no entry
         * here makes checkNotNull throw IllegalStateException, and the message names that value.
         */
        fun fromAdyenValue(original: ErrorConditionType) =
            checkNotNull(values().find { original == it.original }) {
                "Error condition '${original.name}' could not be converted"
            }
    }
}
