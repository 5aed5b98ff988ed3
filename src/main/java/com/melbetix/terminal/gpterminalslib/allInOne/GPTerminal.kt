package com.melbetix.terminal.gpterminalslib.allInOne

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.melbetix.commonutils.terminal.TerminalTransactionResult
import com.melbetix.terminal.gpterminalslib.GPCancelRequest
import com.melbetix.terminal.gpterminalslib.GPPaymentRequest
import com.melbetix.terminal.gpterminalslib.GPResult
import java.math.BigDecimal

/**
 * Provides methods to work with the Global Payments app.
 *
 * @param packageName package name of [PKG_PAY_APP_PAX_A_SERIES] or [PKG_PAY_APP_PAX_E_SERIES]
 * @param success result of transaction after resume
 * @param failure error after resume when result is not correct
 */
class GPTerminal(private val packageName: String,
                 private val success: (gpResult: GPResult) -> Unit,
                 private val failure: (error: TerminalTransactionResult) -> Unit) {
    /**
     * The A- and E-Series apps share the same intent contract and differ only by package name.
     */
    companion object {
        const val PKG_PAY_APP_PAX_A_SERIES = "sk.co.lorvolor.posterminal"
        const val PKG_PAY_APP_PAX_E_SERIES = "sk.co.lorvolor.posdaemon"

        const val GP_ERROR_DECLINED = 1
        const val GP_ERROR_DECLINED_BY_TERMINAL = 9

        const val CONTROL_TERMINAL_CHECKS_SIGNATURE = 1
        /**
         * Each control flag is a separate bit, so they combine with or: 1 or 2 or 8 = 11.
         */
        const val CONTROL_TERMINAL_PRINTS_RECEIPT = 1.shl(1)
        const val CONTROL_NO_RECEIPT_IN_RESPONSE = 1.shl(3)

        const val REQUEST_CODE = 2

        /**
         * Returns the A-Series package name, or null when the E-Series payment app is installed.
         */
        fun getASeriesPackageName(context: Context) =
            if (isPackageInstalled(PKG_PAY_APP_PAX_E_SERIES, context.packageManager))
                /**
                 * The A-Series name is returned whenever the E-Series app is missing, even if the
                 * A-Series app is not installed either.
                 */
                null
            else
                 PKG_PAY_APP_PAX_A_SERIES

        private fun isPackageInstalled(packageName: String, packageManager: PackageManager) =
            try {
                packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                // Only NameNotFoundException means not installed; any other exception from the
                // package manager propagates.
                false
            }

        /**
         * Find Currency by [code]
         * @param code iso code of Currency
         */
        fun currencyByIsoCode(code: String): Currency =
                Currency.values().firstOrNull { it.isoCode == code } ?: Currency.UNKNOWN
    }


    fun startPayment(amount: BigDecimal, currency: Currency, transactionId: String, activity: Activity) {
        val message = Gson().toJson(GPPaymentRequest("CP", amount, currency.code, transactionId,
                CONTROL_TERMINAL_CHECKS_SIGNATURE or CONTROL_TERMINAL_PRINTS_RECEIPT or CONTROL_NO_RECEIPT_IN_RESPONSE))
        val intent = Intent().apply {
            // The explicit component targets "<packageName>.MainActivity" only; if that activity
            // is missing, startActivityForResult throws ActivityNotFoundException.
            component = ComponentName(packageName, "$packageName.MainActivity")
            putExtra("POS_EMULATOR_EXTRA", message)
        }
        // Payment and cancel both use REQUEST_CODE, so onActivityResult cannot tell them apart by
        // request code.
        activity.startActivityForResult(intent, REQUEST_CODE)
    }

    /**
     * Should be called when payment app returns results to onActivityResult
     * @return true of false if result data are correct or wrong
     */
    fun resumeTransaction(data: String): Boolean {
        // Malformed JSON is treated like a null result, so it reaches failure.
        val result = try {
            Gson().fromJson(data, GPResult::class.java)
        } catch (e: JsonParseException) {
            null
        }
        return if (result != null) {
            success(result)
            true
        } else {
            // Error code 0 is used for unparseable results, and the raw data is kept in the
            // message.
            failure(TerminalTransactionResult(0, "Unknown error, result: $data"))
            false
        }
    }

    /**
     * Cancel special transaction
     */
    fun cancelPayment(
            amount: BigDecimal,
            hostTransId: String,
            terminalId: String,
            last4PanNumber: String,
            sequenceNumber: String,
            originalDate: String,
            activity: Activity) {

        val message = Gson().toJson(GPCancelRequest("CU", amount,
                hostTransId = hostTransId,
                terminalId = terminalId,
                last4PanNumber = last4PanNumber,
                sequenceNumber = sequenceNumber,
                originalDate = originalDate))

        val intent = Intent().apply {
            component = ComponentName(packageName, "$packageName.MainActivity")
            putExtra("POS_EMULATOR_EXTRA", message)
        }
        activity.startActivityForResult(intent, REQUEST_CODE)
    }

}
