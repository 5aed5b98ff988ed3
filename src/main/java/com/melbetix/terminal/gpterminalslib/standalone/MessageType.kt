/*
 * Three message kinds: two for connection progress and one for terminal messages.
 */
package com.melbetix.terminal.gpterminalslib.standalone

enum class MessageType {
    CONNECTING,
    CONNECTED,
    TERMINAL_MESSAGE
}
