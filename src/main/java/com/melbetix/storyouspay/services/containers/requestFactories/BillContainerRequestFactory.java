package com.melbetix.storyouspay.services.containers.requestFactories;

import com.melbetix.storyouspay.model.paymentSession.PaymentSession;
import com.melbetix.storyouspay.print.BillCreator;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.services.DataService;
import com.melbetix.storyouspay.services.containers.BillContainer;
import com.melbetix.storyouspay.services.messages.DataRequest;

public class BillContainerRequestFactory {

    /**
     * Formats the bill text into a printable terminal ticket, using the desk code and session
     * name. It then wraps the ticket in a bill-container print request. The ticket goes under
     * "customerTerminalTicket" and the payment session under "paymentSession", which is where the
     * receiving container must read them.
     */
    public static DataRequest createPrintTerminalTicketRequest(String bill, PaymentSession ps, String deskCode, String paymentSessionName) {
        PrintableBill printableBill = BillCreator.createPrintableTerminalTicket(bill, deskCode, paymentSessionName);
        DataRequest billRequest = new DataRequest(DataService.Container.BILL, BillContainer.ToDo.PRINT_TERMINAL_TICKET);
        billRequest.setParam("customerTerminalTicket", printableBill);
        billRequest.setParam("paymentSession", ps);
        return billRequest;
    }
}
