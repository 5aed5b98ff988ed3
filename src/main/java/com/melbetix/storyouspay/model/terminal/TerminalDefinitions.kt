package com.melbetix.storyouspay.model.terminal

import android.content.Context
import com.melbetix.storyouspay.model.terminal.helpers.DefaultTerminalHelper
import com.melbetix.storyouspay.model.terminal.helpers.TerminalHelper

/**
 * Keep definitions such as static [getHelperOrNull] functions
 */
enum class TerminalDefinitions(val definition: TerminalDefinition) {
	/**
	 * Declaration order is lookup order. getTerminalHelper returns the first non-null helper, so
	 * an earlier entry wins when two definitions accept the same type and address.
	 */
	SUMUP(sumupDefinition),
	ECR_EFT(ecrEftDefinition),
	GAPA(gapaDefinition),
	GP_A_SERIES(gpASeriesDefinition),
	GP_E_SERIES(gpESeriesDefinition),
	GP_STANDALONE(gpStandaloneDefinition),
	LOOPBACK(loopbackDefinition),
	TEYA_PAYMENTS(teyaPaymentsDefinition),
	ADYEN(adyenDefinition),
	POSLINK(poslinkDefinition),
	BLUETERM(bluetermDefinition),
	TRT(trtDefinition);

	object Identifiers {
		const val GAPA = "gapa"

		const val GP_AIO_A_SERIES = "gpterm"
		const val GP_AIO_E_SERIES = "gpterm_e"
		const val GP_STANDALONE = "gpstandalone"

		const val ECR_EFT = "ecreft"
		const val TRT_REMOTE = "trt_remote"

		const val LOOPBACK = "loopback"
		const val SUMUP = "sumup"
		const val B_PAYMENT = "b_payment"
		const val TEYA_PAYMENTS = "saltpayv2"
		const val ADYEN = "adyen"
		const val POSLINK = "poslink"

		const val BLUETERM = "blueterm"

		/**
		 * Feature flag used for enabling loopback terminal
		 */
		const val LOOPBACK_FEATURE_FLAG = "loopbackTerminal"
	}

	abstract class TerminalDefinition {
		abstract val terminalIdentifier: String

		/**
		 * Returns TerminalHelper if this terminal can be used for given [type] and [address].
		 */
		abstract fun getHelperOrNull(type: String, address: String?): TerminalHelper?

		open fun getTerminalName(context: Context): String? = null

		/**
		 * Defaults to false, so a definition that does not override it never makes
		 * isKnownBtDeviceName match.
		 */
		open fun checkKnownBtDeviceName(name: String) = false

		open fun getApplicationPackage(context: Context): String? = null
	}

	companion object {
		/**
		 * Never returns null and falls back to DefaultTerminalHelper when every definition returns
		 * null.
		 */
		fun getTerminalHelper(type: String, address: String?): TerminalHelper {
			entries.forEach { t ->
				t.definition.getHelperOrNull(type, address)?.let {
					// Returns from getTerminalHelper itself, not just the lambda, which stops the
					// scan at the first match.
					return it
				}
			}

			return DefaultTerminalHelper()
		}

		fun isKnownBtDeviceName(name: String) = entries
			.any { it.definition.checkKnownBtDeviceName(name) }
	}
}
