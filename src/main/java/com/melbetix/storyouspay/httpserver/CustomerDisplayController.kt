/*
 * Serves a customer-facing display through the HTTP server. A CustomerDisplayModule is built with
 * a DataProvider that supplies assets, returns the current sale state as JSON and accepts a tip
 * chosen on the display. Between start and stop, one composite observer watches the active sale,
 * its ordering items, the discount, the tips and the tip lock. Each change builds a fresh JSON
 * state and sends it to the module on the IO dispatcher. Tip choices are checked against the
 * repository's tip sequence and the lock before they are written to the checkout data.
 */
package com.melbetix.storyouspay.httpserver

import android.content.Context
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.httpserver.customerdisplay.CustomerDisplayException
import com.melbetix.httpserver.customerdisplay.CustomerDisplayModule
import com.melbetix.httpserver.customerdisplay.DataProvider
import com.melbetix.httpserver.customerdisplay.DisplayItem
import com.melbetix.httpserver.customerdisplay.DisplayState
import com.melbetix.httpserver.customerdisplay.SelectTipsOption
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.api.fromJson
import com.melbetix.storyouspay.api.toJson
import com.melbetix.storyouspay.model.Item
import com.melbetix.storyouspay.repositories.ActivePSCRepository
import com.melbetix.storyouspay.repositories.AuthRepository
import com.melbetix.storyouspay.repositories.CustomerDisplayRepository
import com.melbetix.storyouspay.utils.CompositeLiveData
import com.melbetix.storyouspay.utils.MerchantLocaleTranslator
import com.melbetix.storyouspay.utils.TimestampUtilWrapper
import java.io.InputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CustomerDisplayController(
    private val context: Context,
    private val activePSCRepo: ActivePSCRepository,
    private val authRepo: AuthRepository,
    private val customerDisplayRepo: CustomerDisplayRepository
) : Controller, CoroutineScope by CoroutineProviderScope()
{
    override val module: CustomerDisplayModule

    private val compositeLiveData: CompositeLiveData

    init {
        module = CustomerDisplayModule(object : DataProvider {
            @Throws(CustomerDisplayException::class)
            override fun setSelectedTipsOption(tips: String) {
                // The JSON is parsed into a SelectTipsOption, and any CustomerDisplayException
                // thrown by receiveDisplayTips passes up to the module.
                receiveDisplayTips(tips.fromJson())
            }

            override val currentDisplayData: String
                get() = getCurrentPsState()

            override fun getAsset(name: String): String {
                // The directory comes from getDirForName with "customer-display", and
                // "customer_display_" is passed as the extra argument that getAssetStream does not
                // take.
                return HttpServerWrapper.getAsset(
                    context,
                    name,
                    HttpServerWrapper.getDirForName(name, "customer-display"),
                    "customer_display_"
                )
            }

            override fun getAssetStream(name: String): InputStream {
                return HttpServerWrapper.getAssetStream(
                    context,
                    name,
                    HttpServerWrapper.getDirForName(name, "customer-display")
                )
            }
        })

        compositeLiveData = CompositeLiveData().apply {
            add(activePSCRepo.activePSC) {
                launch(Dispatchers.IO) {
                    module.sendMessage(getCurrentPsState())
                }
            }
            add(activePSCRepo.orderingItems) {
                launch(Dispatchers.IO) {
                    module.sendMessage(getCurrentPsState())
                }
            }
            // Discount and tip changes build the state with updateTips set to true, so the tip
            // amounts are recomputed; the other sources send the state without that step.
            add(activePSCRepo.checkoutData.discount) {
                launch(Dispatchers.IO) {
                    module.sendMessage(getCurrentPsState(true))
                }
            }
            add(activePSCRepo.checkoutData.tipsLive) {
                launch(Dispatchers.IO) {
                    module.sendMessage(getCurrentPsState(true))
                }
            }
            // The state is sent again when the lock flips because getCurrentPsState leaves out the
            // tip options while the lock is true.
            add(customerDisplayRepo.getSetTipsLock()) {
                launch(Dispatchers.IO) {
                    module.sendMessage(getCurrentPsState())
                }
            }
        }
    }

    override fun start() {
        compositeLiveData.observeForever()
    }

    override fun stop() {
        compositeLiveData.removeObserver()
    }

    @Throws(CustomerDisplayException::class)
    fun receiveDisplayTips(tip: SelectTipsOption) {
        // The percent check runs before the lock check. With a sequence of 0, 10 and 15, a choice
        // of 12 is rejected even when the lock is off.
        if (!customerDisplayRepo.tipsSequence.contains(tip.percent)) {
            throw CustomerDisplayException("Selected tips option is not supported.")
        }
        if (customerDisplayRepo.getSetTipsLock().value == true) {
            throw CustomerDisplayException("Set tips is now locked.")
        }
        // A one-element list makes getDisplayTips price just the chosen percent. Writing it with
        // setTips changes tipsLive, so while started the observer sends the new state.
        DisplayItemsState(activePSCRepo.getActivePSCValue(), activePSCRepo.getOrderingItemsValue(), activePSCRepo.checkoutData)
            .getDisplayTips(listOf(tip.percent))[0]
            .also {
                activePSCRepo.checkoutData.setTips(it.percent, it.price)
            }
    }

    /**
     * Cached after the first lookup. A null from the translator leaves the cache empty, so the
     * lookup runs again on the next call.
     */
    private var defaultMeasure: String? = null
    private fun getDefaultMeasure(): String? {
        if(defaultMeasure == null) {
            defaultMeasure = MerchantLocaleTranslator.getString(R.string.piece_measure)
        }
        return defaultMeasure
    }

    internal fun getCurrentPsState(updateTips: Boolean = false): String {
        val activeUser = authRepo.activeUser.value
        val activePSCValue = activePSCRepo.getActivePSCValue()
        val orderingItemsValue = activePSCRepo.getOrderingItemsValue()
        val mCheckoutData = activePSCRepo.checkoutData
        return DisplayItemsState(activePSCValue, orderingItemsValue, mCheckoutData)
            .also {
                if(updateTips){
                    it.updateTips()
                }
            }
            .run {
                // With no active user, the place name and the place id are both sent as empty
                // strings.
                DisplayState(
                    activeUser?.placeName ?: "", activeUser?.placeId ?: "",
                    TimestampUtilWrapper.getTime(),
                    totalPrice.formattedPrice(), discountPrice.formattedPrice(), finalPrice.formattedPrice(), finalPrice.value,
                    paymentItemList.values.map {
                        DisplayItem(
                            it.title,
                            "${it.formattedQuantity} ${it.measure?.takeIf{Item.isSIMeasure(it)} ?: getDefaultMeasure() }",
                            it.price.formattedPrice(it.quantity.toDouble())
                        )
                    },
                    if (customerDisplayRepo.getSetTipsLock().value == true) emptyList() else
                        getDisplayTips(customerDisplayRepo.tipsSequence)
                )
            }
            .toJson()
    }
}
