/*
 * Tips variant of the checkout calculator: the user enters a new total, and the difference over
 * the payment price is the tip. The new amount starts from the given paid price, and an entry of
 * zero is accepted as confirming without tips. On submit the listener gets the payment price, the
 * new amount and their difference; payment 18 with new amount 20 gives a tip of 2.
 */
package com.melbetix.storyouspay.fragments.dialogs.nonmodel;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.model.PaymentMethod;
import com.melbetix.storyouspay.model.Price;
import com.melbetix.commonutils.widgets.LoadingButton;

import java.math.BigDecimal;

public class CashTipsCalculatorDialog extends CheckoutCalculatorDialogBase {

    public static CashTipsCalculatorDialog newInstance(
            PaymentMethod paymentMethod, Price price, Price paidPrice, Listener listener) {
        CashTipsCalculatorDialog dialog = new CashTipsCalculatorDialog();
        // The payment price's currency is also used for the difference, and paidPrice is passed as
        // the prefilled amount.
        Bundle argumentsBundle = createBundle(paymentMethod, price, price.getCurrency(), paidPrice, true);
        dialog.setArguments(argumentsBundle);
        dialog.setListener(listener);
        return dialog;
    }

    @Override
    protected String getHeaderText() {
        return getString(R.string.enter_tips);
    }

    /**
     * Chooses the label from the paid value at the time of the call: zero gives the
     * confirm-without-tips text.
     */
    @Override
    protected String getConfirmButtonText() {
        return getString(getPaidValue().compareTo(BigDecimal.ZERO) == 0 ?
                R.string.confirm_without_tips :
                R.string.confirm_payment);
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
    protected void onSubmit(BigDecimal resultValue, Price paymentPrice, Price returnPrice) {
        Listener listener = getListener();
        // Without a listener or a payment price the submit is ignored.
        if (listener == null || paymentPrice == null) {
            return;
        }
        Price price = new Price(resultValue, paymentPrice.getCurrency());
        // The tip is the new amount minus the payment price, both in the payment's currency.
        listener.onSubmit(paymentPrice, price, price.subtract(paymentPrice));
    }

    @Override
    protected void onValuesChanged(@NonNull BigDecimal paymentPrice, @NonNull BigDecimal paidPrice, @NonNull BigDecimal toReturn) {
        LoadingButton submitButton = getSubmitButton();
        // Zero means no tip: submit stays enabled with the confirm-without-tips label.
        if (paidPrice.compareTo(BigDecimal.ZERO) == 0) {
            submitButton.setEnabled(true);
            submitButton.setText(getString(R.string.confirm_without_tips));
        } else {
            // A non-zero amount below the payment price, e.g. 15 against 18, disables submit and
            // shows the smaller-value message.
            if (paidPrice.compareTo(paymentPrice) >= 0) {
                submitButton.setEnabled(true);
                submitButton.setText(getString(R.string.confirm_payment));
            } else {
                submitButton.setEnabled(false);
                submitButton.setText(R.string.new_value_is_smaller_than_original);
            }
        }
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
