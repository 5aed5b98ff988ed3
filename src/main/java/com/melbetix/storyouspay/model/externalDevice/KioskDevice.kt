/*
 * Represents a kiosk entry in the device list that has no functions and never raises an alert, and
 * whose status asks not to be shown; its only behaviour is the view it adds. addCustomViews
 * inflates a layout into the given container, hides the URL field, and wires a button that first
 * calls assign() on a new MelbetixKioskFunctions and then starts KioskActivity with the URL text.
 */
package com.melbetix.storyouspay.model.externalDevice

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.melbetix.kiosk.KioskActivity
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.databinding.DeviceDetailKioskBinding
import com.melbetix.storyouspay.features.kiosk.MelbetixKioskFunctions

/**
 * Device entry that opens the in-app kiosk.
 */
class KioskDevice : ExternalDevice<KioskDevice?>() {
    private val emptyFunctions = IntArray(0)

    /**
     * Returns empty text and reports that the status should not be shown.
     */
    private val kioskStatus: ExternalDeviceStatus = object : ExternalDeviceStatus() {
        override fun toString(context: Context): String {
            return ""
        }

        override fun shouldShowStatus(): Boolean {
            return false
        }
    }

    override val iconResource = R.drawable.customer_display

    override val functions = emptyFunctions

    override val connectionType = CONN_EXTERNAL

    override val type = TYPE_KIOSK

    override val status: ExternalDeviceStatus
        get() = kioskStatus

    override fun showAlert(): Boolean = false

    override fun addCustomViews(
        usageContainer: ViewGroup?,
        context: Context,
        fragmentManager: FragmentManager,
        viewLifecycleOwner: LifecycleOwner,
    ) {

        // Passing true attaches the inflated layout to usageContainer at once.
        val binding = DeviceDetailKioskBinding.inflate(
            LayoutInflater.from(context),
            usageContainer,
            true
        )

        binding.kioskUrl.visibility = View.GONE

        binding.openKiosk.setOnClickListener {
            MelbetixKioskFunctions().assign()
            // Blank or whitespace-only text is passed as null rather than as an empty string.
            KioskActivity.start(
                it.context,
                binding.kioskUrl.text.toString()
                    .takeIf { url -> url.isNotBlank() }
            )
        }
    }
}
