/*
 * Lays out several strings as side-by-side columns of fixed-width text rows. Each value is split
 * into chunks that fit its column. The first column is left-aligned and the others are
 * right-aligned, with one space between columns and the indent prefixed to every row.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.escpos

class EscPosColumns (private vararg val columns: String?) {
    private val count: Int = columns.count()
    fun make(totalWidth: Int, indent: Int): Array<String> {
        val rowWidth  = totalWidth - indent
        val columnWidth = (rowWidth - columns.size + 1) / count
        // columns from this index on get one extra character of the remaining width
        val leftoverStart  = count - (rowWidth - ((columnWidth + 1) * count - 1))
        val parts = columns.wrapColumnContent(columnWidth)
        // The row count is the tallest wrapped column; shorter columns are filled out with empty
        // strings.
        val maxLines = parts.maxOf { it.count() }
        return (0 until maxLines).map { line ->
            " ".repeat(indent) + parts.withIndex().joinToString(" ") { column ->
                val pad = column.value + (0 until maxLines - column.value.count()).map{""}
                pad[line].pad(columnWidth, column.index, leftoverStart)
            }
        }.toTypedArray()
    }

    private fun String.pad(width: Int, index: Int, leftOverStart: Int): String {
        val w = if (index < leftOverStart) width else width + 1
        val result = if (index == 0) {
                // Chunks are trimmed before padding, so spaces at chunk edges are lost.
                this.trim().padEnd(w, ' ')
            } else {
                this.trim().padStart(w, ' ')
            }
        return result
    }

    private fun Array<out String?>.wrapColumnContent(width: Int): List<List<String>> =
        map { it?.chunked(width) ?: listOf("") }

}
