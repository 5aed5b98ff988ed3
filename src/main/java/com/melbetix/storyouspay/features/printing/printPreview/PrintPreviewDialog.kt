/*
 * Builds a view of the bill through the template picked by the type argument and adds it to the
 * dialog's container. The template type and the optional print id are kept in the arguments. The
 * bill and the listener are plain fields set by newInstance and setListener, so a recreated
 * fragment has neither. The reprint and cancel buttons appear only when a print id is given, and
 * each hands that id to the listener and then dismisses.
 */
package com.melbetix.storyouspay.features.printing.printPreview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.databinding.DialogPrintPreviewBinding
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.billViews.TemplateFacade
import timber.log.Timber

/**
 * Shows how a bill looks when printed with a template. Opened for a print task (with its print
 * id), it also offers to print the task again or to cancel it.
 */
class PrintPreviewDialog : DialogFragment() {

    private var bill: PrintableBill? = null
    private var listener: OnButtonsClicked? = null

    /**
     * Without arguments this throws; its one read is inside runCatching, so that ends as a logged
     * failure and an empty preview.
     */
    private val templateType: Int get() = requireArguments().getInt(ARG_TEMPLATE_TYPE)
    private val printId: String? get() = arguments?.getString(ARG_PRINT_ID)

    fun setListener(listener: OnButtonsClicked?) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogPrintPreviewBinding.inflate(inflater, container, false)
        binding.header.setTitle(getString(R.string.bill_preview))
        binding.header.setCloseClickListener { dismiss() }

        // Copied to a local so the click lambdas capture a smart-cast non-null String instead of
        // reading the arguments again.
        val printId = printId
        binding.reprint.isVisible = printId != null
        binding.cancelPrint.isVisible = printId != null
        if (printId != null) {
            binding.reprint.setOnClickListener {
                listener?.onReprintClicked(printId)
                dismiss()
            }
            binding.cancelPrint.setOnClickListener {
                listener?.onCancelClicked(printId)
                dismiss()
            }
        }

        // The bill is not kept across recreation, so a recreated dialog has nothing to show.
        val bill = bill ?: run {
            dismissAllowingStateLoss()
            return binding.root
        }
        // A template that fails to build the view is logged and leaves the container empty instead
        // of crashing the dialog.
        runCatching {
            TemplateFacade.getTemplateByType(templateType, requireContext()).createPrintViewCopy(bill)
        }.onFailure {
            Timber.e(it, "Print preview failed")
        }.getOrNull()?.let { binding.printContainer.addView(it) }
        return binding.root
    }

    companion object {
        private const val ARG_TEMPLATE_TYPE = "templateType"
        private const val ARG_PRINT_ID = "printId"

        @JvmStatic
        @JvmOverloads
        fun newInstance(
            @TemplateFacade.TemplateType templateType: Int,
            bill: PrintableBill,
            printId: String? = null
        ) = PrintPreviewDialog().apply {
            this.bill = bill
            arguments = Bundle().apply {
                putInt(ARG_TEMPLATE_TYPE, templateType)
                putString(ARG_PRINT_ID, printId)
            }
        }
    }
}
