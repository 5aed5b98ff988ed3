/*
 * A dialog that collects a delivery's contact details (name, phone, street, city, note) and a
 * delivery time, and on confirmation asks the view model to create a delivery order. The phone
 * field autocompletes from contacts loaded by the view model, and choosing a suggestion fills the
 * other address fields. A separate button loads incoming calls into a popup; picking one writes
 * its number into the phone field and arms a flag so the next autocomplete result opens the
 * dropdown. onCreate builds the popup and registers the observers, then onCreateDialog inflates
 * the binding and anchors the popup, so the binding is only available after onCreateDialog has
 * run. The delivery time is kept both in this fragment and in the view model, and onResume copies
 * it back each time.
 */
package com.melbetix.storyouspay.delivery

import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.widget.ListPopupWindow
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melbetix.commonutils.DateUtils
import com.melbetix.commonutils.toaster.Toaster
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.databinding.DialogNewDeliveryBinding
import com.melbetix.storyouspay.extensions.disableFocusOnAllSpinners
import com.melbetix.storyouspay.fragments.dialogs.newDialogs.BaseDialogFragment
import com.melbetix.storyouspay.utils.EmptyTextWatcher
import com.melbetix.storyouspay.utils.emojiFilter
import com.melbetix.storyouspay.views.EditTextWithError
import java.util.Calendar
import java.util.Date

class NewDeliveryDialogFragment : BaseDialogFragment() {

    companion object {
        const val TAG = "NewDeliveryDialogFragment"

        @JvmStatic
        fun newInstance(): NewDeliveryDialogFragment {
            return NewDeliveryDialogFragment()
        }

        /**
         * Argument key for a long in epoch milliseconds; only its hour and minute survive, because
         * onDeliveryTimeSet rebuilds the time on today's date.
         */
        const val DELIVERY_TIME = "deliveryTime"
    }

    internal val viewModel: NewDeliveryDialogViewModel by viewModels()
    /**
     * Lazy, so the adapter is first built when onCreate's observer or onCreateDialog touches it;
     * its callback forwards to viewModel.loadContacts, and results return through
     * autocompleteContactsLive.
     */
    private val contactsAdapter: AutocompleteAdapter by lazy {
        AutocompleteAdapter(
            requireContext(),
            R.layout.username_suggestion_item
        ) { viewModel.loadContacts(it) }
    }
    private lateinit var binding: DialogNewDeliveryBinding

    /**
     * Null until an argument or the picker sets it, in which case onResume falls back to the
     * current moment.
     */
    private var deliveryTime: Date? = null

    /**
     * The picker opens at the view model's current time and uses 24-hour mode.
     */
    private val onDeliveryTimeClicked: (View) -> Unit = {
        val cal = Calendar.getInstance()
        cal.time = viewModel.deliveryTime
        TimePickerDialog(
            context,
            { _, hour, minute -> onDeliveryTimeSet(hour, minute) },
            cal.get(Calendar.HOUR_OF_DAY),
            cal.get(Calendar.MINUTE),
            true
        ).show()
    }

    /**
     * The order is created only when validation passes; the dialog is dismissed before moveToSale
     * is called.
     */
    private val onCreateOrderClicked: (View) -> Unit = {
        if (validateUserInput()) {
            viewModel.createDeliveryOrder()
            dismiss()
            viewModel.moveToSale()
        }
    }

    /**
     * Set after an incoming call is picked so that exactly one later autocomplete update opens the
     * dropdown; it is cleared there so later updates do not reopen it.
     */
    private var openAutocompleteOnUpdate = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.autocompleteContactsLive.observe(this) { results ->
            contactsAdapter.items = results

            if (openAutocompleteOnUpdate) {
                openAutocompleteOnUpdate = false
                binding.editTextPhone.showDropDown()
            }
        }

        // A null value is ignored, an empty list shows a toast, and otherwise each call is listed
        // as "number (date)".
        viewModel.incomingCalls.observe(this) { results ->
            if (results == null) return@observe

            if (results.isEmpty()) {
                Toaster.showShort(requireContext(), R.string.no_incoming_calls)
            } else {
                incomingCallPopup.setAdapter(ArrayAdapter(
                    requireContext(),
                    R.layout.incoming_call_item,
                    results.map { "${it.phoneNumber} (${DateUtils.DMYHM.format(it.date)})" }
                ))
                incomingCallPopup.show()
            }
        }
        // Created here because onCreateDialog sets its anchorView; the lateinit would fail if that
        // order were reversed.
        incomingCallPopup = ListPopupWindow(requireContext())
        incomingCallPopup.setDropDownGravity(Gravity.END)
        incomingCallPopup.width = resources.getDimensionPixelSize(R.dimen.incoming_calls_width)
        incomingCallPopup.setOnItemClickListener { _, _, position, _ ->
            incomingCallPopup.dismiss()
            // The number is read from the LiveData's current list at the tapped position; when
            // that list is null, the phone field is left unchanged.
            val number = viewModel.incomingCalls.value?.get(position)?.phoneNumber ?: return@setOnItemClickListener
            binding.editTextPhone.text.apply {
                clear()
                append(number)
            }
            openAutocompleteOnUpdate = true
        }

        // Example: an argument of tomorrow at 14:30 results in today at 14:30.
        arguments
            ?.takeIf { it.containsKey(DELIVERY_TIME) }
            ?.let { args ->
                deliveryTime = Calendar.getInstance().apply {
                    timeInMillis = args.getLong(DELIVERY_TIME)
                }.time
                val calendar = Calendar.getInstance().apply {
                    time = deliveryTime
                }
                onDeliveryTimeSet(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))
            }
    }

    private lateinit var incomingCallPopup: ListPopupWindow

    /**
     * The inflated binding is stored in the field before any listener that relies on it is
     * attached.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = LayoutInflater.from(context)
        val binding: DialogNewDeliveryBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.dialog_new_delivery,
            null,
            false
        )
        this.binding = binding

        // A lifecycle owner is needed so that the layout's bindings follow LiveData changes on the
        // view model.
        binding.lifecycleOwner = this
        binding.viewmodel = viewModel
        binding.headerView.setCloseClickListener {
            dismiss()
        }
        binding.btnCancel.setOnClickListener {
            dismiss()
        }
        binding.btnMakeDelivery.setOnClickListener(onCreateOrderClicked)
        binding.textDeliveryTime.setOnClickListener(onDeliveryTimeClicked)
        binding.editTextPhone.setAdapter(contactsAdapter)
        binding.editTextPhone.setOnItemClickListener { _, _, position, _ ->
            setValuesFromAutocomplete(contactsAdapter.getObject(position))
        }
        incomingCallPopup.anchorView = binding.incomingCalls
        // A tap while the popup is open does nothing; otherwise the results arrive through the
        // incomingCalls observer.
        binding.incomingCalls.setOnClickListener {
            if (incomingCallPopup.isShowing.not()) {
                viewModel.loadIncomingCalls()
            }
        }

        // The phone field has no emoji filter; it only gets the whitespace watcher below.
        binding.editTextNameSurname.filters = arrayOf(emojiFilter)
        binding.editTextAddress.filters = arrayOf(emojiFilter)
        binding.editTextCity.filters = arrayOf(emojiFilter)
        binding.editTextNote.filters = arrayOf(emojiFilter)

        binding.editTextNameSurname.addTextChangedListener(textWatcher)
        binding.editTextPhone.addTextChangedListener(textWatcher)
        binding.editTextAddress.addTextChangedListener(textWatcher)
        binding.editTextCity.addTextChangedListener(textWatcher)
        binding.editTextNote.addTextChangedListener(textWatcher)

        binding.container.disableFocusOnAllSpinners()

        return MaterialAlertDialogBuilder(requireContext())
            .setView(binding.root)
            .create()
    }

    override fun onResume() {
        super.onResume()
        // If no time was given as an argument or picked by the user, the current moment is used.
        // This runs on every resume.
        viewModel.deliveryTime = deliveryTime ?: Date()
    }

    /**
     * The time is built on today's date, so onDeliveryTimeSet(9, 5) gives today at 09:05. Seconds
     * keep their current value. Both copies are updated so that onResume does not overwrite the
     * chosen time.
     */
    private fun onDeliveryTimeSet(hour: Int, minute: Int) {
        val cal = Calendar.getInstance()
        cal.set(Calendar.HOUR_OF_DAY, hour)
        cal[Calendar.MINUTE] = minute
        deliveryTime = cal.time
        viewModel.deliveryTime = cal.time
    }

    /**
     * @return true if user's input is valid, otherwise it shows error texts and return false
     */
    private fun validateUserInput(): Boolean {
        // If the fragment is detached the error text is empty, but fields are still marked.
        val errorText = context?.getString(R.string.field_is_required).orEmpty()
        val nonValidFields = viewModel.nonValidFields
        // Old errors are cleared first so that fields which are now valid lose their messages.
        clearErrorTexts()

        return if (nonValidFields.isEmpty()) {
            true
        } else {
            // Names with no matching view are skipped, because findViewForErrorField returns null
            // for them.
            nonValidFields.forEach { fieldName ->
                val view = findViewForErrorField(fieldName)

                view?.error = errorText
            }
            false
        }
    }

    private fun clearErrorTexts() {
        binding.editTextNameSurname.error = null
        binding.editTextPhone.error = null
        binding.editTextAddress.error = null
        binding.editTextCity.error = null
    }

    /**
     * Only these four names map to views; the note field can never show an error.
     */
    private fun findViewForErrorField(fieldName: String): EditTextWithError? {
        return when (fieldName) {
            "name" -> binding.editTextNameSurname
            "phone" -> binding.editTextPhone
            "street" -> binding.editTextAddress
            "city" -> binding.editTextCity
            else -> null
        }
    }

    // Replaces any whitespace character (tabs, newlines) with a plain space
    private val textWatcher: TextWatcher = object : EmptyTextWatcher() {

        private val WHITESPACE = Regex("\\s")

        override fun afterTextChanged(s: Editable) {
            val input = s.toString()
            // Each whitespace character becomes one space, so "Main\tSt" turns into "Main St" and
            // the length stays the same.
            val output = WHITESPACE.replace(input, " ")
            // The replace call fires afterTextChanged again. On that second pass the output equals
            // the input, so the check stops the recursion.
            if (s.toString() != output) {
                s.replace(0, s.length, output)
            }
        }
    }

    /**
     * Each setText call also runs the whitespace watcher. The chosen contact is stored in the view
     * model.
     */
    private fun setValuesFromAutocomplete(contact: AutocompleteContact) = with(binding) {
        editTextPhone.setText(contact.phoneNumber)
        editTextNameSurname.setText(contact.name)
        editTextAddress.setText(contact.streetAddress)
        editTextCity.setText(contact.city)
        viewModel.usedAutocompleteContact = contact
    }
}
