/*
 * Shows the transactions list as a child fragment inside a wrapper layout and passes it the
 * terminal status translator class; the child is added only on first creation.
 */
package com.melbetix.storyouspay.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.model.TerminalTransactionInfoStatusTranslator
import com.melbetix.storyouspay.viewModel.BaseViewModel
import com.melbetix.transactions.presentation.TransactionsFragment

class TransactionsListWrapperFragment :
    AppContextFragment<TransactionsListWrapperFragment, BaseViewModel<TransactionsListWrapperFragment>>() {
    
    override fun onCreateBodyView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?) {
        // Passing container as the root attaches the inflated layout directly to it.
        inflater.inflate(R.layout.fragment_transaction_wrapper, container)
        // On recreation the child fragment manager restores the existing child, so adding it again
        // would put a duplicate list on screen.
        if (savedInstanceState == null) childFragmentManager.beginTransaction().add(R.id.fragment_transactions_list,
            TransactionsFragment.newInstance(
                TerminalTransactionInfoStatusTranslator::class)).commit()
    }
}
