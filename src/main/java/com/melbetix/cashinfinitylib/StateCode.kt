/*
 * Holds integer state codes in a singleton object, kept apart from ResponseCode.
 */
package com.melbetix.cashinfinitylib

object StateCode {
    const val IDLE = 1000
    const val IDLE_OCCUPY = 1500
}
