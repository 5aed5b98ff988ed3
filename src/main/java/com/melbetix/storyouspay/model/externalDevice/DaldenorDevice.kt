/*
 * Adds a fiscal device entry whose detail screen inflates a custom layout with two actions and a
 * storage gauge. The address button opens the location dialog, and the offline-overview button
 * opens a dialog whose result list is printed. The gauge and the failure notice depend on whether
 * a Daldenor instance can be obtained when the views are added.
 */
package com.melbetix.storyouspay.model.externalDevice

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.melbetix.daldenor.Daldenor
import com.melbetix.daldenor_ui.createLocationDialog
import com.melbetix.daldenor_ui.createOfflineOverviewDialog
import com.melbetix.daldenor_ui.requireInstance
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.databinding.DeviceDetailDaldenorBinding
import com.melbetix.storyouspay.features.daldenor.DaldenorOfflineOverviewPrint

class DaldenorDevice() : ExternalDevice<DaldenorDevice>() {

    private val deviceStatus: ExternalDeviceStatus = object : ExternalDeviceStatus() {
        override fun shouldShowStatus() = false
        override fun toString(context: Context?) = ""
    }

    override fun showAlert() = false

    override val connectionType: Int
        get() = 6

    override val type: Int = 9

    override val status: ExternalDeviceStatus get() {
        return deviceStatus
    }

    override val functions: IntArray = intArrayOf()

    @get:DrawableRes
    override val iconResource: Int
        get() = R.drawable.customer_display

    override fun addCustomViews(
        layout: ViewGroup?,
        context: Context,
        fragmentManager: FragmentManager,
        viewLifecycleOwner: LifecycleOwner,
    ) {
        // Passing true attaches the inflated views to layout at once.
        val binding = DeviceDetailDaldenorBinding.inflate(LayoutInflater.from(context), layout, true)
        // If getChild returns null, no listener is set and the address action does nothing.
        binding.setAddress.getChild<AppCompatButton>()?.setOnClickListener {
            createLocationDialog().show(fragmentManager, null)
        }
        binding.openOfflineOverviewDialog.setOnClickListener {
            createOfflineOverviewDialog().apply {
                // The observer is bound to the view lifecycle, so it stops when the detail view is
                // destroyed. Each click creates a fresh dialog with its own observer.
                result.observe(viewLifecycleOwner) { list ->
                    DaldenorOfflineOverviewPrint.print(context, list!!)
                }
                show(fragmentManager, "daldenorOfflineOverview")
            }
        }
        // Any exception from requireInstance becomes null. That hides daldenorView and shows
        // fiscalizationFailed instead.
        val daldenor = runCatching { Daldenor.requireInstance() }.getOrNull()
        binding.daldenorView.isVisible = daldenor != null
        binding.fiscalizationFailed.isVisible = daldenor == null
        if (daldenor != null) {
            // Converting to Float before dividing avoids integer division. For example, 250 used
            // of 1000 total gives 0.25 * 100 = 25, and toInt truncates a value such as 25.9 to 25.
            val capacityProgress =
                (daldenor.storageUsedBytes.toFloat() / daldenor.storageTotalBytes * 100).toInt()
            binding.chduCapacityProgress.progress = capacityProgress
            binding.chduCapacityText.text =
                context.getString(R.string.daldenor_device_capacity_progress, capacityProgress)
        }
    }

}
