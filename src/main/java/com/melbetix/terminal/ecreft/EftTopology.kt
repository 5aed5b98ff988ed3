package com.melbetix.terminal.ecreft

/**
 * value is the numeric code of each mode, from 1 for NotEft to 4 for ProgrammablePinpad.
 */
enum class EftTopology(val value: Int) {
    /**
     * This terminal is not currently used for EFT transactions.
     */
    NotEft(1),

    /**
     * The pinpad built into the integrated terminal will be used for card payments.
     */
    TerminalWithBuiltinPinpad(2),

    /**
     * Used for card payments with an external pinpad.
     */
    TerminalWithExternalPinpad(3),

    ProgrammablePinpad(4)
}
