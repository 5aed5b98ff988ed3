/*
 * Recoverable error telling the caller to retry once the terminal is free.
 */
package com.melbetix.terminal.gpterminalslib.protocol

class TerminalBusyException :
    RecoverableException("Terminal is busy (another transaction is running or menu is open), retry later")
