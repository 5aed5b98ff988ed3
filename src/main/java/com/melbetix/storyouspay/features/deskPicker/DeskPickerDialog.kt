/*
 * Shows a Material alert dialog that lists desks and reports the one tapped. Assigning desks
 * writes straight into the lazily built DeskAdapter, whose click handler logs the choice, calls
 * onDeskSelected and then dismisses. The view binding is inflated lazily, on first use in
 * onCreateDialog. The dialog window's focus is disabled when the layout inflater is obtained, and
 * focus with immersive mode is re-allowed on each resume.
 */
package com.melbetix.storyouspay.features.deskPicker

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater

import androidx.fragment.app.DialogFragment

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melbetix.commonutils.recyclerView.DividerSpaceItemDecoration
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.databinding.DialogDeskPickerBinding
import com.melbetix.storyouspay.desks.Desk
import com.melbetix.storyouspay.extensions.allowFocusAndSetImmersive
import com.melbetix.storyouspay.extensions.disableDialogFocus
import com.melbetix.storyouspay.utils.MelbetixLog

class DeskPickerDialog : DialogFragment() {

    /**
     * Created on first access, which may be the desks setter running before the dialog is ever
     * shown.
     */
    private val adapter by lazy {
        DeskAdapter { desk ->
            MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "Desk selected: ${desk.name}")
            // The callback gets the desk before dismiss is called.
            onDeskSelected(desk)
            dismiss()
        }
    }

    private val _binding by lazy {
        DialogDeskPickerBinding.inflate(layoutInflater).apply {
            header.setCloseClickListener { dismiss() }
            desks.adapter = adapter
            // Spaces the rows apart by the padding_8dp dimension.
            desks.addItemDecoration(DividerSpaceItemDecoration(resources.getDimensionPixelOffset(R.dimen.padding_8dp)))
        }
    }

    /**
     * Defaults to a no-op, so a desk picked before a caller assigns this is only logged.
     */
    var onDeskSelected: (Desk) -> Unit = {}

    var desks: List<Desk>
        get(): List<Desk> {
            return adapter.items
        }

        set(value) {
            adapter.items = value
        }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return MaterialAlertDialogBuilder(requireContext())
                .setView(_binding.root)
                .create()
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.allowFocusAndSetImmersive()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // The dialog is created during this super call, so dialog and its window exist only after
        // it returns.
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        dialog?.window?.disableDialogFocus()
        return layoutInflater
    }

    companion object {
        @JvmStatic
        fun newInstance(desks: List<Desk>?): DeskPickerDialog {
            return DeskPickerDialog().apply {
                // A null list becomes empty, giving a picker with no rows.
                this.desks = desks.orEmpty()
            }
        }
    }

}
