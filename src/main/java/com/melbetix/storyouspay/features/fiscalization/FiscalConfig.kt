/*
 * Holds a provider config of unknown type, and each accessor safe-casts it, giving null on
 * mismatch.
 */
package com.melbetix.storyouspay.features.fiscalization

import com.melbetix.zentadex.ZentadexConfig
import com.melbetix.storyouspay.features.daldenor.DaldeNorConfig

data class FiscalConfig(val data: Any) {
    val skConfig get() = data as? DaldeNorConfig
    val hrConfig get() = data as? ZentadexConfig
}
