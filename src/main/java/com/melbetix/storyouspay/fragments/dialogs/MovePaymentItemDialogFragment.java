/*
 * Shows the accepted payment items of a source payment session and lets the user move quantities
 * of them to a destination. It then hands the moved items to a follow-up dialog that targets
 * either a new or an existing payment session. onCreate builds the adapter rows from the view
 * model. onViewCreated attaches the adapter, a data-set observer and the footer buttons. A single
 * tap moves one unit. A long press emits an event, and the quantity calculator is shown or
 * dismissed in onViewModelChange according to the view model's calculator dialog model. The
 * observer keeps every action button's enabled state in line with the adapter's source and moved
 * totals.
 */
package com.melbetix.storyouspay.fragments.dialogs;

import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.databinding.DialogFragmentMovePaymentItemBinding;
import com.melbetix.storyouspay.features.moveItemsToPsc.MoveToExistingPSCDialogFragment;
import com.melbetix.storyouspay.features.moveItemsToPsc.MoveToNewPSCDialogFragment;
import com.melbetix.storyouspay.features.moveItemsToPsc.MoveToPSCBaseDialogFragment;
import com.melbetix.storyouspay.fragments.adapters.MovingPaymentItemAdapter;
import com.melbetix.storyouspay.model.paymentSession.PaymentItem;
import com.melbetix.storyouspay.structures.PaymentItemList;
import com.melbetix.storyouspay.structures.PrecomputedPricePaymentItemList;
import com.melbetix.storyouspay.utils.MelbetixLog;
import com.melbetix.storyouspay.viewModel.CalculatorDialogModel;
import com.melbetix.storyouspay.viewModel.MovePaymentItemDialogModel;
import com.melbetix.commonutils.widgets.LoadingButton;
import com.melbetix.viewmodel.events.ViewModelEvent;
import com.melbetix.viewmodel.view.ViewModelDialogFragment;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Displays accepted paymentItems of the current source payment session.
 * Allows to move them into a new or an existing payment session,
 * using {@link MoveToNewPSCDialogFragment} or {@link MoveToExistingPSCDialogFragment}.
 */
public class MovePaymentItemDialogFragment extends BaseDialogFragment<MovePaymentItemDialogFragment, MovePaymentItemDialogModel> implements MovingPaymentItemAdapter.OnMoveClickListener {
    public static final String TAG = "MovePaymentItemDialogFragment";

    private MovingPaymentItemAdapter mMovingItemAdapter;
    private LoadingButton mNewPSButton;
    private LoadingButton mExistingPSButton;
    private View mMoveAllSourceButton;
    private View mMoveAllDestButton;

    /**
     * Runs on each adapter change. The new, existing and move-all-to-source buttons are enabled
     * only while the moved items' total quantity is non-zero, and the move-all-from-source button
     * only while source items remain. For example, moving 1 of 3 units enables everything, while
     * moving all 3 back sets the moved total to 0 and disables the destination-side buttons.
     */
    private DataSetObserver mAdapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            boolean enabled = mMovingItemAdapter.getMovedItems().getTotalQuantity() != 0;
            mNewPSButton.setEnabled(enabled);
            // The existing-session button is created only when the view model has other
            // containers, so it can be null here.
            if (mExistingPSButton != null) {
                mExistingPSButton.setEnabled(enabled);
            }

            mMoveAllDestButton.setEnabled(enabled);
            mMoveAllSourceButton.setEnabled(mMovingItemAdapter.getItems().getTotalQuantity() != 0);
        }
    };
    private DialogFragmentMovePaymentItemBinding binding;


    public static MovePaymentItemDialogFragment newInstance(MovePaymentItemDialogModel viewModel) {
        //noinspection unchecked
        return ViewModelDialogFragment.newInstance(MovePaymentItemDialogFragment.class, viewModel);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<MovingPaymentItemAdapter.IMovingPaymentItem> data = new ArrayList<>();

        // Without a view model the adapter stays null, and onViewCreated skips setting it and
        // registering the observer.
        if (getViewModel() == null) {
            return;
        }

        PrecomputedPricePaymentItemList items = getViewModel().getSourcePSContainer().getViewPaymentSession(false)
                .getAcceptedItems().clone();
        // The section header is added only when at least one accepted item exists, so an empty
        // session gives an empty list with no header row.
        if (!items.isEmpty()){
            data.add(new MovingPaymentItemAdapter.MovingPaymentItemSection(getString(R.string.payment_accepted_items)));
        }
        for (PaymentItem item : items) {
            data.add(new MovingPaymentItemAdapter.MovingPaymentItem(item));
        }

        // Passing this as the click listener routes row taps to onMoveClick and long presses to
        // onMoveLongClick.
        mMovingItemAdapter = new MovingPaymentItemAdapter(getActivity(), data, this);
    }

    @Override
    protected void onCreateBodyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //create view


        binding = DialogFragmentMovePaymentItemBinding.inflate(inflater, container, true);

        //reset padding
        container.setPadding(0, 0, 0, 0);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setHeader(getString(R.string.move_payment_item_dialog_header));

        // moving items
        if (binding.paymentItemListView != null)
            binding.paymentItemListView.setAdapter(mMovingItemAdapter);

        // button states follow the moved items
        if (mMovingItemAdapter != null)
            mMovingItemAdapter.registerDataSetObserver(mAdapterObserver);

        View movePaymentItemFooter = binding.movePaymentItemFooter;
        if (movePaymentItemFooter != null) {
            mMoveAllSourceButton = movePaymentItemFooter.findViewById(R.id.move_all_source_button);
            mMoveAllDestButton = binding.movePaymentItemFooter.findViewById(R.id.move_all_dest_button);
        }

        mMoveAllSourceButton.setOnClickListener(new OnMoveAllSourcePaymentItemClickListener());
        mMoveAllDestButton.setOnClickListener(new OnMoveAllDestPaymentItemClickListener());
        // Nothing is moved yet, so moving everything back starts disabled until the observer
        // recomputes it.
        mMoveAllDestButton.setEnabled(false);

        onViewCreated(this);
        // Applies the current view model state once, so a calculator model that is already present
        // is shown right away.
        onViewModelChange();
    }

    @Override
    public void onViewModelChange() {
        super.onViewModelChange();

        if (getViewModel() != null) {
            updateCalculatorDialog(getViewModel().getCalculatorDialogModel());
        }

    }


    /**
     * A null model dismisses the dialog tagged calculatorDialog. Otherwise the dialog is shown
     * only if none with that tag exists, so repeated view model changes never stack copies. The
     * chosen quantity goes to the view model's move processor; a result of 3 calls moveItem(item,
     * 3).
     */
    private void updateCalculatorDialog(@Nullable CalculatorDialogModel dialogModel) {
        if (dialogModel == null) {
            dismissDialog("calculatorDialog", true);
        } else {
            if (findDialogByTag("calculatorDialog") == null) {
                showDialog(CalculatorDialogFragment.newInstance(
                        dialogModel.getPaymentItem().getTitle(), dialogModel)
                        .setCalculatorDialogInteractionListener((item, quantity) -> {
                                    withViewModel(model -> model.getMoveProcessor().moveItem(item, quantity));
                                }), "calculatorDialog", true);

            }
        }
    }

    @SuppressWarnings("SameParameterValue")
    @Override
    protected void createButtons() {
        // Always created, but disabled until the observer sees a non-zero moved total.
        mNewPSButton = createFooterButton(R.string.new_ps, new OnNewPSClickListener());
        mNewPSButton.setEnabled(false);

        // Offered only when the view model reports a non-empty list of payment session containers.
        if (getViewModel() != null && getViewModel().getPSContainers() != null && !getViewModel().getPSContainers().isEmpty()) {
            mExistingPSButton = createFooterButton(R.string.existing_ps, new OnExistingPSClickListener());
            mExistingPSButton.setEnabled(false);
        }
    }

    @Override
    public void onMoveClick(@NotNull PaymentItem paymentItem, @NotNull MovingPaymentItemAdapter.MoveProcessor moveProcessor) {
        // A plain tap always moves exactly one unit of the item.
        moveProcessor.moveItem(paymentItem, 1);
    }

    @Override
    public void onMoveLongClick(@NotNull final PaymentItem paymentItem, @NotNull final MovingPaymentItemAdapter.MoveProcessor moveProcessor) {
        if (getViewModel() == null) {
            return;
        }

        // The long press does not open the calculator itself. It sends the processor and item in
        // an event, and the calculator appears from onViewModelChange once
        // getCalculatorDialogModel returns a model.
        emit(new ViewModelEvent("openMovePaymentItemCalculatorDialog").setData(moveProcessor, paymentItem));
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // After the base handling, the view model is notified with a close event.
        emit(new ViewModelEvent("closeMovePaymentItemDetailDialog"));
    }

    private void openDialog(MoveToPSCBaseDialogFragment fragment) {
        // Both target dialogs share one tag, so findDialogByTag and dismissDialog treat them as a
        // single slot.
        showDialog(fragment, "MoveToPSCDialogFragment", true);
    }

    private class OnMoveAllSourcePaymentItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The log label reads "All from source PS", matching the adapter call that moves every
            // source item.
            MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "All from source PS");
            mMovingItemAdapter.moveAllSourceItems();
        }
    }

    private class OnMoveAllDestPaymentItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The log label reads "All to source PS", matching the adapter call that moves every
            // destination item back.
            MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "All to source PS");
            mMovingItemAdapter.moveAllDestItems();
        }
    }

    private class OnNewPSClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            PaymentItemList items = mMovingItemAdapter.getMovedItems();
            MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "MoveToNew");

            // getViewModel() is used without a null check here, unlike in onCreate and
            // createButtons.
            String sourcePSCode = getViewModel().getSourcePSContainer().getPaymentSessionCode();

            // The source session code is checked first, so the error names only currentPSCode when
            // both values are null.
            if (sourcePSCode == null || items == null) {
                Timber.e("Couldn't show MoveToNewPSCDialogFragment because required field \"" + (sourcePSCode == null ? "currentPSCode" : "movedItems") + "\" is null.");
            } else {
                MoveToNewPSCDialogFragment fragment = MoveToNewPSCDialogFragment.newInstance(sourcePSCode, items);

                openDialog(fragment);
            }

        }
    }

    private class OnExistingPSClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "MoveToExisting");
            PaymentItemList items = mMovingItemAdapter.getMovedItems();

            // Same validation as the new-session path; only the target dialog differs.
            String sourcePSCode = getViewModel().getSourcePSContainer().getPaymentSessionCode();

            if (sourcePSCode == null || items == null) {
                Timber.e("Couldn't show MoveToExistingPSCDialogFragment because required field \"" + (sourcePSCode == null ? "currentPSCode" : "movedItems") + "\" is null.");
            } else {
                MoveToExistingPSCDialogFragment fragment = MoveToExistingPSCDialogFragment.newInstance(sourcePSCode, items);

                openDialog(fragment);
            }
        }
    }
}
