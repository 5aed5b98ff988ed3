/*
 * Collects printer commands in order for later execution. The add methods append and the push
 * methods insert at the front. Text parameters of lines pass through treatNulls, so nulls become
 * empty strings. Calling build returns the list as it stands at that moment.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.escpos

class EscPosCommandBuilder {

    private val commandList = mutableListOf<EscPosPrinterCommand>()

    /**
     * Uses the line constructor that turns on additionalLf only for TYPE_4_COL lines.
     */
    fun addLine(type: Int, size: Int, params: Array<out String?>, indent: Int = 0) = commandList.add(
        EscPosPrinterLine(type, size, treatNulls(params), indent)
    )

    fun addLine(type: Int, size: Int, vararg params: String?) = addLine(type, size, params, 0)

    fun addLine(type: Int, size: Int, additionalLf: Boolean, vararg params: String?) =
        addLine(type, size, additionalLf, params, 0)

    /**
     * An explicit additionalLf here overrides the TYPE_4_COL default.
     */
    fun addLine(type: Int, size: Int, additionalLf: Boolean, params: Array<out String?>, indent: Int = 0) = commandList.add(
        EscPosPrinterLine(type, size, additionalLf, treatNulls(params), indent)
    )

    /**
     * Centre lines default to size 1 and indent 0.
     */
    fun addCenterLine(vararg params: String?) =
        commandList.add(EscPosPrinterLine(EscPosPrinterLine.TYPE_CENTER, 1, treatNulls(params), 0))

    fun addCenterLine(size: Int, vararg params: String?) =
        commandList.add(EscPosPrinterLine(EscPosPrinterLine.TYPE_CENTER, size, treatNulls(params), 0))

    fun addEmptyLine(vararg params: String?) =
        commandList.add(EscPosPrinterLine(EscPosPrinterLine.TYPE_EMPTY, 1, treatNulls(params), 0))

    fun addEmptyLine(size: Int, vararg params: String?) =
        commandList.add(EscPosPrinterLine(EscPosPrinterLine.TYPE_EMPTY, size, treatNulls(params), 0))

    fun addCommand(type: Int, vararg params: Any) =
        commandList.add(EscPosPrinterCommand(type, *params))

    /**
     * Because each push inserts at index 0, several pushes end up in reverse order, ahead of
     * everything added.
     */
    fun pushLine(type: Int, size: Int, vararg params: String?) =
        commandList.add(0, EscPosPrinterLine(type, size, treatNulls(params), 0))

    fun pushCommand(type: Int, vararg params: Any) =
        commandList.add(0, EscPosPrinterCommand(type, *params))

    /**
     * Returns a new array, so later additions do not appear in arrays already built.
     */
    fun build(): Array<EscPosPrinterCommand> = commandList.toTypedArray()

    private fun treatNulls(params: Array<out String?>) = params.map { it ?: "" }.toTypedArray()

}
