/*
 * Shows the pairing details for a customer display device. When a local IP address is available, a
 * handler redraws a description every second. That description joins connection instructions for
 * the IP with the current TOTP number and its validity. setConnectionInfo starts this refresh loop
 * and hides the PIN and Bluetooth views, while onDeviceDeselected hides the description and stops
 * the loop. The loop also ends on its own once the fragment is no longer added.
 */
package com.melbetix.storyouspay.devices

import android.os.Handler
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AlignmentSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.model.externalDevice.ExternalDevice
import com.melbetix.storyouspay.utils.TOTP
import com.melbetix.storyouspay.utils.TimestampUtilWrapper
import com.melbetix.storyouspay.utils.networking.getIpAddress

class DetailDisplay(private val fragment: DevicesFragment) : DeviceDetail() {

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object, so
     * the runnable runs on that thread.
     */
    private val handler = Handler()
    private var description: TextView? = null
    private var address: String? = null
    /**
     * Each run re-posts itself after DISPLAY_INFO_REFRESH_FREQ, so the TOTP text refreshes until
     * the callbacks are removed or the fragment detaches.
     */
    private val runnable: Runnable = object : Runnable {
        override fun run() {
            if (fragment.isAdded) {
                description?.let {
                    it.visibility = View.VISIBLE
                    it.text = getDescription(address)
                }
                handler.postDelayed(this, DISPLAY_INFO_REFRESH_FREQ)
            }
        }
    }

    override fun setConnectionInfo(device: ExternalDevice<*>, rootView: View?, viewBT: View?, viewWifi: View?) {
        if (rootView == null || viewBT == null || viewWifi == null) {
            return
        }

        if (getIpAddress() != null && getIpAddress()!!.split(".").isNotEmpty()) {
            address = getIpAddress()
            description = rootView.findViewById(R.id.device_description)
            // Removing any pending run before posting keeps a single refresh loop when this method
            // is called more than once.
            handler.removeCallbacks(runnable)
            handler.postDelayed(runnable, DISPLAY_INFO_REFRESH_FREQ)
        }

        rootView.findViewById<View>(R.id.device_pin).visibility = View.GONE //TOTP is displayed in description instead of pin

        viewBT.visibility = View.GONE
        setupWifiInfo(viewWifi)
    }

    override fun updateDevice(device: ExternalDevice<*>?) {
        fragment.updateDeviceAndStopLoader(device)
    }

    override fun repaintFunctions(device: ExternalDevice<*>?, inflater: LayoutInflater?, listView: LinearLayout?) {}

    override fun onStart() {}

    override fun onStop() {}

    override fun onDeviceDeselected(device: ExternalDevice<*>?) {
        description?.visibility = View.GONE
        handler.removeCallbacks(runnable)
    }

    /**
     * Needs a non-null ip, which the force unwrap below enforces, and the span offsets assume
     * text1 ends with that IP.
     */
    private fun getDescription(ip: String?): SpannableString {
        val currentNumber = TOTP.generateCurrentNumber(fragment.getString(R.string.customer_display_pairing_secret), TimestampUtilWrapper.getTime())
        val validity = TOTP.validity(fragment.context, TimestampUtilWrapper.getTime())

        val text1 = fragment.getString(R.string.customer_display_instructions, ip)
        val text2 = fragment.getString(R.string.customer_display_instructions_disconnect, currentNumber, validity)

        val last = ip?.lastIndexOf('.')?.plus(1) ?: 0
        val spannableString = SpannableString((text1 + text2))
        spannableString.setSpan(RelativeSizeSpan(IP_ADDR_RELATIVE_SIZE_MULTIPLIER_SMALL), text1.length - ip!!.length, text1.length - ip.length + last, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(RelativeSizeSpan(IP_ADDR_RELATIVE_SIZE_MULTIPLIER_LARGE), text1.length - ip.length + last, text1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), text1.length - ip.length, text1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    companion object {
        /**
         * Refresh period in milliseconds, used for both the first post and each re-post.
         */
        private const val DISPLAY_INFO_REFRESH_FREQ: Long = 1000
        private const val IP_ADDR_RELATIVE_SIZE_MULTIPLIER_LARGE = 5.0f
        private const val IP_ADDR_RELATIVE_SIZE_MULTIPLIER_SMALL = 2.0f
    }
}
