/*
 * A print-line command whose payload is its text parameters, plus style, size, extra line feed
 * flag and indent. The type is always CMD_PRINT_LINE.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.escpos

/**
 * Tištěná řádka s parametry a stylem.
 */
class EscPosPrinterLine(val style: Int, val size: Int, val additionalLf: Boolean, val params: Array<out String>, val indent: Int = 0 ) :
    EscPosPrinterCommand(CMD_PRINT_LINE, *params) {
    /**
     * Without an explicit flag, only TYPE_4_COL lines get the additional line feed; the data array
     * is copied first, so later changes to the caller's array do not affect the line.
     */
    constructor(style: Int, size: Int, data: Array<out String>, indent: Int = 0) : this(style, size, style == TYPE_4_COL, data.copyOf(), indent)
    /**
     * Defaults the indent to 0.
     */
    constructor(style: Int, size: Int, additionalLf: Boolean, vararg params: String) : this(style, size, additionalLf, params,0)
    constructor(style: Int, size: Int,vararg data: String) : this(style, size, data,0)


    companion object {
        const val TYPE_CENTER   : Int = 1
        const val TYPE_LEFT     : Int = 2
        const val TYPE_RIGHT    : Int = 3
        const val TYPE_L_AND_R  : Int = 4
        const val TYPE_SEPARATOR: Int = 5
        const val TYPE_EMPTY: Int = 6
        const val TYPE_L_C_R: Int = 7
        const val TYPE_4_COL: Int = 8
    }
}
