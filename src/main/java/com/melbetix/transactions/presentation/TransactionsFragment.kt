/*
 * Shows a paged list of grouped transactions and, next to it, the detail rows of whichever payment
 * the user taps. The caller picks a status translator class, which travels in the arguments and is
 * built in onCreate. Both lazy adapters share that translator, so neither may be touched before
 * onCreate. While the fragment is started, the list collects paging data from the view model. A
 * tap sends the payment id through updateDetail, which loads that payment's rows into the detail
 * adapter.
 */
package com.melbetix.transactions.presentation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.melbetix.commonutils.recyclerView.DividerSpaceItemDecoration
import com.melbetix.transactions.R
import com.melbetix.transactions.databinding.FragmentTransactionsBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import kotlin.reflect.KClass

class TransactionsFragment : Fragment() {

    internal val viewModel: TransactionsViewModel by viewModel()
    /**
     * The item click callback hands the tapped payment id to updateDetail.
     */
    internal val listAdapter by lazy { TransactionAdapter(translator) { updateDetail(it) } }
    private val detailAdapter by lazy { TransactionDetailAdapter(translator) }

    private lateinit var binding: FragmentTransactionsBinding
    private lateinit var translator: StatusTranslator

    /**
     * The class passed in must have a public (Context) constructor, because getConstructor throws
     * when it is absent instead of falling back. A missing argument, or one that is not a Class,
     * yields FallbackTranslator.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The translator class is passed in the arguments and created through its (Context) constructor
        translator =
            arguments?.getSerializable(ARG_STATUS_TRANSLATOR)
                .let { it as? Class<out StatusTranslator> }
                ?.getConstructor(Context::class.java)
                ?.newInstance(context)
                ?: FallbackTranslator(requireContext())

        lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, and collectLatest cancels an
            // unfinished submitData when newer paging data arrives.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.groupedTransactions.collectLatest {
                    listAdapter.submitData(it)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentTransactionsBinding.inflate(inflater)

        binding.transactionList.apply {
            addItemDecoration(
                TransactionDividerItemDecoration(requireContext()).apply {
                    // The divider drawable is set only if the resource resolves.
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.transaction_divider
                    )?.let { setDrawable(it) }
                }
            )
            adapter = listAdapter
        }

        binding.transactionDetail.apply {
            val dividerSize = resources.getDimensionPixelOffset(R.dimen.offset_8dp)
            addItemDecoration(DividerSpaceItemDecoration(dividerSize))
            adapter = detailAdapter
        }

        return binding.root
    }

    internal fun updateDetail(paymentId: String) {
        Timber.i("Selected payment: $paymentId")
        lifecycleScope.launch {
            // Each tap launches its own coroutine, cancelled with the fragment, and the assignment
            // replaces the whole detail list.
            detailAdapter.items = viewModel.getTransactions(paymentId)
        }
    }

    companion object {
        private const val ARG_STATUS_TRANSLATOR = "args_status_translator"

        /**
         * A Class is Serializable, so the type is stored rather than an instance, and onCreate
         * constructs it.
         */
        fun <T : StatusTranslator> newInstance(translator: KClass<T>): TransactionsFragment =
            TransactionsFragment().apply {
                arguments = bundleOf(
                    ARG_STATUS_TRANSLATOR to translator.java
                )
            }
    }
}
