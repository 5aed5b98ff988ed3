package com.melbetix.storyouspay.extensions

import android.content.Context

import com.melbetix.storyouspay.App
import com.melbetix.storyouspay.services.DataService
import com.melbetix.storyouspay.services.IRepositoryProvider
import com.melbetix.storyouspay.sharedPreferences.SPCProvider

import org.koin.core.Koin
import org.koin.core.context.GlobalContext

private fun getKoin(): Koin = GlobalContext.get()

/**
 * Throws ClassCastException if the application context is not an App.
 */
fun Context.getApp(): App = applicationContext as App

/**
 * Resolves from Koin's root scope, so the receiver Context is unused; Koin must already be
 * started.
 */
fun Context.getRepProvider(): IRepositoryProvider { return getKoin().scopeRegistry.rootScope.get()}

fun Context.getDataService(): DataService{ return getKoin().scopeRegistry.rootScope.get()}

fun Context.getSPCProvider(): SPCProvider{ return getKoin().scopeRegistry.rootScope.get()}
