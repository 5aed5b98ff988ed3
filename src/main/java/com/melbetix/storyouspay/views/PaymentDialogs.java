/*
 * Turns interaction requests from a payment executor into dialogs and sends the user's answers
 * back through the executor's progress callbacks. onInteractionRequired is the single entry point:
 * it switches on a type code, reads the positional params array and calls one private helper to
 * show, update or close a dialog. Most dialogs go to the manager chosen by getFragmentManager,
 * which is the manager given to setFragmentManager or else the activity's support manager. The
 * card calculator is looked up by tag, first in that manager and then inside the fragment tagged
 * CheckoutDialogFragment. The cash machine dialog is kept in a field, so an open request must come
 * before update or close requests do anything.
 */
package com.melbetix.storyouspay.views;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.extensions.ExtensionsKt;
import com.melbetix.storyouspay.fragments.dialogs.BaseDialogFragment;
import com.melbetix.storyouspay.fragments.dialogs.CashMachineDialogFragment;
import com.melbetix.storyouspay.fragments.dialogs.newDialogs.CashlessPaymentDialogFragment;
import com.melbetix.storyouspay.fragments.dialogs.newDialogs.TerminalProgressDialogFragment;
import com.melbetix.storyouspay.fragments.dialogs.nonmodel.CardCheckoutCalculatorDialog;
import com.melbetix.storyouspay.fragments.dialogs.nonmodel.CashReturnCalculatorDialog;
import com.melbetix.storyouspay.fragments.dialogs.nonmodel.CashTipsCalculatorDialog;
import com.melbetix.storyouspay.fragments.dialogs.nonmodel.CheckoutCalculatorDialogBase;
import com.melbetix.storyouspay.fragments.utils.BaseDialogFragmentListener;
import com.melbetix.storyouspay.fragments.utils.DialogHelper;
import com.melbetix.storyouspay.managers.PayOptions;
import com.melbetix.storyouspay.model.NewCurrency;
import com.melbetix.storyouspay.model.PaymentMethod;
import com.melbetix.storyouspay.model.Price;
import com.melbetix.storyouspay.model.checkout.BasePaymentExecutor;
import com.melbetix.storyouspay.services.handlers.TerminalResponseTranslator;
import com.melbetix.storyouspay.utils.SimpleTask;
import com.melbetix.storyouspay.viewModel.CommonDialogFragment;

public class PaymentDialogs {
    private final FragmentActivity activity;
    /**
     * Set by showCashMachineDialog and replaced on each open; update and close act on it and do
     * nothing while it is null. Close does not reset it to null.
     */
    private CashMachineDialogFragment mCashMachineDialog;
    /**
     * Null until setFragmentManager is called; while null, dialogs go to the activity's support
     * fragment manager.
     */
    private FragmentManager childFragmentManager;


    public PaymentDialogs(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * The layout of params depends on type; for example OPEN_TERMINAL_CALCULATOR expects a Price
     * positive sum, a Price negative sum and a boolean hasSign. The casts are unchecked, so params
     * in the wrong order throw ClassCastException. A type not listed matches no case, and nothing
     * happens.
     */
    public void onInteractionRequired(int type, BasePaymentExecutor.ExecutionProgressCallbacks callbacks, Object... params) {
        switch (type) {
            case BasePaymentExecutor.OPEN_TERMINAL_CALCULATOR:
                openTerminalCalculator(callbacks, params);
                break;
            case BasePaymentExecutor.DISMISS_TERMINAL_CALCULATOR:
                final CardCheckoutCalculatorDialog dialog = findCardDialog();
                if (dialog != null) {
                    // Dismissing with state loss allowed lets this run even after the activity has
                    // saved its state. If no card calculator is found, nothing happens.
                    dialog.dismissAllowingStateLoss();
                }
                break;
            case BasePaymentExecutor.CHECK_SIGN_DIALOG:
                showCheckSignDialog(callbacks);
                break;
            case BasePaymentExecutor.TERMINAL_ERROR:
                showErrorDialog(params);
                break;
            case BasePaymentExecutor.CASH_MACHINE_PAYMENT_DIALOG_OPEN:
                showCashMachineDialog(callbacks, params);
                break;
            case BasePaymentExecutor.CASH_MACHINE_PAYMENT_DIALOG_UPDATE:
                updateCashMachineDialog(params);
                break;
            case BasePaymentExecutor.CASH_MACHINE_PAYMENT_DIALOG_CLOSE:
                closeCashMachineDialog();
                break;
            case BasePaymentExecutor.CASH_MACHINE_ERROR:
                showCashMachineErrorDialog(params);
                break;
            case BasePaymentExecutor.OPEN_CASH_TIPS_DIALOG:
                openCashTipsDialog(callbacks, params);
                break;
            case BasePaymentExecutor.OPEN_CASH_RETURN_DIALOG:
                openCashReturnDialog(callbacks, params);
                break;
            case BasePaymentExecutor.UPDATE_TERMINAL_CALCULATOR:
                updateTerminalCalculator();
                break;
            case BasePaymentExecutor.OPEN_CASHLESS_DIALOG:
                // Only the first param is read, as the amount passed to the cashless dialog.
                showCashlessPaymentDialog(callbacks, (Price) params[0]);
                break;
            case BasePaymentExecutor.OPEN_TERMINAL_PROGRESS_DIALOG:
                showTerminalProgressDialog();
                break;
        }
    }

    private void showTerminalProgressDialog() {
        // This always uses the activity's support manager, not getFragmentManager, under the fixed
        // tag TerminalProgressDialog.
        ExtensionsKt.showIfNotDisplayed(
                TerminalProgressDialogFragment.Companion.newInstance(),
                activity.getSupportFragmentManager(),
                "TerminalProgressDialog"
        );
    }

    /**
     * Looks first in the current manager under the shared calculator tag. If that finds nothing,
     * it searches the child manager of the fragment tagged CheckoutDialogFragment in the
     * activity's manager. Returns null if both lookups miss or that fragment is absent.
     */
    private CardCheckoutCalculatorDialog findCardDialog() {
        CardCheckoutCalculatorDialog cardDialog = ExtensionsKt.findFragmentByTag(
                getFragmentManager(), CheckoutCalculatorDialogBase.TAG, CardCheckoutCalculatorDialog.class
        );

        if (cardDialog == null) {
            Fragment dialogFragment = activity.getSupportFragmentManager().findFragmentByTag("CheckoutDialogFragment");
            if (dialogFragment != null) {
                cardDialog = ExtensionsKt.findFragmentByTag(dialogFragment.getChildFragmentManager(), CheckoutCalculatorDialogBase.TAG, CardCheckoutCalculatorDialog.class);
            }
        }

        return cardDialog;
    }

    private void updateTerminalCalculator() {
        CardCheckoutCalculatorDialog dialog = findCardDialog();
        // isAdded skips a calculator that was found by tag but is no longer attached.
        if (dialog != null && dialog.isAdded()) {
            dialog.finishOnTerminal(false);
        }
    }

    /**
     * The executor gets onCancel when the dialog is cancelled.
     */
    private void setBasicOnCancelListener(CheckoutCalculatorDialogBase dialog, BasePaymentExecutor.ExecutionProgressCallbacks callbacks) {
        // Cancel is forwarded to the executor as onCancel. Dismiss only keeps the base behaviour,
        // so a plain dismiss reports nothing to the executor.
        dialog.setBaseDialogListener(new BaseDialogFragmentListener(null) {
            @Override
            public void onCancel(DialogInterface dialog) {
                callbacks.onCancel();
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                super.onDismiss(dialog);
            }
        });
    }

    private void openCashReturnDialog(BasePaymentExecutor.ExecutionProgressCallbacks callbacks, Object[] params) {
        // params[0] is the Price and params[1] is the NewCurrency.
        final CashReturnCalculatorDialog dialog = CashReturnCalculatorDialog.newInstance(
                PayOptions.getMethodByCode("cash"),
                (Price) params[0], (NewCurrency) params[1],
                (paymentMethod, price, tipAmount) -> callbacks.onSuccess(paymentMethod, price, tipAmount)
        );

        // This listener reports success first and only then dismisses the dialog, so the executor
        // has the result before the dialog goes away.
        dialog.setListener(((paymentMethod, price, tipAmount) -> {
            callbacks.onSuccess(paymentMethod, price, tipAmount);
            dialog.dismiss();
        }));

        setBasicOnCancelListener(dialog, callbacks);

        dialog.show(getFragmentManager(), CheckoutCalculatorDialogBase.TAG);
    }

    private void openCashTipsDialog(BasePaymentExecutor.ExecutionProgressCallbacks callbacks, Object[] params) {
        // Both params[0] and params[1] are read as Price.
        final CashTipsCalculatorDialog calculatorDialog = CashTipsCalculatorDialog.newInstance(
                PayOptions.getMethodByCode("cash"),
                (Price) params[0], (Price) params[1],
                (paymentMethod, price, tipAmount) -> callbacks.onSuccess(paymentMethod, price, tipAmount)
        );

        calculatorDialog.setListener(((paymentMethod, price, tipAmount) -> {
            callbacks.onSuccess(paymentMethod, price, tipAmount);
            calculatorDialog.dismiss();
        }));

        setBasicOnCancelListener(calculatorDialog, callbacks);

        calculatorDialog.show(getFragmentManager(), CheckoutCalculatorDialogBase.TAG);
    }

    private void closeCashMachineDialog() {
        if (mCashMachineDialog != null) {
            mCashMachineDialog.dismiss();
        }
    }

    private void updateCashMachineDialog(Object[] params) {
        // Needs exactly three params: message, banknote-inserted flag and paid flag. Anything
        // else, or no open dialog, is ignored without error.
        if (mCashMachineDialog == null || params == null || params.length != 3) {
            return;
        }

        final String msg = (String) params[0];
        // Unboxing a null Boolean here would throw NullPointerException.
        final boolean banknoteInserted = (Boolean) params[1];
        final boolean payed = (Boolean) params[2];

        mCashMachineDialog.updateDialog(msg, banknoteInserted, payed);
    }

    private void showCashMachineDialog(final BasePaymentExecutor.ExecutionProgressCallbacks callbacks, Object[] params) {
        // Each open replaces the field with a new fragment, so later updates and closes reach only
        // this newest dialog.
        mCashMachineDialog = CashMachineDialogFragment.newInstance(callbacks);

        mCashMachineDialog.setBaseDialogListener(new BaseDialogFragmentListener(null) {
            @Override
            public void onCancel(DialogInterface dialog) {
                callbacks.onCancel();
            }
        });
        // Not cancelable, so a back press or an outside touch cannot close it; it is closed
        // through CASH_MACHINE_PAYMENT_DIALOG_CLOSE.
        mCashMachineDialog.setCancelable(false);
        mCashMachineDialog.show(getFragmentManager(), "cashMachineDialogFragment");
    }

    private void showErrorDialog(Object... params) {
        // Only the first param is read, as the message; the title comes from
        // TerminalResponseTranslator.
        final String errorMessage = (String) params[0];

        final CommonDialogFragment errorDialog = CommonDialogFragment.newInstance(
                TerminalResponseTranslator.getTitle(activity),
                errorMessage, null, false,
                AppCompatResources.getDrawable(activity, R.drawable.guest_large),
                R.string.confirm, null, 0, null, true
        );

        // Dismissing this error dialog also finishes the card calculator on the terminal with
        // false, if one is found.
        showDialogWithErrorListener(errorDialog);
    }

    private void showCashMachineErrorDialog(final Object... params) {
        // Needs exactly three params: message, detail and delay. Any other count is ignored
        // without error.
        if (params == null || params.length != 3) {
            return;
        }
        final String message = (String) params[0];
        final String errorMsg = (String) params[1];
        // Casting an Object to int unboxes an Integer; any other boxed type throws
        // ClassCastException.
        final int autoCloseDelay = (int) params[2];

        showCashMachineErrorDialog(message, errorMsg, autoCloseDelay);
    }


    /**
     * Shows the cash machine error dialog after the given delay.
     *
     * @param message        the error message
     * @param errorMsg       the error message details
     * @param autoCloseDelay the delay before the dialog is shown
     */
    private void showCashMachineErrorDialog(final String message, final String errorMsg, final int autoCloseDelay) {
        final CommonDialogFragment errorDialog = CommonDialogFragment.newInstance(
                activity.getString(R.string.cash_machine), message, errorMsg,
                true, AppCompatResources.getDrawable(activity, R.drawable.guest_large),
                R.string.confirm, null, 0, null, false
        );

        // getFragmentManager is called when the delayed task runs, not now, so a manager set in
        // the meantime is the one used.
        activity.runOnUiThread(() -> SimpleTask.Companion.postOnMain(
                () -> errorDialog.show(getFragmentManager(), "CashMachineError"), autoCloseDelay
        ));
    }

    /**
     * Shows a dialog which finishes the card checkout dialog on the terminal after it is dismissed.
     *
     * @param dialog the dialog to be shown
     */
    private void showDialogWithErrorListener(final CommonDialogFragment dialog) {

        dialog.setBaseDialogListener(new BaseDialogFragmentListener(null) {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The calculator is looked up when the dialog is dismissed, not when it is shown,
                // so a calculator opened in the meantime is still found.
                CardCheckoutCalculatorDialog calculatorDialog = findCardDialog();
                if (calculatorDialog != null) {
                    calculatorDialog.finishOnTerminal(false);
                }
            }
        });
        // runOnUiThread runs the show at once when already on the UI thread and otherwise queues
        // it there.
        activity.runOnUiThread(() -> dialog.show(getFragmentManager(), CommonDialogFragment.TAG));
    }

    private void openTerminalCalculator(final BasePaymentExecutor.ExecutionProgressCallbacks callbacks, Object... params) {
        PaymentMethod cardPaymentMethod = PayOptions.getMethodByCode("card");
        // params[0] and params[1] are the positive and negative sums passed straight to the
        // calculator.
        Price pricesPositiveSum = (Price) params[0];
        Price pricesNegativeSum = (Price) params[1];
        // Unboxing a null or non-Boolean value here throws an exception before any dialog is
        // created.
        boolean hasSign = (boolean) params[2];

        // callbacks::onSuccess becomes the calculator's result callback, so a finished card
        // payment goes straight to the executor.
        CardCheckoutCalculatorDialog cardCalculator = CardCheckoutCalculatorDialog.newInstance(cardPaymentMethod, pricesPositiveSum, pricesNegativeSum, hasSign, callbacks::onSuccess);

        cardCalculator.setBaseDialogListener(new BaseDialogFragmentListener(null) {
            @Override
            public void onCancel(DialogInterface dialog) {
                callbacks.onCancel();
            }
        });
        // The tag is registered with DialogHelper before the dialog is shown, as for the cashless
        // and sign dialogs. The cash tips and cash return dialogs use the same tag but are not
        // registered.
        DialogHelper.getInstance().addDialogToClose(CheckoutCalculatorDialogBase.TAG);
        cardCalculator.show(getFragmentManager(), CheckoutCalculatorDialogBase.TAG);
    }

    private void showCashlessPaymentDialog(BasePaymentExecutor.ExecutionProgressCallbacks callbacks, Price price) {
        // callbacks is cast to CashlessPaymentResultListener, so the executor sending this type
        // must implement that interface or a ClassCastException follows. Only the price's origin
        // value is passed on.
        DialogFragment fragment = CashlessPaymentDialogFragment.Companion.newInstance(price.getOriginValue(), (CashlessPaymentDialogFragment.CashlessPaymentResultListener) callbacks);
        DialogHelper.getInstance().addDialogToClose("CashlessPaymentDialogFragment");
        fragment.show(getFragmentManager(), "CashlessPaymentDialogFragment");
    }

    private void showCheckSignDialog(final BasePaymentExecutor.ExecutionProgressCallbacks callbacks) {

        final String title = activity.getString(R.string.check_sign);
        final String message = activity.getString(R.string.sign_verification_upper_message);
        final String issuer = activity.getString(R.string.sign_verification_lower_message);
        Drawable icon = AppCompatResources.getDrawable(activity, R.drawable.check_identity);

        // Match is wired to callbacks.onSuccess, while Not match gets no action here.
        final CommonDialogFragment dialog = CommonDialogFragment.newInstance(
                title, message, issuer, false, icon, R.string.match, callbacks::onSuccess,
                R.string.not_match, null, true
        );

        // Cancelling the sign check dismisses any card calculator and reports onFailure, not
        // onCancel, to the executor.
        BaseDialogFragmentListener defaultListener = new BaseDialogFragmentListener(null) {
            @Override
            public void onCancel(DialogInterface dialog) {
                super.onCancel(dialog);
                BaseDialogFragment calcDialog = findCardDialog();
                if (calcDialog != null) {
                    calcDialog.dismissAllowingStateLoss();
                }
                callbacks.onFailure();
            }

        };
        dialog.setBaseDialogListener(defaultListener);
        DialogHelper.getInstance().addDialogToClose(CommonDialogFragment.TAG);
        dialog.show(getFragmentManager(), CommonDialogFragment.TAG);
    }

    private FragmentManager getFragmentManager() {
        // Resolved on every call, so dialogs shown after setFragmentManager go to the new manager,
        // while dialogs already shown stay where they are.
        return childFragmentManager == null ? activity.getSupportFragmentManager() : childFragmentManager;
    }

    /**
     * Passing null goes back to the activity's support fragment manager.
     */
    public void setFragmentManager(FragmentManager childFragmentManager) {
        this.childFragmentManager = childFragmentManager;
    }
}
