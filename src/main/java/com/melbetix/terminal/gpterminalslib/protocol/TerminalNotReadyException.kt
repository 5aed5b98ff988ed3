/*
 * Not-ready error; unlike TerminalBusyException, it does not extend RecoverableException.
 */
package com.melbetix.terminal.gpterminalslib.protocol

class TerminalNotReadyException :
    GPTerminalException("Terminal is not ready to start transaction (another transaction is running or menu is open), retry later")
