/*
 * Drives a Bluetooth payment terminal through MonetBTAPI. Payment, reversal, balancing,
 * last-transaction, info, update and handshake requests each build a TransactionIn for the
 * terminal's device address and pass it to executeTransaction, which starts a DoTransactionTask in
 * the background. When the task finishes, showTransactionOut turns the TransactionOut into a
 * result code, tells the callback whether the terminal is online, and calls onSuccessResponse or
 * onErrorResponse, then notifies the Terminal's listeners. Overlapping handshakes share one
 * InternalPosCallBack, which updates the TerminalStatus before passing the result to every waiting
 * caller. doCancel and the task share mIsCancelling so that a result without a code can be read as
 * a cancel, and setTerminal must come first because every operation reads mTerminal.
 */
package com.melbetix.storyouspay.model.terminal.helpers;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.melbetix.storyouspay.exceptions.MelbetixRuntimeException;
import com.melbetix.storyouspay.managers.PayOptions;
import com.melbetix.storyouspay.model.NewCurrency;
import com.melbetix.storyouspay.model.Price;
import com.melbetix.storyouspay.model.TerminalTransactionInfo;
import com.melbetix.storyouspay.model.terminal.PosCallBack;
import com.melbetix.storyouspay.model.terminal.Terminal;
import com.melbetix.storyouspay.model.terminal.TerminalCodes;
import com.melbetix.storyouspay.model.terminal.TerminalStatus;
import com.melbetix.storyouspay.model.terminal.TransactionData;
import com.melbetix.storyouspay.utils.MonitorAsyncTask;
import com.melbetix.storyouspay.utils.MelbetixLog;

import cz.obroria.blueterm.MonetBTAPI;
import cz.obroria.blueterm.TransactionCommand;
import cz.obroria.blueterm.TransactionIn;
import cz.obroria.blueterm.TransactionOut;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class BluetermTerminalHelper implements TerminalHelper {

    /**
     * Payments are sent to the terminal only in this currency; payWithTerminal converts a price in
     * any other currency to it or rejects the payment.
     */
    private static final String CURRENCY_CZK = "CZK";
    private Terminal mTerminal;
    /**
     * Set by doCancel and cleared when a new transaction starts or when showTransactionOut uses
     * it; while it is set, a result with no code is reported as Integer.MAX_VALUE instead of
     * Integer.MIN_VALUE.
     */
    private boolean mIsCancelling;
    /**
     * Non-null while a handshake task is running, so later handshake calls only queue their
     * callbacks instead of starting a second task; the extra callback added in handshake sets it
     * back to null.
     */
    private AsyncTask<TransactionIn, Void, TransactionOut> runningHandshakeTransaction;

    /**
     * One instance serves every handshake, so callbacks queued during a running handshake wait
     * here until that handshake's result arrives.
     */
    private InternalPosCallBack handshakeCallback = new InternalPosCallBack();

    @Override
    public void setTerminal(Terminal terminal) {
        mTerminal = terminal;
    }

    @Override
    public String getPin() {
        // The library looks the PIN up by the terminal's Bluetooth device name rather than by its
        // address.
        return MonetBTAPI.getPin(mTerminal.getDeviceName());
    }

    @Override
    public @Terminal.TerminalAbility
    int[] getTerminalAbilities() {
        return new int[]{Terminal.ABILITY_REFUND, Terminal.ABILITY_CHECK_STATE};
    }

    /**
     * Resets the cancel flag before each start so that a cancel from an earlier transaction cannot
     * turn this one's missing result code into a cancel; the task reports to posCallBack.
     */
    private AsyncTask<TransactionIn, Void, TransactionOut> executeTransaction(TransactionIn tIn, PosCallBack posCallBack, Context context) {
        mIsCancelling = false;
        MelbetixLog.get().info("executeTransaction {}, address {}", tIn.getCommand().getOperation().toString(), tIn.getBlueHwAddress());
        // Returns the started task so that handshake can remember it as the running one.
        return new DoTransactionTask(this, context, tIn, posCallBack).execute();
    }

    @Override
    public void payWithTerminal(PaymentData paymentData, PosCallBack posCallBack, Context context) {
        // The amount charged includes tips.
        Price price = paymentData.getPriceWithTipsObject();
        MelbetixLog.get().debug("price = {}, invoice = {}", price, paymentData.getInvoiceNumber());
        // For a non-CZK price, CZK is looked for first as the default currency and then among the
        // additional currencies, and the last CZK match in that list wins; if neither gives CZK,
        // the exception is thrown before the terminal is contacted.
        if (!CURRENCY_CZK.equals(price.getCurrency().getCode())) {
            NewCurrency currency = PayOptions.getDefaultCurrency();
            if (!CURRENCY_CZK.equals(currency.getCode()) && !PayOptions.getAdditionalCurrencies().isEmpty()) {
                for (NewCurrency additionalCurrency : PayOptions.getAdditionalCurrencies()) {
                    if (CURRENCY_CZK.equals(additionalCurrency.getCode())) {
                        currency = additionalCurrency;
                    }
                }
            }
            if (!CURRENCY_CZK.equals(currency.getCode())) {
                throw new MelbetixRuntimeException("Invalid currency setup.");
            }
            // Example: a EUR price with CZK set as an additional currency is converted here, and
            // the converted price's CNB code and cent value are what the terminal receives.
            price = price.convert(currency);
        }
        TransactionIn tIn = new TransactionIn(mTerminal.getDeviceAddress(), TransactionCommand.MBCA_PAY, posCallBack);
        tIn.setCurrency(price.getCNBCode());
        tIn.setAmount(price.getCentValueLong());
        tIn.setInvoice(paymentData.getInvoiceNumber());
        executeTransaction(tIn, posCallBack, context);
    }

    @Override
    public void doClose(PosCallBack posCallBack, Context context) {
        TransactionIn tIn = new TransactionIn(mTerminal.getDeviceAddress(), TransactionCommand.MBCA_BALANCING, posCallBack);
        // Progress is published under a freshly generated transaction id before the balancing task
        // starts.
        posCallBack.publishProgress(new TerminalTransactionInfo(TerminalTransactionInfo.generateTransId(context), TerminalTransactionInfo.CLOSING_STARTED));
        executeTransaction(tIn, posCallBack, context);
    }

    @Override
    public void getLastTransaction(PosCallBack posCallBack, Context context) {
        TransactionIn tIn = new TransactionIn(mTerminal.getDeviceAddress(), TransactionCommand.MBCA_LAST_TRAN, posCallBack);
        executeTransaction(tIn, posCallBack, context);
    }

    @Override
    public boolean refundIsPossible(TransactionData transactionData, String terminalId) {
        // Refunds are offered for any transaction and terminal id.
        return true;
    }

    @Override
    public void refundTransaction(long amount, String invoiceNumber, TransactionData transactionData, PosCallBack posCallBack, Context context) {
        TransactionIn tIn = new TransactionIn(mTerminal.getDeviceAddress(), TransactionCommand.MBCA_REVERSAL, posCallBack);
        // The reversal is identified by the invoice number, passed as the auth code; amount and
        // transactionData are not put into the request.
        tIn.setAuthCode(invoiceNumber);
        posCallBack.publishProgress(new TerminalTransactionInfo(TerminalTransactionInfo.generateTransId(context), TerminalTransactionInfo.REFUND_STARTED));
        executeTransaction(tIn, posCallBack, context);
    }

    @Override
    public void revertTransaction(long amount, String invoiceNumber, TransactionData transactionData, PosCallBack posCallBack, Context context) {
    }

    @Override
    public void handshake(final PosCallBack outerPosCallback, Context context) {
        // A caller's callback is queued even while a handshake is running, so it receives the
        // result of the handshake already in progress.
        if (outerPosCallback != null) {
            handshakeCallback.outerCallbacks.add(outerPosCallback);
        }

        if (runningHandshakeTransaction != null) {
            return;
        }

        // Added once for each handshake that is actually started; on either outcome it clears
        // runningHandshakeTransaction so that the next handshake call starts a new task.
        handshakeCallback.outerCallbacks.add(new PosCallBack() {
            @Override
            public void onSuccessResponse(int responseCode, TransactionOut transOut) {
                runningHandshakeTransaction = null;
            }

            @Override
            public void onErrorResponse(int responseCode, TransactionOut transOut) {
                runningHandshakeTransaction = null;
            }
        });

        // The task reports to handshakeCallback, which updates the terminal status before it
        // notifies the queued callbacks.
        runningHandshakeTransaction = executeTransaction(new TransactionIn(mTerminal.getDeviceAddress(), TransactionCommand.MBCA_HANDSHAKE, handshakeCallback), handshakeCallback, context);
    }

    private void handshakeSuccessResponse() {
        // The terminal's status must be a TerminalStatus, since the cast here and in the other
        // status methods depends on it.
        TerminalStatus status = (TerminalStatus) mTerminal.getStatus();

        status.setBTConnectable(true);
        status.setOnline(true);
    }

    private void handshakeErrorResponse(@TerminalCodes.ResponseCodes int responseCode) {
        TerminalStatus status = (TerminalStatus) mTerminal.getStatus();

        // Integer.MIN_VALUE is the code showTransactionOut assigns when the output has no code and
        // no cancel is pending, so the terminal is marked as not reachable over Bluetooth; any
        // other error code means it answered but is not online.
        if (responseCode == Integer.MIN_VALUE) {
            status.setBTConnectable(false);
            status.setOnline(false);
        } else {
            status.setBTConnectable(true);
            status.setOnline(false);
        }
    }

    @Override
    public void checkConnection(PosCallBack posCallBack, Context context) {
        // An info request serves as the connection probe, and its outcome reaches the caller
        // through the usual success or error callback.
        TransactionIn tIn = new TransactionIn(mTerminal.getDeviceAddress(), TransactionCommand.MBCA_INFO, posCallBack);
        executeTransaction(tIn, posCallBack, context);
    }

    @Override
    public void maintenanceUpdate(PosCallBack posCallBack, Context context) {
        TransactionIn tIn = new TransactionIn(mTerminal.getDeviceAddress(), TransactionCommand.MAINTENANCE_UPDATE, posCallBack);
        executeTransaction(tIn, posCallBack, context);
    }

    @Override
    public void parametersUpdate(PosCallBack posCallBack, Context context) {
        executeTransaction(new TransactionIn(mTerminal.getDeviceAddress(), TransactionCommand.MBCA_PARAMETERS, posCallBack), posCallBack, context);
    }

    @Override
    public void doCancel(Context context, Function1<? super CancelState, Unit> continuation) {
        // The flag is set before the library cancel so that the running task's codeless result is
        // read as a cancel; the continuation gets Cancelled at once, without waiting for the task
        // to end.
        mIsCancelling = true;
        MonetBTAPI.doCancel();
        continuation.invoke(CancelState.Cancelled.INSTANCE);
    }

    @Override
    public Terminal getTerminal() {
        return mTerminal;
    }

    @Override
    public int[] getFunctions() {
        // Close and update are offered only while the terminal is online, and unpair only while it
        // is available, in that order; for example, available but offline yields just unpair.
        List<Integer> functions = new ArrayList<>();

        TerminalStatus status = (TerminalStatus) mTerminal.getStatus();

        if (status.isOnline()) {
            functions.add(Terminal.FUNCTION_TERMINAL_CLOSE);
            functions.add(Terminal.FUNCTION_TERMINAL_UPDATE);
        }
        if (status.isAvailable()) {
            functions.add(Terminal.FUNCTION_TERMINAL_UNPAIR);
        }

        int[] functionsArray = new int[functions.size()];
        for (int i = 0; i < functions.size(); i++) {
            functionsArray[i] = functions.get(i);
        }

        return functionsArray;
    }

    @Override
    public boolean showAlert() {
        TerminalStatus status = (TerminalStatus) mTerminal.getStatus();

        // The alert is shown only for an available terminal that either cannot be reached over
        // Bluetooth or is not online.
        return status.isAvailable() && (!status.isBTConnectable() || !status.isOnline());
    }

    @Override
    public int getConnectionType() {
        return 3;
    }

    @Override
    public boolean getTransactionHistorySupported() {
        return true;
    }

    @Override
    public void initTerminal(Context context) {
        //Not used by blueterm helper
    }

    @Override
    public void onDestroy() {
        //Not used by blueterm helper
    }

    @Override
    public void storeActivityResult(Context context, int requestCode, int resultCode, Intent resultData) {
        //Not used by blueterm helper
    }

    /**
     * Passes one handshake result to every queued caller after the terminal status has been
     * updated, then empties the queue so that the next handshake starts with no callbacks left
     * over.
     */
    private class InternalPosCallBack extends PosCallBack {

        /**
         * Holds the callbacks waiting on the current handshake, in the order they were added.
         */
        private final ConcurrentLinkedQueue<PosCallBack> outerCallbacks = new ConcurrentLinkedQueue<>();

        @Override
        public void onSuccessResponse(@TerminalCodes.ResponseCodes int responseCode, TransactionOut transOut) {
            handshakeSuccessResponse();
            for (PosCallBack posCallBack : outerCallbacks) {
                posCallBack.onSuccessResponse(responseCode, transOut);
            }
            outerCallbacks.clear();
        }

        @Override
        public void onErrorResponse(@TerminalCodes.ResponseCodes int responseCode, TransactionOut transOut) {
            handshakeErrorResponse(responseCode);
            for (PosCallBack posCallBack : outerCallbacks) {
                posCallBack.onErrorResponse(responseCode, transOut);
            }
            outerCallbacks.clear();
        }
    }

    /**
     * A static nested class with an explicit helper reference; the Context is held weakly so that
     * a running task does not keep it alive.
     */
    private static class DoTransactionTask extends MonitorAsyncTask<TransactionIn, Void, TransactionOut> {

        protected final String TAG = this.getClass().getSimpleName();
        private final WeakReference<Context> mContext;
        private TransactionIn mTransaction;
        private PosCallBack mCallback;
        private BluetermTerminalHelper mHelper;

        DoTransactionTask(BluetermTerminalHelper helper, Context context, TransactionIn transaction, PosCallBack posCallBack) {
            mContext = new WeakReference<>(context);
            mTransaction = transaction;
            mCallback = posCallBack;
            mHelper = helper;
        }

        @Override
        protected TransactionOut doInBackground(TransactionIn... ignore) {
            try {
                // Waits one second before the library call; any exception, including an
                // interrupted wait, becomes an empty TransactionOut so that a result is still
                // reported.
                Thread.sleep(1000);
                return MonetBTAPI.doTransaction(mContext.get(), mTransaction);
            } catch (Exception e) {
                MelbetixLog.get().error(TAG + " doInBackground", e);
                return new TransactionOut();
            }
        }

        @Override
        protected void onPostExecute(TransactionOut transOut) {
            // Runs after the background work, on the thread AsyncTask uses for results, so
            // callbacks and listeners are called there.
            showTransactionOut(transOut, mCallback);
        }

        private void showTransactionOut(TransactionOut out, PosCallBack posCallBack) {
            MelbetixLog.get().info("showTransactionOut {}", out.toString());
            int resultCode;
            // No result code: either the transaction was cancelled or the terminal was not reached
            if (out.getResultCode() == null) {
                if (mHelper.mIsCancelling) {
                    mHelper.mIsCancelling = false;
                    resultCode = Integer.MAX_VALUE;
                } else {
                    resultCode = Integer.MIN_VALUE;
                }
            } else {
                // A code that is present is used as is, even after a cancel request; mIsCancelling
                // then stays set until the next executeTransaction clears it.
                resultCode = out.getResultCode();
            }
            if (posCallBack != null) {
                // Online state is reported before the success or error call, for every result
                // including cancels.
                posCallBack.isOnline(TerminalCodes.isOnline(resultCode));
                // Example: a cancelled transaction with no code becomes Integer.MAX_VALUE and goes
                // through TerminalCodes.isSuccess like any other code.
                if (TerminalCodes.isSuccess(resultCode)) {
                    posCallBack.onSuccessResponse(resultCode, out);
                } else {
                    posCallBack.onErrorResponse(resultCode, out);
                }
            }

            // Listeners are notified even when there is no callback, after any status change the
            // callback made.
            mHelper.mTerminal.notifyListeners();
        }
    }
}
