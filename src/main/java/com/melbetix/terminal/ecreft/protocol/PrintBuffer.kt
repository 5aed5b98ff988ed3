package com.melbetix.terminal.ecreft.protocol

/** Class holding information about parsed FPRINT commands. */
class PrintBuffer {
	/**
	 * A line is counted only at the buffer start or straight after a closing quote.
	 */
	companion object {
		// pattern for counting the lines in the message
		private val countRegex = Regex("(?:^|\")L[WHNIUEQG0-4]*\"")

		// pattern for distinguishing the parts (parameters & data)
		private val lineRegex = "L([WHNIUEQG0-4]*)\"(.*?)(?<!\\\\)\"".toRegex()
	}

	private val buffer = StringBuilder()

	/** Basic state of the buffer. */
	var state = PrintState.OPEN

	/** Appends the given string to the buffer. */
	fun add(line: String) {
		// Appended without a separator, so one line may arrive split across several calls.
		buffer.append(line)
	}

	/** Gets list of this buffer lines. */
	fun lines(): List<PrintLine> {
		// The value ends at the first quote not preceded by a backslash; that backslash stays in
		// the text.
		return lineRegex.findAll(buffer.toString())
			.map { lineMatch ->
				val params = lineMatch.groupValues[1]
				val value = lineMatch.groupValues[2]
				// G is checked before E and Q, so "LGE" becomes graphics.
				when {
					// A non-numeric identifier becomes 0.
					params.contains('G') -> PrintLineGraphics(value.toIntOrNull() ?: 0)
					params.contains('E') -> PrintLineBarcode(value)
					params.contains('Q') -> PrintLineQrCode(value)
					else -> PrintLineText(value, getSizeFromParams(params, 'W'), getSizeFromParams(params, 'H'),
						params.contains('N'), params.contains('I'), params.contains('U'))
				}
			}
			.toList()
	}

	/** Number of lines in buffer. */
	fun size() = countRegex.findAll(buffer.toString()).count()

	/** Gets width or height from the character following the W or H sign. */
	private fun getSizeFromParams(params: String, dimension: Char): Int =
		params.substringAfter(dimension, "1").substrFromStart(1).toIntOrNull() ?: 1
}
