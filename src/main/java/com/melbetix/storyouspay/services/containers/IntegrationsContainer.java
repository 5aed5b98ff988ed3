/*
 * Holds a set of integrations keyed by id and fans every incoming request out to all of them. It
 * also answers connection responses through the response's view handler. It acts as each
 * integration's DI, giving them the context and forwarding their requests through the DataService.
 * On destroy it passes onDestroy on to each integration.
 */
package com.melbetix.storyouspay.services.containers;

import android.content.Context;

import com.melbetix.storyouspay.connectivity.ServerMessage;
import com.melbetix.storyouspay.connectivity.ServerResponse;
import com.melbetix.storyouspay.services.DataService;
import com.melbetix.storyouspay.services.IRepositoryProvider;
import com.melbetix.storyouspay.services.integrations.Integration;
import com.melbetix.storyouspay.services.messages.BaseRequest;
import com.melbetix.storyouspay.services.messages.DataRequest;
import com.melbetix.storyouspay.services.messages.DataResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Container that dispatches requests to the registered integrations
 */
public class IntegrationsContainer extends DataContainer implements Integration.IntegrationDI {

    public enum ToDo {
        GET_ACCOUNTS, CONNECTION_RESPONSE, SEND_ITEMS_TO_ACCOUNT
    }

    /**
     * A HashMap, so the order in which integrations receive requests or onDestroy is not defined.
     */
    private Map<String, Integration> mIntegrations = new HashMap<>();


    public IntegrationsContainer(Context context,
                                 DataService dataService,
                                 IRepositoryProvider repositories,
                                 Integration ... integrations) {
        super(context, dataService, repositories);
        for (Integration i : integrations) {
            addIntegration(i);
        }
    }

    @Override
    public boolean receiveRequest(DataRequest request) {
        // Every integration sees every request, whatever its type, and the container always
        // reports it as handled.
        for (Integration integration : mIntegrations.values()) {
            integration.receiveRequest(request);
        }
        return true;
    }

    @Override
    public boolean receiveResponse(DataResponse response) {

        switch ((ToDo) response.getToDo()) {
            case CONNECTION_RESPONSE:
                handleDefaultResponse(response);
                return true;
        }

        return super.receiveResponse(response);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (Integration integration : mIntegrations.values()) {
            integration.onDestroy();
        }
    }

    private void handleDefaultResponse(DataResponse response) {
        // A missing or failed server response goes to notifyFailResponse, which can then receive
        // null.
        ServerMessage serverResponse = (ServerResponse) response.getParam("serverResponse");

        if (serverResponse != null && serverResponse.isOk()) {
            response.getViewResponseHandler().notifySuccessResponse(serverResponse);
        } else {
            response.getViewResponseHandler().notifyFailResponse(serverResponse);
        }
    }

    public void addIntegration(Integration integration) {
        // The first integration with a given id wins; a later one with the same id is ignored and
        // never gets setDI.
        if (mIntegrations.containsKey(integration.getId())) return;
        integration.setDI(this);
        mIntegrations.put(integration.getId(), integration);
    }

    @Override
    public Context requestContext() {
        return getContext();
    }

    @Override
    public void forwardRequest(BaseRequest dataRequest) {
        sendRequest(dataRequest);
    }
}
