/*
 * Base dialog for choosing where selected items go. Subclasses supply the list adapter and the
 * header string resource, and setupViews wires the title, close button, adapter and row spacing
 * into the inflated layout. The view model is built from the fragment arguments.
 */
package com.melbetix.storyouspay.features.moveItemsToPsc

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.melbetix.commonutils.recyclerView.DividerSpaceItemDecoration
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.databinding.DialogMoveItemsToPscBinding
import com.melbetix.storyouspay.fragments.dialogs.newDialogs.BaseViewBindingDialogFragment

abstract class MoveToPSCBaseDialogFragment : BaseViewBindingDialogFragment<DialogMoveItemsToPscBinding>() {
   protected abstract val adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>
   protected abstract val headerRes: Int
   /**
    * viewModels is lazy, so the factory reads the arguments on first access. Both keys must be
    * present by then, or !! throws a NullPointerException.
    */
   val viewModel: MoveToPSCDialogFragmentViewModel by viewModels {
      MoveToPSCDialogFragmentViewModel.Factory(
         arguments?.getString(CURRENT_PS_CODE)!!,
         arguments?.getSerializable(MOVED_ITEMS)!!
      )
   }

   override fun inflateBinding(
      inflater: LayoutInflater,
      container: ViewGroup?
   ): DialogMoveItemsToPscBinding {
      return DialogMoveItemsToPscBinding.inflate(inflater, container, false)
   }

   override fun setupViews(binding: DialogMoveItemsToPscBinding) {
      super.setupViews(binding)
      // headerRes comes from the subclass's property initializer, which has already run by the
      // time setupViews is called.
      binding.headerView.setTitle(getString(headerRes))
      binding.headerView.setCloseClickListener { dismiss() }
      binding.recyclerContent.adapter = adapter
      // Adds 8dp of spacing between rows, converted to pixels for the current display.
      binding.recyclerContent.addItemDecoration(
         DividerSpaceItemDecoration(
            resources.getDimensionPixelOffset(
               R.dimen.padding_8dp
            )
         )
      )
   }

   companion object {
      const val TAG = "MoveToPSCDialogFragment"
      const val MOVED_ITEMS = "moved_items"
      const val CURRENT_PS_CODE = "current_ps_code"
   }

}
