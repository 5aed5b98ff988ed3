/*
 * A generic printer command: a type code plus an untyped payload. Indexing with get throws when
 * out of range, while getOrNull returns null.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.escpos

open class EscPosPrinterCommand(val type: Int, vararg val data: Any) {
    /**
     * Fixed at construction from the payload size.
     */
    val length : Int = data.count()

    operator fun get(idx: Int): Any = data[idx]

    fun getOrNull(idx: Int): Any? = data.getOrNull(idx)

    companion object {

        /**
         * Typy commandů.
         */
        const val CMD_KICK_DRAWER : Int = 1
        const val CMD_PRINT_LINE  : Int = 2
        const val CMD_CUT_PAPER   : Int = 3
        const val CMD_STATUS      : Int = 4
        const val CMD_LOGO        : Int = 5
        const val CMD_SET_CODEPAGE: Int = 7
        const val CMD_INTERLEAVE_TEXT   : Int = 8
    }
}
