/*
 * Enumerates operation groups from NOINFO through FIRMWAREDOWNLOAD; declaration order fixes
 * ordinals.
 */
package com.melbetix.terminal.gapa.model.enums

enum class OpGroup {
    NOINFO,
    IDLE,
    AUTHORIZATION,
    HANDSHAKE,
    SERVICE,
    TERMINALRESTART,
    FIRMWAREDOWNLOAD
}
