/*
 * Sends messages whose target is the connection service to an Http2ServiceHandler, and forwards
 * data and print traffic to the data service and the given PrintService. LocalService.sendRequest
 * picks the hook by target. Before processing, a connection request gets the networking
 * container's HTTP headers merged into its "headerParams". The handler's replies come back through
 * receiveResponse, which dispatches them by target again and passes data responses on to the data
 * service.
 */
package com.melbetix.storyouspay.services;

import android.content.Context;

import com.melbetix.storyouspay.connectivity.Http2ServiceHandler;
import com.melbetix.storyouspay.extensions.ContextExtensionsKt;
import com.melbetix.storyouspay.services.containers.apis.NetworkingContainer;
import com.melbetix.storyouspay.services.messages.ConnectionRequest;
import com.melbetix.storyouspay.services.messages.DataRequest;
import com.melbetix.storyouspay.services.messages.DataResponse;
import com.melbetix.storyouspay.services.messages.PrintRequest;
import com.melbetix.storyouspay.utils.MelbetixLog;

import java.util.HashMap;

public class ConnectionService extends LocalService {

	public static final String PARAM_SERVER_REQUEST = "serverRequest";
	public static final String PARAM_SERVER_RESPONSE = "serverResponse";

	private final Http2ServiceHandler http2Handler;
	private final PrintService printService;

	public ConnectionService(Context context, PrintService printService) {
		super(context);
		this.printService = printService;
		http2Handler = new Http2ServiceHandler(context);
	}

	@Override
	protected boolean sendDataServiceRequest(DataRequest request) {
		return ContextExtensionsKt.getDataService(getContext()).sendRequest(request);
	}

	@Override
	protected boolean sendPrintServiceRequest(PrintRequest request) {
		return printService.sendRequest(request);
	}

	@Override
	protected boolean sendConnectionServiceRequest(ConnectionRequest request) {
		MelbetixLog.get().debug(TAG + ".sendMessage Send message on server {}", request.getTargetService());
		NetworkingContainer serverContainer = ContextExtensionsKt.getDataService(getContext()).getNetworkingContainer();
		
		// Starts from any headers already on the request, or an empty map if there are none, then
		// copies the container's headers over them. A key present in both therefore ends up with
		// the container's value. The merged map is stored back under the same key.
		HashMap httpHeadersMap = request.optParam("headerParams", new HashMap<>());
		httpHeadersMap.putAll(serverContainer.getHttpHeaders());
		request.setParam("headerParams", httpHeadersMap);
		// Returns true as soon as the handler has been called. The outcome of the exchange is
		// delivered to receiveResponse, not through this return value.
		http2Handler.process(request, this::receiveResponse);
		return true;
	}

	@Override
	protected boolean receiveDataServiceResponse(DataResponse response) {
		return ContextExtensionsKt.getDataService(getContext()).receiveDataServiceResponse(response);
	}
}
