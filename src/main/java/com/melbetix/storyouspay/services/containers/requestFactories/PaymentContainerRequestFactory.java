/*
 * Static helpers that build payment-container requests. One builds the request that finishes a
 * payment session update from a session container and its pay data. The other builds the request
 * that sends a terminal transaction, whose "terminalTransaction" parameter is the key the
 * terminal-transaction processor reads.
 */
package com.melbetix.storyouspay.services.containers.requestFactories;

import com.melbetix.storyouspay.model.TerminalTransactionInfo;
import com.melbetix.storyouspay.model.paymentSession.PSContainer;
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage;
import com.melbetix.storyouspay.services.DataService;
import com.melbetix.storyouspay.services.containers.PaymentContainer;
import com.melbetix.storyouspay.services.messages.DataRequest;
import com.melbetix.storyouspay.structures.OrderingItemList;

public class PaymentContainerRequestFactory {

    public static DataRequest createPayPaymentRequest(PSContainer psc, PayDataStorage payDataStorage) {
        DataRequest request = new DataRequest(DataService.Container.PAYMENT, PaymentContainer.ToDo.FINISH_PS_UPDATE);
        request.setParam("psc", psc);
        request.setParam("payDataStorage", payDataStorage);
        // The "orderingItems" key is set only when there are ordering items, so for an empty list
        // the receiver finds no such parameter. The items are copied into an OrderingItemList
        // rather than passed as the original collection.
        if (!payDataStorage.getOrderingItems().isEmpty()) {
            request.setParam("orderingItems", new OrderingItemList(payDataStorage.getOrderingItems()));
        }

        return request;
    }

    public static DataRequest createTerminalTransactionRequest(TerminalTransactionInfo terminalTransactionInfo) {
        DataRequest request = new DataRequest(DataService.Container.PAYMENT, PaymentContainer.ToDo.SEND_TERMINAL_TRANSACTION);
        request.setParam("terminalTransaction",terminalTransactionInfo);
        return request;
    }
}
