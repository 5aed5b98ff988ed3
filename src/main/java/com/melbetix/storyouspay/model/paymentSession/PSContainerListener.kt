/*
 * A Serializable callback that is handed a PSContainer, which may be null.
 */
package com.melbetix.storyouspay.model.paymentSession

import java.io.Serializable

interface PSContainerListener : Serializable {
    fun paymentSessionStateUpdated(container: PSContainer?)
}
