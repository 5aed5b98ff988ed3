/*
 * Describes a device entry with no functions, a hidden status and no alert, whose only real
 * content is the detail view built in addCustomViews. That method inflates a layout and fills it
 * with the app version, an auto-logout spinner, a hidden ringing-test button and an order-number
 * prefix field. The spinner's labels and stored values both come from the ordered map built by
 * getAutoLogoutOptions, so a list position maps back to a timeout in seconds. The prefix field
 * writes accepted edits into the bill identification settings as the user types.
 */
package com.melbetix.storyouspay.model.externalDevice

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.databinding.DeviceDetailThisDeviceBinding
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.extensions.show
import com.melbetix.storyouspay.extensions.spcProvider
import com.melbetix.storyouspay.scheduling.tasks.RingingTask
import timber.log.Timber

class ThisDevice : ExternalDevice<ThisDevice>() {

    override val type: Int = 0

    override val iconResource: Int = R.drawable.customer_display

    override val functions = intArrayOf()

    override val connectionType = 6

    /**
     * The status renders as an empty string and reports that it should not be shown, so no status
     * line appears for this device.
     */
    override val status: ExternalDeviceStatus = object : ExternalDeviceStatus() {

        override fun toString(context: Context): String = ""

        override fun shouldShowStatus(): Boolean = false
    }

    override fun addCustomViews(
        group: ViewGroup?,
        context: Context,
        fragmentManager: FragmentManager,
        viewLifecycleOwner: LifecycleOwner
    ) {
        with(context.repProvider) {
            val appDeviceConfig = deviceConfig
            val print = print

            // attachToParent is true, so the inflated view is added to group directly and nothing
            // needs to be returned.
            val binding = DeviceDetailThisDeviceBinding.inflate(LayoutInflater.from(context), group, true)
            with(binding) {
                // Version code of the app build
                version.text = context.getString(R.string.pos_version, 301804)

                // One permission controls both the description and the spinner, so users without
                // it see neither.
                val shouldShowTimeout = auth.permissions.canSetLogoutTimeout
                logoutDescription.show(shouldShowTimeout)
                val currentLogoutTimeout = appDeviceConfig.getLogoutTimeout()
                val autoLogoutOptions = getAutoLogoutOptions(context)
                logoutSpinner.visibility = if (shouldShowTimeout) View.VISIBLE else View.GONE
                // mapOf keeps insertion order, so adapter position i shows the label whose key is
                // keys.toList()[i]; for example, position 2 shows the one-minute label and stores
                // 60.
                logoutSpinner.adapter = ArrayAdapter(context, R.layout.spinner_view, autoLogoutOptions.values.toList())
                logoutSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        // This lookup depends on the adapter being built from values in the same
                        // order as keys.
                        appDeviceConfig.setLogoutTimeout(autoLogoutOptions.keys.toList()[position])
                    }

                    override fun onNothingSelected(adapterView: AdapterView<*>?) {}
                }
                // Unknown stored timeout falls back to the "never" option
                logoutSpinner.setSelection(
                    autoLogoutOptions.keys.indexOf(currentLogoutTimeout).takeIf { it != -1 }
                        ?: autoLogoutOptions.keys.indexOf(0)
                    , false)

                // The button starts hidden; if it is made visible, a click calls run() directly on
                // the click's thread.
                with (deliveryNotificationTest) {
                    visibility = View.GONE
                    setOnClickListener {
                        RingingTask(context).run()
                    }
                }

                val printableBill = print.defaultPrintableBill
                // A null default bill hides the prefix group, just as a bill that does not print
                // order numbers does.
                numberToCalloutPrefixGroup.visibility =
                    if (printableBill?.shouldPrintOrderNumber() == true) View.VISIBLE else View.GONE
                // When no device is configured, tablet id 1 is used to derive the prefix.
                val orderNumberingPrefix = print.getOrderNumberingPrefix(
                    appDeviceConfig.isMaster,
                    appDeviceConfig.device?.tabletId ?: 1
                )
                numberToCalloutPrefix.setText(orderNumberingPrefix)
                numberToCalloutPrefix.addTextChangedListener(object: TextWatcher {

                    override fun afterTextChanged(s: Editable) {}

                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                    // count is the number of characters inserted by this change, so on a
                    // non-master device any pure deletion is rejected; for example, deleting one
                    // character from "AB" leaves "A" on screen, shows the error and keeps "AB"
                    // stored, while a master device stores every change, even empty text.
                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        // The master flag is read again on every change rather than from the
                        // config captured when the view was built.
                        val isMaster = binding.root.context.repProvider.deviceConfig.isMaster
                        val error = if (isMaster || count >= 1) {
                            binding.root.context.spcProvider.billIdentification.orderNumberingPrefix = s.toString()
                            Timber.i("Ordering number prefix changed to: $s")
                            null
                        } else {
                            binding.root.context.getString(R.string.order_number_prefix_error)
                        }
                        // A null error clears any message shown earlier.
                        binding.numberToCalloutPrefix.error = error
                    }
                })
            }
        }
    }

    /**
     * Pairs the stored timeout with a plural label formatted with quantity; for example, 15 with
     * the seconds plural gives the label for 15 seconds.
     */
    private fun getTimeoutEntry(context: Context, timeout: Int, plurals: Int, quantity: Int): Pair<Int, String> {
        return timeout to context.resources.getQuantityString(plurals, quantity, quantity)
    }

    /**
     * Keys are seconds and 0 means never; minute labels divide by ONE_MINUTE, so 60, 120 and 300
     * show as 1, 2 and 5 minutes.
     */
    private fun getAutoLogoutOptions(context: Context): Map<Int, String> {
        return mapOf(
            getTimeoutEntry(context, INTERVAL_1,R.plurals.customer_display_second, INTERVAL_1),
            getTimeoutEntry(context, INTERVAL_2,R.plurals.customer_display_second, INTERVAL_2),
            getTimeoutEntry(context, INTERVAL_3,R.plurals.customer_display_minute, ONE_MINUTE / ONE_MINUTE),
            getTimeoutEntry(context, INTERVAL_4,R.plurals.customer_display_minute, 120 / ONE_MINUTE),
            getTimeoutEntry(context, INTERVAL_5,R.plurals.customer_display_minute, 300 / ONE_MINUTE),
            0 to context.getString(R.string.logout_never)
        )
    }

    override fun showAlert(): Boolean {
        return false
    }

    companion object {

        /**
         * All intervals are in seconds: 15, 30, 60, 120 and 300.
         */
        private const val ONE_MINUTE = 60
        private const val INTERVAL_1 = 15
        private const val INTERVAL_2 = 30
        private const val INTERVAL_3 = 60
        private const val INTERVAL_4 = 2 * ONE_MINUTE
        private const val INTERVAL_5 = 5 * ONE_MINUTE
    }
}
