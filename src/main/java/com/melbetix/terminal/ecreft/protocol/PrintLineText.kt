package com.melbetix.terminal.ecreft.protocol

/** Descriptor of PrintLine: Text.
 *  Eg. LW2"Text" means width 2, no formatting.
 *      LN"Text" means normal size, header.
 *      LI"Text" means inverse, normal size.
 *      LU"Text" means hidden text
 */
data class PrintLineText(
	val text: String,
	val width: Int,
	val height: Int,
	val header: Boolean,
	val inverse: Boolean,
	val hidden: Boolean) : PrintLine
