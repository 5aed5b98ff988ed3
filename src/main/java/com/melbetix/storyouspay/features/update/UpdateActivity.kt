/*
 * Shows a screen that offers an immediate app install or, when the view model allows skipping, a
 * spinner of delay choices that schedules a later update. Update Now hands the view model's
 * pending update to AppUpdater, or just closes the screen if there is none. A spinner pick is
 * converted to hours by the view model, scheduled, and the screen closes. The closed spinner
 * always shows a fixed label while its dropdown lists the view model's entries. Back presses are
 * consumed, so the screen stays until one of these actions finishes it.
 */
package com.melbetix.storyouspay.features.update

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.melbetix.storyouspay.App
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.databinding.ActivityUpdateBinding
import com.melbetix.storyouspay.utils.Utils
import com.melbetix.storyouspay.viewModel.newModel.UpdateNewViewModel

class UpdateActivity : AppCompatActivity() {

    private lateinit var binding: ActivityUpdateBinding
    private lateinit var spinnerAdapter: TimeSpinnerAdapter
    val viewModel: UpdateNewViewModel by viewModels()
    /**
     * Starts true so the selection event the spinner fires on its own after setup is dropped, and
     * only later picks schedule an update.
     */
    private var ignoreNextUIClick = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.awaitStartupBlocking()
        binding = ActivityUpdateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnUpdateNow.setOnClickListener {
            updateNow()
        }
        Utils.setHtmlText(binding.updateLearnMoreTv, this, R.string.update_learn_more)
        // When skipping is not allowed the spinner is hidden and never set up, so spinnerAdapter
        // stays unassigned and Update Now is the only way to leave the screen.
        if (viewModel.canSkipUpdate()) {
            initTimeSpinner()
        } else {
            binding.spinnerLater.visibility = View.GONE
        }
        // Swallows back presses so the update screen cannot be dismissed
        onBackPressedDispatcher.addCallback { }
    }

    private fun initTimeSpinner() {
        spinnerAdapter = TimeSpinnerAdapter(
            layoutInflater,
            viewModel.spinnerData,
            getString(R.string.later)
        )
        binding.spinnerLater.adapter = spinnerAdapter
        // The index equals spinnerData.size, one past the last dropdown entry; getView shows
        // defaultLabel whatever the selection is.
        binding.spinnerLater.setSelection(viewModel.spinnerData.size)
        binding.spinnerLater.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {
                //XXX ignoring because there is some event to processing this on the start
                if (ignoreNextUIClick) {
                    ignoreNextUIClick = false
                } else {
                    spinnerLaterItemSelected(position)
                }
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {}
        }
    }

    private fun updateNow() {
        val newUpdate = viewModel.newUpdateValue
        if (newUpdate != null) {
            AppUpdater.startAppInstall(this, newUpdate)
        } else {
            finish()
        }
    }

    fun spinnerLaterItemSelected(item: Int) {
        // The view model maps the spinner position to an hour count, the two trailing arguments
        // are passed as zero, and the screen then closes.
        AppUpdater.scheduleLaterUpdate(this, viewModel.convertIndexToHour(item), 0, 0)
        finish()
    }

    /**
     * The closed spinner always shows defaultLabel, while each dropdown row shows the data string
     * at its position.
     */
    class TimeSpinnerAdapter(
        private val inflater: LayoutInflater,
        private var data: List<String>,
        private val defaultLabel: String
    ) : BaseAdapter() {

        fun setData(inData: List<String>) {
            // toList copies the input, so later changes to the caller's list do not alter what the
            // adapter shows until setData is called again.
            data = inData.toList()
            notifyDataSetChanged()
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view = convertView ?: inflater.inflate(
                R.layout.list_item_update_later_dropdown,
                parent,
                false
            )
            val text = data[position]
            (view as TextView).text = text

            return view
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view = convertView ?: inflater.inflate(
                R.layout.list_item_update_later_title,
                parent,
                false
            )
            (view as TextView).text = defaultLabel
            return view
        }

        override fun getItem(position: Int): Any {
            return data[position]
        }

        /**
         * Ids are the positions themselves, so position 2 has id 2.
         */
        override fun getItemId(position: Int): Long = position.toLong()
        override fun getCount(): Int = data.size
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, UpdateActivity::class.java).apply {
                // NEW_TASK lets callers start this screen from a non-Activity context, such as the
                // application.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            })
        }
    }
}
