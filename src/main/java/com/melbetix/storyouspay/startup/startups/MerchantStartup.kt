/*
 * Applies merchant settings once RepositoryStartup and SPCStartup have produced their results,
 * which doStartup reads through get(). It sets the locale from the merchant, then the app locale
 * from the device config, and then updates FunctionConfig permissions from the merchant.
 */
package com.melbetix.storyouspay.startup.startups

import android.content.Context
import com.melbetix.storyouspay.config.FunctionConfig
import com.melbetix.storyouspay.utils.MerchantLocaleTranslator
import com.melbetix.storyouspay.utils.MelbetixLocale
import kotlinx.coroutines.Dispatchers
import timber.log.Timber
import kotlin.coroutines.CoroutineContext

data object MerchantStartup : Startup<Unit>() {
    override val waitOnStartup = true
    override val dependencies = listOf(RepositoryStartup, SPCStartup)
    override suspend fun doStartup(context: Context) {
        val merchant = RepositoryStartup.get().placeInfo.merchant
        val deviceConfig = SPCStartup.get().deviceConfig
        // With no merchant, it logs a warning and returns before any locale or permission is set,
        // so those keep their earlier state.
        if (merchant == null) {
            Timber.w("MerchantStartup: Merchant is null")
            return
        }
        MerchantLocaleTranslator.setLocale(context, merchant.locale)
        MelbetixLocale.setMerchantLocale(context, deviceConfig)
        FunctionConfig.updatePermissions(merchant)
    }
    override val coroutineDispatcher: CoroutineContext = Dispatchers.Default
}
