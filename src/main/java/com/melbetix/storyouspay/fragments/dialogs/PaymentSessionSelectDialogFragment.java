/*
 * Shows the payment sessions held by the dialog model as a list to pick one from, with footer
 * buttons for starting a new bill or a new delivery. Picking or creating a bill is reported by
 * emitting named events rather than by acting directly. When guest counts are required, a new bill
 * first asks for the count in a calculator dialog. The inner adapter draws each row with its desk
 * code and color, title, price, sync state and inactivity text. It redraws itself when the bill
 * sync state changes or when the inactivity text next needs refreshing. Pending refreshes are
 * cancelled when the view is destroyed.
 */
package com.melbetix.storyouspay.fragments.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.databinding.PaymentSessionListInactiveTimeBinding;
import com.melbetix.storyouspay.databinding.PaymentSessionListViewItemBinding;
import com.melbetix.storyouspay.desks.Desk;
import com.melbetix.storyouspay.extensions.ContextExtensionsKt;
import com.melbetix.storyouspay.features.FeaturesViewModel;
import com.melbetix.storyouspay.model.BillSyncHandler;
import com.melbetix.storyouspay.model.PaymentViewHolder;
import com.melbetix.storyouspay.model.paymentSession.PSContainer;
import com.melbetix.storyouspay.model.paymentSession.PaymentSession;
import com.melbetix.storyouspay.services.containers.OfflineContainer;
import com.melbetix.storyouspay.utils.InactivityInfo;
import com.melbetix.storyouspay.utils.Utils;
import com.melbetix.storyouspay.viewModel.CalculatorDialogModel;
import com.melbetix.storyouspay.viewModel.PaymentSessionSelectDialogModel;
import com.melbetix.viewmodel.view.ViewModelDialogFragment;

public class PaymentSessionSelectDialogFragment extends BaseDialogFragment<PaymentSessionSelectDialogFragment, PaymentSessionSelectDialogModel> {

    public static final String TAG = "paymentSelectDialog";

    /**
     * Created in onCreate and kept across view recreation; its items are refilled in
     * onViewCreated.
     */
    private PSSelectAdapter mPSSelectAdapter;
    private ListView mPsSelectView;
    private FeaturesViewModel featuresViewModel;

    public static PaymentSessionSelectDialogFragment newInstance(PaymentSessionSelectDialogModel model) {
        return ViewModelDialogFragment.newInstance(PaymentSessionSelectDialogFragment.class, model);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        featuresViewModel = new ViewModelProvider(this).get(FeaturesViewModel.class);
        // Built in onCreate, so the adapter's Handler is bound to the main thread's looper.
        mPSSelectAdapter = new PSSelectAdapter(getContext(), R.layout.payment_session_list_view_item);
    }

    @Override
    protected void onCreateBodyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflater.inflate(R.layout.dialog_fragment_ps_select, container);
    }

    @Override
    public void onViewModelChange() {
        super.onViewModelChange();
        // Only redraws rows when the model asks for it; the item list itself is replaced only in
        // onViewCreated.
        if (getViewModel() != null && getViewModel().shouldUpdate()) {
            mPSSelectAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clears first so a recreated view does not get the same containers added twice.
        mPSSelectAdapter.clear();
        withViewModel(model -> mPSSelectAdapter.addAll(model.getPsContainers()));
        mPsSelectView = view.findViewById(R.id.psSelection);
        mPsSelectView.setAdapter(mPSSelectAdapter);
        mPsSelectView.setOnItemClickListener((parent, view1, position, id) -> onPaymentSessionSelected(position));
        setHeader(getString(R.string.select_account));
        onViewCreated(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only runs teardown if onViewCreated set up the list. It stops the pending inactivity
        // refresh and detaches the adapter from the old ListView.
        if (mPsSelectView != null) {
            mPSSelectAdapter.onDestroy();
            mPsSelectView.setAdapter(null);
        }
    }

    /**
     * Reports the container at the tapped position, closes the picker, and re-enables the menu
     * unless the desk map is in use.
     */
    private void onPaymentSessionSelected(int index) {
        if (getViewModel() == null) return;

        emit("selectPsFromDialog", mPSSelectAdapter.getItem(index));
        emit("closePsSelectDialog");
        if (!getViewModel().shouldUseMapOfDesks()) emit("enableMenu", true, true);

    }

    @Override
    protected void createButtons() {
        createFooterButton(R.string.new_ps, view -> onNewBillClicked());
        createFooterButton(R.string.new_delivery_dialog, view -> onNewDeliveryClicked());
    }

    private void onNewDeliveryClicked() {
        emit("openNewDeliveryDialog");
        // onDismiss emits closePsSelectDialog again after this.
        dismiss();
    }

    private void onNewBillClicked() {
        withViewModel(model -> {
            // Asks for the guest count first when it is required; otherwise the bill is created
            // with a null count.
            if (featuresViewModel.isRequiredNumberOfPerson()) {
                openPersonCountDialog(model.getDesk());
            } else {
                createPaymentSessionFinish(model.getDesk(), null);
            }
        });
    }

    /**
     * Emits createPS with the desk and guest count as named pairs; personCount is null when no
     * count was asked for. It then closes the picker and, outside desk-map mode, re-enables the
     * menu.
     */
    public void createPaymentSessionFinish(Desk desk, Integer personCount) {

        emit("createPS", new Pair("desk", desk), new Pair("personCount", personCount));
        emit("closePsSelectDialog");
        if (!getViewModel().shouldUseMapOfDesks())
            emit("enableMenu", true, true);
    }

    private void openPersonCountDialog(Desk desk) {
        CalculatorDialogModel calculatorDialogModel = new CalculatorDialogModel(getViewModel(),null);

        CalculatorDialogFragment dialog = PersonCountDialogFragment.newInstance(getString(R.string.person_count_dialog_title), calculatorDialogModel)
                .setCalculatorDialogInteractionListener((calculatorDialogModel1, result) -> {
                    // The calculator result is truncated to int, so 2.9 becomes 2 guests.
                    createPaymentSessionFinish(desk, (int) result);
                    dismissDialog("personCountCalculatorDialog");
                });

        showDialog(dialog, "personCountCalculatorDialog", true);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Emitted before the base handling. Cancel also emits it, so the owner can receive this
        // event more than once for one closing.
        emit("closePsSelectDialog");
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        emit("closePsSelectDialog");
        super.onCancel(dialog);
    }

    /**
     * Implements the sync notifier so BillSyncHandler can make the list redraw when a bill's sync
     * state changes.
     */
    private class PSSelectAdapter extends ArrayAdapter<PSContainer> implements BillSyncHandler.BillSyncChangeNotifier {
        private final Handler mHandler = new Handler();

        PSSelectAdapter(Context context, int actRes) {
            super(context, actRes);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh holder is replaced by the one stored in the tag when the row view is reused.
            PaymentViewHolder viewHolder = new PaymentViewHolder();

            // Reuses a recycled row only if it carries a PaymentViewHolder; otherwise it inflates
            // a new row.
            if (convertView == null || !(convertView.getTag() instanceof PaymentViewHolder)) {

                PaymentSessionListViewItemBinding binding = PaymentSessionListViewItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                convertView = binding.getRoot();
                PaymentSessionListInactiveTimeBinding inactiveTimeBinding = binding.personImage;

                viewHolder.inactiveText = inactiveTimeBinding.inactiveText;
                viewHolder.title = binding.paymentTitle;
                viewHolder.deskCode = binding.deskCode.deskCode;
                viewHolder.price = binding.paymentPrice;
                viewHolder.progressBar = inactiveTimeBinding.overlayLoading;
                viewHolder.syncImage = inactiveTimeBinding.billSyncImage;
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (PaymentViewHolder) convertView.getTag();
            }

            PSContainer container = getItem(position);
            PaymentSession ps = container.getPaymentSession();

            // Tags the sync image with this row's session code.
            viewHolder.syncImage.setTag(ps.getPaymentSessionCode());

            // The desk code box as in the move dialog's rows: the session's desk code in its desk's color.
            viewHolder.deskCode.setText(container.getDeskCode());
            // The color is taken from the desk looked up by the container's deskId through the
            // repository provider.
            Utils.setDeskColor(ContextExtensionsKt.getRepProvider(getContext()).getDesk().getDeskByDeskId(container.getDeskId()), viewHolder.deskCode);
            viewHolder.title.setText(ps.getTitle(parent.getContext()));
            viewHolder.price.setText(container.getAccountPrice());
            viewHolder.syncImage.setVisibility(View.VISIBLE);
            // On a sync-state change for this session, the lambda redraws the whole list.
            BillSyncHandler.INSTANCE.updateBackground(viewHolder, ps.getPaymentSessionCode(), null, false, paymentSessionCode -> notifyDataSetChanged());
            updateInactive(viewHolder, ps);
            return convertView;
        }

        /**
         * InactivityInfo, built from the session, decides whether inactivity text is shown. A
         * positive getNextUpdate schedules a list redraw after that delay, for example 60000 gives
         * a redraw after 60000 ms. That redraw runs getView again, which may schedule the next
         * refresh.
         */
        private void updateInactive(@NonNull PaymentViewHolder viewHolder, PaymentSession ps) {
            if (ps == null) {
                return;
            }
            InactivityInfo inactivityInfo = new InactivityInfo(ps);
            BillSyncHandler.INSTANCE.updateBackground(viewHolder, ps.getPaymentSessionCode(), null, false, this);

            if (inactivityInfo.isDisplayed()) {
                updateInactiveText(viewHolder, ps.getPaymentSessionCode(), inactivityInfo);
            } else {
                viewHolder.inactiveText.setVisibility(View.GONE);
            }

            if (inactivityInfo.getNextUpdate() > 0) {
                mHandler.postDelayed(updateRunnable, inactivityInfo.getNextUpdate());
            }
        }

        private void updateInactiveText(@NonNull PaymentViewHolder viewHolder, String pscCode, InactivityInfo inactivityInfo) {

            viewHolder.inactiveText.setText(inactivityInfo.getDisplayText());
            viewHolder.inactiveText.setTextColor(inactivityInfo.getBackgroundColor(viewHolder.inactiveText.getContext()));
            // While the inactivity text is shown, the sync icon sits on a dark grey circle.
            viewHolder.syncImage.setBackgroundResource(R.drawable.circle_dark_grey);

            OfflineContainer.SynchronizationEventType state = BillSyncHandler.INSTANCE.getType(pscCode);
            // The inactivity text is shown and the sync icon cleared only when this session's sync
            // is not STARTED; during a sync, the text's visibility is left as the row already had
            // it.
            if (!state.equals(OfflineContainer.SynchronizationEventType.STARTED)) {
                viewHolder.inactiveText.setVisibility(View.VISIBLE);
                viewHolder.syncImage.setImageResource(0);
            }
        }

        private final Runnable updateRunnable = new Runnable() {
            @Override
            public void run() {
                // Removes any other queued posts of this runnable, so posts from many rows cause
                // one redraw and the redraw schedules fresh ones.
                mHandler.removeCallbacks(updateRunnable);
                notifyDataSetChanged();
            }
        };

        @Override
        public void onBillSyncStateChanged(String paymentSessionCode) {
            notifyDataSetChanged();
        }

        /**
         * Called from onDestroyView so no redraw is posted to a detached list.
         */
        public void onDestroy() {
            mHandler.removeCallbacks(updateRunnable);
        }
    }

}
