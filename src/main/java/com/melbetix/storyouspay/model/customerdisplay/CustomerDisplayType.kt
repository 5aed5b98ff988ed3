/*
 * Groups the known customer displays into those without session display, the extended ones, and a
 * combined list that starts with the non-extended ones.
 */
package com.melbetix.storyouspay.model.customerdisplay

import com.melbetix.storyouspay.features.remoteTerminal.client.TRTClientCustomerDisplay

object CustomerDisplayType {
    val nonExtendedCustomerDisplays: List<CustomerDisplay> = listOf(
        CustomerDisplayEetOne(),
        CustomerDisplayUsb(),
    )
    val extendedCustomerDisplay: List<ExtendedCustomerDisplay> = listOf(
        TRTClientCustomerDisplay()
    )
    val all: List<CustomerDisplay> = nonExtendedCustomerDisplays + extendedCustomerDisplay
}
