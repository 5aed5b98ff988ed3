/*
 * Backs a dialog that edits one payment item: its quantity, VAT, note, discount, on-the-house flag
 * and selected additions. Additions arrive through loadAdditions into additionCategoriesLive,
 * which drives the price preview, the "show additions" flag and the constraint check that enables
 * confirming. confirm clones the main item and applies the edited fields. When additions are
 * selected, it wraps the clone with generated addition items. It then posts the original and
 * edited pair through the companion's shared result event.
 */
package com.melbetix.storyouspay.viewModel.newModel.dialogs

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.melbetix.commonutils.extensions.onChange
import com.melbetix.commonutils.provider
import com.melbetix.menuapi.db.Addition
import com.melbetix.menuapi.db.AdditionCategoryWithAdditions
import com.melbetix.storyouspay.App
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.WaiterActivity
import com.melbetix.storyouspay.config.FunctionConfig
import com.melbetix.storyouspay.extensions.dataService
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.managers.PayOptions
import com.melbetix.storyouspay.menu.pairItem
import com.melbetix.storyouspay.model.Discount
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.Vat
import com.melbetix.storyouspay.model.menu.MenuItem
import com.melbetix.storyouspay.model.menu.PredefinedNote
import com.melbetix.storyouspay.model.paymentSession.AdditionReference
import com.melbetix.storyouspay.model.paymentSession.AdditionsPaymentItem
import com.melbetix.storyouspay.model.paymentSession.PaymentItem
import com.melbetix.storyouspay.model.paymentSession.PsItemDiscount
import com.melbetix.storyouspay.model.paymentSession.getValidTransitionVat
import com.melbetix.storyouspay.services.IRepositoryProvider
import com.melbetix.storyouspay.services.model.PaymentController
import com.melbetix.storyouspay.structures.PaymentItemList
import com.melbetix.storyouspay.utils.Reflection
import com.melbetix.storyouspay.utils.SingleLiveEvent
import com.melbetix.storyouspay.utils.MelbetixLog
import com.melbetix.storyouspay.viewModel.CalculatorDialogModel
import java.math.BigDecimal
import kotlin.math.abs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class PaymentItemDetailDialogModel @JvmOverloads constructor(
    application: Application,
    val originItem: PaymentItem,
    val vats: List<Vat>,
    val isNewItem: Boolean,
    val repositoryProvider: IRepositoryProvider = application.repProvider,
) : AndroidViewModel(application) {

    private val authRepository = repositoryProvider.auth
    private val menuRepository = repositoryProvider.menu
    private val paymentController = PaymentController(repositoryProvider, application.dataService)
    /**
     * Emits the item at once, and emits it a second time only after pairItem has run for an item
     * that had no menu item.
     */
    private val originItemLive = liveData {
        emit(originItem)
        if (originItem.menuItem == null) {
            pairItem(originItem, repositoryProvider.menu)
            emit(originItem)
        }
    }
    /**
     * An empty EAN is mapped to null, so observers only have to handle the null case.
     */
    val eanLive: LiveData<String?> = originItemLive.map { it.menuItem?.ean?.ifEmpty { null } }
    var newNote: String? = originItem.note
    var onTheHouse: Boolean = originItem.isOnTheHouse
        set(value) {
            field = value
            MelbetixLog.logUI(
                MelbetixLog.UiAction.BUTTON, "On the house: $value"
            )
        }
    val newQuantity: MutableStateFlow<BigDecimal> = MutableStateFlow(originItem.quantity)
    /**
     * The setter copies each value into selectedVatFlow, and confirm reads that flow. Assigning
     * this property keeps the two in step and logs the choice.
     */
    var selectedVat: Vat = originItem.getValidTransitionVat()
        set(value) {
            field = value
            selectedVatFlow.value = value
            MelbetixLog.logUI(
                MelbetixLog.UiAction.LIST_ITEM, "Selected VAT: $value"
            )
        }
    val selectedVatFlow: MutableStateFlow<Vat> = MutableStateFlow(originItem.getValidTransitionVat())
    val calculatorDialogModel = MutableLiveData<CalculatorDialogModel>(null)

    fun hasVats() = vats.isNotEmpty()
    /**
     * Needs the config switch, a new item and a non-empty global VAT list all at once. Existing
     * items can never change VAT here.
     */
    val changeVatEnabled: Boolean
        get() = FunctionConfig.isEnabled(FunctionConfig.CAN_CHANGE_ITEM_VAT) && isNewItem && PayOptions.vats.isNotEmpty()

    val additionCategoriesLive = MutableLiveData<List<AdditionCategoryWithAdditions>>(emptyList())
    /**
     * Keeps only categories with a min or a max. The filtering runs on the default dispatcher and
     * is recomputed whenever the category list changes.
     */
    private val constrainedAdditionsLive =
        additionCategoriesLive.switchMap { additionCategories ->
            liveData(viewModelScope.provider.default) {
                emit(additionCategories.filter { it.category.min != null || it.category.max != null })
            }
        }
    val showAdditionsLive = additionCategoriesLive.map { additionCategories ->
        additionCategories.isNotEmpty()
    }

    /**
     * Keys are addition ids and values are counts per main item. A negative count marks a
     * subtraction. The setter drops zero counts and republishes the map, which triggers the
     * confirm-enabled and price recomputations.
     */
    var selectedAdditions: Map<String, Double> = extractSelectedAdditions(originItem)
        set(value) {
            field = value.filter { it.value != .0 }
            selectedAdditionsLive.value = field
        }
    private val selectedAdditionsLive = MutableLiveData<Map<String, Double>>(emptyMap())
    /**
     * Existing items can always be confirmed. New items can be confirmed only while every
     * constrained category's selection stays within its min and max.
     */
    val isConfirmEnabledLive = MediatorLiveData<Boolean>().onChange(
        constrainedAdditionsLive, selectedAdditionsLive
    ) { !isNewItem || validateConstrainedAdditions() }

    val shouldSeeNotes: Boolean = FeatureFlagging.isEnabled("melbetixMini")

    /**
     * Unit price preview: the main item price plus the additions' contribution. For example, 100
     * plus an addition priced 10 with count 2 gives 120.
     */
    val finalPrice: MediatorLiveData<String> =
        MediatorLiveData<String>().onChange(
            additionCategoriesLive, selectedAdditionsLive
        ) { originItem.mainItem.price.add(getAdditionsSingleItemPrice()).formattedPrice() }


    val moreOptionsVisible = MutableStateFlow(false)
    val selectedDiscount: MutableStateFlow<PsItemDiscount> =
        MutableStateFlow(originItem.discount)
    /**
     * Zero without discount permission. With permission, it is 100 when the full-discount config
     * is on and 95 otherwise.
     */
    val maxDiscountPercentage: Int = if (authRepository.permissions.canDiscount) {
        if (FunctionConfig.isEnabled(FunctionConfig.FULL_DISCOUNT)) DISCOUNT_FULL else DISCOUNT_95
    } else {
        0
    }
    val canOrderInvitations: Boolean =
        FeatureFlagging.canPerformInvitations() && repositoryProvider.auth.permissions.canPerformInvitations

    /**
     * An existing AdditionsPaymentItem reuses clones of its current additions, so edits to the
     * selection are ignored for it. Otherwise, each selected id must match an addition in the
     * loaded categories, or the !! throws.
     */
    private fun generateAdditionItems(
        configurationCode: String,
        parentVat: Vat?,
        parentTakeawayVat: Vat?,
        parentTransitionVat: Vat?,
    ): PaymentItemList =
        if (!isNewItem && originItem is AdditionsPaymentItem) {
            originItem.additionItems.values.map {
                it.clone()
            }
        } else {
            val addition = additionCategoriesLive.value?.flatMap { it.items }

            val selectedAdditionItems: Map<Addition, Double> = selectedAdditions.mapKeys {
                (addition?.find { addition -> addition.id == it.key })!!
            }

            selectedAdditionItems.map { (addition, count) ->
                paymentController.createPaymentItemForActivePS(
                    addition.toMenuItem(
                        count, parentVat, parentTakeawayVat, parentTransitionVat
                    )
                ).apply {
                    // The Double count is truncated by toInt when stored as countPerMainItem.
                    additionReference = AdditionReference(
                        addition.id, configurationCode, count.toInt()
                    )
                }
            }
        }.map { item ->
            item.also {
                // Quantity scales with the main quantity and uses the absolute count. Count 2 with
                // quantity 3 gives 6, and count -1 with quantity 3 gives 3. An item without a
                // reference gets zero.
                it.quantity = ((it.additionReference?.countPerMainItem?.toBigDecimal() ?: BigDecimal.ZERO)
                    .abs() * newQuantity.value)
            }
        }.let { PaymentItemList(it) }

    /**
     * Ids with no loaded addition contribute zero, and an empty selection yields a zero Price.
     * Negative counts multiply the subtraction price. Count -1 with subtraction price 5 adds -5.
     */
    private fun getAdditionsSingleItemPrice(): Price {
        val addition = additionCategoriesLive.value?.flatMap { it.items }

        val additionItems: Map<Addition?, Double> = selectedAdditions.entries.associate {
            addition?.find { addition -> addition.id == it.key } to it.value
        }

        return additionItems.map { (addition, count) ->
            addition?.let { if (count > 0) it.additionPrice else it.subtractionPrice }
                ?.times(count.toBigDecimal()) ?: BigDecimal.ZERO
        }.takeIf { it.isNotEmpty() }?.reduce { acc, value -> acc + value }
            .let { Price(it ?: BigDecimal.ZERO) }
    }

    /**
     * Builds the edited item from the current dialog state and publishes it. The original item
     * itself is never modified.
     */
    fun confirm() {
        MelbetixLog.logUI(
            MelbetixLog.UiAction.BUTTON, "Confirm"
        )

        var copy: PaymentItem = originItem.mainItem.clone()

        copy.quantity = newQuantity.value
        copy.vat = selectedVatFlow.value
        copy.note = newNote
        copy.discount = selectedDiscount.value

        // An existing configuration code is kept so the main item and its additions stay linked. A
        // fresh random code is used otherwise.
        val configurationCode =
            copy.additionReference?.configurationCode
                ?: PaymentItem.getRandomConfigurationCode()

        val additionReference =
            copy.additionReference ?: AdditionReference(configurationCode = configurationCode)

        val additionItems = generateAdditionItems(
            configurationCode = configurationCode,
            copy.vat,
            copy.menuItem?.takeawayVat,
            copy.menuItem?.transitionVat
        )

        // Without additions, the reference is cleared and the plain clone is kept. Otherwise the
        // clone becomes the main item of a new AdditionsPaymentItem.
        if (additionItems.isEmpty()) {
            copy.additionReference = null
        } else {
            copy.additionReference = additionReference
            copy = AdditionsPaymentItem(copy, additionItems)
        }

        // Applied after wrapping, so it acts on the combined item when additions exist.
        if (onTheHouse) {
            copy.makeOnTheHouse(getApplication<App>().getString(R.string.on_the_house))
        } else {
            copy.resetOnTheHouse()
        }

        val res = originItem to copy
        if (FeatureFlagging.shouldUseExtendedLogging()) {
            Timber.i(
                "Edited item {\"origin\":%s,\n" +
                        "\"edited\":%s}",
                res.first.items.map { it.toFullJSON() },
                res.second.items.map { it.toFullJSON() }
            )
        }
        // Writes to the companion-level event, so any observer of result receives this pair.
        result.value = res
    }

    fun toggleOptions() {
        moreOptionsVisible.value = !moreOptionsVisible.value
    }

    val discountEnabled: Boolean =
        FeatureFlagging.isEnabled("discountPerItem")

    /**
     * A positive count uses the addition's own price and VAT ids. A zero or negative count uses
     * the subtraction price and inherits the parent item's VATs. Missing takeaway or transition
     * VAT ids are looked up as 0.
     */
    private fun Addition.toMenuItem(
        count: Double,
        parentVat: Vat?,
        parentTakeawayVat: Vat?,
        parentTransitionVat: Vat?,
    ) = MenuItem(
        0L,
        productId,
        title,
        Price(if (count > 0) this.additionPrice else this.subtractionPrice),
        0,
        if (count > 0) PayOptions.getVatById(vatId) else parentVat,
        if (count > 0) PayOptions.getVatById(takeawayVatId ?: 0) else parentTakeawayVat,
        if (count > 0) PayOptions.getVatById(transitionVatId ?: 0) else parentTransitionVat,
        measure,
        null
    )

    val predefinedNotes: List<PredefinedNote>
        get() = menuRepository.predefinedNotes

    /**
     * Requires every addition item to carry a reference with an addition id, because both are
     * unwrapped with !!. A missing count becomes 0.0.
     */
    private fun extractSelectedAdditions(originItem: PaymentItem): Map<String, Double> =
        if (originItem is AdditionsPaymentItem) {
            originItem.additionItems.associate {
                it.additionReference!!.additionId!! to (it.additionReference!!.countPerMainItem?.toDouble() ?: 0.0)
            }
        } else {
            emptyMap()
        }

    /**
     * Does nothing unless the current activity is a WaiterActivity. Otherwise it publishes a
     * calculator seeded with the current quantity. closeCalculatorDialog clears that value.
     */
    fun createCalculatorDialog() {
        val activity = Reflection.getActivity(getApplication())
        if (activity !is WaiterActivity) return
        val calculatorDialogModel =
            CalculatorDialogModel(
                activity.viewModel,
                originItem,
                newQuantity.value.toDouble(),
                false
            )
        this.calculatorDialogModel.value = calculatorDialogModel
    }

    fun closeCalculatorDialog() {
        calculatorDialogModel.value = null
    }

    /**
     * A failed fetch is logged and replaced by an empty list. This hides the additions section and
     * lets the constraint check pass.
     */
    fun loadAdditions() {
        viewModelScope.launch {
            val categories = runCatching {
                menuRepository.getAdditionCategories(originItem.itemId)
            }
            categories.exceptionOrNull()?.let { Timber.e(it, "Failed to get addition categories.") }
            additionCategoriesLive.value = categories.getOrElse { emptyList() }
        }
    }

    /**
     * Returns true until the constrained categories have been computed. Counts are summed as
     * absolute values per category. With min 1 and max 2, selected counts 1 and -2 sum to 3, which
     * exceeds max, so the check fails.
     */
    private fun validateConstrainedAdditions(): Boolean {
        val constrainedAdditions: List<AdditionCategoryWithAdditions> =
            constrainedAdditionsLive.value ?: return true

        return !constrainedAdditions.any {
            val min = it.category.min ?: Double.NEGATIVE_INFINITY
            val max = it.category.max ?: Double.POSITIVE_INFINITY

            (min != Double.NEGATIVE_INFINITY || max != Double.POSITIVE_INFINITY) &&
                    (selectedAdditions.filterKeys { id ->
                        id in it.items.map { addition -> addition.id }
                    }.values.sumOf { count -> abs(count) } < min) || (selectedAdditions
                .filterKeys { id -> id in it.items.map { addition -> addition.id } }.values.sumOf { count -> abs(count) } > max)

        }
    }

    /**
     * Percentage discounts are computed against the original item's price, rounded to its
     * currency's decimal places. Every other type is treated as an absolute amount.
     */
    fun changeDiscount(discount: Discount) {
        val value = when (discount.type) {
            Discount.Type.PERCENTAGE -> {
                PsItemDiscount.percentDiscount(
                    originalPrice = originItem.price.originValue,
                    discount = discount.value.originValue,
                    currencyDecimalPlaces = originItem.price.currency.currency.rounding
                )
            }

            else -> {
                PsItemDiscount.absoluteDiscount(
                    originItem.price.originValue, discount.value.originValue
                )
            }
        }

        selectedDiscount.value = value
    }

    companion object {
        private const val DISCOUNT_FULL = 100
        private const val DISCOUNT_95 = 95
        /**
         * Shared by every instance and outlives each view model, so one observer sees results from
         * all dialogs.
         */
        val result = SingleLiveEvent<Pair<PaymentItem, PaymentItem>>()
    }

    class Factory(
        val application: Application,
        val paymentItem: PaymentItem,
        val vats: List<Vat>,
        private val isNewItem: Boolean,
    ) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST") return modelClass.getConstructor(
                Application::class.java,
                PaymentItem::class.java,
                List::class.java,
                java.lang.Boolean.TYPE,
            ).newInstance(
                application, paymentItem, vats, isNewItem
            ) as T
        }
    }
}
