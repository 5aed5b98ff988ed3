/*
 * Simulates a payment terminal inside the app, with no device. When the loopbackTerminal feature
 * flag is on, a payment registers a ResultObserver with ActivityResult and then calls the
 * WaiterActivity's onActivityResult directly with REQUEST_CODE. The observer turns that call into
 * an accepted or denied TerminalTransactionResult, chosen by the static sIsSuccessful switch, and
 * stores it in sResult for checkResult. Handshake, connection check, refund and close answer at
 * once with success, while updates, last transaction and reversal report an error.
 */
package com.melbetix.storyouspay.model.terminal.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melbetix.commonutils.terminal.ActivityResult;
import com.melbetix.commonutils.terminal.ActivityResultObserver;
import com.melbetix.commonutils.terminal.TerminalTransactionResult;
import com.melbetix.storyouspay.WaiterActivity;
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging;
import com.melbetix.storyouspay.model.terminal.PosCallBack;
import com.melbetix.storyouspay.model.terminal.Terminal;
import com.melbetix.storyouspay.model.terminal.TerminalStatus;
import com.melbetix.storyouspay.model.terminal.TransactionData;
import com.melbetix.storyouspay.utils.Reflection;

import cz.obroria.blueterm.TransactionOut;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class LoopbackTerminalHelper implements TerminalHelper {

    private Terminal mTerminal;

    /**
     * Shared by the simulated payment and ResultObserver, which ignores every other request code.
     */
    private static final int REQUEST_CODE = 3;

    /**
     * Decides the outcome of each following simulated payment and keeps that value until it is set
     * again.
     */
    private static boolean sIsSuccessful = true;

    public static void setIsSuccessful(boolean isSuccessful) {
        sIsSuccessful = isSuccessful;
    }

    /**
     * Holds the latest simulated result until checkResult takes it.
     */
    private static TerminalTransactionResult sResult;

    /**
     * Hands out the stored result once and clears it, so a second call returns null until another
     * payment completes.
     */
    public static TerminalTransactionResult checkResult() {
        TerminalTransactionResult result = sResult;
        sResult = null;
        return result;
    }

    @Override
    public @Terminal.TerminalAbility
    int[] getTerminalAbilities() {
        return new int[]{Terminal.ABILITY_REFUND};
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
        // With the flag off, the payment fails with Integer.MIN_VALUE and no observer is
        // registered.
        if (!FeatureFlagging.INSTANCE.isEnabled("loopbackTerminal")) {
            posCallBack.onErrorResponse(Integer.MIN_VALUE, null);
            return;
        }
        // The context must resolve to a WaiterActivity, because the casts below depend on it.
        Activity activity = Reflection.Companion.getActivity(context);

        // Registered before the result is delivered so that it is in place to receive it.
        ActivityResult.INSTANCE.observe(new ResultObserver(posCallBack));

        Intent intent = new Intent();
        // The transaction id is put into the intent so the observer can copy it into the result.
        intent.putExtra("transactionId", paymentData.getTransactionId());

        ((WaiterActivity) activity).setIdleState(false);

        ((WaiterActivity) activity).onActivityResult(REQUEST_CODE, Activity.RESULT_CANCELED, intent);
    }

    @Override
    public void storeActivityResult(Context context, int requestCode, int resultCode, Intent resultData) {
        //not used
    }

    @Override
    public boolean refundIsPossible(TransactionData transactionData, String terminalId) {
        return true;
    }

    @Override
    public void refundTransaction(long amount, String invoiceNumber, TransactionData transactionData, PosCallBack posCallBack, Context context) {
        // Refunds succeed with code 0 and an empty TransactionOut.
        posCallBack.onSuccessResponse(0, new TransactionOut());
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

    private class ResultObserver implements ActivityResultObserver {
        private PosCallBack mPayCallback;

        public ResultObserver(PosCallBack posCallBack) {
            mPayCallback = posCallBack;
        }

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent returnIntent) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // Removed before the result is built, so one registration answers one payment.
            ActivityResult.INSTANCE.removeObserver(this);
            if (sIsSuccessful) {
                // A denied result is also delivered through onSuccessResponse; callers read the
                // outcome from the result itself.
                sResult = new TerminalTransactionResult(1, "Accepted", "12345", false, returnIntent.getStringExtra("transactionId"), "VISA", "1234***6789", null, null);
            } else {
                sResult = new TerminalTransactionResult(2, "Denied", null, false, returnIntent.getStringExtra("transactionId"), null, null, null, null);
            }
            mPayCallback.onSuccessResponse(sResult);
            ((WaiterActivity) activity).setIdleState(true);
        }
    }

    @Override
    public int[] getFunctions() {
        return new int[]{Terminal.FUNCTION_TERMINAL_UNPAIR};
    }

    @Override
    public void checkConnection(PosCallBack posCallBack, Context context) {
        // Marks the terminal available and online without any probe, then reports success with
        // Integer.MIN_VALUE as the code.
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
        // Close depends on the same feature flag as payment.
        if (!FeatureFlagging.INSTANCE.isEnabled("loopbackTerminal")) {
            posCallBack.onErrorResponse(Integer.MIN_VALUE, null);
            return;
        }
        posCallBack.onSuccessResponse(0, new TransactionOut());
    }

    @Override
    public void doCancel(Context context, Function1<? super CancelState, Unit> continuation) {
        // The continuation always gets Failed, and nothing is cancelled.
        continuation.invoke(CancelState.Failed.INSTANCE);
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
        //not used
    }

}
