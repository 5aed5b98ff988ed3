/*
 * Signals a config parse failure with a numeric reason code and the offending values. Because it
 * extends ParseConfigException, handlers for parse errors also catch it.
 */
package com.melbetix.daldenor.exceptions

import androidx.annotation.IntDef

class ConfigValidationException(
	@Reason val reason: Int,
	val values: List<String>,
	message: String,
	cause: Throwable? = null
) : ParseConfigException(message, cause) {

	companion object {

		const val INVALID_IDENTIFICATION_DIC = 1
		const val INVALID_IDENTIFICATION_CRC = 2
		const val INVALID_AUTHENTICATION_DIC = 3
		const val INVALID_IDENTIFICATION_ICO = 4
		const val INVALID_VAT_PAYER_STATUS = 5
		const val INVALID_CERTIFICATE = 6

		/**
		 * The IntDef lets lint flag reason values other than these six constants, and SOURCE
		 * retention leaves no trace of it at runtime.
		 */
		@IntDef(
			INVALID_IDENTIFICATION_DIC,
			INVALID_IDENTIFICATION_CRC,
			INVALID_AUTHENTICATION_DIC,
			INVALID_IDENTIFICATION_ICO,
			INVALID_VAT_PAYER_STATUS,
			INVALID_CERTIFICATE
		)
		@Retention(AnnotationRetention.SOURCE)
		annotation class Reason
	}
}
