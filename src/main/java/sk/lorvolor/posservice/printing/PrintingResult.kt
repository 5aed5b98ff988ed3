/*
 * Names each known integer print status code and converts a raw code back into its named result.
 */
package sk.lorvolor.posservice.printing

enum class PrintingResult(val statusCode: Int) {
    OK(0),
    PRINTER_IS_BUSY(1),
    OUT_OF_PAPER(2),
    PRINT_DATA_ERROR(3),
    PRINTER_MALFUNCTIONS(4),
    PRINTER_OVER_HEATS(8),
    PRINTER_VOLTAGE_TOO_LOW(9),
    PRINTING_IS_UNFINISHED(240),
    PRINTER_HAS_NOT_INSTALLED_FONT_LIBRARY(252),
    DATA_PACKAGE_TOO_LONG(254);

    companion object {
        /**
         * Scans the entries in order; any code not listed throws IllegalStateException instead of
         * returning null.
         */
        fun getByStatusCode(statusCode: Int): PrintingResult =
            entries.firstOrNull { it.statusCode == statusCode }
                ?: error("Unknown printing status code: $statusCode")
    }
}
