/*
 * Shows a dialog for refunding or reopening a bill, driven by a RefundDialogModel. In
 * onViewCreated it reads the model's refund reasons. With no reasons it shows a confirmation page
 * whose yes/no footer buttons come from createButtons. Otherwise it fills the list adapter, and
 * tapping a row sends that reason's id to the model. Later model changes can open a
 * terminal-refund question, a refund-not-possible notice or an error dialog, and dismissing the
 * error dialog or cancelling emits "closeRefundDialog". The model's loading state, observed from
 * onCreate, toggles a loading overlay throughout.
 */
package com.melbetix.storyouspay.fragments.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.databinding.DialogBillOperationReasonBinding;
import com.melbetix.storyouspay.fragments.utils.BaseDialogFragmentListener;
import com.melbetix.storyouspay.model.RefundReason;
import com.melbetix.storyouspay.viewModel.RefundDialogModel;
import com.melbetix.viewmodel.events.ViewModelEvent;
import com.melbetix.viewmodel.view.ViewModelDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class RefundDialogFragment extends DataDialogFragment<RefundDialogFragment, RefundDialogModel> {

    public static final String TAG = RefundDialogFragment.class.getSimpleName();
    /**
     * Created once in onCreate and kept for the fragment's lifetime, so it outlives any single
     * view; onViewCreated refills it each time a view is built.
     */
    private BillReasonAdapter mBillReasonAdapter;
    private DialogBillOperationReasonBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before any body view exists so onViewCreated can attach it. The layout resource
        // given here is the same one getView inflates for each row.
        mBillReasonAdapter = new BillReasonAdapter(getActivity(), R.layout.dialog_bill_operation_reason_text_view);
        // The fragment is the lifecycle owner, so the subscription follows the fragment's
        // lifecycle; each loading value is passed to showLoadingOverlay.
        withViewModel(model -> model.isLoading().observe(this, this::showLoadingOverlay));
    }

    @Override
    protected void onCreateBodyView(LayoutInflater inflater, @NonNull ViewGroup bodyView, Bundle savedInstanceState) {
        binding = DialogBillOperationReasonBinding.inflate(inflater, bodyView, true);
        // Row taps go to onReasonClick, which looks up the reason by position in
        // mBillReasonAdapter.
        binding.borReasonListView.setOnItemClickListener(this::onReasonClick);
        bodyView.setPadding(0, 0, 0, 0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.borReasonListView.setAdapter(mBillReasonAdapter);
        if (getViewModel() != null) {
            int headerResource;
            final List<RefundReason> refundReasons = getViewModel().getRefundReasons();
            // A null list and an empty list are handled alike. Both show the confirmation page at
            // child 1, where the footer buttons from createButtons do the choosing. Only a
            // non-empty list shows the reason list at child 2.
            if ((refundReasons == null) || (refundReasons.isEmpty())) {
                // There are no reasons defined
                binding.viewSwitcher.setDisplayedChild(1);
                headerResource = getViewModel().isReopen() ? R.string.reopenHeader : R.string.refundHeader;
            } else {
                // There are reasons defined
                binding.viewSwitcher.setDisplayedChild(2);
                // Clearing first matters because the adapter survives view recreation; without it
                // a rebuilt view would list each reason twice.
                mBillReasonAdapter.clear();
                mBillReasonAdapter.addAll(refundReasons);
                mBillReasonAdapter.notifyDataSetChanged();
                headerResource = getViewModel().isReopen() ? R.string.chooseReasonReopen : R.string.chooseReason;
            }
            setHeader(getString(headerResource));
            // Set in both branches; the text depends only on the reopen flag.
            binding.borNoReasonTextView.setText(getViewModel().isReopen() ? R.string.agreeWithReopen : R.string.agreeWithRefund);
            onViewCreated(this);
        }
    }

    void onReasonClick(AdapterView<?> adapter, View view, int position, long rowId) {
        withViewModel(model -> {
            // Turned off before the model is told, so once a reason is chosen a back press or
            // outside tap can no longer cancel the dialog.
            setCancelable(false);
            final RefundReason refundReason = mBillReasonAdapter.getItem(position);
            // Only the reason's refund id is passed on, not the RefundReason itself.
            model.onRefundReasonSelected(refundReason.getRefundId());
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // The model is notified before the close event goes out, so its cancel handling runs
        // first.
        withViewModel(RefundDialogModel::onCancel);
        emit(new ViewModelEvent("closeRefundDialog"));
    }

    @Override
    protected void createButtons() {
        withViewModel(model -> {
            final List<RefundReason> refundReasons = model.getRefundReasons();
            // Footer buttons exist only when there are no reasons; with reasons, tapping a list
            // row is the only way to choose.
            if ((refundReasons == null) || (refundReasons.isEmpty())) {
                // There are no reasons defined
                createFooterButton(R.string.no, view -> {
                    // Clicks are ignored while the model reports loading, so a pending request
                    // can't be followed by a close or a second selection.
                    if (!(boolean) model.isLoading().getValue()) {
                        emit(new ViewModelEvent("closeRefundDialog"));
                    }
                });
                createFooterButton(R.string.yes, view -> {
                    if (!(boolean) model.isLoading().getValue()) {
                        setCancelable(false);
                        // Confirming without a reason sends -1 as the reason id, through the same
                        // model call a list tap uses.
                        model.onRefundReasonSelected(-1);
                    }
                });
            }
        });
    }

    @Override
    public void onViewModelChange() {
        super.onViewModelChange();
        if (this.getViewModel() == null)
            return;
        // Each check is independent, so one change can open both alerts. Every change that still
        // reports a flag builds and shows a new alert.
        if (getViewModel().shouldPromptForTerminalRefund()) {
            showTerminalRefundPrompt();
        }

        if (getViewModel().shouldShowRefundNotPossibleOnTerminal()) {
            showNotPossibleToRefundOnTerminal();
        }

        // A null error model closes any alert shown under AlertDialogFragment.TAG. A non-null one
        // shows an alert, and its dismissal emits the close event for the whole refund dialog.
        if (getViewModel().getErrorDialogModel() == null) {
            dismissDialog(AlertDialogFragment.TAG, true);
        } else {
            showDialog(AlertDialogFragment.newInstance(getViewModel().getErrorDialogModel()),
                    AlertDialogFragment.TAG,
                    true,
                    new BaseDialogFragmentListener(this) {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            super.onDismiss(dialog);
                            emit(new ViewModelEvent("closeRefundDialog"));
                        }
                    });
        }
    }

    /**
     * This alert cannot be cancelled and has a single acknowledge button. Dismissing it does not
     * notify the model.
     */
    private void showNotPossibleToRefundOnTerminal() {
        new MaterialAlertDialogBuilder(getContext())
                .setTitle(R.string.bill_paid_by_card)
                .setCancelable(false)
                .setMessage(R.string.bill_refund_not_possible)
                .setPositiveButton(R.string.understand, (di, which) -> {
                    di.dismiss();
                })
                .show();
    }

    /**
     * The alert cannot be cancelled, so the user must pick one path: yes refunds on the terminal,
     * and no sends the refund through sendRefund.
     */
    private void showTerminalRefundPrompt() {
        new MaterialAlertDialogBuilder(getContext())
                .setTitle(R.string.bill_paid_by_card)
                .setCancelable(false)
                .setMessage(R.string.bill_refund_terminal_prompt)
                .setPositiveButton(R.string.yes, (di, which) -> {
                    withViewModel(RefundDialogModel::refundOnTerminal);
                })
                .setNegativeButton(R.string.no, (di, which) -> {
                    withViewModel(RefundDialogModel::sendRefund);
                })
                .show();
    }

    /**
     * Array adapter for the refund reason list view
     */
    class BillReasonAdapter extends ArrayAdapter<RefundReason> {

        /**
         * Starts from a fresh ArrayList so that clear() and addAll() in onViewCreated can change
         * the backing list.
         */
        BillReasonAdapter(Context context, int textViewResourceId) {
            this(context, textViewResourceId, new ArrayList<>());
        }

        BillReasonAdapter(Context context, int resource, List<RefundReason> objects) {
            super(context, resource, objects);
        }

        /**
         * A view holder keeps inflation to once per recycled row: a new row caches its TextView in
         * the tag, and a reused row reads it back. In both cases the text becomes the reason's
         * name.
         */
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            ReasonHolder viewHolder;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                convertView = inflater.inflate(R.layout.dialog_bill_operation_reason_text_view, parent, false);
                viewHolder = new ReasonHolder();
                viewHolder.textHolder = (TextView) convertView.findViewById(R.id.borTextView);
                convertView.setTag(viewHolder);
            } else viewHolder = (ReasonHolder) convertView.getTag();

            RefundReason menuCard = getItem(position);
            viewHolder.textHolder.setText(menuCard.getName());
            return convertView;
        }

        class ReasonHolder {
            private TextView textHolder;
        }
    }

    /**
     * Creates the fragment through ViewModelDialogFragment.newInstance with the given model.
     */
    public static RefundDialogFragment newInstance(RefundDialogModel model) {
        return ViewModelDialogFragment.newInstance(RefundDialogFragment.class, model);
    }


}
