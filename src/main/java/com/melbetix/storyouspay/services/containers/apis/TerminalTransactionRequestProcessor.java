/*
 * Builds and sends a POST request that carries one terminal transaction to the
 * "/api/ps/transaction" path of the endpoint given at construction. The request's
 * "terminalTransaction" parameter is turned into JSON and wrapped in a server message. A prepared
 * payment response, tagged as a terminal-transaction send, is attached and handed to sendRequest
 * together with the caller's view response handler.
 */
package com.melbetix.storyouspay.services.containers.apis;

import com.melbetix.storyouspay.connectivity.Http2Service;
import com.melbetix.storyouspay.connectivity.MessageFactory;
import com.melbetix.storyouspay.model.Endpoint;
import com.melbetix.storyouspay.model.TerminalTransactionInfo;
import com.melbetix.storyouspay.model.paymentSession.ChunkFactory;
import com.melbetix.storyouspay.model.paymentSession.UpdateDataStorage;
import com.melbetix.storyouspay.services.DataService;
import com.melbetix.storyouspay.services.containers.PaymentContainer;
import com.melbetix.storyouspay.services.messages.BaseRequest;
import com.melbetix.storyouspay.services.messages.ConnectionRequest;
import com.melbetix.storyouspay.services.messages.DataResponse;

import org.json.JSONObject;

public abstract class TerminalTransactionRequestProcessor implements ApiRequestProcessor {

    /**
     * Fixed at construction, so every request from one instance goes to the same host.
     */
    final private Endpoint mEndpoint;

    /**
     * Sends terminal transaction info to the transaction api address
     *
     * @param relayOrDefaultEndpoint - relay endpoint if relay is used, default endpoint otherwise
     */
    public TerminalTransactionRequestProcessor(Endpoint relayOrDefaultEndpoint) {
        mEndpoint = relayOrDefaultEndpoint;
    }

    @Override
    public void createApiRequest(BaseRequest request, final ServerRequestCreator requestCreator) {
        // The request must hold a TerminalTransactionInfo under "terminalTransaction"; any other
        // type there throws ClassCastException before anything is sent.
        JSONObject json = ChunkFactory.terminalTransactionToJson(
                (TerminalTransactionInfo) request.getParam("terminalTransaction"));

        String requestUrl = mEndpoint.getHttpAddress(true, "/api/ps/transaction");

        DataResponse response = new DataResponse(DataService.Container.PAYMENT, PaymentContainer.ToDo.SEND_TERMINAL_TRANSACTION);
        // The payment session code is left as an empty string because this request has no payment
        // session tied to it.
        response.setParam("paymentSessionCode", "");

        ConnectionRequest connectionRequest = new ConnectionRequest(Http2Service.ToDo.API_POST_REQUEST);
        connectionRequest.setParam("requestUrl", requestUrl);
        // The server request is labelled with the same path, "ps/transaction", that ends the
        // request URL.
        connectionRequest.setParam("serverRequest", MessageFactory.createServerRequest("ps/transaction", json));
        connectionRequest.setPreparedResponse(response);

        sendRequest(connectionRequest, request.getViewResponseHandler(), null, new UpdateDataStorage());
    }

    @Override
    public boolean shouldPrint() {
        return false;
    }
}
