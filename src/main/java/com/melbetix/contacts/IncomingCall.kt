/*
 * Holds an incoming call's phone number and date; defaults allow construction without arguments,
 * with date set to creation time.
 */
package com.melbetix.contacts

import java.util.Date

data class IncomingCall(
    val phoneNumber: String = "",
    val date: Date = Date(),
)
