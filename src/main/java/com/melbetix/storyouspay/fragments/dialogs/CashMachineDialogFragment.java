/*
 * Shows cash machine progress during a payment by switching between cash-in, cash-out, canceling
 * and error layouts in one body, with a single Cancel footer button. The executor callbacks given
 * at creation receive onCancel when Cancel is pressed, and the dialog then moves to the canceling
 * layout. Outside code calls updateDialog with transaction text and whether the info animation
 * shows. Cancel is enabled only while that animation is visible and no cancel has started.
 */
package com.melbetix.storyouspay.fragments.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.databinding.DialogFragmentCashMachineBinding;
import com.melbetix.storyouspay.model.checkout.BasePaymentExecutor;
import com.melbetix.storyouspay.viewModel.CashMachineDialogModel;
import com.melbetix.commonutils.widgets.LoadingButton;

public class CashMachineDialogFragment extends DataDialogFragment<CashMachineDialogFragment, CashMachineDialogModel> {

    public static final String TAG = "cashMachineDialogFragment";

    private DialogFragmentCashMachineBinding binding;

    /**
     * Receives onCancel when the footer button is pressed; set through newInstance or setCallback.
     */
    BasePaymentExecutor.ExecutionProgressCallbacks mCallback;

    private LoadingButton mCancelButton;

    /**
     * Read in onViewCreated to open straight into the cash-out layout.
     */
    private boolean mShowCashoutLayout;

    /**
     * Set when canceling starts and never cleared here, so later updateDialog calls keep Cancel
     * disabled.
     */
    private boolean mCanceling;

    public static CashMachineDialogFragment  newInstance(BasePaymentExecutor.ExecutionProgressCallbacks callback) {
        return newInstance(callback, false);
    }

    public static CashMachineDialogFragment newInstance(BasePaymentExecutor.ExecutionProgressCallbacks callback,
                                                boolean showCashoutLayout) {
        CashMachineDialogFragment f = new CashMachineDialogFragment();
        f.setCallback(callback);
        f.setCashoutLayout(showCashoutLayout);
        return f;
    }

    private void setCashoutLayout(boolean showCashoutLayout) {
        this.mShowCashoutLayout = showCashoutLayout;
    }

    @Override
    protected void onCreateBodyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogFragmentCashMachineBinding.inflate(inflater, container, true);
        setHeader(getString(R.string.cash_machine_dialog_title));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so the binding inflated in onCreateBodyView is available.
        if (mShowCashoutLayout) {
            showCashoutLayout();
        }
    }

    @Override
    protected void createButtons() {
        mCancelButton = createFooterButton();
    }

    private LoadingButton createFooterButton() {
        LoadingButton btnCancel = createFooterButton(R.string.cancel, view -> {
            mCallback.onCancel();
            showCancelingLayout();
        });
        // Starts disabled; only updateDialog enables it.
        btnCancel.setEnabled(false);
        return btnCancel;
    }

    public void showCancelingLayout() {
        mCanceling = true;
        setHeader(getString(R.string.cash_machine_dialog_cancel_title));
        binding.layoutCancel.setVisibility(View.VISIBLE);
        // The other layouts become INVISIBLE rather than GONE, so they keep their space and the
        // body keeps its size.
        binding.layoutCashout.setVisibility(View.INVISIBLE);
        binding.layoutCashin.setVisibility(View.INVISIBLE);
        binding.layoutError.setVisibility(View.INVISIBLE);
        mCancelButton.setEnabled(false);
    }

    public void showCashoutLayout() {
        setHeader(getString(R.string.cash_machine_dialog_cashout_title));
        binding.layoutCancel.setVisibility(View.INVISIBLE);
        binding.layoutCashout.setVisibility(View.VISIBLE);
        binding.layoutCashin.setVisibility(View.INVISIBLE);
        binding.layoutError.setVisibility(View.INVISIBLE);
        mCancelButton.setEnabled(false);
    }

    public void updateDialog(String transactionInfo, boolean showInfoGif, boolean isCashout) {
        // Updates arriving before the body is inflated are ignored.
        if (binding == null)
            return;
        // Example: showInfoGif true with no cancel in progress enables Cancel; once canceling has
        // started it stays disabled.
        mCancelButton.setEnabled(showInfoGif && !mCanceling);
        binding.cashInGif.setVisibility(showInfoGif ?  View.VISIBLE : View.INVISIBLE);
        binding.transactionInfo.setText(transactionInfo);
        // Cash-out mode is only entered while the animation shows, and showCashoutLayout disables
        // Cancel again, overriding the line above.
        if (isCashout && showInfoGif) {
            showCashoutLayout();
        }
    }

    public void setCallback(BasePaymentExecutor.ExecutionProgressCallbacks callback) {
        this.mCallback = callback;
    }
}
