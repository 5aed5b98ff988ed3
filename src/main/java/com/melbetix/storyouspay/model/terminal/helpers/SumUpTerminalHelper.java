/*
 * Takes card payments through the SumUp SDK's payment activity. payWithTerminal converts the price
 * with tips into the default currency, matches its ISO code to a SumUp currency, registers a
 * ResultObserver with ActivityResult, and opens the payment activity under
 * REQUEST_CODE_TERMINAL_TRANSACTION. For that request code, the observer turns the returned extras
 * into a TerminalTransactionResult and passes it to the caller's onSuccessResponse. The other
 * operations use no device: handshake and connection check mark the terminal online and succeed,
 * while refund, reversal, updates, last transaction and close report an error, and cancel reports
 * Failed.
 */
package com.melbetix.storyouspay.model.terminal.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melbetix.commonutils.terminal.ActivityResult;
import com.melbetix.commonutils.terminal.ActivityResultObserver;
import com.melbetix.commonutils.terminal.TerminalTransactionResult;
import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.managers.PayOptions;
import com.melbetix.storyouspay.model.NewCurrency;
import com.melbetix.storyouspay.model.Price;
import com.melbetix.storyouspay.model.terminal.PosCallBack;
import com.melbetix.storyouspay.model.terminal.Terminal;
import com.melbetix.storyouspay.model.terminal.TerminalStatus;
import com.melbetix.storyouspay.model.terminal.TransactionData;
import com.melbetix.storyouspay.utils.Continuation;
import com.melbetix.storyouspay.utils.Reflection;
import com.sumup.merchant.api.SumUpAPI;
import com.sumup.merchant.api.SumUpPayment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class SumUpTerminalHelper implements TerminalHelper {

    private static final int REQUEST_CODE_TERMINAL_TRANSACTION = 1;
    /**
     * Key in the returned extras under which the foreign transaction id is read back into the
     * result.
     */
    public static final String FOREIGN_TX_ID = "foreign-tx-id";

    private Terminal mTerminal;

    @Override
    public @Terminal.TerminalAbility
    int[] getTerminalAbilities() {
        return new int[]{Terminal.ABILITY_CANCELLABLE_PAYMENT};
    }

    @Override
    public void setTerminal(Terminal terminal) {
        this.mTerminal = terminal;
    }

    @Override
    public String getPin() {
        return null;
    }

    @Override
    public void initTerminal(Context context) {
        //not needed
    }

    @Override
    public void payWithTerminal(PaymentData paymentData, PosCallBack posCallBack, Context context) {
        NewCurrency mainCurrency = PayOptions.getDefaultCurrency();
        // Tips are included, and a price in a currency other than the default is converted; for
        // example, a EUR price with CZK as the default is converted to CZK before the SumUp
        // currency is looked up.
        Price price = paymentData.getPriceWithTipsObject();

        //Convert currency if needed
        if (!mainCurrency.getCode().equals(price.getCurrency().getCode())) {
            price = price.convert(mainCurrency);
        }

        SumUpPayment.Currency sumupCurrency = getSumupCurrency(price.getCode());
        // A currency code SumUp does not list ends the payment with Integer.MIN_VALUE before any
        // activity opens or any observer is registered.
        if (sumupCurrency == null) {
            posCallBack.onErrorResponse(Integer.MIN_VALUE, null);
            return;
        }

        // The transaction id is sent both as the foreign transaction id and as additional info
        // under "transactionId".
        final SumUpPayment payment = SumUpPayment.builder()
                .affiliateKey("YOUR_SUMUP_AFFILIATE_KEY")
                .productAmount(price.getValue())
                .currency(sumupCurrency)
                .foreignTransactionId(paymentData.getTransactionId())
                .addAdditionalInfo("transactionId", paymentData.getTransactionId())
                .build();

        // Registered before the activity opens; every result, including cancels and failures, goes
        // to the caller's onSuccessResponse, and callers read the outcome from the result code.
        ActivityResult.INSTANCE.observe(new ResultObserver(posCallBack::onSuccessResponse));
        SumUpAPI.openPaymentActivity(Reflection.Companion.getActivity(context), payment, REQUEST_CODE_TERMINAL_TRANSACTION);
    }

    /**
     * Looks the currency up by ISO code. An unknown code returns null so the payment fails.
     */
    private SumUpPayment.Currency getSumupCurrency(String code) {
        // Returns the first SumUp currency whose ISO code matches exactly.
        for (SumUpPayment.Currency currency : SumUpPayment.Currency.values()) {
            if (currency.getIsoCode().equals(code)) {
                return currency;
            }
        }
        return null;
    }

    @Override
    public void storeActivityResult(Context context, final int requestCode, final int resultCode, final Intent resultData) {
        //not used
    }

    @Override
    public boolean refundIsPossible(TransactionData transactionData, String terminalId) {
        // Refunds are not offered, and refundTransaction and revertTransaction fail at once with
        // Integer.MIN_VALUE if they are called anyway.
        return false;
    }

    @Override
    public void refundTransaction(long amount, String invoiceNumber, TransactionData transactionData, PosCallBack posCallBack, Context context) {
        posCallBack.onErrorResponse(Integer.MIN_VALUE, null);
    }

    @Override
    public void revertTransaction(long amount, String invoiceNumber, TransactionData transactionData, PosCallBack posCallBack, Context context) {
        posCallBack.onErrorResponse(Integer.MIN_VALUE, null);
    }

    @Override
    public void handshake(final PosCallBack posCallBack, Context context) {
        ((TerminalStatus) mTerminal.getStatus()).setOnline(true);
        if (posCallBack != null) {
            posCallBack.onSuccessResponse(Integer.MIN_VALUE, null);
        }
    }

    @Override
    public void checkConnection(PosCallBack posCallBack, Context context) {
        mTerminal.getStatus().setIsAvailable(true);
        ((TerminalStatus) mTerminal.getStatus()).setOnline(true);
        if (posCallBack != null) {
            posCallBack.onSuccessResponse(Integer.MIN_VALUE, null);
        }
    }

    @Override
    public void maintenanceUpdate(PosCallBack posCallBack, Context context) {
        posCallBack.onErrorResponse(Integer.MIN_VALUE, null);
    }

    @Override
    public void parametersUpdate(PosCallBack posCallBack, Context context) {
        posCallBack.onErrorResponse(Integer.MIN_VALUE, null);
    }

    @Override
    public void getLastTransaction(PosCallBack posCallBack, Context context) {
        posCallBack.onErrorResponse(Integer.MIN_VALUE, null);
    }

    @Override
    public void doClose(PosCallBack posCallBack, Context context) {
        posCallBack.onErrorResponse(Integer.MIN_VALUE, null);
    }

    @Override
    public void doCancel(Context context, Function1<? super CancelState, Unit> continuation) {
        // The continuation always gets Failed, and nothing is cancelled.
        continuation.invoke(CancelState.Failed.INSTANCE);
    }

    @Override
    public int[] getFunctions() {
        return new int[]{1006};
    }

    @Override
    public Terminal getTerminal() {
        return mTerminal;
    }

    @Override
    public int getConnectionType() {
        return 6;
    }

    @Override
    public boolean showAlert() {
        return false;
    }

    @Override
    public boolean getTransactionHistorySupported() {
        return true;
    }

    @Override
    public void onDestroy() {
        //not needed for helper
    }

    private class ResultObserver implements ActivityResultObserver {

        /**
         * Receives the built result; payWithTerminal passes the caller's onSuccessResponse here.
         */
        private Continuation<TerminalTransactionResult> mSuccess;

        private ResultObserver(Continuation<TerminalTransactionResult> success) {
            this.mSuccess = success;
        }

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent returnIntent) {
            // Results for other request codes are ignored, and this observer stays registered for
            // its own result.
            if (requestCode != SumUpTerminalHelper.REQUEST_CODE_TERMINAL_TRANSACTION) {
                return;
            }
            // Removed before the result is built, so each payment is answered once.
            ActivityResult.INSTANCE.removeObserver(this);
            // A missing intent or missing extras is handled as a cancel.
            Bundle bundle = returnIntent == null ? null : returnIntent.getExtras();
            TerminalTransactionResult result = createTerminalResultFromBundle(activity, bundle);
            mSuccess.doNext(result);
        }

        private TerminalTransactionResult createTerminalResultFromBundle(Context context, Bundle bundle) {
            TerminalTransactionResult result;

            if (bundle == null) {
                // Example: with no extras the result has code Integer.MAX_VALUE, the cancelled
                // message, an empty tx code, no receipt and an empty foreign id.
                result = new TerminalTransactionResult(Integer.MAX_VALUE, context.getString(R.string.term_err_cancelled), "", false, "");
            } else {
                // Missing keys fall back to Bundle defaults: 0 for the code, false for the receipt
                // flag and null for the strings.
                int resultCode = bundle.getInt("smp-result-code");
                String message = bundle.getString("smp-message");
                String txCode = bundle.getString("smp-tx-code");
                boolean receiptSent = bundle.getBoolean("smp-receipt-sent");
                String foreignTxId = bundle.getString(FOREIGN_TX_ID);

                result = new TerminalTransactionResult(resultCode, message, txCode, receiptSent, foreignTxId);
            }
            return result;
        }
    }
}
