/*
 * Card payment variant of the checkout calculator: it supplies the base dialog's texts, where the
 * entered value is a new amount and the difference is shown as tips, and decides when submit is
 * allowed. Cancelability follows the terminal's transaction-running LiveData, and cancelling while
 * no transaction runs marks the pending payment progress as failed. Submitting locks the dialog
 * and passes payment price, entered price and their difference to the listener. In confirm-only
 * mode the calculator views are hidden after the base view is built.
 */
package com.melbetix.storyouspay.fragments.dialogs.nonmodel;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melbetix.commonutils.toaster.Toaster;
import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.extensions.ContextExtensionsKt;
import com.melbetix.storyouspay.model.PaymentMethod;
import com.melbetix.storyouspay.model.Price;
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage;
import com.melbetix.storyouspay.model.terminal.Terminal;
import com.melbetix.storyouspay.repositories.PaymentRepository;
import com.melbetix.storyouspay.services.IRepositoryProvider;

import java.math.BigDecimal;

import kotlin.Pair;

import timber.log.Timber;

public class CardCheckoutCalculatorDialog extends CheckoutCalculatorDialogBase {

    /**
     * Bundle key for the confirm-only flag read back in onCreate.
     */
    private static final String ARG_CONFIRM_ONLY = "confirmOnly";

    private IRepositoryProvider repositoryProvider;
    /**
     * Enable state computed by the last onValuesChanged; finishOnTerminal(false) restores this
     * instead of enabling the button unconditionally.
     */
    private boolean mSubmitEnabled = true;
    private boolean mConfirmOnly;

    /**
     * Builds the arguments with the payment price's own currency as the second currency, adds the
     * confirm-only flag and attaches the listener.
     */
    public static CardCheckoutCalculatorDialog newInstance(
            PaymentMethod paymentMethod,
            Price paymentPrice,
            Price prefilledPrice,
            boolean confirmOnly,
            Listener listener
    ) {
        CardCheckoutCalculatorDialog dialog = new CardCheckoutCalculatorDialog();
        Bundle arguments = createBundle(paymentMethod, paymentPrice, paymentPrice.getCurrency(), prefilledPrice, false);
        arguments.putBoolean(ARG_CONFIRM_ONLY, confirmOnly);
        dialog.setArguments(arguments);
        dialog.setListener(listener);
        return dialog;
    }

    @Override
    protected String getHeaderText() {
        return getString(R.string.pay_by_card);
    }

    @Override
    protected String getConfirmButtonText() {
        return getString(R.string.confirm_payment);
    }

    @Override
    protected String getPaymentPriceText() {
        return getString(R.string.payment_price);
    }

    @Override
    protected String getPaidPriceText() {
        return getString(R.string.new_amount);
    }

    @Override
    protected String getToReturnText() {
        return getString(R.string.tips_caps);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base class has built its views, so there is something to hide.
        if (mConfirmOnly) hideCalculatorViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // process restart
            this.dismissAllowingStateLoss();
        }
        repositoryProvider = ContextExtensionsKt.getRepProvider(this.requireContext());
        setConfirmOnly(getArguments().getBoolean(ARG_CONFIRM_ONLY));
        // Observed with the fragment as lifecycle owner; while a transaction runs the dialog
        // cannot be cancelled by back press or outside touch.
        repositoryProvider.getTerminal().isTransactionRunning().observe(this, (isRunning) -> setCancelable(!isRunning));
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Only an explicit FALSE fails the payment; a null value, with no state published yet,
        // leaves the payment progress untouched.
        Boolean isTransactionRunning = repositoryProvider.getTerminal().isTransactionRunning().getValue();
        if (Boolean.FALSE.equals(isTransactionRunning)) {
            PaymentRepository paymentRepository = ContextExtensionsKt.getRepProvider(this.requireContext()).getPayment();
            Pair<PayDataStorage, Integer> paymentProgress = paymentRepository.getPaymentProgress();
            if (paymentProgress != null) {
                Timber.i("Failing payment bcs of cancel card checkout dialog");
                // Moves the stored payment progress to state -1, which the log line above treats
                // as failing the payment.
                paymentRepository.setPaymentProgressState(paymentProgress.getFirst(), -1);
            }
        }
    }

    @Override
    protected void onSubmit(final BigDecimal resultValue, final Price paymentPrice, final Price returnPrice) {
        // Missing values end the submit silently, leaving the dialog open.
        if (resultValue == null || paymentPrice == null) {
            return;
        }

        // compareTo returns 1 only when the cent value is above zero, so a zero or negative
        // payment shows the error toast instead of paying.
        if (paymentPrice.getCentValue().compareTo(BigDecimal.ZERO) == 1) {
            submitPayment(resultValue, paymentPrice);
        } else {
            Toaster.showShort(requireContext(), R.string.negative_card_payment_error);
        }
    }

    /**
     * Locks the dialog and disables submit first, then sends the payment. A zero entry means the
     * payment price itself is used: payment 10 with entry 0 gives price 10 and tip 0, while entry
     * 12 gives price 12 and tip 2.
     */
    private void submitPayment(BigDecimal resultValue, Price paymentPrice) {
        finishOnTerminal(true);

        if (resultValue.compareTo(BigDecimal.ZERO) == 0) {
            resultValue = BigDecimal.valueOf(paymentPrice.getValue());
        }
        Price price = new Price(resultValue, paymentPrice.getCurrency());
        getListener().onSubmit(paymentPrice, price, price.subtract(paymentPrice));
    }

    /**
     * true locks the dialog and disables submit; false unlocks it and restores the enable state
     * from the last onValuesChanged.
     */
    public void finishOnTerminal(boolean finish) {
        setLocked(finish);
        getSubmitButton().setEnabled(!finish && mSubmitEnabled);
    }

    @Override
    protected void onValuesChanged(@NonNull BigDecimal paymentValue, @NonNull BigDecimal inputValue, @NonNull BigDecimal returnValue) {
        // Enough is entered when the new amount is at least the payment, e.g. 12 against 10.
        boolean isEnoughEntered = inputValue.compareTo(paymentValue) >= 0;

        if (mPaymentMethod.isPayableByCard()) {
            // hasTip is true when the payment value exceeds Terminal.MAX_PRICE; it only changes
            // the button text, while enabling still follows isEnoughEntered.
            boolean hasTip = paymentValue.compareTo(Terminal.MAX_PRICE) > 0;
            // An empty entry (paid value zero) also counts as enough, because submitPayment then
            // pays the exact price, except when the payment exceeds MAX_PRICE.
            isEnoughEntered = isEnoughEntered || (getPaidValue().compareTo(BigDecimal.ZERO) == 0 && !hasTip);
            if (hasTip) {
                getSubmitButton().setText(R.string.cannot_paid_by_terminal);
            } else if (isEnoughEntered) {
                getSubmitButton().setText(R.string.confirm_payment);
            } else {
                getSubmitButton().setText(R.string.new_value_is_smaller_than_original);
            }
        }

        // shouldAllowIncompletePayment returns false here, so the button is enabled exactly when
        // isEnoughEntered is true.
        mSubmitEnabled = isEnoughEntered || shouldAllowIncompletePayment();
        getSubmitButton().setEnabled(mSubmitEnabled);
    }

    public void setConfirmOnly(final boolean confirmOnly) {
        mConfirmOnly = confirmOnly;
    }

    @Override
    protected boolean shouldAllowIncompletePayment() {
        return false;
    }

    @Override
    protected boolean shouldAllowOverPayment() {
        return true;
    }
}
