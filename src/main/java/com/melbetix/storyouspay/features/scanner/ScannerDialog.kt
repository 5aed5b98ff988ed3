/*
 * Shows a scanner widget in a dialog and hands scanned values back to the code that created it.
 * newInstance returns the dialog paired with a LiveData that relays the widget's results. The
 * dialog dismisses itself when that LiveData emits or when the header's close button is tapped,
 * and it starts, resumes and pauses the widget along with the fragment's lifecycle.
 */
package com.melbetix.storyouspay.features.scanner

import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melbetix.storyouspay.databinding.ScannerLayoutBinding
import com.melbetix.storyouspay.fragments.dialogs.newDialogs.BaseDialogFragment

class ScannerDialog : BaseDialogFragment() {
    private lateinit var binding: ScannerLayoutBinding
    /**
     * Forwards widget results only after onCreateDialog adds the source, and only while the
     * observer from onCreate is active.
     */
    private val scanResult = MediatorLiveData<String>()

    companion object {
        private const val ARG_INSTRUCTIONS = "instructions"

        @JvmOverloads
        fun newInstance(instructionsResId: Int? = null)
                : Pair<ScannerDialog, LiveData<String>> {
            return ScannerDialog().let {
                it.arguments = bundleOf(
                    ARG_INSTRUCTIONS to instructionsResId
                )

                it to it.scanResult
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any emitted value dismisses the dialog; this fragment is the lifecycle owner, so
        // observation ends when it is destroyed.
        scanResult.observe(this) {
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = ScannerLayoutBinding.inflate(layoutInflater, null, false)

        scanResult.addSource(binding.scannerWidget.scanResultLive) {
            scanResult.value = it
        }

        binding.header.setCloseClickListener {
            dismiss()
        }

        return MaterialAlertDialogBuilder(requireContext())
            .setView(binding.root)
            .create()
    }

    /**
     * Needs binding, so a call before onCreateDialog fails because the lateinit property is
     * uninitialized.
     */
    fun hideScannerView() {
        binding.scannerWidget.hideScannerView()
    }

    override fun onStart() {
        super.onStart()
        binding.scannerWidget.start(requireContext())
    }

    override fun onPause() {
        super.onPause()
        binding.scannerWidget.pause()
    }

    override fun onResume() {
        super.onResume()
        binding.scannerWidget.resume()
    }
}
