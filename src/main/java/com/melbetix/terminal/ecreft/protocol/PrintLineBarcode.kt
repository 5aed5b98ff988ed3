package com.melbetix.terminal.ecreft.protocol

/** Descriptor of PrintLine: Barcode. */
data class PrintLineBarcode(
	val data: String) : PrintLine
