/*
 * Supplies the split-payment texts and rules to the shared checkout calculator base. newInstance
 * packs the payment method and price into arguments. The base reports entered amounts to
 * onValuesChanged, which enables or disables the submit button, and onSubmit wraps the paid amount
 * in a Price for the listener.
 */
package com.melbetix.storyouspay.fragments.dialogs.nonmodel;

import android.os.Bundle;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.model.PaymentMethod;
import com.melbetix.storyouspay.model.Price;
import com.melbetix.storyouspay.model.TranslationsKt;

import java.math.BigDecimal;

/**
 * Dialog for calculation payment value for split payment
 */
public class SplitPaymentCalculatorDialog extends CheckoutCalculatorDialogBase {

    public static CheckoutCalculatorDialogBase newInstance(Price paymentPrice, PaymentMethod paymentMethod, Listener listener) {
        SplitPaymentCalculatorDialog dialog = new SplitPaymentCalculatorDialog();
        // The payment price is both the amount due and the source of the currency; the last two
        // arguments go to the base as null and false.
        Bundle bundle = createBundle(paymentMethod, paymentPrice, paymentPrice.getCurrency(), null, false);
        dialog.setArguments(bundle);
        dialog.setListener(listener);
        return dialog;
    }

    @Override
    protected String getHeaderText() {
        return TranslationsKt.titleTranslation(mPaymentMethod, requireContext());
    }

    @Override
    protected String getConfirmButtonText() {
        return getString(R.string.confirm_payment);
    }

    @Override
    protected String getPaymentPriceText() {
        return getString(R.string.split_bill_to_pay);
    }

    @Override
    protected String getPaidPriceText() {
        return getString(R.string.split_bill_want_to_pay);
    }

    @Override
    protected void onSubmit(BigDecimal paid, Price paymentPrice, Price toReturnPrice) {
        // The overlay and the non-cancelable state lock the dialog while the listener handles the
        // payment; nothing in this class resets them.
        getSubmitButton().showOverlay(true);
        setCancelable(false);
        Listener listener = getListener();
        if (listener != null && paymentPrice != null) {
            Price paidPrice = new Price(paid, paymentPrice.getCurrency());
            // The third value is paid minus due, so paying 8 against 10 reports -2.
            listener.onSubmit(paymentPrice, paidPrice, paidPrice.subtract(paymentPrice));
        }
    }

    @Override
    protected void onValuesChanged(BigDecimal paymentPrice, BigDecimal paidPrice, BigDecimal toReturnPrice) {
        int toPayVsPriceComparison = paidPrice.compareTo(paymentPrice);
        // Equal amounts always pass. Lower amounts pass because incomplete payment is allowed.
        // Higher amounts pass only when the amount to return is below 1, because over-payment is
        // refused: 0.5 to return enables the button, 2 disables it.
        boolean enableOk = toPayVsPriceComparison == 0
                || (toPayVsPriceComparison < 0 && shouldAllowIncompletePayment())
                || (toPayVsPriceComparison > 0 && (shouldAllowOverPayment() || toReturnPrice.doubleValue() < 1));
        getSubmitButton().setEnabled(enableOk);
    }

    @Override
    protected String getToReturnText() {
        return null;
    }

    @Override
    protected boolean shouldAllowIncompletePayment() {
        return true;
    }

    @Override
    protected boolean shouldAllowOverPayment() {
        return false;
    }
}
