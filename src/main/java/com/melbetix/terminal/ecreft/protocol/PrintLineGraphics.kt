package com.melbetix.terminal.ecreft.protocol

/** Descriptor of PrintLine: Graphics. */
data class PrintLineGraphics(
	val identifier: Int) : PrintLine
