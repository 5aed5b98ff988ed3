/*
 * Resolves a terminal type string, and sometimes a network address, to a TerminalHelper, and
 * answers per-type questions about display names, companion app packages and Bluetooth device
 * names. Each enum entry wraps one private TerminalDefinition object declared below it.
 * getTerminalHelper asks every entry in declaration order and keeps the first helper returned.
 * isKnownBtDeviceName asks the same entries whether any of them claims a Bluetooth name. Each
 * successful lookup builds a new helper instance rather than reusing one.
 */
package com.melbetix.storyouspay.model.terminal

import android.content.Context
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.features.remoteTerminal.client.TRTClientTerminalHelper
import com.melbetix.storyouspay.model.terminal.TerminalDefinitions.TerminalDefinition
import com.melbetix.storyouspay.model.terminal.helpers.AdyenTerminalHelper
import com.melbetix.storyouspay.model.terminal.helpers.BluetermTerminalHelper
import com.melbetix.storyouspay.model.terminal.helpers.DefaultTerminalHelper
import com.melbetix.storyouspay.model.terminal.helpers.EcrEftTerminalHelper
import com.melbetix.storyouspay.model.terminal.helpers.GapaTerminalHelper
import com.melbetix.storyouspay.model.terminal.helpers.GpStandaloneTerminalHelper
import com.melbetix.storyouspay.model.terminal.helpers.GpTerminalHelper
import com.melbetix.storyouspay.model.terminal.helpers.LoopbackTerminalHelper
import com.melbetix.storyouspay.model.terminal.helpers.PosLinkTerminalHelper
import com.melbetix.storyouspay.model.terminal.helpers.SumUpTerminalHelper
import com.melbetix.storyouspay.model.terminal.helpers.TerminalHelper
import com.melbetix.storyouspay.model.terminal.helpers.TeyaPaymentsMigrationTerminalHelper
import com.melbetix.storyouspay.model.terminal.helpers.TeyaPaymentsTerminalHelper
import com.melbetix.terminal.gpterminalslib.allInOne.GPTerminal

/**
 * Keep definitions such as static [getHelperOrNull] functions
 */
enum class TerminalDefinitions(val definition: TerminalDefinition) {
	/**
	 * Entry order decides which helper wins when more than one definition matches. For example,
	 * type "blueterm" with address "poslink" yields PosLinkTerminalHelper, because POSLINK comes
	 * before BLUETERM. Type "sumup" with the same address yields SumUpTerminalHelper, because
	 * SUMUP comes first.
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

	/**
	 * The definitions below repeat these same literals in their terminalIdentifier getters instead
	 * of reading these constants, so a change here must also be made there. "b_payment" is
	 * accepted only by the standalone GP definition.
	 */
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

	/**
	 * Subclasses must supply terminalIdentifier and getHelperOrNull; the other members default to
	 * null or false.
	 */
	abstract class TerminalDefinition {
		abstract val terminalIdentifier: String

		/**
		 * Returns TerminalHelper if this terminal can be used for given [type] and [address].
		 */
		abstract fun getHelperOrNull(type: String, address: String?): TerminalHelper?

		open fun getTerminalName(context: Context): String? = null

		/**
		 * By default a definition claims no Bluetooth device name, so it never makes
		 * isKnownBtDeviceName return true.
		 */
		open fun checkKnownBtDeviceName(name: String) = false

		open fun getApplicationPackage(context: Context): String? = null
	}

	companion object {
		/**
		 * The forEach lambda is inline, so the return inside it exits getTerminalHelper as soon as
		 * a definition matches. An unknown type falls through to DefaultTerminalHelper, so callers
		 * never receive null.
		 */
		fun getTerminalHelper(type: String, address: String?): TerminalHelper {
			entries.forEach { t ->
				t.definition.getHelperOrNull(type, address)?.let {
					return it
				}
			}

			return DefaultTerminalHelper()
		}

		/**
		 * Returns true if any definition claims the name. For example, "ECREFT" matches the ECR
		 * EFT definition ignoring case, and "iCMP-1234" matches Blueterm by substring.
		 */
		fun isKnownBtDeviceName(name: String) = entries
			.any { it.definition.checkKnownBtDeviceName(name) }
	}
}

/**
 * Matches only when the type is "trt_remote" and an address is present; the address becomes the
 * helper's target. With a null address this returns null, and the lookup goes on to later entries
 * and finally to DefaultTerminalHelper.
 */
private val trtDefinition = object: TerminalDefinition() {
    override fun getHelperOrNull(type: String, address: String?): TerminalHelper? {
        return if(type == terminalIdentifier && address != null) {
            TRTClientTerminalHelper(address)
        } else null
    }

    override fun getTerminalName(context: Context): String {
        return context.getString(R.string.trt_remote_terminal_name)
    }

    override val terminalIdentifier: String
        get() = "trt_remote"

}

/**
 * Matches on an exact type, or on an address equal to "poslink" ignoring case, whatever the type.
 * For example, type "trt_remote" with address "PosLink" gets PosLinkTerminalHelper, because
 * POSLINK precedes TRT.
 */
private val poslinkDefinition = object: TerminalDefinition() {
    override fun getHelperOrNull(type: String, address: String?): TerminalHelper? {
        return if(type == terminalIdentifier || (address != null && address.equals(terminalIdentifier, true))) {
            PosLinkTerminalHelper()
        } else null
    }

    override fun getTerminalName(context: Context): String {
        return context.getString(R.string.poslink_terminal_name)
    }

    override val terminalIdentifier: String
        get() = "poslink"

}

private val ecrEftDefinition = object : TerminalDefinition() {

    override fun getHelperOrNull(type: String, address: String?): TerminalHelper? {
        return if (type == terminalIdentifier) EcrEftTerminalHelper() else null
    }

    override fun getTerminalName(context: Context): String {
        return context.getString(R.string.ecreft_terminal_name)
    }

    // The whole name must equal "ecreft" ignoring case, so "EcrEft" matches but "ecreft-01" does
    // not.
    override fun checkKnownBtDeviceName(name: String): Boolean {
        return name.equals(terminalIdentifier, true)
    }

    override val terminalIdentifier: String
        get() = "ecreft"

}

private val sumupDefinition = object : TerminalDefinition() {

    override fun getHelperOrNull(type: String, address: String?): TerminalHelper? {
        return if (type == terminalIdentifier) SumUpTerminalHelper() else null
    }

    // Returns a fixed package string and does not use the context.
    override fun getApplicationPackage(context: Context): String? {
        return "com.kaching.merchant"
    }

    override fun getTerminalName(context: Context): String {
        return context.getString(R.string.sumup_name)
    }

    override val terminalIdentifier: String
        get() = "sumup"

}

private val gapaDefinition = object : TerminalDefinition() {

    override fun getHelperOrNull(type: String, address: String?): TerminalHelper? {
        return if (type == terminalIdentifier) GapaTerminalHelper() else null
    }

    override fun checkKnownBtDeviceName(name: String): Boolean {
        return name.equals(terminalIdentifier, true)
    }

    override val terminalIdentifier: String
        get() = "gapa"

}

/**
 * The GP helper for the A-series is wrapped in TeyaPaymentsMigrationTerminalHelper and always gets
 * a fixed package string. getApplicationPackage instead asks GPTerminal for the package at
 * runtime, using the context.
 */
private val gpASeriesDefinition = object : TerminalDefinition() {

    override fun getHelperOrNull(type: String, address: String?): TerminalHelper? {
        return if (type == terminalIdentifier)
            TeyaPaymentsMigrationTerminalHelper(
                GpTerminalHelper("sk.co.lorvolor.posterminal")
            ) else null
    }

    override fun getApplicationPackage(context: Context): String? {
        return GPTerminal.getASeriesPackageName(context)
    }

    override fun getTerminalName(context: Context): String {
        return context.getString(R.string.gp_terminal_name)
    }

    override val terminalIdentifier: String
        get() = "gpterm"

}

/**
 * Unlike the A-series, the E-series helper is not wrapped, and it uses the same package string
 * that getApplicationPackage returns.
 */
private val gpESeriesDefinition = object : TerminalDefinition() {

    override fun getHelperOrNull(type: String, address: String?): TerminalHelper? {
        return if (type == terminalIdentifier) GpTerminalHelper("sk.co.lorvolor.posdaemon") else null
    }

    override fun getApplicationPackage(context: Context): String? {
        return "sk.co.lorvolor.posdaemon"
    }

    override fun getTerminalName(context: Context): String {
        return context.getString(R.string.gp_terminal_name)
    }

    override val terminalIdentifier: String
        get() = "gpterm_e"

}

private val gpStandaloneDefinition = object : TerminalDefinition() {

    // Both strings are accepted by getHelperOrNull and by the Bluetooth check. terminalIdentifier
    // reports only "gpstandalone".
    private val identifiers = arrayOf("gpstandalone", "b_payment")

    override fun getHelperOrNull(type: String, address: String?): TerminalHelper? {
        return if (identifiers.contains(type)) GpStandaloneTerminalHelper() else null
    }

    override fun getTerminalName(context: Context): String {
        return context.getString(R.string.gp_terminal_name)
    }

    override fun checkKnownBtDeviceName(name: String): Boolean {
        return identifiers.any { name.equals(it, true) }
    }

    override val terminalIdentifier: String
        get() = "gpstandalone"

}

/**
 * The feature flag is queried on every call. While it is off, type "loopback" falls through to
 * DefaultTerminalHelper and getApplicationPackage returns null. The display name is a fixed
 * string, not a resource.
 */
private val loopbackDefinition = object : TerminalDefinition() {

    override fun getHelperOrNull(type: String, address: String?): TerminalHelper? {
        return if (FeatureFlagging.isEnabled("loopbackTerminal") && type == terminalIdentifier) {
            LoopbackTerminalHelper()
        } else null
    }

    override fun getApplicationPackage(context: Context): String? {
        return if (FeatureFlagging.isEnabled("loopbackTerminal")) {
            "com.melbetix.storyouspay"
        } else null
    }

    override fun getTerminalName(context: Context): String {
        return "Loopback Dummy Terminal"
    }

    override val terminalIdentifier: String
        get() = "loopback"

}

/**
 * Matches on the type alone; the address is ignored.
 */
private val teyaPaymentsDefinition = object : TerminalDefinition() {
    override fun getHelperOrNull(type: String, address: String?): TerminalHelper? {
        return if (type == terminalIdentifier) TeyaPaymentsTerminalHelper() else null
    }

    override fun getTerminalName(context: Context): String {
        return context.getString(R.string.teya_payments_terminal_name)
    }

    override val terminalIdentifier: String
        get() = "saltpayv2"
}

@Suppress("UNUSED")
private val adyenDefinition = object : TerminalDefinition() {
    // A non-null address is required for a match, but it only decides the match and is not passed
    // to the helper.
    override fun getHelperOrNull(type: String, address: String?): TerminalHelper? {
        return if (type == terminalIdentifier && address != null) AdyenTerminalHelper() else null
    }

    override fun getTerminalName(context: Context): String {
        return context.getString(R.string.adyen_terminal_name)
    }

    override fun checkKnownBtDeviceName(name: String): Boolean {
        return name.equals(terminalIdentifier, true)
    }

    override val terminalIdentifier: String
        get() = "adyen"
}

/**
 * Claims any Bluetooth name that contains "icmp" or "pop" anywhere, ignoring case, rather than
 * matching the exact identifier. Because getTerminalName is not overridden, it stays null for this
 * type.
 */
private val bluetermDefinition = object : TerminalDefinition() {
    override fun checkKnownBtDeviceName(name: String): Boolean {
        return name.contains("icmp", true) || name.contains("pop", true)
    }

    override fun getHelperOrNull(type: String, address: String?): TerminalHelper? {
        return if (type == terminalIdentifier) BluetermTerminalHelper() else null
    }

    override val terminalIdentifier: String
        get() = "blueterm"

}
