/*
 * Resolves CreationExtras in a fixed order: the given producer first, then the lazily resolved
 * owner's default extras, and finally CreationExtras.Empty.
 */
package com.melbetix.storyouspay.features.settings.printers.detail

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy
import kotlin.jvm.functions.Function0

class ExtrasProvider2(private val extrasProducer: Function0<CreationExtras>?, private val ownerDelegate: Lazy<ViewModelStoreOwner>) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // Without a producer, this line forces the lazy owner to be resolved, which also happens
        // when the owner turns out to have no default extras.
        return extrasProducer?.invoke() ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
