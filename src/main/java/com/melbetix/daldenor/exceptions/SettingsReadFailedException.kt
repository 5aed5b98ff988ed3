/*
 * Reports a failed CHDU settings read; the message embeds wormError and message, so a null in
 * either prints as "null".
 */
package com.melbetix.daldenor.exceptions

class SettingsReadFailedException(message: String?, wormError: String?, cause: Throwable) :
	ChduException("Settings read from CHDU failed ($wormError) $message", cause)
