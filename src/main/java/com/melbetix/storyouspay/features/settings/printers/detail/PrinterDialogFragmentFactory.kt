/*
 * Builds view models by reflection through a constructor that takes an Application and a String,
 * passing in the activity's application and the dialog's "printerId" argument.
 */
package com.melbetix.storyouspay.features.settings.printers.detail

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melbetix.storyouspay.fragments.dialogs.newDialogs.BaseDialogFragment

class PrinterDialogFragmentFactory(private val fragment: BaseDialogFragment) : ViewModelProvider.Factory {
    /**
     * getConstructor throws if no such constructor exists, and the require calls throw when the
     * fragment is detached or has no arguments.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.getConstructor(Application::class.java, String::class.java).newInstance(
            fragment.requireActivity().application,
            fragment.requireArguments().getString("printerId")
        )
}
