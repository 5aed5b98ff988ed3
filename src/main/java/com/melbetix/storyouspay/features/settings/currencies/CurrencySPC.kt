package com.melbetix.storyouspay.features.settings.currencies

import android.content.Context
import com.melbetix.storyouspay.sharedPreferences.DataStoreKey
import com.melbetix.storyouspay.sharedPreferences.SecureSharedPreferencesClient

/**
 * Binds the shared client to the fixed "melbetix_currency" store name.
 */
class CurrencySPC(context: Context, dataStoreKey: DataStoreKey) : SecureSharedPreferencesClient(context,"melbetix_currency", dataStoreKey)
