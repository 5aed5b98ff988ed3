/*
 * Connects the app's fiscalization interface to a Daldenor instance. Startup builds it from
 * merchant data and a stored secret key, sets up its UI, and only then marks the provider
 * available. Receipt, refund and cash-shift calls turn app bills into ReceiptData, register them
 * on the IO dispatcher and return the response flattened into a string map keyed by the
 * companion's constants. Receipts that Daldenor settles later arrive on its offline results flow,
 * which a background job writes back to the matching bill. Before startup succeeds, every call
 * fails or does nothing, because each one reads the daldenor field first.
 */
package com.melbetix.storyouspay.features.daldenor

import android.content.Context
import android.graphics.Bitmap
import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.DateUtils
import com.melbetix.commonutils.TimestampUtil
import com.melbetix.commonutils.getProvider
import com.melbetix.daldenor.Daldenor
import com.melbetix.daldenor.DaldenorBuilder
import com.melbetix.daldenor.DaldenorStorage
import com.melbetix.daldenor.MerchantData
import com.melbetix.daldenor.exceptions.DaldenorException
import com.melbetix.daldenor.model.receipt.ReceiptData
import com.melbetix.daldenor.model.receipt.ReceiptRefundType
import com.melbetix.daldenor.model.receipt.ReceiptResponse
import com.melbetix.daldenor.model.receipt.ReceiptType
import com.melbetix.daldenor_ui.clearDaldenorUI
import com.melbetix.daldenor_ui.createAlmostExpiredDialog
import com.melbetix.daldenor_ui.createWithUI
import com.melbetix.daldenor_ui.setupUI
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.actionBarNotifications.ActionMessage
import com.melbetix.storyouspay.exceptions.MelbetixException
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.extensions.getSPCProvider
import com.melbetix.storyouspay.features.DefaultFeaturesProvider
import com.melbetix.storyouspay.features.FiscalizationProvider
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.features.fiscalization.FiscalConfig
import com.melbetix.storyouspay.model.BillIdentifier
import com.melbetix.storyouspay.model.PaymentBill
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.sharedPreferences.DataStoreKey
import com.melbetix.storyouspay.utils.ThemeHelper
import com.melbetix.storyouspay.utils.TimestampUtilWrapper
import java.io.ByteArrayOutputStream
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Calendar
import java.util.Date
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.context.GlobalContext
import timber.log.Timber

class DaldenorFiscalizer : CoroutineScope, FiscalizationProvider {
    private val coroutineProviderScope = CoroutineProviderScope()
    /**
     * Starts false and is set to true only after startup succeeds; nothing in this class sets it
     * back to false.
     */
    private val isAvailable = MutableLiveData(false)

    override val coroutineContext: CoroutineContext
        get() = coroutineProviderScope.coroutineContext

    /**
     * Stays null until startup succeeds, and is null again if startup is cancelled; every public
     * operation checks it before doing any work.
     */
    internal var daldenor: Daldenor? = null
    private var fiscalDataObserverJob: Job? = null

    override fun isAvailable(): MutableLiveData<Boolean> {
        return isAvailable
    }

    override suspend fun startup(ctx: Context, config: FiscalConfig) {

        // Startup needs both the SK config and a merchant; without them it throws before any daldeNor
        // is built.
        val skConfig = config.skConfig ?: throw MelbetixException("Missing config")
        val merchant = ctx.getRepProvider().placeInfo.merchant ?: throw MelbetixException("Missing merchant")

        val key = GlobalContext.get().get<DataStoreKey>().secretKey
        val includeVatTaxpayerValidation = FeatureFlagging.isEnabled("skValidateXmlVatStatus")
        val merchantData = MerchantData(
            merchant.dic,
            merchant.isVatPayer,
            includeVatTaxpayerValidation
        )

        // runCatching catches only failures from building Daldenor. A failure thrown inside the
        // onSuccess block below is not caught here and passes straight to the caller.
        val createdDaldenor: Daldenor? = runCatching {

            val builder = DaldenorBuilder(
                DaldenorStorage(ctx, key),
                endpoint
            )

            builder.createWithUI(
                ctx = ctx,
                dialogThemeResId = ThemeHelper.daldenorDialogTheme,
                merchantData = merchantData,
                config = skConfig.toDaldenorConfigXml(),
                onPossibleChduReplacement = {
                    ctx.getRepProvider().auth.setActiveUser(null)
                }
            )
        }.onSuccess {
            // LiveData values and the daldeNor UI setup are set on the main thread.
            withContext(Dispatchers.Main) {

                // The observer is started before the field is assigned, so no offline result is
                // missed. sendOfflineDocuments runs after the assignment, because its job returns
                // early when the field is still null.
                observeOfflineResults(it.offlineResults, ctx)
                this@DaldenorFiscalizer.daldenor = it
                sendOfflineDocuments()

                isAvailable.value = true
                it.setupUI()
                checkXmlNearExpiration(ctx, it.certificateExpiryDate)
            }
        }.getOrElse { e ->
            if (e !is CancellationException) {
                // A real failure tears down the Daldenor UI and is rethrown. Cancellation instead
                // gives null, so the field below is reset and the provider stays unavailable.
                clearDaldenorUI()
                throw e
            }
            null
        }

        // On success this repeats the assignment made inside onSuccess. On cancellation it clears
        // the field.
        this.daldenor = createdDaldenor
    }

    /** Shows notification when xml key is almost expired */
    fun checkXmlNearExpiration(ctx: Context, expiryDate: Date) {
        // The limit is now plus EARLY_EXPIRE_DAYS. With the limit at 14 days, an expiry 20 days
        // away clears the notice, while one 10 days away, or one already past, shows it.
        val upperLimit = TimestampUtil.getCalendar().apply {
            add(Calendar.DAY_OF_YEAR, EARLY_EXPIRE_DAYS)
        }.time

        if (expiryDate.after(upperLimit)) {
            //Cancel existing notification.
            _daldenorNotification.value = null
            return
        }

        val notification = ActionMessage(
            ctx.getString(R.string.daldenor_early_expire_notification), 2,
            10, 0L
        ).also {
            // The message cannot be dismissed, so it stays until a later check finds an expiry
            // beyond the limit and clears it.
            it.isDismissable = false
            it.setButton(ctx.getString(R.string.status_more_info)) {
                createAlmostExpiredDialog(
                    ctx, ThemeHelper.daldenorDialogTheme,
                    DateUtils.DMYHM.format(expiryDate)
                )
            }
        }
        _daldenorNotification.value = notification
    }

    internal fun observeOfflineResults(offlineResults: Flow<ReceiptResponse>, ctx: Context) {
        // The job handle is kept so that clear() can cancel the collection. The repository and
        // flags are read once, when the job starts.
        fiscalDataObserverJob = launch(getProvider().io) {
            val repo = ctx.getRepProvider()
            val deviceConfig = repo.deviceConfig
            val featureFlagging = DefaultFeaturesProvider(ctx)

            offlineResults.cancellable().collect { resp ->
                if (resp.receiptType !in listOf(ReceiptType.RECEIPT, ReceiptType.INVOICE_PAYMENT)) {
                    // Only sales receipts and invoice payments are written back to bills.
                    // Deposits, withdrawals and other types are dropped.
                    return@collect
                }

                // Each result is handled in its own try block, so one bad item only logs an error
                // and the collection goes on. A non-numeric id or a null merchantId or placeId
                // ends up here.
                try {
                    val billId = reconstructBillIdentifier(resp.billId, resp.date, ctx)
                    val billFiscalData = resp.toMap()
                    val billsRepository = repo.billsRepository
                    // When the request queue is on, a bill that is not in the cache is skipped.
                    // Otherwise both the cached copy and the stored bill get the fiscal data.
                    if (!featureFlagging.useRequestQueue || billsRepository.getCachedBill(billId) != null) {
                        billsRepository.updateCachedBillFiscalData(billId, billFiscalData)
                        billsRepository.updateBillFiscalData(
                            deviceConfig.merchantId!!, deviceConfig.placeId!!, billId,
                            billFiscalData
                        )
                    }
                } catch (t: Throwable) {
                    Timber.e(t, "Failed to save fiscal data from daldeNor")
                }
            }
        }
    }

    override fun clear() {
        fiscalDataObserverJob?.cancel()
    }

    /**
     * Rebuilds the app's bill identifier from Daldenor's numeric id, using the prefix and month
     * setting of the last identifier issued. For a response dated March with hasMonth true and id
     * "57", the result is BillIdentifier(prefix, that year, 3, 57). Calendar months start at zero,
     * hence the +1.
     */
    internal fun reconstructBillIdentifier(billId: String, date: Date, ctx: Context): String {
        val calendar = Calendar.getInstance().apply { time = date }
        val lastBillIdentifier = ctx.getSPCProvider().billIdentification.lastBillIdentifier
        return BillIdentifier(
            lastBillIdentifier.prefix,
            calendar[Calendar.YEAR],
            if (lastBillIdentifier.hasMonth) calendar[Calendar.MONTH] + 1 else 0,
            billId.toInt()
        ).toString()
    }

    override fun storeReceipt(
        data: PayDataStorage,
        bill: PrintableBill,
        onSuccess: (fiscalData: Map<String, String>) -> Unit,
        onFailure: (t: Throwable) -> Unit
    ) {
        // Without an initialized daldeNor, the failure is reported at once and nothing is launched.
        val daldenor = daldenor ?: run {
            // The failure callback runs on the caller's thread before this method returns.
            onFailure(DaldenorException(NOT_INITIALIZED))
            return
        }

        launch {
            runCatching {
                val response = withContext(getProvider().io) {
                    daldenor.registerReceipt(
                        bill.toDaldenorReceiptData(
                            daldenor.isVatPayer,
                            ReceiptRefundType.NONE,
                            TimestampUtilWrapper.getDate()
                        )
                    )
                }
                // A void receipt's map leaves out the QR code.
                response.toMap(data.daldenorData?.fiscalData?.voidReceipt == true)
            }.also {
                // Exactly one of the two callbacks runs, on the scope's context, after the IO work
                // completes.
                it.getOrNull()?.let(onSuccess)
                it.exceptionOrNull()?.let(onFailure)
            }.getOrNull()?.let { res ->
                res["uuid"]?.takeIf { uuid -> uuid.isNotBlank() }
            }
            // Runs whether or not registration succeeded, so documents queued offline get another
            // send attempt.
            sendOfflineDocuments()
        }
    }

    override fun storeRefundReceipt(
        paymentBill: PaymentBill,
        isReopen: Boolean,
        date: Date,
        onSuccess: (fiscalData: Map<String, String>) -> Unit,
        onFailure: (t: Throwable) -> Unit
    ) {
        // Same guard as storeReceipt: with no Daldenor, only onFailure runs.
        val daldenor = daldenor ?: run {
            onFailure(DaldenorException(NOT_INITIALIZED))
            return
        }

        launch {
            runCatching {
                val response = withContext(getProvider().io) {
                    // The VAT-payer flag comes from the bill's own icDph rather than from
                    // Daldenor. A reopened bill is registered as FIX and any other as REFUND, and
                    // the caller's date is used instead of the current time.
                    daldenor.registerReceipt(
                        paymentBill.toDaldenorReceiptData(
                            !paymentBill.daldenorData?.identification?.icDph.isNullOrBlank(),
                            if (isReopen) ReceiptRefundType.FIX else ReceiptRefundType.REFUND,
                            date
                        )
                    )
                }
                response.toMap()
            }.also {
                it.getOrNull()?.let(onSuccess)
                it.exceptionOrNull()?.let(onFailure)
            }
        }
    }

    override fun sendOfflineDocuments() {

        // sendOfflineJob lives in the companion, so every instance shares it. A call made while a
        // send is still running returns without starting a second one.
        if (sendOfflineJob?.isActive == true) {
            Timber.i("Sending offline documents skipped")
            return
        }

        sendOfflineJob = launch(getProvider().io) {
            Timber.i("Sending offline documents")
            val daldenor = daldenor ?: return@launch
            try {
                // Errors are only logged. The next receipt or startup triggers another attempt.
                daldenor.sendOfflineDocuments()
                Timber.i("Sending offline documents finished")
            } catch (t: Throwable) {
                Timber.e(t, "Error sending offline documents")
            }
        }
    }

    override fun updateLocation(location: Location) {
        launch(getProvider().io) {
            val daldenor = daldenor ?: return@launch
            runCatching {
                // The location is forwarded only when useLocation equals 0. Any failure is
                // swallowed by runCatching.
                if (daldenor.useLocation == 0) {
                    daldenor.updateLocation(location)
                }
            }
        }
    }

    override suspend fun cashFlowShift(
        billIdentifier: String,
        amount: BigDecimal,
        customText: String
    ): Map<String, String> {
        // Unlike the callback-based methods, this suspend function throws to its caller when
        // Daldenor is uninitialized.
        val daldenor = daldenor ?: throw DaldenorException(NOT_INITIALIZED)

        val time = TimestampUtilWrapper.getDate()
        // Zero counts as a deposit. The sign chooses the type, and the signed amount is still
        // passed on, so a withdrawal amount stays negative.
        val type = if (amount >= BigDecimal.ZERO) ReceiptType.CASH_DEPOSIT else ReceiptType.CASH_WITHDRAWAL
        val billId = BillIdentifier.fromString(billIdentifier)
        // The amount is rounded to two decimals with HALF_UP, so 10.005 becomes 10.01 and -3.455
        // becomes -3.46. The same timestamp fills both date fields, the item list is empty, and
        // the extra amount is zero.
        val receiptData = ReceiptData(
            type,
            billId.sequence,
            amount.setScale(2, RoundingMode.HALF_UP),
            time,
            time,
            emptyList(),
            BigDecimal.ZERO,
            daldenor.isVatPayer,
            ReceiptRefundType.NONE
        )
        val resp = withContext(getProvider().io) {
            daldenor.registerReceipt(receiptData)
        }
        return resp.toMap()
    }

    override fun onPrint(bitmap: Bitmap, filename: String) {
        // The early return avoids launching work when uninitialized. daldenor is read again inside
        // because it is a var and may change.
        daldenor ?: return
        launch(getProvider().io) {
            ByteArrayOutputStream().use { stream ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream)
                stream.toByteArray()
            }.let {
                // The image is stored as "print_" + filename + ".png". The field is read again
                // here because it may have changed since the check above.
                daldenor?.storePrint(it, "print_$filename.png")
            }
        }
    }

    override fun onPrint(data: ByteArray, filename: String) {
        daldenor ?: return
        launch(getProvider().io) {
            // Raw print data is stored under a .txt name, with the same "print_" prefix as the
            // bitmap overload.
            daldenor?.storePrint(data, "print_$filename.txt")
        }
    }

    /**
     * Builds a read-only copy, so callers cannot change the map. The custom type, pkp, okp, crc
     * and billId keys are always present.
     */
    internal fun ReceiptResponse.toMap(isVoid: Boolean = false): Map<String, String> {
        return mutableMapOf(
            FISCAL_DATA_KEY_CUSTOM_TYPE to FISCAL_DATA_CUSTOM_TYPE,
            FISCAL_DATA_KEY_PKP to pkp,
            FISCAL_DATA_KEY_OKP to okp,
            FISCAL_DATA_KEY_CRC to cashRegisterCode,
            FISCAL_DATA_KEY_BILLID to billId
        ).also {
            // An offline receipt has no id from daldeNor, so its map has no "uuid" key.
            receiptId?.let { id -> it[FISCAL_DATA_KEY_UUID] = id }
            if (!isVoid) {
                // The QR key is left out entirely for a void receipt rather than stored with an
                // empty value.
                it[FISCAL_DATA_KEY_QR] = qrCode
            }
        }.toMap()
    }

    companion object {
        const val FISCAL_DATA_CUSTOM_TYPE = "daldenor"
        const val FISCAL_DATA_KEY_CUSTOM_TYPE = "customType"
        const val FISCAL_DATA_KEY_UUID = "uuid"
        const val FISCAL_DATA_KEY_PKP = "pkp"
        const val FISCAL_DATA_KEY_OKP = "okp"
        const val FISCAL_DATA_KEY_CRC = "crc"
        const val FISCAL_DATA_KEY_QR = "qr"
        const val FISCAL_DATA_KEY_BILLID = "billId"
        const val NOT_INITIALIZED = "Not initialized"
        private var sendOfflineJob: Job? = null
        /**
         * Evaluated on every read, so the feature flag is checked at the moment startup builds
         * Daldenor.
         */
        val endpoint get() =
            if (FeatureFlagging.isEnabled("useDaldenorIntegrationEndpoint"))
                "https://iekasa.financnasprava.sk/mdu/soap/services/v2"
            else
                "https://daldenor.financnasprava.sk/mdu/soap/services/v2"

        /** The user is notified when xml expires in less than this amount of days */
        private const val EARLY_EXPIRE_DAYS = 14

        /**
         * Held in the companion, so the expiry notification is shared across instances and stays
         * after a fiscalizer is discarded.
         */
        private val _daldenorNotification = MutableLiveData<ActionMessage?>(null)
        val daldenorNotification: LiveData<ActionMessage?> = _daldenorNotification
    }
}
