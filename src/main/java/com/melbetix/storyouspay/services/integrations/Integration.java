/*
 * Base class for integrations. Subclasses give an id and handle DataRequests, and reach the app
 * only through the IntegrationDI passed to setDI. Until setDI is called, getContext returns null
 * and sendRequest quietly drops every request.
 */
package com.melbetix.storyouspay.services.integrations;

import android.content.Context;

import com.melbetix.storyouspay.connectivity.Http2Service;
import com.melbetix.storyouspay.services.DataService;
import com.melbetix.storyouspay.services.containers.IntegrationsContainer;
import com.melbetix.storyouspay.services.messages.BaseRequest;
import com.melbetix.storyouspay.services.messages.ConnectionRequest;
import com.melbetix.storyouspay.services.messages.DataRequest;
import com.melbetix.storyouspay.services.messages.DataResponse;

public abstract class  Integration {

    private IntegrationDI mIntegrationDI;

    public void setDI(IntegrationDI integrationDI){
        mIntegrationDI = integrationDI;
    }
    public abstract String getId();

    public abstract void receiveRequest(DataRequest request);

    public void onDestroy(){

    }

    protected Context getContext(){
        if (mIntegrationDI == null) return null;
        return mIntegrationDI.requestContext();
    }

    protected void sendRequest(BaseRequest request){
        if (mIntegrationDI == null) return;
        mIntegrationDI.forwardRequest(request);
    }

    /**
     * Each connection request built here carries a prepared DataResponse addressed to the
     * INTEGRATIONS container with CONNECTION_RESPONSE, which is how replies come back to
     * integrations.
     */
    protected ConnectionRequest prepareConnectionRequest(Http2Service.ToDo todo){
        ConnectionRequest connectionRequest = new ConnectionRequest(todo);
        DataResponse dataResponse = new DataResponse(DataService.Container.INTEGRATIONS, IntegrationsContainer.ToDo.CONNECTION_RESPONSE);
        connectionRequest.setPreparedResponse(dataResponse);
        return connectionRequest;
    }

    /**
     * Supplied by the host, giving integrations a Context and a way to dispatch requests.
     */
    public interface IntegrationDI {
        Context requestContext();

        void forwardRequest(BaseRequest request);
    }

}
