/*
 * Declares the Koin dependency graph as three modules that the application loads. appModule builds
 * the data layer; most repositories come from the application's repProvider, and the rest are
 * constructed here from the Android context or from other definitions resolved by type with get().
 * transactionsModuleOverride pulls in transactionsModule and adds a PriceFormatter that uses the
 * app's configured currencies. With createdAtStart = false, each single is built lazily on its
 * first request and then reused.
 */
package com.melbetix.storyouspay

import com.melbetix.bills.db.BillsDatabase
import com.melbetix.storyouspay.billOverview.BillsRepository
import com.melbetix.storyouspay.database.DatabaseProvider
import com.melbetix.storyouspay.database.DatabaseProviderImpl
import com.melbetix.storyouspay.exceptions.MelbetixException
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.features.DefaultFeaturesProvider
import com.melbetix.storyouspay.features.FeaturesProvider
import com.melbetix.storyouspay.features.connectionStatus.ConnectionStatusRepository
import com.melbetix.storyouspay.features.location.LocationRepository
import com.melbetix.storyouspay.features.offline.OfflineQueue
import com.melbetix.storyouspay.features.permissions.PermissionActivityCallback
import com.melbetix.storyouspay.firebase.CrashlyticsUtil
import com.melbetix.storyouspay.managers.PayOptions
import com.melbetix.storyouspay.persons.PersonsDatabase
import com.melbetix.storyouspay.repositories.AppStateRepository
import com.melbetix.storyouspay.repositories.AuthRepository
import com.melbetix.storyouspay.repositories.DeviceConfigRepository
import com.melbetix.storyouspay.repositories.ExternalDeviceRepository
import com.melbetix.storyouspay.repositories.FeatureFlagRepository
import com.melbetix.storyouspay.repositories.PersonRepository
import com.melbetix.storyouspay.repositories.PlaceInfoRepository
import com.melbetix.transactions.di.transactionsModule
import com.melbetix.transactions.presentation.DefaultPriceFormatter
import com.melbetix.transactions.presentation.PriceFormatter
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import timber.log.Timber
import java.math.BigDecimal

val appModule = module(createdAtStart = false) {
    single<FeaturesProvider> {
        DefaultFeaturesProvider(get())
    }
    // A fresh BillsDatabase is created inside this single, so its lifetime is tied to the one
    // BillsRepository instance.
    single<BillsRepository> {
        // A failed conversion is logged to Timber and also reported to Crashlytics, wrapped in
        // MelbetixException with the same "Failed convert of ..." message.
        val billsDatabase = BillsDatabase(
            context = get(),
            fallbackExceptionLogger = { throwable, s ->
                "Failed convert of $s".let {
                    Timber.e(throwable, it)
                    CrashlyticsUtil.logException(MelbetixException(it, throwable))
                }
            }
        )
        // The second constructor argument is resolved by type from the graph.
        BillsRepository(
            billsDatabase.billsDao(),
            get()
        )
    }
    // These repositories are not constructed here; each single hands out whatever the
    // application-level repProvider exposes for that type.
    single<AuthRepository> {
        androidApplication().repProvider.auth
    }
    single<LocationRepository> {
        LocationRepository()
    }
    single<ExternalDeviceRepository> {
        ExternalDeviceRepository(androidContext())
    }
    single<PersonRepository> {
        androidApplication().repProvider.person
    }
    single<DeviceConfigRepository> {
        androidApplication().repProvider.deviceConfig
    }
    single<AppStateRepository> {
        androidApplication().repProvider.appState
    }
    single<PlaceInfoRepository> {
        androidApplication().repProvider.placeInfo
    }
    single<FeatureFlagRepository> {
        androidApplication().repProvider.featureFlags
    }
    // OfflineQueue needs the Android context and is injected explicitly by type into the
    // AppStateRepository definition below.
    single<OfflineQueue> {
        OfflineQueue(androidContext())
    }
    single<AppStateRepository> {
        AppStateRepository(get<OfflineQueue>())
    }
    single<ConnectionStatusRepository> {
        ConnectionStatusRepository(get())
    }
    single<PersonsDatabase> {
        PersonsDatabase(get())
    }
    single<DatabaseProvider> {
        DatabaseProviderImpl(get())
    }
}

/**
 * includes(transactionsModule) makes every definition in that module available wherever this one
 * is loaded, next to the PriceFormatter declared here.
 */
val transactionsModuleOverride = module(createdAtStart = false) {
    includes(transactionsModule)
    single<PriceFormatter> {
        // Formats with a known app currency, otherwise falls back to the default formatter
        object : PriceFormatter {
            override fun format(amount: BigDecimal, currency: String): String {
                // The default currency is listed first, so if an additional currency shares its
                // code, firstOrNull returns the default one.
                val currencyObj =
                    listOf(PayOptions.defaultCurrency, *PayOptions.additionalCurrencies.toTypedArray())
                        .firstOrNull { it.code == currency }
                // For a code found in neither list, currencyObj is null and a new
                // DefaultPriceFormatter formats the amount with the raw currency string.
                return currencyObj?.format(amount)
                    ?: DefaultPriceFormatter().format(amount, currency)
            }
        }
    }

}

/**
 * A single instance means every caller shares the same PermissionActivityCallback.
 */
val permissionModule = module(createdAtStart = false) {
    single<PermissionActivityCallback> { PermissionActivityCallback() }
}
