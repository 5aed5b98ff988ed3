/*
 * Keeps a device's integer result codes as constants in the companion of an annotation class.
 * Callers compare returned ints against these names. All thirty values are distinct, so each code
 * maps back to exactly one name.
 */
package com.melbetix.cashinfinitylib

/**
 * With SOURCE retention the annotation is left out of compiled classes, while the companion's
 * constants still compile to plain int values.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class ResponseCode {
    companion object {
        const val SUCCESS = 0
        const val CANCEL = 1
        const val RESET = 2
        const val OCCUPIED_BY_OTHER = 3
        const val OCCUPATION_NOT_AVAILABLE = 4
        const val NOT_OCCUPIED = 5
        const val DESIGNATION_DENOMINATION_SHORTAGE = 6
        /**
         * Values are neither sequential nor in declaration order. This constant is 10, the next is
         * 9, and 7 and 8 are unassigned.
         */
        const val CHANGE_SHORTAGE = 10
        const val CANCEL_CHANGE_SHORTAGE = 9
        const val EXCLUSIVE_ERROR = 11
        const val DISPENSED_CHANGE_INCONSISTENCY = 12
        const val RESET_CHANGE = 13
        const val SESSION_MODE_NOT_AVAILABLE = 20
        const val INVALID_SESSION = 21
        const val SESSION_TIMEOUT = 22
        const val NUMBER_OF_SESSION_OVER = 16
        const val OCCUPIED_BY_ITSELF = 17
        const val USER_AUTHENTICATION_FAILURE = 15
        const val IF_CASSETTE_VERIFICATION_FLAG_ON = 32
        const val IF_CASSETTE_ILLEGAL_DENOMINATION = 33
        const val SHORTAGE_OF_CAPACITY_OF_STACKER = 34
        const val CI_SERVER_COMMUNICATION_ERROR = 35
        const val NUMBER_OF_REGISTRATION_OVER = 36
        const val MANUAL_DEPOSIT_DISAGREEMENT = 26
        const val INVALID_CASSETTE_NUMBER = 40
        const val IMPROPER_CASSETTE = 41
        const val EXCHANGE_RATE_ERROR = 43
        const val PARAMETER_TYPE_ERROR = 98
        const val PROGRAM_INNER_ERROR = 99
        const val DEVICE_ERROR = 100
    }
}
