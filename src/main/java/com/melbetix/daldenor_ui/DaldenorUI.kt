/*
 * Links a built Daldenor to UI helpers. setupUI stores the instance in a file-level variable. The
 * dialog factories read it through requireInstance and throw IllegalStateException while it is
 * unset, so setupUI must run before any of them. createWithUI builds the Daldenor through
 * DaldenorBuilder.create and turns build failures into dialogs, but it does not call setupUI
 * itself.
 */
package com.melbetix.daldenor_ui

import android.content.Context

import com.melbetix.commonutils.toaster.Toaster
import com.melbetix.daldenor.BuildListener
import com.melbetix.daldenor.Daldenor
import com.melbetix.daldenor.DaldenorBuilder
import com.melbetix.daldenor.DaldenorConfig
import com.melbetix.daldenor.MerchantData
import com.melbetix.daldenor.chdu.CardMountedReceiver
import com.melbetix.daldenor.exceptions.ChduCardNotFoundException
import com.melbetix.daldenor.exceptions.ChduException
import com.melbetix.daldenor.exceptions.ChduRebootRequiredException
import com.melbetix.daldenor.exceptions.ConfigValidationException
import com.melbetix.daldenor.exceptions.DaldenorException
import com.melbetix.daldenor.exceptions.EncryptionActivationFailedException
import com.melbetix.daldenor.exceptions.ParseConfigException
import com.melbetix.daldenor.exceptions.SettingsReadFailedException
import com.melbetix.daldenor.model.receipt.FiscalData
import com.melbetix.daldenor.model.receipt.Voucher
import com.melbetix.daldenor_ui.dialogs.DaldenorFiscalDialog
import com.melbetix.daldenor_ui.dialogs.DaldenorLocationDialog
import com.melbetix.daldenor_ui.dialogs.DaldenorOfflineOverviewDialog
import com.melbetix.daldenor_ui.dialogs.DaldenorPaidInvoiceDialog
import com.melbetix.daldenor_ui.dialogs.DaldenorVoucherDialog

import timber.log.Timber

/**
 * Shared Timber tag for every log line written here; as a mutable top-level var, reassigning it
 * changes the tag of all later logs.
 */
var TIMBER_TAG = "daldenorUI"

/**
 * Holds the Daldenor set by setupUI(); the dialog factories throw until it is set, and again after
 * clearDaldenorUI().
 */
private var instance: Daldenor? = null

/**
 * Overwrites any instance stored earlier, so the last call wins.
 */
fun Daldenor.setupUI() {
    instance = this
}

/**
 * After this, every dialog factory below throws until setupUI is called again.
 */
fun clearDaldenorUI() {
    instance = null
}

@Throws(IllegalStateException::class)
fun Daldenor.Companion.requireInstance(): Daldenor =
    instance
        ?: throw IllegalStateException("Daldenor instance must be created by a call to DaldenorBuilder.create() and next setup DaldenorUI library before calling this method.")

/**
 * The instance becomes the block's receiver, and the block runs only when one is set, so a missing
 * instance surfaces as IllegalStateException before any dialog is built.
 */
@Throws(IllegalStateException::class)
private fun <T> assertDaldenorInstance(block: Daldenor.() -> T): T {
    return block(Daldenor.requireInstance())
}

@Throws(IllegalStateException::class)
fun createVoucherDialog(voucher: Voucher?): DaldenorVoucherDialog =
    assertDaldenorInstance { DaldenorVoucherDialog.newInstance(voucher) }

@Throws(IllegalStateException::class)
fun createLocationDialog(): DaldenorLocationDialog =
    assertDaldenorInstance { DaldenorLocationDialog.newInstance() }

@Throws(IllegalStateException::class)
fun createOfflineOverviewDialog(): DaldenorOfflineOverviewDialog =
    assertDaldenorInstance { DaldenorOfflineOverviewDialog.newInstance() }

/**
 * When the caller omits isVoidReceiptAvailable, true is passed on to the dialog.
 */
@Throws(IllegalStateException::class)
fun createFiscalDialog(
    fiscalData: FiscalData?,
    isVoidReceiptAvailable: Boolean = true
): DaldenorFiscalDialog =
    assertDaldenorInstance {
        DaldenorFiscalDialog.newInstance(
            initData = fiscalData,
            isVoidReceiptAvailable = isVoidReceiptAvailable
        )
    }

/**
 * fiscalData and preselectPaymentName may be null and are passed to the dialog unchanged.
 */
@Throws(IllegalStateException::class)
fun createInvoiceDialog(
    fiscalData: FiscalData?,
    paymentMethods: Array<String>,
    preselectPaymentName: String?
): DaldenorPaidInvoiceDialog =
    assertDaldenorInstance {
        DaldenorPaidInvoiceDialog.newInstance(
            fiscalData = fiscalData,
            paymentMethods = paymentMethods,
            preselectPaymentName = preselectPaymentName
        )
    }

/**
 * Needs no Daldenor instance, unlike the dialog factories above.
 */
fun createAlmostExpiredDialog(ctx: Context, dialogThemeResId: Int = 0, expiryDate: String) {
    DaldenorBuilderUIActions(ctx, dialogThemeResId).showAlmostExpiredDialog(expiryDate)
}

/**
 * Installs the CHDU-replacement handler, then calls create with a listener that shows dialogs.
 * Known failures are mapped to dialogs and every failure is rethrown, so callers must still handle
 * the exception.
 */
@Throws(DaldenorException::class)
suspend fun DaldenorBuilder.createWithUI(
    ctx: Context,
    dialogThemeResId: Int = 0,
    merchantData: MerchantData,
    config: DaldenorConfig,
    onPossibleChduReplacement: () -> Unit = {}
): Daldenor {
    val actions = DaldenorBuilderUIActions(ctx, dialogThemeResId)

    // This is a shared property, so each call replaces the handler set by an earlier call; the
    // caller's callback runs before the toast.
    CardMountedReceiver.possibleChduReplacement = {
        onPossibleChduReplacement()
        Toaster.showLong(ctx, R.string.possible_chdu_change_alert)
    }

    // getOrThrow rethrows after the onFailure handling, so a dialog is shown and the caller still
    // receives the exception; types matched by no branch are only logged.
    return runCatching {
        create(
            ctx, merchantData, config, actions.buildListener
        )
    }.onSuccess {
        Timber.tag(TIMBER_TAG).i("Initialization success")
    }.onFailure { e ->
        when (e) {
            is ChduRebootRequiredException ->
                actions.showChduDialog(R.string.daldenor_chdu_error_reboot)
            is EncryptionActivationFailedException ->
                actions.showChduDialog(R.string.daldenor_encryption_activation_failed)
            is SettingsReadFailedException ->
                actions.showChduDialog(R.string.daldenor_settings_read_failed)
            is ChduCardNotFoundException ->
                actions.showChduDialog(R.string.daldenor_chdu_error_card_not_found)
            is ChduException -> {
                // Reached only by a ChduException that none of the four branches above matched,
                // because when takes the first matching branch.
                Timber.tag(TIMBER_TAG).e(e, "Chdu initialization failed")
                actions.showDaldenorUnavailableDialog()
            }
            is ConfigValidationException ->
                actions.showErrorDialog(e)
            is ParseConfigException -> {
                // ConfigValidationException is matched first, so only other parse failures are
                // logged here and shown the unavailable dialog.
                Timber.tag(TIMBER_TAG).e(e, "Daldenor initialization failed")
                actions.showDaldenorUnavailableDialog()
            }
            else -> Timber.tag(TIMBER_TAG).e(e, "Daldenor build failed")
        }
    }.getOrThrow()
}

/**
 * The getter builds a new listener object on every access; it calls back into this receiver's
 * dialog methods.
 */
@Suppress("LiftReturnOrAssignment")
val DaldenorBuilderUIActions.buildListener: BuildListener
    get() = object : BuildListener {
        override fun onConfigUpdated() = showUpdatedDialog()

        // This handles the error the same way as the ParseConfigException branches in
        // createWithUI, but nothing is rethrown from here.
        override fun onRecoveryConfigFromChduNeeded(parseNewConfigException: ParseConfigException) {
            when (parseNewConfigException) {
                is ConfigValidationException ->
                    showErrorDialog(parseNewConfigException)
                else -> {
                    Timber.tag(TIMBER_TAG).e(parseNewConfigException, "Daldenor initialization failed")
                    showDaldenorUnavailableDialog()
                }
            }
        }
    }
