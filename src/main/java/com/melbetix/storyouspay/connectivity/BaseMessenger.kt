package com.melbetix.storyouspay.connectivity

import com.melbetix.storyouspay.services.messages.BaseResponse

/**
 * Receives the prepared response of a connection request once the server answered.
 */
fun interface BaseMessenger {
    fun send(response: BaseResponse): Boolean
}
