/*
 * Registers a Koin singleton ConnectivityManager fetched through the injected Context; the lookup
 * throws rather than returning null.
 */
package com.melbetix.storyouspay.features.stabilityCheck.di

import android.content.Context
import android.net.ConnectivityManager
import androidx.core.content.ContextCompat
import org.koin.dsl.module

val stabilityModule = module {
    single {
        ContextCompat.getSystemService(
            get<Context>(),
            ConnectivityManager::class.java
        )!!
    }
}
