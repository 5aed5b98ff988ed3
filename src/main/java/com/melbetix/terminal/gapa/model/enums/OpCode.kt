/*
 * Enumerates operation codes for PIN, dialling, connection, sending, receiving, ticket, signature
 * and card events.
 */
package com.melbetix.terminal.gapa.model.enums

enum class OpCode {
    NOINFO,
    PIN,
    DIAL,
    CONNECT,
    SENDING,
    RECEIVE,
    END,
    DONE,
    TICKET,
    SIGN,
    INVALIDCHIPCARD,
    INVALIDMAGCARD,
    INVALIDUSEDCARD,
    CARDINSERT,
    CARDREMOVE,
    USER_INPUT
}
