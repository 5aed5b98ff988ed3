/*
 * Shows a non-cancelable Material alert dialog with one text field whose title and input type come
 * from the fragment arguments. Pressing confirm passes the typed text to a callback, and a cancel
 * passes null. The callback is set only by newInstance and kept in a plain field, not in the
 * arguments bundle.
 */
package com.melbetix.storyouspay.fragments.dialogs.newDialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.os.bundleOf
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.databinding.DialogNipInputBinding

class InputFieldDialogFragment : BaseDialogFragment() {

    companion object {
        private const val DATA_TITLE = "title"
        private const val DATA_TYPE = "type"

        fun newInstance(title: String, inputType: Int, onInput: (String?) -> Unit): InputFieldDialogFragment {
            val fragment = InputFieldDialogFragment()
            fragment.arguments = createArgs(title, inputType)
            fragment.listener = onInput
            return fragment
        }

        fun createArgs(title: String, inputType: Int) = bundleOf(
            DATA_TITLE to title,
            DATA_TYPE to inputType,
        )
    }

    private lateinit var binding: DialogNipInputBinding
    /**
     * Defaults to a no-op so the confirm and cancel handlers can call it even when the fragment
     * was built without newInstance.
     */
    private var listener: ((String?) -> Unit) = {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DialogNipInputBinding.inflate(LayoutInflater.from(context))
        // These literal keys must match DATA_TYPE and DATA_TITLE as written by createArgs.
        binding.input.inputType = requireArguments().getInt("type")
        isCancelable = false
        val title = requireArguments().getString("title", "")
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(title)
            .setView(binding.root)
            .setNeutralButton(R.string.confirm) { _, _ -> listener(binding.input.text.toString()) }
            .create()
    }

    /**
     * Dismisses whenever the fragment stops, allowing state loss because the state may already be
     * saved by then.
     */
    override fun onStop() {
        super.onStop()
        dismissAllowingStateLoss()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener(null)
    }
}
