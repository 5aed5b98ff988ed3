package com.melbetix.terminal.ecreft.protocol

/** Descriptor of PrintLine: QR code. */
data class PrintLineQrCode(
	val data: String) : PrintLine
