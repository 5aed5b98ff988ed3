/*
 * Builds a form where the user opts into a paragon (a number and a date), an email address, or
 * both, and publishes the resulting FiscalData once every opted-in field is valid. The two
 * switches, paragonRequired and digitalRequired, feed mapped LiveData that run the validators. A
 * MediatorLiveData recomputes validFiscalDataLive whenever either mapped value changes, and the
 * text watchers and the date picker push the same recomputation through updateSubmit. fillData
 * writes into binding fields, so the view must already exist when it is called.
 */
package com.melbetix.daldenor_ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.View
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map
import com.melbetix.commonutils.DateUtils
import com.melbetix.commonutils.ViewBindingDelegate
import com.melbetix.daldenor.model.receipt.FiscalData
import com.melbetix.daldenor.model.receipt.Paragon
import com.melbetix.daldenor_ui.databinding.FiscalDataFragmentBinding
import java.math.BigInteger
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.launch

internal class DaldenorFiscalDataFragment : Fragment(R.layout.fiscal_data_fragment), FiscalFormState {
    private val binding by ViewBindingDelegate { FiscalDataFragmentBinding.bind(requireView()) }

    private var initFiscalData: FiscalData? = null

    override val paragonRequired = MutableLiveData(false)
    override val paragonDateLive: MutableLiveData<Date?> = MutableLiveData(null)
    override var digitalRequired = MutableLiveData(false)

    /**
     * The mapping runs only while validFiscalDataLive has an active observer. getValidParagon
     * reads binding, so the view must exist whenever the switch changes.
     */
    private val paragonLive: LiveData<Paragon?> = paragonRequired.map {
        if (it) getValidParagon() else null
    }
    private val emailLive: LiveData<String?> = digitalRequired.map {
        if (it) getValidEmail() else null
    }

    /**
     * Each source drops the mapped value it receives and recomputes the whole result, so both
     * opt-ins are always checked together.
     */
    override val validFiscalDataLive = MediatorLiveData<FiscalData?>().apply {
        addSource(emailLive) { value = getValidFiscalData() }
        addSource(paragonLive) { value = getValidFiscalData() }
    }

    private fun getValidEmail(): String? {
        return binding.email.editText?.validate(R.string.required_field, emailRegex)
    }

    private fun getValidParagon(): Paragon? {
        // Only whole numbers from 1 to maxParagonNumber pass. For example, "0", "-3" and
        // "2147483648" fail, while "42" passes.
        val paragonNumberString = binding.paragonNumber.editText?.validate(
            R.string.required_field,
            predicate = { number ->
                number.toBigIntegerOrNull().let {
                    it != null && it >= BigInteger.ONE && it <= maxParagonNumber
                }
            }
        ) ?: return null


        val paragonDate = paragonDateLive.value
        // The error is set or cleared on every check, so a stale "required" message disappears as
        // soon as a date is present.
        binding.paragonDateValue.error =
            if (paragonDate == null) getString(R.string.required_field) else null

        if (paragonDate == null) return null

        // The predicate above already bounds the value to the Int range, so toInt cannot wrap
        // here.
        return Paragon(
            paragonNumberString.toBigInteger().toInt(),
            paragonDate
        )
    }

    internal fun getValidFiscalData(): FiscalData? {
        // If an opted-in field fails, the whole result is null. A field that was not opted into
        // becomes null inside FiscalData. With both switches off, this returns FiscalData(null,
        // null) rather than null.
        val email = if (digitalRequired.value == true) getValidEmail() ?: return null else null
        val paragon = if (paragonRequired.value == true) getValidParagon() ?: return null else null
        return FiscalData(paragon, email)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.state = this
        binding.dateFormat = DateUtils.DMYHM
        binding.paragonNumber.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmit()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        binding.setParagonDate.setOnClickListener {
            chooseParagonDate()
        }
        binding.email.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmit()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // Reassigning binding.state on each change makes the layout's binding expressions read the
        // fragment's current values again.
        listOf(paragonRequired, paragonDateLive, digitalRequired).forEach { live ->
            live.observe(viewLifecycleOwner) {
                binding.state = this
            }
        }
        // Each choice's labelled field shows under it while the choice is checked.
        paragonRequired.observe(viewLifecycleOwner) { binding.paragonNumber.isVisible = it }
        digitalRequired.observe(viewLifecycleOwner) { binding.email.isVisible = it }
    }

    companion object {
        /**
         * Patterns.EMAIL_ADDRESS is turned into a Kotlin Regex so it can be passed to validate for
         * the email field.
         */
        private val emailRegex = Patterns.EMAIL_ADDRESS.toRegex()
        /**
         * Int.MAX_VALUE as a BigInteger, 2147483647, is the largest paragon number accepted, as
         * the paragon number is kept as an Int.
         */
        internal val maxParagonNumber = BigInteger.valueOf(Int.MAX_VALUE.toLong())
    }

    fun fillData(data: FiscalData) {
        // Only the parts present in data switch their section on. An absent email or paragon
        // leaves its switch and field as they were.
        initFiscalData = data
        data.email?.also { email ->
            digitalRequired.value = true
            binding.email.editText?.setText(email)
        }
        data.paragon?.also { paragon ->
            paragonRequired.value = true
            binding.paragonNumber.editText?.setText(paragon.number.toString())
            paragonDateLive.value = paragon.date
        }
    }

    private fun updateSubmit() {
        // This runs on every keystroke in the paragon number or email field and after each date
        // pick. It sets the value directly instead of waiting for a switch change.
        validFiscalDataLive.value = getValidFiscalData()
    }

    private fun chooseParagonDate() {
        lifecycleScope.launch {
            DateTimePicker.chooseDate(
                requireContext(),
                paragonDateLive.value ?: Date(),
                maxDate = Date()
            )?.also { date ->
                if (Calendar.getInstance().before(date)){
                    Toast.makeText(context, R.string.daldenor_paragon_date_in_future_error, Toast.LENGTH_LONG).show()
                }else{
                    paragonDateLive.value = date.time
                }
            }
            // This runs after the picker closes in every case, including a cancel or a rejected
            // date, so the published result always matches the current paragonDateLive.
            updateSubmit()
        }
    }
}
