package com.melbetix.storyouspay.utils

import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** A theme (style resource) chosen by brand. */
typealias AppTheme = Int

/** A drawable resource chosen by brand. */
typealias ImgResId = Int

class BrandResolver<T>(private val teyaValue: T, private val melbetixValue: T): ReadOnlyProperty<Any, T> {
    private fun isRebranded() = FeatureFlagging.isRebrandingEnabled()

    /**
     * Checked on every read, so a flag change applies without recreating the delegate.
     */
    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        return if (isRebranded()) teyaValue else melbetixValue
    }
}
