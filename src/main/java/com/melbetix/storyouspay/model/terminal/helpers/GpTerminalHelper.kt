/*
 * Runs card payments and refunds through an external GP terminal app, and resumes a payment from a
 * result string that the app returns as an Activity result. payWithTerminal and refundTransaction
 * each build a GPTerminal whose result handler maps the terminal's result codes onto PosCallBack
 * success or error codes. storeActivityResult saves the returned string in private shared
 * preferences. resumePayment later reads it, passes it to GPTerminal.resumeTransaction and clears
 * the store, so a result must be stored before a resume is attempted. Connection checks and
 * handshakes mark the terminal online without contacting it.
 */
package com.melbetix.storyouspay.model.terminal.helpers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences

import com.melbetix.storyouspay.exceptions.MelbetixRuntimeException
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.managers.PayOptions
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.terminal.PosCallBack
import com.melbetix.storyouspay.model.terminal.Terminal
import com.melbetix.storyouspay.model.terminal.TerminalCodes
import com.melbetix.storyouspay.model.terminal.fromCentValue
import com.melbetix.storyouspay.model.terminal.TerminalStatus
import com.melbetix.storyouspay.model.terminal.TransactionData
import com.melbetix.storyouspay.utils.Reflection
import com.melbetix.terminal.gpterminalslib.GPResult
import com.melbetix.terminal.gpterminalslib.allInOne.Currency
import com.melbetix.terminal.gpterminalslib.allInOne.GPTerminal

import cz.obroria.blueterm.TransactionOut

import java.util.UUID

import timber.log.Timber

/**
 * Unoverridden TerminalHelper members are delegated to a DefaultTerminalHelper; packageName
 * identifies the terminal app, both for GPTerminal and for the install check.
 */
class GpTerminalHelper(private val packageName: String) : TerminalHelper by DefaultTerminalHelper(),
    ResumableTerminalPayment {

    override val connectionType = 6

    @Terminal.TerminalAbility
    override val terminalAbilities: IntArray
        get() = if (FeatureFlagging.isEnabled("paxRefund")) {
                intArrayOf(Terminal.ABILITY_REFUND)
            } else {
                intArrayOf()
            }

    override val functions: IntArray = intArrayOf(
        Terminal.FUNCTION_TERMINAL_UNPAIR,
    )

    override fun payWithTerminal(paymentData: PaymentData, callback: PosCallBack, context: Context) {
        try {
            val priceWithTipsObject = paymentData.priceWithTipsObject
            // Falls back to the default currency when GPTerminal does not know the price's
            // currency, and throws when the default is unknown too; the catch below reports that
            // throw.
            val price = getConvertedPrice(priceWithTipsObject)
            val gpTerminal = getGpTerminal(packageName, callback)
            // Only starts the payment; the outcome arrives later through the handlers built in
            // getGpTerminal.
            gpTerminal.startPayment(
                price.originValue,
                GPTerminal.currencyByIsoCode(price.code),
                paymentData.transactionId,
                Reflection.getActivity(context)!!
            )
        } catch (th: Throwable) {
            Timber.e(th, "GP Terminal error")
            // Any failure, including an unsupported currency or a missing Activity, becomes a
            // generic error with code Int.MIN_VALUE.
            callback.onErrorResponse(Int.MIN_VALUE, TransactionOut())
        }
    }

    /**
     * authCode is ignored; a refund needs only the four fields saved by toTransactionOutSuccess.
     */
    override fun refundIsPossible(data: TransactionData?, authCode: String?): Boolean = data?.isValid == true

    override fun refundTransaction(amount: Long, authCode: String?, transactionData: TransactionData?, callback: PosCallBack, context: Context) {
        if (transactionData?.isValid == true) {
            // The refund gets a fresh random id before the terminal is called.
            callback.onSetTransactionId(UUID.randomUUID().toString())
            try {
                // Passes the last 4 characters of maskedPan (e.g. "****1234" gives "1234") and the
                // last 6 of hostTransId as the original date; a shorter string makes substring
                // throw, which the catch reports as an error.
                getGpTerminal(packageName, callback).cancelPayment(
                    amount.fromCentValue(),
                    transactionData.hostTransId!!,
                    transactionData.terminalId!!,
                    transactionData.maskedPan!!.substring(transactionData.maskedPan!!.length - LEN_MASKED_PAN),
                    transactionData.sequenceNumber!!,
                    transactionData.hostTransId!!.substring(transactionData.hostTransId!!.length - LEN_ORIGINAL_DATE),
                    Reflection.getActivity(context)!!
                )
            } catch (th: Throwable) {
                Timber.e(th, "GP Terminal error")
                callback.onErrorResponse(Int.MIN_VALUE, TransactionOut())
            }
        } else {
            // Incomplete data fails at once, with no transaction id set and no terminal call.
            callback.onErrorResponse(Int.MIN_VALUE, TransactionOut())
        }
    }

    private val TransactionData.isValid: Boolean
        get() = maskedPan != null && hostTransId != null && terminalId != null && sequenceNumber != null

    private fun getConvertedPrice(price: Price): Price {
        val priceCurrencyCode = price.code
        // Known currencies pass through unchanged.
        if (isUnknownGpCurrency(priceCurrencyCode).not()) {
            return price
        }

        val default = PayOptions.defaultCurrency
        val defaultCurrencyCode = default.code
        if (isUnknownGpCurrency(defaultCurrencyCode)) {
            throw MelbetixRuntimeException("Unknown currency for terminal transaction")
        }
        var result = price
        // Conversion happens only when the codes differ.
        if (price.currency.code != default.code) {
            result = result.convert(default)
        }
        return result
    }

    private fun isUnknownGpCurrency(code: String): Boolean = GPTerminal.currencyByIsoCode(code) == Currency.UNKNOWN

    override fun checkConnection(callback: PosCallBack, context: Context) {
        // Nothing is sent to the device; terminal must already be assigned, and status must be a
        // TerminalStatus or the cast throws.
        terminal.status.setIsAvailable(true)
        (terminal.status as TerminalStatus).isOnline = true
        callback.onSuccessResponse(Int.MIN_VALUE, null)
    }

    override fun handshake(callback: PosCallBack, context: Context) {
        (terminal.status as TerminalStatus).isOnline = true
        callback.onSuccessResponse(Int.MIN_VALUE, null)
    }

    /**
     * Assigned by the owner; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var terminal: Terminal

    /**
     * Each call creates a new GPTerminal bound to this callback; the first lambda handles results
     * and the second reports an unverified outcome.
     */
    private fun getGpTerminal(packageName: String, callback: PosCallBack): GPTerminal {
        return GPTerminal(packageName, {
            Timber.i("Terminal result:$it")
            // Result 0 is success, a decline gives Int.MAX_VALUE, a terminal decline with a
            // message gives CUSTOM carrying that message, and anything else gives Int.MIN_VALUE.
            when (it.result) {
                0 -> callback.onSuccessResponse(0, it.toTransactionOutSuccess())
                GPTerminal.GP_ERROR_DECLINED -> callback.onErrorResponse(Int.MAX_VALUE, TransactionOut())
                GPTerminal.GP_ERROR_DECLINED_BY_TERMINAL -> {
                    if (it.message != null) {
                        callback.onErrorResponse(TerminalCodes.CUSTOM, TransactionOut().setMessage(it.message!!))
                    } else {
                        callback.onErrorResponse(
                            Int.MAX_VALUE,
                            TransactionOut(),
                        )
                    }
                }
                else -> callback.onErrorResponse(Int.MIN_VALUE, TransactionOut())
            }
        }) {
            Timber.i("Terminal result:$it")
            callback.onErrorResponse(TerminalCodes.UNVERIFIED, TransactionOut())
        }
    }

    /**
     * Keeps the fields that refundTransaction later needs; cardNumber receives only the BIN.
     */
    fun GPResult.toTransactionOutSuccess(): TransactionOut {
        return TransactionOut().apply {
            resultCode = 0
            authCode = this@toTransactionOutSuccess.authCode
            cardType = this@toTransactionOutSuccess.cardBrand
            cardNumber = this@toTransactionOutSuccess.bin
            transactionData = TransactionData(
                hostTransId = this@toTransactionOutSuccess.hostTransId,
                terminalId = this@toTransactionOutSuccess.terminalId,
                maskedPan = this@toTransactionOutSuccess.maskedPan,
                sequenceNumber = this@toTransactionOutSuccess.sequenceNumber,
            )
        }
    }

    fun isAppInstalled(context: Context): Boolean {
        val packageManager = context.packageManager
        // Any throwable from getPackageInfo counts as not installed.
        return try {
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (th: Throwable) {
            Timber.w("Terminal app ($packageName) not found")
            false
        }
    }

    override fun storeActivityResult(context: Context, requestCode: Int, resultCode: Int, data: Intent) {
        // Only request code 2 belongs to this helper; cancelled results are ignored and leave any
        // stored value in place.
        if (2 != requestCode) {
            return
        }
        if (Activity.RESULT_OK == resultCode) {
            val result = data.getStringExtra("POS_EMULATOR_RESULT")
            if (result != null) {
                getSharedPrefs(context).edit().apply {
                    putString(KEY_CURRENT_RESULT, result)
                    // commit writes synchronously, so the value is present when resumePayment
                    // reads it.
                    commit()
                }
            } else {
                Timber.e("No result data from GPTerminal")
            }
        }
    }

    private fun getSharedPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE)
    }

    override val isInstantResume = true

    override val isResumedByIntent = true

    override suspend fun resumePayment(transactionId: String, callback: PosCallBack, context: Context): Boolean {
        // Throws when nothing was stored; if resumeTransaction throws, the clear below is skipped
        // and the result stays stored.
        val prevResult = getSharedPrefs(context).getString(KEY_CURRENT_RESULT, null) ?: throw IllegalStateException("No transaction to resume")
        val resumed = getGpTerminal(packageName, callback).resumeTransaction(prevResult)
        getSharedPrefs(context).edit().apply {
            // Clears every key in the gpTerminal file, so a stored result is used for one resume
            // only.
            clear()
            commit()
        }
        return resumed
    }

    companion object {
        /**
         * Count of trailing hostTransId characters sent as the original date in a refund.
         */
        private const val LEN_ORIGINAL_DATE = 6
        private const val SHARED_PREFS_NAME = "gpTerminal"
        private const val KEY_CURRENT_RESULT = "currentResult"
        private const val LEN_MASKED_PAN = 4
    }
}
