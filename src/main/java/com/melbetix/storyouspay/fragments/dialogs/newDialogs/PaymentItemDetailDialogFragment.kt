/*
 * Shows one payment item's details in a Material dialog that cannot be cancelled by back press or
 * an outside tap. The dialog holds a list of content and additions, drawn by an adapter and bound
 * to a view model built from the fragment arguments. onCreate watches the view model's calculator
 * model to open or close a calculator child dialog, and it starts loading the additions.
 * onCreateDialog wires the binding and the adapter, and it makes the header and footer elevations
 * follow the scrolling. A calculator result becomes the new quantity, and then the list is
 * refreshed.
 */
package com.melbetix.storyouspay.fragments.dialogs.newDialogs

import android.os.Build
import android.os.Bundle
import android.app.Dialog
import android.view.View
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.databinding.DialogFragmentPaymentItemDetailBinding
import com.melbetix.storyouspay.extensions.disableFocusOnAllSpinners
import com.melbetix.storyouspay.fragments.dialogs.CalculatorDialogFragment
import com.melbetix.storyouspay.fragments.utils.DialogHelper
import com.melbetix.storyouspay.model.Vat
import com.melbetix.storyouspay.model.paymentSession.PaymentItem
import com.melbetix.storyouspay.model.paymentSession.getValidTransitionVat
import com.melbetix.storyouspay.paymentItems.additions.PaymentItemDetailContentWithAdditionsAdapter
import com.melbetix.storyouspay.viewModel.CalculatorDialogModel
import com.melbetix.storyouspay.viewModel.newModel.dialogs.PaymentItemDetailDialogModel
import java.math.BigDecimal
import kotlin.math.min

class PaymentItemDetailDialogFragment : BaseDialogFragment() {

    /**
     * The item cast does not allow null, so PAYMENT_ITEM must be in the arguments before the view
     * model is first used. A missing VAT list falls back to an empty list and a missing flag to
     * false.
     */
    private val viewModel by viewModels<PaymentItemDetailDialogModel> {
        PaymentItemDetailDialogModel.Factory(
            requireActivity().application,
            arguments?.getSerializable(PAYMENT_ITEM) as PaymentItem,
            arguments?.getSerializable(VAT_CHOICES) as? List<Vat> ?: emptyList(),
            arguments?.getBoolean(NEW_ITEM) ?: false
        )
    }

    /**
     * This is set in onCreateDialog. The calculator listener calls it, so it must be set before
     * any result arrives.
     */
    private lateinit var adapter: PaymentItemDetailContentWithAdditionsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A null model closes the calculator and a non-null model opens it, so the view model
        // decides when the calculator is shown.
        viewModel.calculatorDialogModel.observe(this) { openCalculatorDialog(it) }
        // Only the header close button or code can dismiss this dialog.
        isCancelable = false

        viewModel.loadAdditions()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = DialogFragmentPaymentItemDetailBinding.inflate(layoutInflater)
        // The adapter takes lambdas instead of instances, so the activity and the view model are
        // looked up each time it calls them.
        adapter = PaymentItemDetailContentWithAdditionsAdapter({ requireActivity() }, { viewModel })

        // Without a lifecycle owner, LiveData expressions in the layout would not update.
        binding.lifecycleOwner = this
        binding.viewmodel = viewModel
        binding.recyclerContent.adapter = adapter
        binding.recyclerContent.updateSpanCount()

        binding.header.setCloseClickListener { dismiss() }

        binding.container.disableFocusOnAllSpinners()

        // View.setOnScrollChangeListener needs API 23, so on older devices the elevations never
        // change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val appBarElevation =
                resources.getDimensionPixelOffset(R.dimen.elevation_app_bar)
            val footerElevation =
                resources.getDimensionPixelOffset(R.dimen.elevation_dialog_footer)

            binding.recyclerContent.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                updateElevations(
                    appBarElevation,
                    binding,
                    footerElevation,
                    v,
                    scrollX,
                    scrollY,
                    oldScrollX,
                    oldScrollY
                )
            }
        }

        val dialog = MaterialAlertDialogBuilder(requireContext(), com.melbetix.storyouspay.R.style.MaterialAlertDialogStyle_Wider)
            .setView(binding.root)
            .create()

        dialog.setOnShowListener {
            // The two flags are separate bits, so adding them equals OR-ing them. Clearing them
            // after show lets the dialog's inputs take focus and bring up the soft keyboard.
            dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE + WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        }
        return dialog
    }

    private fun updateElevations(
        appBarElevation: Int,
        binding: DialogFragmentPaymentItemDetailBinding,
        footerElevation: Int,
        v: View,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // Elevation grows with scrollY up to the cap. With a cap of 8, scrollY 3 gives 3 and
        // scrollY 50 gives 8.
        val actualAppBarElevation = min(scrollY, appBarElevation).toFloat()
        binding.header.elevation = actualAppBarElevation
        binding.paymentItemName.elevation = actualAppBarElevation
        binding.paymentItemPrice.elevation = actualAppBarElevation

        val rv = (v as? RecyclerView)
        // Distance from the bottom of the visible area to the end of the content, or 0 without a
        // list. For example, range 1200, offset 100 and extent 800 give 300, which is
        // then capped at footerElevation.
        val focusedBottom: Int =
            rv?.let { it.computeVerticalScrollRange() - it.computeVerticalScrollOffset() - it.computeVerticalScrollExtent() }?.coerceAtLeast(0) ?: 0
        binding.buttonConfirm.elevation = min(focusedBottom, footerElevation).toFloat()
    }

    private fun openCalculatorDialog(model: CalculatorDialogModel?) {
        if (model == null) {
            DialogHelper.getInstance().dismissDialog(this, "calculatorDialog", true)
        } else {
            // The shared tag keeps at most one calculator open. A new non-null model is ignored
            // while one is already showing.
            if (DialogHelper.getInstance().findDialogByTag(this, "calculatorDialog") == null) {
                DialogHelper.getInstance().showDialog(this, createCalculatorDialog(model), "calculatorDialog", true)
            }
        }
    }

    private fun createCalculatorDialog(model: CalculatorDialogModel): CalculatorDialogFragment {
        // The calculator is titled with the item's title, and its result comes back through the
        // listener below.
        return CalculatorDialogFragment.newInstance(model.getPaymentItem().getTitle(), model)
            .setCalculatorDialogInteractionListener { item, d ->
                viewModel.newQuantity.value = BigDecimal(d.toString())
                viewModel.closeCalculatorDialog()
                // The adapter is refreshed last, after the quantity has been stored, so it shows
                // the new value.
                adapter.updateContent()
            }
    }

    companion object {
        const val DIALOG_TAG = "paymentItemDetailDialog"

        const val PAYMENT_ITEM = "item"
        const val VAT_CHOICES = "vats"
        const val NEW_ITEM = "newItem"

        /**
         * All keys are always written, so the view model factory finds each of them.
         */
        fun createArgs(
            item: PaymentItem,
            vats: List<Vat> = emptyList(),
            isNewItem: Boolean = false
        ) = bundleOf(PAYMENT_ITEM to item, VAT_CHOICES to vats, NEW_ITEM to isNewItem)

        /**
         * @return dialog with all given [vats] valid for [item]
         */
        fun newInstance(item: PaymentItem, vats: List<Vat>) =
            PaymentItemDetailDialogFragment().apply {
                // Only valid VATs whose exemption matches the item's valid transition VAT are
                // kept. The item counts as new exactly when it is not online.
                arguments = createArgs(
                    item,
                    vats.filter { item.getValidTransitionVat().exemptFromVat == it.exemptFromVat && it.isValid },
                    !item.isOnline()
                )
            }
    }
}
