/*
 * Builds the cash-register settings screen in code as a preference hierarchy backed by
 * POSViewModel. onCreatePreferences adds, in order, an optional device-name row, an order-number
 * prefix editor, an auto-logout list and an optional row that opens DaldenorFragment. The screen
 * reads its current values from the view model. The change listeners write accepted values back to
 * the view model and refresh each row's summary. A listener that returns false rejects the edit,
 * so the stored preference value stays unchanged.
 */
package com.melbetix.storyouspay.features.settings.pos

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.melbetix.commonutils.toaster.Toaster
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.settings.SettingsScreen
import com.melbetix.storyouspay.features.settings.setDrawable
import com.melbetix.storyouspay.scheduling.tasks.RingingTask
import com.melbetix.storyouspay.utils.IntercomManager
import timber.log.Timber

class POSFragment : PreferenceFragmentCompat(), SettingsScreen {

    private val viewModel: POSViewModel by viewModels()


    override val screenTitle: String get() = getString(R.string.cash_register)

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The screen is filled first and only assigned to this.preferenceScreen after every row
        // has been added.
        val preferenceScreen = preferenceManager.createPreferenceScreen(requireContext())
        // The name row appears only when the view model has a device, and it shows that device's
        // tabletId in its summary.
        viewModel.device?.let { device ->
            val name = Preference(requireContext()).apply {
                key = "pos_name"
                title = getString(R.string.device_name)
                summary = getString(R.string.tablet_number, device.tabletId)
                setDrawable(R.drawable.fa_tablet_light)
            }
            preferenceScreen.addPreference(name)
        }
        preferenceScreen.addPreference(createOrderPrefixPreference())
        preferenceScreen.addPreference(createAutoLogoutPreference())

        // The Daldenor row is added only when the view model's flag allows it.
        if (viewModel.showDaldenorFunctions) {
            val daldenor = Preference(requireContext()).apply {
                key = "pos_daldenor"
                title = getString(com.melbetix.daldenor_ui.R.string.daldenor)
                setDrawable(R.drawable.fa_desktop_light)
                // Tapping this row opens DaldenorFragment by class name.
                fragment = DaldenorFragment::class.java.name
            }
            preferenceScreen.addPreference(daldenor)
        }
        this.preferenceScreen = preferenceScreen
    }

    private fun createAutoLogoutPreference(): Preference {
        val list = ListPreference(requireContext())
        list.run {
            val options = getAutoLogoutOptions()
            // indexOfFirst gives -1 when the stored timeout is not among the options, so
            // setValueIndex is skipped and the summary stays null. For example, intervals [30,
            // 300] with timeout 300 give options [(30, seconds text), (300, 5-minute text), (0,
            // never)] and selected = 1.
            val selected = options.indexOfFirst { it.first == viewModel.logoutTimeout }
            val selectedValue = options.firstOrNull { it.first == viewModel.logoutTimeout }
            key = "pos_auto_logout"
            title = getString(R.string.logout_settings)
            summary = selectedValue?.second
            setDrawable(R.drawable.fa_arrow_right_from_bracket_light)
            entries = options.map { it.second }.toTypedArray()
            // Entry values are the timeouts as strings, so the listener parses them back with
            // toInt.
            entryValues = options.map { it.first.toString() }.toTypedArray()
            if (selected >= 0) setValueIndex(selected)
            dialogTitle = getString(R.string.logout_settings)
            // The list is still shown when the timeout cannot be set, but it is disabled.
            isEnabled = viewModel.canSetLogoutTimeout

            // The view model and summary are updated only when the picked value matches an option,
            // and only then does the listener return true to accept the change.
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                val new = options.firstOrNull { it.first == newValue.toString().toInt() }
                new?.let { viewModel.logoutTimeout = it.first }
                new?.let { preference.summary = new.second }
                new != null
            }
        }

        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setNavigation(breadCrumbs)
    }

    @Suppress("MaxLineLength")
    private fun createTestDeliveryNotificationPreference() = Preference(requireContext()).apply {
        key = "pos_delivery_notification"
        title = "Test delivery notification"
        isIconSpaceReserved = false
        setOnPreferenceClickListener {
            RingingTask(it.context).run()
            return@setOnPreferenceClickListener false
        }
    }

    private fun createTestIntercomCarouselPreference() = EditTextPreference(requireContext()).apply {
        key = "pos_saltid_intercom_carousel"
        title = "Test Intercom carousel"
        isIconSpaceReserved = false
        dialogTitle = "Test Intercom carousel"
        text = "27217174"
        setOnPreferenceChangeListener { _, newValue ->
            IntercomManager.displayCarousel(requireContext(), newValue as String)
            return@setOnPreferenceChangeListener true
        }
    }

    private fun createOrderPrefixPreference(): Preference = EditTextPreference(requireContext()).apply {
        key = "pos_order_prefix"
        title = getString(R.string.order_number_prefix_label)
        setDrawable(R.drawable.fa_input_text_light)
        summary = viewModel.orderNumberingPrefix
        text = viewModel.orderNumberingPrefix
        dialogTitle = getString(R.string.order_number_prefix_label)
        onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
            return@OnPreferenceChangeListener when (viewModel.storeOrderPrefix(newValue.toString())) {
                StorePrefixResult.Success -> {
                    // Summary and text are re-read from the view model after storing, so they show
                    // the value it now holds rather than the raw input.
                    preference.summary = viewModel.orderNumberingPrefix
                    (preference as? EditTextPreference)?.text = viewModel.orderNumberingPrefix
                    true
                }

                StorePrefixResult.FailedPrefixBlank -> {
                    Timber.e("Order prefix was set blank.")
                    // Returning false after the toast keeps the previous prefix in the field.
                    Toaster.showShort(requireContext(), R.string.order_number_prefix_error)
                    false
                }

                StorePrefixResult.FailedFormat -> {
                    Timber.e("Order prefix in wrong format: $newValue")
                    Toaster.showShort(requireContext(), R.string.order_number_prefix_format_error)
                    false
                }
            }
        }
    }

    private fun getAutoLogoutOptions(): List<Pair<Int, String>> {
        return viewModel.autoLogoutIntervals.mapTo(
            mutableListOf(),
        ) {
            // Values under 60 seconds are labelled in seconds. Larger values use integer division
            // into minutes, so 90 becomes 1 minute and 300 becomes 5.
            if (it < ONE_MINUTE) {
                it to resources.getQuantityString(R.plurals.customer_display_second, it, it)
            } else {
                (it / ONE_MINUTE).let { minutes ->
                    it to resources.getQuantityString(R.plurals.customer_display_minute, minutes, minutes)
                }
            }
        } + (0 to getString(R.string.logout_never))
    }

    companion object {
        /**
         * Timeout values are counted in seconds, so this is the number of seconds in a minute.
         */
        private const val ONE_MINUTE = 60
    }
}
