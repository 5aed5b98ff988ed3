/*
 * Loads the SQE config for a country and passes it to onSuccess; if reading or parsing throws, a
 * warning is logged and onSuccess is not called.
 */
package com.melbetix.storyouspay.config

import android.content.Context
import timber.log.Timber

object ConfigLoader {
    inline fun load(
        context: Context,
        country: String,
        crossinline onSuccess: (FixedConfigDataSet) -> Unit,
    ) {
        runCatching { context.sqeConfig(country) }
            .onSuccess {
                onSuccess(it)
            }
            .onFailure {
                Timber.w("Failed to set fixed SQE config by $country")
            }
    }
}
