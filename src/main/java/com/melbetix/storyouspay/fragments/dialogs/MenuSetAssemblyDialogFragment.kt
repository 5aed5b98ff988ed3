package com.melbetix.storyouspay.fragments.dialogs

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.databinding.DialogMenuSetAssemblyBinding
import com.melbetix.storyouspay.fragments.adapters.MenuSetSectionPagerAdapter
import com.melbetix.storyouspay.model.menu.MenuItem
import com.melbetix.storyouspay.model.menu.MenuSetSection
import com.melbetix.storyouspay.utils.MelbetixLog
import com.melbetix.storyouspay.viewModel.MenuSetAssemblyDialogModel
import com.melbetix.viewmodel.events.ViewModelEvent
import com.melbetix.viewmodel.view.ViewModelDialogFragment
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class MenuSetAssemblyDialogFragment :
    BaseDialogFragment<MenuSetAssemblyDialogFragment, MenuSetAssemblyDialogModel>() {

    private lateinit var binding: DialogMenuSetAssemblyBinding
    private lateinit var mPagerAdapter: MenuSetSectionPagerAdapter

    override fun onCreateBodyView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?) {
        //handled in onCreateView
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogMenuSetAssemblyBinding.inflate(inflater, container, false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.root.setDefaultFocusHighlightEnabled(false)
        }
        setHeader(getString(R.string.menu_sets_assembly_title))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a view model, none of the setup below runs.
        if (viewModel == null) return

        //init menu set pages
        mPagerAdapter = MenuSetSectionPagerAdapter(layoutInflater)
        // Loading runs in lifecycleScope, so it is cancelled if the fragment's lifecycle ends
        // first. The adapter is attached only after every page is built.
        lifecycleScope.launch {
            val pages = initSectionPages()
            mPagerAdapter.setData(pages)
            binding.viewPager.adapter = mPagerAdapter
        }

        initPersonCount()
        onViewCreated(this)
    }

    private fun initPersonCount() {
        val isNew = viewModel?.isNew ?: false

        // A new set allows 1 to 99 persons; otherwise the range is 0 to 1.
        binding.menuSetItemCountView.setMinValue(if (isNew) GUESTS_MIN_VALUE else 0.0)
        binding.menuSetItemCountView.setMaxValue(if (isNew) GUESTS_MAX_VALUE else GUESTS_MIN_VALUE)
        // The count view always starts at 1, whichever range applies.
        binding.menuSetItemCountView.setCount(GUESTS_MIN_VALUE, false)
        binding.menuSetItemCountView.setOnCountChangedListener { onPersonCountChanged(it) }
    }

    /**
     * The receiver of people count logic is narrowed to MenuSetSectionPagerAdapter.setPersonCount
     * The receiver is also narrowed to MenuSetAssemblyDialogModel.setGuestCount
     */
    private fun onPersonCountChanged(count: Double) {
        MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "MenuSet guest count: $count")
        // The count is truncated to an Int, e.g. 3.0 becomes 3, before it reaches the pager and
        // the model.
        val personCount = count.toInt()
        mPagerAdapter.setPersonCount(personCount)

        viewModel?.let { vm ->
            vm.guestCount = personCount
        }
    }

    override fun onViewModelChange() {
        viewModel?.let { updatePersonCountLimits(it) }
    }

    private fun updatePersonCountLimits(vm: MenuSetAssemblyDialogModel) {
        val  maxSectionSelectedItemCount = vm.getMaxSectionSelectedItemCount()
        // Keeps the person count from dropping below the largest number of items already selected
        // in any section; the floor is never below 1.
        binding.menuSetItemCountView.setMinValue(if (maxSectionSelectedItemCount < GUESTS_MIN_VALUE) GUESTS_MIN_VALUE
        else maxSectionSelectedItemCount)  //cannot reduce person count below the max already selected items
    }

    private suspend fun initSectionPages(): List<MenuSectionPage> {
        val menuSets = viewModel?.menuSet?.sections.orEmpty()
        // Pages come back in the same order as the sections, because awaitAll keeps list order.
        return coroutineScope { // Scope for our asynchronous operation
            //load pages with items for all sections
            return@coroutineScope menuSets.map { menuSetSection ->
                // Launch each section in its own separate async operation
                async {
                    val deferreds = loadMenuItemsForSection(menuSetSection)
                    // Items whose lookup yields null are dropped, so a page can hold fewer items
                    // than the section has ids.
                    val menuSetItems = deferreds.awaitAll().filterNotNull()
                    MenuSectionPage(viewModel, menuSetSection, menuSetItems).apply {
                        setAllSelectedListener(OnAllItemsOnAPageSelected())
                    }
                } // Wait for all the async tasks to complete before continuing
            }.awaitAll()
        }
    }

    internal suspend fun loadMenuItemsForSection(menuSetSection: MenuSetSection): Collection<Deferred<MenuItem?>> {
        // coroutineScope returns only after every child finishes, so the returned deferreds are
        // already complete.
        return coroutineScope {
            menuSetSection.itemIds.map { menuSetItemId ->
                // Launch a new async operation for each item ID
                async {
                    viewModel?.getMenuItemForId(menuSetItemId)
                }
            }
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        emit(ViewModelEvent("closeOpenMenuSetsDialog"))
    }

    override fun createButtons() {
        createFooterButton(R.string.confirm, OnConfirmButtonClickListener())
    }

    /**
     * Callback called when user submitted his choices in the menu set dialog.
     * Orders the menu set via the dialog model and closes the dialog.
     */
    private inner class OnConfirmButtonClickListener : View.OnClickListener {

        override fun onClick(view: View) {
            // The set is ordered before the close event, so confirming and cancelling differ only
            // by this call.
            viewModel?.orderMenuSet()
            emit(ViewModelEvent("closeOpenMenuSetsDialog"))
        }
    }

    /**
     * An listener callback called when user selects menu items for some page.
     * Turns the pager to next page if user is not currently on last page.
     */
    private inner class OnAllItemsOnAPageSelected : MenuSectionPage.OnAllItemsSelected {
        override fun onAllItemsSelected() {
            // Advances only while a later page exists; on the last page (index count - 1) the
            // pager stays put.
            if (binding.viewPager.currentItem < mPagerAdapter.count - 1) {
                binding.viewPager.setCurrentItem(binding.viewPager.currentItem + 1, true)
            }
        }
    }

    companion object {

        private const val GUESTS_MIN_VALUE = 1.0
        private const val GUESTS_MAX_VALUE = 99.0

        /**
         * Static factory method associating the dialog fragment with its dialog model.
         *
         * @param model is the model the dialog is bound to
         * @return MenuSetAssemblyDialogFragment associated with the given view model
         */
        @JvmStatic
        fun newInstance(model: MenuSetAssemblyDialogModel): MenuSetAssemblyDialogFragment {
            return ViewModelDialogFragment.newInstance(
                MenuSetAssemblyDialogFragment::class.java,
                model
            )
        }

        @JvmField
        val DIALOG_TAG: String = MenuSetAssemblyDialogModel::class.java.simpleName
    }
}
