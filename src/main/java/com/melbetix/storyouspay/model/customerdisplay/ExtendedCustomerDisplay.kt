/*
 * Declares a customer display that can also show a session when given the active-session and print
 * repositories, returning a Boolean result.
 */
package com.melbetix.storyouspay.model.customerdisplay

import android.content.Context
import com.melbetix.storyouspay.repositories.ActivePSCRepository
import com.melbetix.storyouspay.repositories.PrintRepository

interface ExtendedCustomerDisplay : CustomerDisplay {
    fun displaySession(
        context: Context,
        activePS: ActivePSCRepository,
        printRepository: PrintRepository
    ): Boolean
}
