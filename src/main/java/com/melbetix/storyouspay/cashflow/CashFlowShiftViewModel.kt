/*
 * Backs a form that records a cash movement, income or outcome, at the cash desk. The user's
 * amount, type, note and chosen category are held here; `getMovementData` turns them into a signed
 * amount plus category id and title for `MovementModel`. `addShift` also posts the movement to the
 * cash-flow repository, while `addShiftOnlyExternal` only fiscalizes it. Both report their outcome
 * through `progress`. `formValid` stays false until categories are loaded or skipped and a
 * positive amount is entered.
 */
package com.melbetix.storyouspay.cashflow

import android.app.Application
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.getProvider
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.api.ApiProvider
import com.melbetix.storyouspay.extensions.Result
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.features.DefaultFeaturesProvider
import com.melbetix.storyouspay.features.FeaturesProvider
import com.melbetix.storyouspay.features.fiscalization.availableFiscalizer
import com.melbetix.storyouspay.managers.PayOptions
import com.melbetix.storyouspay.model.NewCurrency
import com.melbetix.storyouspay.services.IRepositoryProvider
import com.melbetix.storyouspay.utils.EmptyTextWatcher
import com.melbetix.storyouspay.utils.databinding.Converter
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CashFlowShiftViewModel @JvmOverloads constructor(
    application: Application, repositoryProvider: IRepositoryProvider = application.getRepProvider()
) : AndroidViewModel(application), CoroutineScope by CoroutineProviderScope(), FeaturesProvider by DefaultFeaturesProvider(application) {

    private val deviceConfigRepository = repositoryProvider.deviceConfig
    private val cashFlowRepository = repositoryProvider.cashFlow

    val hasFiscalizerAvailable: Boolean
        get() = hasFiscalizerAvailableF

    /**
     * Written by the coroutine in `init`, so it reads false until that lookup finishes. It also
     * stays false when the lookup throws or finds no fiscalizer.
     */
    private var hasFiscalizerAvailableF = false

    var selectedCategory: CategoryViewItem? = null
    /**
     * Placeholder shown as the first choice. `getMovementData` filters it out, so choosing it
     * sends no category id or title.
     */
    private val noCategory = Category("", getApplication<Application>().getString(R.string.cashflow_no_category))
    private val movementModel = MovementModel(getApplication())
    private val roundingScale = PayOptions.defaultCurrency.getRoundingScale(NewCurrency.Rounding.CASH)
    /**
     * With a rounding scale of 2 it accepts "", "12", "12.", "12,5" and "12.50". It rejects
     * "12.505" and "-3", since the sign comes from `shiftType` instead.
     */
    private val amountRegex = "^([0-9]+([.,][0-9]{0,$roundingScale})?)?$".toRegex()

    init {
        launch {
            hasFiscalizerAvailableF = kotlin.runCatching { availableFiscalizer(getApplication()) }.getOrNull() != null
        }
    }

    val progress = MutableLiveData<Result<Unit>>()

    val loadingCategories = MutableLiveData<Result<List<CategoryViewItem>>>()

    /**
     * Whenever the result carries no data, as while loading or after an error, the list holds only
     * the placeholder.
     */
    val categories: LiveData<List<CategoryViewItem>> = loadingCategories.map {
        it.data ?: listOf(CategoryViewItem(noCategory))
    }

    var shiftAmount: MutableLiveData<String> = MutableLiveData("")

    var shiftNote = ""

    var shiftType = ""

    val shiftOutcome = application.getString(R.string.outcome)
    val shiftIncome = application.getString(R.string.income)

    val shiftTypes = listOf(shiftOutcome, shiftIncome)

    /**
     * The block given to `fiscalizeMovementFull` throws if the zone, merchant or place id is
     * missing. The fiscalization label is the category title when present, else the note. The
     * server request always carries the note itself.
     */
    fun addShift() = launch(getProvider().Main) {
        progress.value = Result.loading()

        val (price, categoryId, title) = getMovementData()

        progress.value = movementModel.fiscalizeMovementFull(price, title?.ifEmpty { null } ?: shiftNote) {
            val zoneId = deviceConfigRepository.device?.zoneId ?: error("zone id is null")
            val merchantId = deviceConfigRepository.merchantId ?: error("merchantId is null")
            val placeId = deviceConfigRepository.placeId ?: error("placeId is null")

            withContext(getProvider().IO) {
                cashFlowRepository.setNewShift(
                    merchantId,
                    placeId,
                    zoneId,
                    CashDeskNewShiftRequestBody(
                        price, shiftNote, categoryId
                    )
                )
            }
        }
    }

    /**
     * Skips the server request, so the category id is dropped.
     */
    fun addShiftOnlyExternal() = launch(getProvider().Main) {
        progress.value = Result.loading()

        val (price, _, title) = getMovementData()
        progress.value = movementModel.fiscalizeMovementOnlyExternal(price, title?.ifEmpty { null } ?: shiftNote)
    }

    /**
     * Amount 25.5 gives -25.5 for outcome and 25.5 for income. Any `shiftType` other than
     * `shiftIncome`, including the initial "", gives a negative amount. The `!!` relies on
     * `shiftAmount` never being set to null.
     */
    private fun getMovementData(): Triple<BigDecimal, String?, String?> {
        val value = shiftAmount.value!!
        val price = Converter.stringToDecimal(value)
        val shiftValue = if (shiftType == shiftIncome) price.abs() else price.abs().negate()
        val cat = selectedCategory?.category.takeIf { it != noCategory }
        return Triple(shiftValue, cat?.categoryId, cat?.title)
    }

    // Reverts the text to the last value that matched the amount pattern.
    fun replaceAmount(): TextWatcher = object : EmptyTextWatcher() {
        // Kept per watcher instance, so each field gets its own history; it starts empty.
        private var lastValidValue = ""

        override fun afterTextChanged(s: Editable) {
            if (amountRegex.matches(s)) {
                lastValidValue = s.toString()
            } else {
                // The replacement fires `afterTextChanged` again with text that matches, which
                // stops the loop.
                s.replace(0, s.length, lastValidValue)
            }
        }
    }

    fun loadCategories() = launch(getProvider().Main) {
        loadingCategories.value = Result.loading()

        loadingCategories.value = withContext(getProvider().IO) {
            // Missing ids and repository failures both end up as an error result instead of
            // crashing the coroutine.
            try {
                val merchantId = deviceConfigRepository.merchantId ?: error("merchantId is null")
                val placeId = deviceConfigRepository.placeId ?: error("placeId is null")
                val response = cashFlowRepository.loadCategories(merchantId, placeId)
                val loadedCategories = response.data.toMutableList()
                // The placeholder goes first, so it is the first entry of the list.
                loadedCategories.add(0, noCategory)
                Result.success(loadedCategories.map { category -> CategoryViewItem(category) })
            } catch (e: Throwable) {
                Result.error(
                    ApiProvider.getInstance().errorConverter.convertPosError(e)
                )
            }
        }
    }

    /**
     * Marks the load as done with only the placeholder, which lets `formValid` become true without
     * a request.
     */
    fun skipCategoryLoading() {
        loadingCategories.value = Result.success(listOf(CategoryViewItem(noCategory)))
    }

    /**
     * Recomputed whenever either the amount or the category state changes.
     */
    val formValid: MediatorLiveData<Boolean> =
        MediatorLiveData<Boolean>().apply {
            addSource(shiftAmount) {
                value = isFormValid(it!!, loadingCategories.value)
            }
            addSource(loadingCategories) {
                value = isFormValid(shiftAmount.value ?: "",  it)
            }
        }

    /**
     * An error result also counts as finished. For example, "0" is invalid, and "5" stays invalid
     * until `loadCategories` or `skipCategoryLoading` has set a non-loading result.
     */
    private fun isFormValid(price: String, loadingCategories: Result<List<CategoryViewItem>>?) =
        Converter.stringToDecimal(price) > BigDecimal.ZERO && loadingCategories != null && !loadingCategories.isLoading

    override fun onCleared() {
        super.onCleared()
        // Cancels coroutines launched in this scope, such as a pending `addShift` or category
        // load.
        cancel()
    }

}
