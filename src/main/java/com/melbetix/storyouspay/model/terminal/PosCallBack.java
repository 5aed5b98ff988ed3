/*
 * Base implementation of the terminal library's callback interface, whose hooks mostly do nothing
 * and are left for subclasses to override. It collects ticket lines into a StringBuilder that
 * subclasses reach through getTicketBuilder. It approves each signature check at once and funnels
 * success and error responses into onResponse. onSuccessResponse(TerminalTransactionResult)
 * converts a generic result into a TransactionOut and routes it by result code.
 */
package com.melbetix.storyouspay.model.terminal;

import com.melbetix.commonutils.terminal.TerminalTransactionResult;
import com.melbetix.storyouspay.model.TerminalTransactionInfo;

import cz.obroria.blueterm.PosCallbackResult;
import cz.obroria.blueterm.PosCallbacks;
import cz.obroria.blueterm.TransactionOut;

public class PosCallBack implements PosCallbacks {

    private StringBuilder mTicketBuilder = new StringBuilder();

    @Deprecated
    @Override
    public Boolean ticketLine(String line) {
        // Each line ends with a newline, so the builder holds the ticket as multi-line text; true
        // is returned for every line.
        mTicketBuilder.append(line).append('\n');
        return true;
    }

    @Deprecated
    @Override
    public void ticketFinish(Character lastTicket) {
        // do nothing
    }

    public void isOnline(boolean isConnectable) {
        // do nothing
    }

    public String onSetTransactionId(String transactionId) {
        return transactionId;
    }

    public void fullTicket(TicketType type, String ticket) {

    }

    public void progress(Boolean cancellable, String message) {
        // do nothing
    }

    @Override
    public void progress(String line) {
        // do nothing
    }

    public void publishProgress(final TerminalTransactionInfo response) {
        // do nothing
    }

    @Override
    public void isSignOkAsync(PosCallbackResult result) {
        // The signature is confirmed immediately, without any prompt.
        result.onSuccess();
    }

    public void printTickets() {

    }

    public void onSuccessResponse(int resultCode, TransactionOut transactionOut) {
        onResponse(true);
    }

    public void onErrorResponse(int resultCode, TransactionOut transactionOut) {
        onResponse(false);
    }

    public enum TicketType {
        CUSTOMER,MERCHANT,

        UNKNOWN
    }

    protected StringBuilder getTicketBuilder() {
        return mTicketBuilder;

    }

    public void onSuccessResponse(TerminalTransactionResult result) {
        TransactionOut transactionOut = new TransactionOut();
        transactionOut.setAuthCode(result.getTxCode());
        transactionOut.setResultCode(result.getResultCode());
        // Card brand and number are copied only when present; otherwise the TransactionOut keeps
        // its own defaults.
        if (result.getCardBrand() != null) {
            transactionOut.setCardType(result.getCardBrand());
        }
        if (result.getCardNumber() != null) {
            transactionOut.setCardNumber(result.getCardNumber());
        }

        // Only result code 1 is routed to onSuccessResponse here; every other code, 0 included,
        // goes to onErrorResponse.
        if (result.getResultCode() == 1) {
            onSuccessResponse(result.getResultCode(), transactionOut);
        } else {
            onErrorResponse(result.getResultCode(), transactionOut);
        }

    }



    /**
     * Shared sink for both response paths: it receives true from onSuccessResponse and false from
     * onErrorResponse, and subclasses override it to react.
     */
    protected void onResponse(boolean success) {
        // do nothing
    }


}
