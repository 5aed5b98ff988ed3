/*
 * Shows a non-cancelable dialog where the user sets a date range and a receipt number range, then
 * loads the offline documents overview for that filter. Both date picks and receipt number edits
 * call updateSubmit, which recomputes and revalidates filterData and pushes it into the bound
 * state. Confirm locks the dialog, loads the list on the IO dispatcher, writes it to result and
 * dismisses.
 */
package com.melbetix.daldenor_ui.dialogs

import android.app.Dialog
import android.os.Bundle
import android.text.InputType.TYPE_CLASS_NUMBER
import android.widget.Toast
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.widget.doOnTextChanged
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melbetix.commonutils.DateUtils
import com.melbetix.commonutils.ViewBindingDelegate
import com.melbetix.design.updateHeightOnChange
import com.melbetix.daldenor.Daldenor
import com.melbetix.daldenor.model.offlineOverview.FilterData
import com.melbetix.daldenor_ui.DateTimePicker
import com.melbetix.daldenor_ui.R
import com.melbetix.daldenor_ui.databinding.OfflineOverviewDialogBinding
import com.melbetix.daldenor_ui.requireInstance
import com.melbetix.daldenor_ui.validate
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class DaldenorOfflineOverviewDialog : DialogFragment() {

    /**
     * The two dates start unset (null) and the filter starts as a default FilterData; the layout
     * observes all three through the binding.
     */
    private val state = OfflineOverviewState(
        MutableLiveData(null),
        MutableLiveData(null),
        MutableLiveData(FilterData()),
    )

    /**
     * Receives the loaded list just before dismissal; a failed load posts an empty list, so
     * observers cannot tell failure from no documents.
     */
    val result = MutableLiveData<List<String>>()

    private val binding by ViewBindingDelegate(this) {
        OfflineOverviewDialogBinding.inflate(layoutInflater, null, false).apply {
            lifecycleOwner = this@DaldenorOfflineOverviewDialog
            state = this@DaldenorOfflineOverviewDialog.state
            dateFormat = DateUtils.DMYHM
            header.setCloseClickListener {
                Timber.tag("OfflineOverviewDialog").i("User closes DaldenorOfflineOverviewDialog.")
                this@DaldenorOfflineOverviewDialog.dismiss()
            }

            // Both fields share this listener because each bound is validated against the other,
            // so editing either revalidates both.
            val onTextChanged = { _: CharSequence?, _: Int, _: Int, _: Int ->
                this@DaldenorOfflineOverviewDialog.updateSubmit()
            }

            setDateFrom.setOnClickListener { chooseDate(false) }
            setDateTo.setOnClickListener { chooseDate(true) }
            receiptNumberFrom.editText?.inputType = TYPE_CLASS_NUMBER
            receiptNumberFrom.editText?.doOnTextChanged(onTextChanged)
            receiptNumberTo.editText?.inputType = TYPE_CLASS_NUMBER
            receiptNumberTo.editText?.doOnTextChanged(onTextChanged)
            confirm.setOnClickListener {
                val data = filterData
                Timber.tag("OfflineOverviewDialog").i("User set offline document filter: $data")
                // Closing is disabled while the overview is being loaded.
                header.setCloseClickListener {  }
                // Neither view is restored, since the coroutine always ends in dismiss().
                it.isInvisible = true
                progress.isVisible = true
                lifecycleScope.launch {
                    // Reading filterData here runs validation again; the result is not checked
                    // before loading.
                    val filter = this@DaldenorOfflineOverviewDialog.filterData
                    result.value = withContext(Dispatchers.IO) {
                        // Any exception, including one from requireInstance, is logged and turned
                        // into an empty list.
                        runCatching {
                            Daldenor.requireInstance().getOfflineDocumentsOverview(filter)
                        }.onFailure {
                            Timber.tag("OfflineOverviewDialog").e(it, "Loading offline documents overview failed.")
                        }.getOrDefault(emptyList())
                    }
                    dismiss()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        updateHeightOnChange(lifecycleScope)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With cancel disabled, back press and outside touches do nothing, so only the header
        // close or a finished load dismisses.
        return MaterialAlertDialogBuilder(requireContext(), com.melbetix.design.R.style.Theme_MaterialDialog)
            .setView(binding.root)
            .setCancelable(false)
            .create()
            .apply {
                setCanceledOnTouchOutside(false)
            }
    }

    /**
     * Every read runs both validators, which set or clear the field errors. Example: from "5", to
     * "3": 5 is not in 1 until 3 and 3 is not above 5, so both fields get errors and isValid is
     * false. From "0" always fails because the range starts at 1.
     */
    private val filterData: FilterData get() {
        val dateFrom = state.dateFromLive.value
        val dateTo = state.dateToLive.value
        // Empty input is accepted; a number has to stay below the upper bound.
        val numberFrom = binding.receiptNumberFrom.editText?.validate(R.string.daldenor_filter_receipt_number_error) {
            it.toIntOrNull()?.let { num -> num in 1 until receiptNumberToValue } ?: true
        }?.toIntOrNull()
        // Empty input is accepted; a number has to be above the lower bound.
        val numberTo = binding.receiptNumberTo.editText?.validate(R.string.daldenor_filter_receipt_number_error) {
            it.toIntOrNull()?.let { num -> num > receiptNumberFromValue } ?: true
        }?.toIntOrNull()
        val isValid = binding.receiptNumberFrom.editText?.error.isNullOrBlank() && binding.receiptNumberTo.editText?.error.isNullOrBlank()
        return FilterData(dateFrom, dateTo, numberFrom, numberTo, isValid)
    }

    /**
     * An empty or non-numeric field gives 0 or Int.MAX_VALUE, leaving that side of the range open.
     */
    private val receiptNumberFromValue get() = binding.receiptNumberFrom.editText?.text?.toString()?.toIntOrNull() ?: 0
    private val receiptNumberToValue get() = binding.receiptNumberTo.editText?.text?.toString()?.toIntOrNull() ?: Int.MAX_VALUE

    private fun updateSubmit() {
        state.filterDataLive.value = filterData
    }

    private fun chooseDate(isUpper: Boolean) {
        lifecycleScope.launch {
            // Selects the LiveData for the bound being edited.
            val data = if (isUpper) state.dateToLive else state.dateFromLive
            val defaultDate = Calendar
                .getInstance()
                .apply {
                    // A new lower bound defaults to midnight today; a new upper bound defaults to
                    // the current moment.
                    if (!isUpper) {
                        set(Calendar.HOUR_OF_DAY, 0)
                        set(Calendar.MINUTE, 0)
                        set(Calendar.SECOND, 0)
                        set(Calendar.MILLISECOND, 0)
                    }
                }
                .time
            val initialDate = data.value ?: defaultDate
            // The upper picker cannot go before the chosen start, and the lower picker has no
            // minimum.
            val minDate = if (isUpper) state.dateFromLive.value else null
            // For the upper bound, takeIf yields null, so the limit is now; the lower bound is
            // limited by the end date if set, otherwise by now.
            val maxDate = state.dateToLive.value?.takeIf { !isUpper } ?: Date()
            val calendar = DateTimePicker
                .chooseDate(requireContext(), initialDate, minDate, maxDate)
            // A rejected pick keeps the previous value and shows a toast.
            if (isValidDate(isUpper, calendar)) {
                data.value = calendar.time
            } else {
                Toast.makeText(requireContext(), R.string.daldenor_filter_date_error, Toast.LENGTH_LONG).show()
            }
            // Runs on both branches so the bound filter state matches the current dates.
            updateSubmit()
        }
    }

    private fun isValidDate(isUpper: Boolean, calendar: Calendar): Boolean {
        // The comparisons are strict, so equal start and end are rejected. Reading filterData also
        // revalidates the receipt fields as a side effect.
        val isMaxOk = !isUpper || filterData.dateFrom.let { it == null || it.before(calendar.time) }
        val isMinOk = isUpper || filterData.dateTo.let { it == null || it.after(calendar.time) }
        return isMaxOk && isMinOk
    }

    companion object {
        /**
         * Takes no arguments, so the filter always starts empty.
         */
        @JvmStatic
        internal fun newInstance() = DaldenorOfflineOverviewDialog()
    }
}
