package com.melbetix.storyouspay.connectivity

/**
 * Whether the backend can be reached.
 */
enum class ConnectionStatus {
    CONNECTED,
    DISCONNECTED
}
