/*
 * Supplies PrinterDetailViewModel.factory lazily, reading it each time the function is called.
 */
package com.melbetix.storyouspay.features.settings.printers.detail

import androidx.lifecycle.ViewModelProvider

internal val PrinterViewModelFactory: () -> ViewModelProvider.Factory = { PrinterDetailViewModel.factory }
