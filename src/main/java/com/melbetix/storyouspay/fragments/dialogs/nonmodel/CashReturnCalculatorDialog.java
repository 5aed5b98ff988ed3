/*
 * Cash-return variant of the checkout calculator: the user enters the amount handed over and the
 * base dialog shows what to return in the given return currency. Submit is enabled only while the
 * paid amount covers the payment price. On submit the paid amount, in the payment's currency, goes
 * to the listener with the payment price and the return price computed by the base dialog.
 */
package com.melbetix.storyouspay.fragments.dialogs.nonmodel;

import androidx.annotation.NonNull;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.model.NewCurrency;
import com.melbetix.storyouspay.model.PaymentMethod;
import com.melbetix.storyouspay.model.Price;

import java.math.BigDecimal;

public class CashReturnCalculatorDialog extends CheckoutCalculatorDialogBase {

    public static CashReturnCalculatorDialog newInstance(
            PaymentMethod paymentMethod, Price paymentPrice, NewCurrency returnCurrency, Listener listener) {

        CashReturnCalculatorDialog dialog = new CashReturnCalculatorDialog();
        // No prefilled amount, so the paid field starts without a preset value.
        dialog.setArguments(createBundle(paymentMethod, paymentPrice, returnCurrency, null, false));
        dialog.setListener(listener);
        return dialog;
    }

    @Override
    protected String getHeaderText() {
        return getString(R.string.cash_return);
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
        return getString(R.string.paid_price);
    }

    @Override
    protected String getToReturnText() {
        return getString(R.string.return_price);
    }

    @Override
    protected void onSubmit(BigDecimal resultValue, Price paymentPrice, Price returnPrice) {
        // Without a listener the submit does nothing.
        if (getListener() != null) {
            Price price = new Price(resultValue, paymentPrice.getCurrency());
            getListener().onSubmit(paymentPrice, price, returnPrice);
        }
    }

    @Override
    protected void onValuesChanged(@NonNull BigDecimal paymentPrice, @NonNull BigDecimal paidPrice, @NonNull BigDecimal toReturn) {
        // Enabled only when paid is at least the price: payment 15 with paid 20 enables submit,
        // paid 14.99 disables it.
        getSubmitButton().setEnabled(paidPrice.compareTo(paymentPrice) >= 0);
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
