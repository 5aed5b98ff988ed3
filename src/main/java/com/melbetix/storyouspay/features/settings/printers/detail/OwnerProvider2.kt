/*
 * Delegates every call to the given owner producer, so caching, if any, is left to that producer.
 */
package com.melbetix.storyouspay.features.settings.printers.detail

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0

class OwnerProvider2(private val ownerProducer: Function0<ViewModelStoreOwner>) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke()
    }
}
