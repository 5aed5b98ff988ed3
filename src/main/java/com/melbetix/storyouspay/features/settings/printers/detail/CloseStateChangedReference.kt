/*
 * Wraps a fragment as a function object that passes each Result<Unit> to its onCloseStateChanged
 * method.
 */
package com.melbetix.storyouspay.features.settings.printers.detail

import com.melbetix.storyouspay.extensions.Result

/**
 * Keeps a strong reference to the fragment for as long as this object lives.
 */
class CloseStateChangedReference(private val fragment: PrinterDetailFragment) : (Result<Unit>) -> Unit {
    override fun invoke(state: Result<Unit>) {
        fragment.onCloseStateChanged(state)
    }
}
