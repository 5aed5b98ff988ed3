/*
 * Shows the available payment methods as up to three buttons, falls back to a spinner for the rest
 * when there are more than three, and shows an empty-state view when there are none. Assigning
 * paymentMethods is the only entry point. Its setter calls updateView, which sets each child's
 * visibility from the list size, binds a title, a top icon and click handlers to each button, and
 * rebuilds the spinner when it is shown. Button clicks and spinner selections both report through
 * onMethodClick, and setEnabled passes the enabled state on to all five child views.
 */
package com.melbetix.storyouspay.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.melbetix.delivery.common.ContextStringResProvider
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.databinding.CheckoutPaymentMethodsBinding
import com.melbetix.storyouspay.fragments.adapters.AdditionalPaymentsSpinnerAdapter
import com.melbetix.storyouspay.model.PaymentMethod
import com.melbetix.storyouspay.model.PaymentMethodDefinition
import com.melbetix.storyouspay.model.titleTranslation

class CheckoutPaymentMethods @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Reassigning the list, even to an equal one, rebinds every button and rebuilds the spinner
     * adapter.
     */
    var paymentMethods: List<PaymentMethod> = listOf()
        set(value) {
            field = value
            updateView(value)
        }

    var onMethodClick: (PaymentMethod) -> Unit = {}
    /**
     * The default returns true, so a long click is consumed even when no handler is set.
     */
    var onMethodLongClick: (PaymentMethod) -> Boolean = { true }

    val binding = CheckoutPaymentMethodsBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Disabling the layout alone would leave the inner buttons and spinner clickable, so the flag
     * is copied to each of them.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        with(binding) {
            listOf(method1, method2, method3, methodOthers, methodsEmpty).forEach {
                it.isEnabled = enabled
            }
        }
    }

    private fun updateView(methods: List<PaymentMethod>) {
        with(binding) {
            method1.isVisible = methods.isNotEmpty()
            method2.isVisible = methods.size > 1
            // With exactly 3 methods the third button shows. With 4 or more it stays hidden,
            // although it is still bound below, and the third method moves into the spinner
            // instead.
            method3.isVisible = methods.size == MAX_METHODS_IN_ONE_ROW
            methodOthers.isVisible = methods.size > MAX_METHODS_IN_ONE_ROW
            methodsEmpty.isVisible = methods.isEmpty()

            listOfNotNull(
                methods.getOrNull(0)?.let { method1 to it },
                methods.getOrNull(1)?.let { method2 to it },
                methods.getOrNull(2)?.let { method3 to it },
            ).forEach { (button, method) ->
                button.text = method.titleTranslation(ContextStringResProvider(button.context))
                // The icon is placed above the text, from the method's own image resource.
                button.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    ContextCompat.getDrawable(button.context, method.getImageResId()),
                    null,
                    null
                )
                // Each listener captures its own method and is replaced on every update, so a
                // button always reports the method it currently shows.
                button.setOnClickListener { onMethodClick(method) }
                button.setOnLongClickListener { onMethodLongClick(method) }
            }

            if (methodOthers.isVisible) {
                // The sublist starts at index 2 because the third button is hidden in this case.
                // For example, 5 methods give items 2 to 4 to the spinner, followed by the
                // placeholder.
                updateAdditionalMethods(methods.subList(2, methods.size))
            }

        }
    }

    private fun updateAdditionalMethods(additionalMethods: List<PaymentMethod>) {
        // initiate spinner with layout and adapter
        val adapter = AdditionalPaymentsSpinnerAdapter(
            context,
            R.layout.additional_payment_spinner_part,
            R.id.additional_payments_button,
            additionalMethods + SPINNER_DEFAULT
        )
        binding.methodOthers.also { spinner ->
            spinner.adapter = adapter
            // A new listener replaces the old one on each rebuild.
            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    adapterView: AdapterView<*>, view: View, index: Int, id: Long
                ) {
                    // Picking the appended placeholder is ignored, so only real methods reach
                    // onMethodClick.
                    if (adapterView.getItemAtPosition(index) is PaymentMethod) {
                        val paymentMethod = adapter.getItem(index)
                        if (paymentMethod != null) {
                            if (paymentMethod != SPINNER_DEFAULT) {
                                onMethodClick(paymentMethod)
                            }
                        }
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }

            // set last selected
            spinner.setSelection(spinner.count, false)
        }
    }

    companion object {
        private const val CODE_SPINNER = "spinnerInitial"
        /**
         * A placeholder entry appended as the spinner's last item; selections are compared against
         * it with !=.
         */
        private val SPINNER_DEFAULT = PaymentMethod(
            CODE_SPINNER, CODE_SPINNER, false, false, false, PaymentMethodDefinition.other
        )
        private const val MAX_METHODS_IN_ONE_ROW = 3
    }
}
