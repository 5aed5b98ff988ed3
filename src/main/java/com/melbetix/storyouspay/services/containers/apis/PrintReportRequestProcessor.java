/*
 * Sends the print-report chunks of a request to the server as a PUT to the print report path. The
 * reply is routed to the payment container's print-report action together with the payment session
 * code. Empty or missing chunks fail at once without any network call. When a feature flag is on,
 * each chunk's print id is also logged to analytics, and this processor never asks for printing.
 */
package com.melbetix.storyouspay.services.containers.apis;

import com.melbetix.storyouspay.connectivity.Http2Service;
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging;
import com.melbetix.storyouspay.firebase.FirebaseAnalyticsManager;
import com.melbetix.storyouspay.model.Endpoint;
import com.melbetix.storyouspay.model.paymentSession.ChunkFactory;
import com.melbetix.storyouspay.model.paymentSession.UpdateDataStorage;
import com.melbetix.storyouspay.services.DataService;
import com.melbetix.storyouspay.services.containers.PaymentContainer;
import com.melbetix.storyouspay.services.handlers.ViewResponseHandler;
import com.melbetix.storyouspay.services.messages.BaseRequest;
import com.melbetix.storyouspay.services.messages.ConnectionRequest;
import com.melbetix.storyouspay.services.messages.DataResponse;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public abstract class PrintReportRequestProcessor implements ApiRequestProcessor {

    /**
     * Source of the server address the report URL is built from.
     */
    private final Endpoint mEndpoint;

    public PrintReportRequestProcessor(Endpoint endpoint) {
        this.mEndpoint = endpoint;
    }

    /**
     * This catch the request and send it to the right place
     *
     * @param request Cannot be null
     */
    @Override
    public void createApiRequest(BaseRequest request, ServerRequestCreator requestCreator) {
        // Missing chunks default to an empty list, which leads to the immediate fail below; a
        // missing session code defaults to "".
        List<ChunkFactory.Chunk> chunks = request.optParam("chunks", new ArrayList<>());

        String paymentSessionCode = request.optParam("paymentSessionCode", "");
        ViewResponseHandler viewResponseHandler = request.getViewResponseHandler();

        if (chunks.isEmpty()) {
            if (viewResponseHandler != null) {
                viewResponseHandler.notifyFailResponse(null);
            }
            return;
        }

        String requestUrl = mEndpoint.getHttpAddress(true, "/api/print/report");
        ConnectionRequest connectionRequest = new ConnectionRequest(Http2Service.ToDo.API_PUT_REQUEST);
        connectionRequest.setParam("requestUrl", requestUrl);
        // The request creator turns the chunks into the server request body under the
        // "print/report/" name.
        connectionRequest.setParam("serverRequest", requestCreator.createPrintServerRequest("print/report/", chunks));

        // The prepared response sends the reply to the payment container's SEND_PRINT_REPORT
        // action, with the session code attached so the reply can be matched to its session.
        DataResponse dataResponse = new DataResponse(DataService.Container.PAYMENT, PaymentContainer.ToDo.SEND_PRINT_REPORT);
        dataResponse.setParam("paymentSessionCode", paymentSessionCode);
        connectionRequest.setPreparedResponse(dataResponse);
        // Handed off with the view handler and a fresh UpdateDataStorage.
        sendRequest(connectionRequest, viewResponseHandler, null, new UpdateDataStorage());
        // Logged right after the hand-off, so the events are recorded whatever the server later
        // answers.
        logPrintReportsToFirebase(chunks);
    }

    /**
     * Emits one "print_report" event per chunk only while the "reportPrintMetrics" flag is
     * enabled; a chunk without a printId is logged with an empty string.
     */
    private void logPrintReportsToFirebase(List<ChunkFactory.Chunk> chunks) {
        FeatureFlagging featureFlagging = FeatureFlagging.INSTANCE;
        if (!featureFlagging.isEnabled("reportPrintMetrics"))
            return;
        for (ChunkFactory.Chunk chunk : chunks) {
            String printId = chunk.getJSON().optString("printId");
            FirebaseAnalyticsManager.logEvent("print_report",bundle -> {
                bundle.putString("printId", printId);
                return Unit.INSTANCE;
            });
        }
    }

    @Override
    public boolean shouldPrint() {
        return false;
    }
}
