package com.melbetix.storyouspay.repositories

import androidx.lifecycle.MutableLiveData
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging

/**
 * Data holding class for Customer Display logic. State is kept only in memory.
 */
class CustomerDisplayRepository {
    companion object {
        /**
         * Companion state is shared by all instances of this class.
         */
        private val _tipsSequence = listOf(5.0, 10.0, 20.0, 0.0)
        private val _setTipsLock = MutableLiveData(false)
    }

    val tipsSequence: List<Double>
        get() = if (FeatureFlagging.isEnabled("showCustomerDisplayTips")) _tipsSequence else listOf()

    fun getSetTipsLock() = _setTipsLock

    fun setTipsLock(tipsLock: Boolean) =
        _setTipsLock.postValue(tipsLock)
}
