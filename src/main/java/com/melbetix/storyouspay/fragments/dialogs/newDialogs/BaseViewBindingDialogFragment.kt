/*
 * Subclasses provide inflateBinding. onCreateDialog inflates the binding with no parent, stores
 * it, runs setupViews and then observeData, and builds a Material alert dialog around the binding
 * root, passing the builder through setupDialog first.
 */
package com.melbetix.storyouspay.fragments.dialogs.newDialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.viewbinding.ViewBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder

abstract class BaseViewBindingDialogFragment<VB : ViewBinding> : BaseDialogFragment() {

    protected lateinit var binding: VB

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    /**
     * Override to add a title or buttons; by default the builder is returned unchanged.
     */
    open fun AlertDialog.Builder.setupDialog(): AlertDialog.Builder = this

    open fun setupViews(binding: VB) {}
    open fun observeData() {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layoutInflater = LayoutInflater.from(context)

        binding = inflateBinding(layoutInflater, null)
        setupViews(binding)
        observeData()

        return MaterialAlertDialogBuilder(requireContext()).setView(binding.root).setupDialog().create()
    }
}
