/*
 * A dialog that lets the user pick the location source (GPS, a structured address or free text)
 * from three tabs, prefills it from the shared Daldenor instance and writes the choice back to it.
 * Listeners wired in the binding drive the flow: a tab change swaps the visible constraint group,
 * relabels the save button and revalidates, and every field edit revalidates. Validation publishes
 * into saveEnabledLive, which is handed to the binding as saveEnabled and is held false while a
 * save job is running. onStart prefills once per fragment instance, and saveAddress stores the
 * choice, then dismisses on success or shows a toast on failure.
 */
package com.melbetix.daldenor_ui.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.doOnTextChanged
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.tabs.TabLayout
import com.melbetix.commonutils.ViewBindingDelegate
import com.melbetix.design.updateHeightOnChange
import com.melbetix.daldenor.Daldenor
import com.melbetix.daldenor.model.location.Address
import com.melbetix.daldenor.model.location.FreeText
import com.melbetix.daldenor.model.location.LocationType
import com.melbetix.daldenor_ui.R
import com.melbetix.daldenor_ui.databinding.LocationDialogBinding
import com.melbetix.daldenor_ui.requireInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DaldenorLocationDialog : DialogFragment() {

    /**
     * The latest save coroutine. Whether it is active gates the save button in updateValidations,
     * and each new save cancels the previous one.
     */
    private var saveJob: Job? = null
    /**
     * Keeps the prefill in onStart to one run per fragment instance, so a later onStart doesn't
     * overwrite the user's edits with stored values.
     */
    private var prefilled = false
    private val saveEnabledLive = MutableLiveData(false)

    /**
     * The binding is inflated once through the delegate, so the listeners below are attached only
     * once. Setting lifecycleOwner lets the binding observe saveEnabledLive.
     */
    val binding by ViewBindingDelegate(this) {
        LocationDialogBinding
            .inflate(LayoutInflater.from(requireContext()))
            .apply {
                lifecycleOwner = this@DaldenorLocationDialog
                saveEnabled = saveEnabledLive
                header.setCloseClickListener { dismiss() }
                tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        showLocationLayout(tab.position)
                        updateValidations()
                        updateSaveText()
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab) = Unit
                    override fun onTabReselected(tab: TabLayout.Tab) = Unit
                })

                // Each of the six fields revalidates on every text change, so error hints and the
                // save state follow typing.
                city.editText?.doOnTextChanged { _, _, _, _ -> updateValidations() }
                street.editText?.doOnTextChanged { _, _, _, _ -> updateValidations() }
                registerNumber.editText?.doOnTextChanged { _, _, _, _ -> updateValidations() }
                orientationNumber.editText?.doOnTextChanged { _, _, _, _ -> updateValidations() }
                zipCode.editText?.doOnTextChanged { _, _, _, _ -> updateValidations() }
                freeText.editText?.doOnTextChanged { _, _, _, _ -> updateValidations() }
                save.setOnClickListener {
                    saveAddress()
                }
                cancel.setOnClickListener {
                    dismiss()
                }
            }
    }

    /**
     * The button label names the source that will be saved for the selected tab.
     */
    fun updateSaveText() {
        binding.apply {
            save.setText(
                when (tabs.locationType) {
                    0 -> R.string.daldenor_location_use_gps
                    1 -> R.string.daldenor_location_use_address
                    2 -> R.string.daldenor_location_use_free_text
                    else -> R.string.save
                }
            )
        }
    }

    fun updateValidations() {
        saveEnabledLive.apply {
            // GPS needs no input, the other types need valid fields
            val valid = binding.run {
                tabs.locationType == 0 || when (tabs.locationType) {
                    1 -> getValidAddress() != null
                    2 -> getValidFreeText() != null
                    else -> false
                }
            }
            // Example: the address tab is selected with valid fields while a save is still
            // running, which gives valid true and isActive true, so the value becomes false.
            value = valid && saveJob?.isActive != true
        }
    }

    companion object {
        /**
         * City and street take 1 to 100 characters of any kind. Free text takes 1 to 255
         * characters.
         */
        private val cityRegex = Regex("^.{1,100}$")
        private val streetRegex = cityRegex
        /**
         * Empty or a number with up to ten digits and no leading zero: "0" and "42" pass, "042"
         * fails. The orientation number is empty or up to 20 characters, and the zip code is empty
         * or exactly five digits.
         */
        private val registerNumberRegex = Regex("^([0-9]|([1-9][0-9]{1,9}))?$")
        private val orientationNumberRegex = Regex("^(.{1,20})?$")
        private val zipCodeRegex = Regex("^([0-9]{5})?$")
        private val freeTextRegex = Regex("^.{1,255}$")

        @JvmStatic
        internal fun newInstance() = DaldenorLocationDialog()
    }

    /**
     * Clones the current constraints of layouts, makes only the group for the given type visible
     * and reapplies them.
     */
    fun showLocationLayout(@LocationType locationType: Int) {
        binding.apply {
            ConstraintSet().apply {
                clone(layouts)
                setVisibility(R.id.gpsGroup, if (locationType == 0) View.VISIBLE else View.GONE)
                setVisibility(R.id.addressGroup, if (locationType == 1) View.VISIBLE else View.GONE)
                setVisibility(R.id.freeTextGroup, if (locationType == 2) View.VISIBLE else View.GONE)
            }.applyTo(layouts)
        }
    }

    /**
     * Validates city, street, register number, orientation number and zip code in that order. The
     * first failure yields null and stops the chain, so fields after it keep whatever error they
     * last showed. Empty optional fields become null: "" gives no register number, while "12"
     * gives BigInteger 12.
     */
    fun getValidAddress(): Address? = binding.run {
        city.editText?.let { cityEdit -> validate(cityEdit, cityRegex, R.string.required_field)?.let { city ->
            street.editText?.let { streetEdit -> validate(streetEdit, streetRegex, R.string.required_field)?.let { street ->
                registerNumber.editText?.let { registerNumberEdit -> validate(registerNumberEdit, registerNumberRegex, R.string.daldenor_not_valid_value)?.let { registerNumber ->
                    orientationNumber.editText?.let { orientationNumberEdit -> validate(orientationNumberEdit, orientationNumberRegex, R.string.daldenor_not_valid_value)?.let { orientationNumber ->
                        zipCode.editText?.let { zipCodeEdit -> validate(zipCodeEdit, zipCodeRegex, R.string.daldenor_not_valid_value)?.let { zipCode ->
                            Address(
                                city = city,
                                street = street,
                                registerNumber = registerNumber.toBigIntegerOrNull(),
                                orientationNumber = orientationNumber.ifBlank { null },
                                zipCode = zipCode.ifBlank { null }
                            )
                        } }
                    } }
                } }
            } }
        } }
    }

    /**
     * Yields null, with the required-field error shown, when the text is empty or longer than 255
     * characters.
     */
    fun getValidFreeText(): FreeText? = binding.run {
        freeText.editText?.let { freeTextEdit -> validate(freeTextEdit, freeTextRegex, R.string.required_field)?.let { freeText ->
            FreeText(value = freeText)
        } }
    }

    override fun onStart() {
        super.onStart()
        updateHeightOnChange(lifecycleScope)
        if (prefilled) return
        prefilled = true
        // Daldenor reads run on the IO dispatcher, and the results are written into the views back
        // in the lifecycle coroutine.
        lifecycleScope.launch {
            binding.run {
                // With no Daldenor instance, the dialog falls back to GPS and leaves the fields
                // empty.
                val daldenor = try { Daldenor.requireInstance() } catch (e: Throwable) { null }
                val locationType = withContext(Dispatchers.IO) { daldenor?.useLocation ?: 0 }
                // If the target tab is already selected, selectTab causes a reselect, which is
                // ignored. That is why the layout is shown explicitly on the next line.
                tabs.locationType = locationType
                showLocationLayout(locationType)
                // Setting text fires the change listeners, which revalidate. The final
                // updateValidations also covers the case where nothing was prefilled.
                withContext(Dispatchers.IO) { daldenor?.freeText }?.let { text -> freeText.editText?.setText(text.value) }
                withContext(Dispatchers.IO) { daldenor?.address }?.let { address ->
                    city.editText?.setText(address.city)
                    street.editText?.setText(address.street)
                    orientationNumber.editText?.setText(address.orientationNumber)
                    registerNumber.editText?.setText(address.registerNumber?.toString())
                    zipCode.editText?.setText(address.zipCode)
                }
            }
            updateValidations()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireContext(), com.melbetix.design.R.style.Theme_MaterialDialog).setView(binding.root)
            .create()
            .apply {
                // Touches outside the dialog don't dismiss it, so the close button, cancel, back
                // navigation or a successful save end it.
                setCanceledOnTouchOutside(false)
            }

    /**
     * The previous job is captured before launching and cancelled inside the new job, so only the
     * latest save can dismiss the dialog or show a toast.
     */
    private fun saveAddress() {
        val oldJob = saveJob
        saveJob = lifecycleScope.launch {
            oldJob?.cancel()
            updateValidations()
            val success = try {
                val locationType = binding.tabs.locationType
                val daldenor = Daldenor.requireInstance()
                daldenor.useLocation = locationType
                when (locationType) {
                    // A null from a getValid call throws here, and the catch turns that into the
                    // failure toast.
                    1 -> daldenor.setAddress(getValidAddress()!!)
                    2 -> daldenor.setFreeTextLocation(getValidFreeText()!!)
                }
                true
            } catch (e: Throwable) {
                false
            }
            // If a newer save cancelled this job while it was storing, it stops here without
            // dismissing or toasting.
            ensureActive()
            if (success)
                dismiss()
            else
                Toast.makeText(requireContext(), R.string.daldenor_address_set_failed, Toast.LENGTH_SHORT).show()
        }
        // Revalidates once the job completes or is cancelled, which re-enables save if the input
        // is still valid.
        saveJob?.invokeOnCompletion { updateValidations() }
        // Runs after saveJob is assigned, so the active job disables save right away.
        updateValidations()
    }

    /**
     * Returns the full text only when the whole of it matches the regex. As a side effect it sets
     * the field's error on failure and clears it on success. Example: the zip code "1234" returns
     * null and shows the given error.
     */
    private fun validate(editText: EditText, regex: Regex, @StringRes errorMessage: Int): String? =
        editText.text.toString().let { it.takeIf(regex::matches) }.also { editText.error = if (it == null) getString(errorMessage) else null }

    // Tab positions 0, 1 and 2 correspond to GPS, address and free text
    @LocationType
    var TabLayout.locationType: Int
        get() = when (selectedTabPosition) {
            // Any other position, including -1 when no tab is selected, maps to GPS.
            0 -> 0
            1 -> 1
            2 -> 2
            else -> 0
        }
        /**
         * The setter is private, so only this dialog selects tabs through it, and values outside 0
         * to 2 select the GPS tab.
         */
        private set(value) {
            val index = when (value) {
                0 -> 0
                1 -> 1
                2 -> 2
                else -> 0
            }
            selectTab(getTabAt(index))
        }
}
