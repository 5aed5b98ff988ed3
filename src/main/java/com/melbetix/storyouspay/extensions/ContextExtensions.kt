/*
 * Fetches the shared IRepositoryProvider, DataService and SPCProvider from Koin's global
 * container, and casts the application context to App. Each lookup comes as an extension function,
 * extension property and plain function, and all forms end in the same getKoin().get() call.
 */
package com.melbetix.storyouspay.extensions

import android.content.Context

import com.melbetix.storyouspay.App
import com.melbetix.storyouspay.services.DataService
import com.melbetix.storyouspay.services.IRepositoryProvider
import com.melbetix.storyouspay.sharedPreferences.SPCProvider

import org.koin.core.Koin
import org.koin.core.context.GlobalContext

/**
 * Throws if Koin has not been started, so every lookup here needs startup first.
 */
private fun getKoin(): Koin = GlobalContext.get()

/**
 * Throws ClassCastException if the application object is not an App.
 */
fun Context.getApp(): App = applicationContext as App

fun Context.getRepProvider(): IRepositoryProvider { return getKoin().get()}

fun Context.getDataService(): DataService{ return getKoin().get()}

fun Context.getSPCProvider(): SPCProvider{ return getKoin().get()}

// Property forms of the getters above (Kotlin callers use both). The JVM names differ from the
// getters', which Java callers use.

val Context.app: App
    /**
     * Without the rename this getter would compile to the same JVM signature as getApp().
     */
    @JvmName("appOf") get() = getApp()

val Context.repProvider: IRepositoryProvider
    @JvmName("repProviderOf") get() = getRepProvider()

val Context.dataService: DataService
    @JvmName("dataServiceOf") get() = getDataService()

val Context.spcProvider: SPCProvider
    @JvmName("spcProviderOf") get() = getSPCProvider()

val Context.sPCProvider: SPCProvider
    @JvmName("sPCProviderOf") get() = getSPCProvider()

// Plain-function forms.

@JvmName("repProviderFor")
fun getRepProvider(context: Context): IRepositoryProvider = context.getRepProvider()

@JvmName("dataServiceFor")
fun getDataService(context: Context): DataService = context.getDataService()

@JvmName("spcProviderFor")
fun getSPCProvider(context: Context): SPCProvider = context.getSPCProvider()
