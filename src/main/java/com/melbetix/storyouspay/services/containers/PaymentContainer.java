package com.melbetix.storyouspay.services.containers;

import android.content.Context;

import com.melbetix.storyouspay.connectivity.Http2Service;
import com.melbetix.storyouspay.connectivity.ServerRequest;
import com.melbetix.storyouspay.connectivity.ServerResponse;
import com.melbetix.storyouspay.connectivity.http2tasks.ResponseCodes;
import com.melbetix.storyouspay.database.DatabaseProvider;
import com.melbetix.storyouspay.delivery.OrderProviderInfo;
import com.melbetix.storyouspay.desks.Desk;
import com.melbetix.storyouspay.exceptions.MelbetixJSONException;
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging;
import com.melbetix.storyouspay.features.offline.OfflineQueue;
import com.melbetix.storyouspay.menu.MenuItemFinderFactoryKt;
import com.melbetix.storyouspay.model.Endpoint;
import com.melbetix.storyouspay.model.Person;
import com.melbetix.storyouspay.model.paymentSession.DeliveryInfo;
import com.melbetix.storyouspay.model.paymentSession.PSContainer;
import com.melbetix.storyouspay.model.paymentSession.PSContainerUpdater;
import com.melbetix.storyouspay.model.paymentSession.PaymentSession;
import com.melbetix.storyouspay.model.paymentSession.PaymentSessionListContainer;
import com.melbetix.storyouspay.model.paymentSession.UpdateDataStorage;
import com.melbetix.storyouspay.offlineConn.model.OfflinePsPushRequest;
import com.melbetix.storyouspay.repositories.DeviceConfigRepository;
import com.melbetix.storyouspay.services.DataService;
import com.melbetix.storyouspay.services.IRepositoryProvider;
import com.melbetix.storyouspay.services.containers.apis.PrintReportRequestProcessor;
import com.melbetix.storyouspay.services.containers.apis.PsUpdateRequestProcessor;
import com.melbetix.storyouspay.services.containers.apis.ServerRequestCreator;
import com.melbetix.storyouspay.services.containers.apis.TerminalTransactionRequestProcessor;
import com.melbetix.storyouspay.services.handlers.ViewResponseHandler;
import com.melbetix.storyouspay.services.messages.ConnectionRequest;
import com.melbetix.storyouspay.services.messages.DataRequest;
import com.melbetix.storyouspay.services.messages.DataResponse;
import com.melbetix.storyouspay.utils.MelbetixLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

/**
 * The payment sessions of the place: keeps their containers (through
 * {@link PaymentSessionListContainer}), turns session changes into ps/update requests and sends
 * them, together with print reports and terminal transactions, through the offline queue.
 * Changes are applied locally at once; the server's answer then brings the session's final state.
 */
public class PaymentContainer extends OfflineContainer {

    /**
     * Actions this container answers: receiveRequest handles five of them and receiveResponse
     * four, and every other value goes to the parent.
     */
    public enum ToDo {
        FINISH_PS_UPDATE,
        SEND_PRINT_REPORT,
        SEND_PRINT_REQUEST,
        SEND_TERMINAL_TRANSACTION,
        SERVER_PS_UPDATE,
        COMPARE_SESSION_VERSIONS_AND_REMOVE_MISSING
    }

    /**
     * Key of the request parameter that maps session code to server version, read by
     * compareSessionVersions; a missing parameter counts as an empty map.
     */
    public static final String PARAM_PAYMENT_SESSION_VERSION_MAP = "paymentSessionVersionMap";

    /**
     * Owns the session containers; every read and update of sessions in this class goes through
     * it, and it is destroyed together with this container.
     */
    public final PaymentSessionListContainer mPaymentSessionListContainer;

    /**
     * One creator shared by all request processors built here.
     */
    private final ServerRequestCreator mServerRequestCreator = new ServerRequestCreator();

    public PaymentContainer(Context context, DataService dataService, IRepositoryProvider repositories) {
        super(context, dataService, repositories);
        // The offline queue comes from Koin and the other stores from the repositories, so the
        // list container works on the same session, checkout, menu, bill identification and
        // active-session data as the rest of the app.
        mPaymentSessionListContainer = new PaymentSessionListContainer(
                KoinJavaComponent.<OfflineQueue>get(OfflineQueue.class),
                repositories.getSessions(),
                repositories.getCheckouts(),
                repositories.getMenu(),
                repositories.getPrint().getBillIdentificationSPC(),
                repositories.getActivePSC(),
                context
        );
    }

    @Override
    public void onDestroy() {
        // The parent is shut down before the session list container.
        super.onDestroy();
        mPaymentSessionListContainer.onDestroy();
    }

    @Override
    public boolean receiveRequest(DataRequest request) {
        Object toDo = request.getToDo();
        if (!(toDo instanceof ToDo)) {
            return super.receiveRequest(request);
        }
        try {
            switch ((ToDo) toDo) {
                case FINISH_PS_UPDATE:
                    finishPSUpdate(request);
                    return true;
                case SEND_PRINT_REPORT:
                    sendPrintReport(request);
                    return true;
                case SEND_TERMINAL_TRANSACTION:
                    sendTerminalTransaction(request);
                    return true;
                case SERVER_PS_UPDATE:
                    serverPsUpdate(request);
                    return true;
                case COMPARE_SESSION_VERSIONS_AND_REMOVE_MISSING:
                    compareSessionVersions(request);
                    return true;
                // SEND_PRINT_REQUEST, the only value without a case here, falls through to the
                // parent.
                default:
                    return super.receiveRequest(request);
            }
        } catch (ClassCastException e) {
            // The handlers read typed request parameters, so a parameter of another type throws;
            // the request is then reported as not handled by returning false.
            MelbetixLog.get().error(TAG + ".receiveRequest Wrong parameter type.", e);
            return false;
        }
    }

    @Override
    public boolean receiveResponse(DataResponse response) {
        Object toDo = response.getToDo();
        if (toDo instanceof ToDo) {
            switch ((ToDo) toDo) {
                case FINISH_PS_UPDATE:
                case SEND_PRINT_REPORT:
                case SEND_PRINT_REQUEST:
                case SEND_TERMINAL_TRANSACTION:
                    // All four answer a queued request, so they share one response path.
                    onServerResponse(response);
                    return true;
                default:
                    break;
            }
        }
        return super.receiveResponse(response);
    }

    // region sessions

    public List<PSContainer> getContainers() {
        return mPaymentSessionListContainer.getContainers();
    }

    public androidx.lifecycle.LiveData<List<PSContainer>> getContainersLive() {
        return mPaymentSessionListContainer.getContainersLive();
    }

    public androidx.lifecycle.LiveData<Boolean> getContainersInitializedLive() {
        return mPaymentSessionListContainer.getContainersInitializedLive();
    }

    public PSContainer getPSC(String paymentSessionCode) {
        // A null code returns null without asking the list container.
        if (paymentSessionCode == null) return null;
        return mPaymentSessionListContainer.getPsContainerByPsCode(paymentSessionCode);
    }

    public PaymentSession getPaymentSession(String paymentSessionCode) {
        PSContainer psc = getPSC(paymentSessionCode);
        return psc == null ? null : psc.getPaymentSession();
    }

    public List<PaymentSession> getAllPaymentSessions() {
        // Builds a new list of the containers' sessions, in container order.
        List<PaymentSession> sessions = new ArrayList<>();
        for (PSContainer psc : getContainers()) {
            sessions.add(psc.getPaymentSession());
        }
        return sessions;
    }

    /**
     * A new session of the logged-in waiter, made the active one.
     */
    public PSContainer createPSC(Desk desk, Integer personCount) {
        // Defaults are no predefined code, no delivery info and no order provider info; the
        // container is marked just created and made active.
        return createPSC(desk, personCount, null, null, null, true, true);
    }

    /**
     * A new session of the logged-in waiter with the next number to call out.
     *
     * @param justCreated marks the container as just created
     * @param setActive   makes the new session the active one
     */
    public PSContainer createPSC(Desk desk, Integer personCount, String predefinedPaymentCode,
                                 DeliveryInfo deliveryInfo, OrderProviderInfo orderProviderInfo,
                                 boolean justCreated, boolean setActive) {
        // The session is created for the currently active user and gets the next readable order
        // number from nextNumberToCallOut.
        Person person = getRepos().getAuth().getActiveUser().getValue();
        PSContainer psc = mPaymentSessionListContainer.createPsContainerByUser(
                desk, person, personCount, nextNumberToCallOut(), predefinedPaymentCode,
                deliveryInfo, orderProviderInfo);
        psc.setJustCreated(justCreated);
        if (setActive) {
            getRepos().getActivePSC().setActivePSC(psc);
        }
        return psc;
    }

    public void addPsc(PSContainer psc) {
        mPaymentSessionListContainer.addPsc(psc);
    }

    /**
     * Drops the active session when nothing was ever ordered on it (it never reached the server).
     */
    public void cancelEmptySession() {
        PSContainer psc = getRepos().getActivePSC().getActivePSCValue();
        if (psc == null) return;
        // Empty means three things: not yet initialized, nothing to pay on the container, and no
        // items still being ordered in the active-session repository; a session with any of these
        // is kept.
        boolean empty = !psc.getPaymentSession().isInitialized()
                && !psc.hasItemsToPay()
                && getRepos().getActivePSC().getOrderingItemsValue().isEmpty();
        if (empty) {
            Timber.i("Cancelling empty session %s", psc.getPaymentSessionCode());
            mPaymentSessionListContainer.safelyRemovePsContainerFromInnerList(psc);
        }
    }

    /**
     * @param isOfflineRequest  sessions with unsent requests are added too
     * @param isIgnoreForbidden the given state replaces the local one in any case
     * @param onUpdated         run after the update, may be null
     */
    public void updateSessions(JSONArray paymentSessions, boolean isOfflineRequest,
                               boolean isIgnoreForbidden, Runnable onUpdated) {
        List<PaymentSession> sessions = new ArrayList<>();
        // Entries that are not JSON objects are skipped, so an array of three with one null entry
        // yields two sessions.
        for (int i = 0; i < paymentSessions.length(); i++) {
            JSONObject json = paymentSessions.optJSONObject(i);
            if (json != null) {
                sessions.add(new PaymentSession(json));
            }
        }
        updateSessions(sessions, isOfflineRequest, isIgnoreForbidden);
        // onUpdated runs right after the list update returns, while the menu pairing started
        // inside may still be running.
        if (onUpdated != null) {
            onUpdated.run();
        }
    }

    public void updateSessions(List<PaymentSession> paymentSessions, boolean isOfflineRequest,
                               boolean isIgnoreForbidden) {
        mPaymentSessionListContainer.updateWithPaymentSessionList(paymentSessions, isOfflineRequest, isIgnoreForbidden);
        // Items are paired with the menu asynchronously, after the list already holds the new
        // sessions.
        MenuItemFinderFactoryKt.pairSessionsAsync(getRepos().getMenu(), paymentSessions);
    }

    /**
     * Pairs the items of all sessions with the menu again (after the menu changed).
     */
    public void pairMenuSessionsWithMenuItems() {
        // The container list is read before pairing starts, and the callback notifies each of
        // these containers once pairing ends.
        final List<PSContainer> containers = getContainers();
        MenuItemFinderFactoryKt.pairSessionsAsync(getRepos().getMenu(), getAllPaymentSessions(), () -> {
            for (PSContainer psc : containers) {
                psc.notifyUpdate();
            }
            // The callback is a Kotlin function type, so it has to return Unit.
            return Unit.INSTANCE;
        });
    }

    private String nextNumberToCallOut() {
        DeviceConfigRepository deviceConfig = getRepos().getDeviceConfig();
        // Without a configured device the tablet id is 0.
        int tabletId = deviceConfig.getDevice() == null ? 0 : deviceConfig.getDevice().getTabletId();
        return getRepos().getPrint().getNextReadableOrderId(deviceConfig.isMaster(), tabletId);
    }

    // endregion

    // region offline server (this device serving the others)

    /**
     * Whether the update with this nonce was already applied here.
     */
    public boolean isOfflineNonceProcessed(String nonce) {
        // Looked up in the offline nonce table of the database.
        return getDatabaseProvider().getOfflineNonceAdapter().isNonceProcessed(nonce);
    }

    /**
     * Queues the updates another device made through this one and applies their result
     * (a ps/update answer, {"ok":1,"paymentSession":{..}} or {"ok":1,"paymentSessions":[..]}).
     */
    public boolean pushOfflinePsUpdateRequests(List<OfflinePsPushRequest> requests, String sessionUpdateResult) {
        // Starts true and turns false on any failed push, any request that cannot be built, or an
        // unreadable result.
        boolean allPushed = true;
        for (OfflinePsPushRequest pushRequest : requests) {
            try {
                ConnectionRequest request = new ConnectionRequest(Http2Service.ToDo.API_PUT_REQUEST);
                // Each pushed request becomes a PUT to /api/ps/update whose prepared response is
                // handled as FINISH_PS_UPDATE, so its answer runs through onServerResponse like a
                // local update.
                request.setParam("requestUrl", createRequestURL(true, "/api/ps/update", true));
                request.setParam("serverRequest", new ServerRequest(pushRequest.getBody()));
                DataResponse preparedResponse = new DataResponse(DataService.Container.PAYMENT, ToDo.FINISH_PS_UPDATE);
                // A missing session code is stored as an empty string.
                preparedResponse.setParam("paymentSessionCode", pushRequest.getPsCode() == null ? "" : pushRequest.getPsCode());
                request.setPreparedResponse(preparedResponse);
                // &= evaluates pushRequest every time, so one failed push does not stop the later
                // ones: with results true, false, true, all three are queued and allPushed ends
                // false.
                allPushed &= pushRequest(request, pushRequest.getPrintData());
                // The nonce is recorded even when the push returned false; only an exception
                // thrown before this line leaves it unrecorded.
                getDatabaseProvider().getOfflineNonceAdapter().setNonceProcessed(pushRequest.getNonce());
            } catch (MelbetixJSONException | NumberFormatException e) {
                MelbetixLog.get().error("Offline ps update can not be queued", e);
                allPushed = false;
            }
        }
        try {
            // The result may hold a single paymentSession, a paymentSessions array or both; each
            // session is applied directly, and onPsUpdated may then open a new active session.
            for (PaymentSession session : sessionsOf(new JSONObject(sessionUpdateResult))) {
                PSContainerUpdater updater = mPaymentSessionListContainer.updateWithSinglePaymentSession(
                        null, session.getPaymentSessionCode(), session, null, false, true, true, false);
                onPsUpdated(updater);
            }
        } catch (JSONException e) {
            MelbetixLog.get().error("Offline ps update result can not be read", e);
            allPushed = false;
        }
        // Sending starts once everything is queued, whether or not reading the result failed.
        sendNextOfflineRequest();
        return allPushed;
    }

    // endregion

    // region requests

    public void finishPSUpdate(DataRequest request) {
        // The processor gets the active user; kitchen prints are allowed unless allowBonPrints is
        // passed as false.
        Person person = getRepos().getAuth().getActiveUser().getValue();
        new PaymentPsUpdateRequestProcessor(person)
                .setAllowKitchenPrints(request.optParam("allowBonPrints", true))
                .createApiRequest(request, mServerRequestCreator);
    }

    private void sendPrintReport(DataRequest request) {
        // Print reports go to the relay or default endpoint; without one the request fails at once
        // with no server response.
        Endpoint endpoint = getRepos().getDeviceConfig().getRelayOrDefaultEndpoint(getContext());
        if (endpoint == null) {
            request.handleResponseFailure(null);
            return;
        }
        new PrintReportRequestProcessor(endpoint) {
            @Override
            public void sendRequest(ConnectionRequest connectionRequest, ViewResponseHandler<?, ?> handler,
                                    PSContainer psContainer, UpdateDataStorage updateData) {
                // The processor only queues the request and answers the handler with a null result
                // on success.
                notifyPushed(handler, queueRequest(connectionRequest), null);
            }
        }.createApiRequest(request, mServerRequestCreator);
    }

    private void sendTerminalTransaction(DataRequest request) {
        // Same endpoint rule and queuing as sendPrintReport.
        Endpoint endpoint = getRepos().getDeviceConfig().getRelayOrDefaultEndpoint(getContext());
        if (endpoint == null) {
            request.handleResponseFailure(null);
            return;
        }
        new TerminalTransactionRequestProcessor(endpoint) {
            @Override
            public void sendRequest(ConnectionRequest connectionRequest, ViewResponseHandler<?, ?> handler,
                                    PSContainer psContainer, UpdateDataStorage updateData) {
                notifyPushed(handler, queueRequest(connectionRequest), null);
            }
        }.createApiRequest(request, mServerRequestCreator);
    }

    /**
     * A session as the server holds it (its "paymentSession" or the object itself).
     */
    private void serverPsUpdate(DataRequest request) {
        // A missing serverRequest or missing data fails the request with no response.
        ServerRequest serverRequest = request.getParam("serverRequest");
        JSONObject data = serverRequest == null ? null : serverRequest.optData();
        if (data == null) {
            request.handleResponseFailure(null);
            return;
        }
        JSONObject sessionJson = data.optJSONObject("paymentSession");
        // Data without a paymentSession object is taken as the session itself.
        PaymentSession session = new PaymentSession(sessionJson == null ? data : sessionJson);
        // With no response and zero sent nonces, any unsent request for this session marks it as
        // still having local changes pending.
        updateFromServer(null, session, 0);
        // Success carries the parsed session, not its container.
        request.handleResponseSuccess(session);
    }

    /**
     * Answers with the codes of the sessions whose version differs from the server's (or which
     * are missing here) and removes the synchronized sessions the server no longer has.
     */
    private void compareSessionVersions(DataRequest request) {
        Map<String, Integer> serverVersions = request.optParam(PARAM_PAYMENT_SESSION_VERSION_MAP, Collections.emptyMap());
        List<String> toUpdate = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : serverVersions.entrySet()) {
            PaymentSession session = getPaymentSession(entry.getKey());
            // Versions are compared by absolute value, so a local -7 matches a server 7; a session
            // missing here or a null server version is also listed.
            if (session == null || entry.getValue() == null || Math.abs(session.getVersion()) != Math.abs(entry.getValue())) {
                toUpdate.add(entry.getKey());
            }
        }
        for (PSContainer psc : getContainers()) {
            String code = psc.getPaymentSessionCode();
            // Only sessions that are initialized and have nothing left in the queue are removed; a
            // session created here and not yet sent stays.
            if (code != null && !serverVersions.containsKey(code)
                    && psc.getPaymentSession().isInitialized()
                    && getUnsentRequestCount(code) == 0) {
                mPaymentSessionListContainer.safelyRemovePsContainerFromInnerList(psc);
            }
        }
        // Answers with a String array, which is empty when all versions match.
        request.handleResponseSuccess(toUpdate.toArray(new String[0]));
    }

    /**
     * Stores the request in the offline queue, from where it is sent.
     */
    private boolean queueRequest(ConnectionRequest connectionRequest) {
        // The request is stored first and sending then starts from the queue; the returned value
        // only says whether storing worked.
        boolean pushed = pushRequest(connectionRequest);
        sendNextOfflineRequest();
        return pushed;
    }

    private void notifyPushed(ViewResponseHandler<?, ?> handler, boolean pushed, Object result) {
        // Without a handler there is nothing to notify; a failed push reports failure with no
        // server response.
        if (handler == null) return;
        if (pushed) {
            handler.notifySuccessResponse(result);
        } else {
            handler.notifyFailResponse(null);
        }
    }

    // endregion

    // region responses

    private void onServerResponse(DataResponse response) {
        // A response without a ConnectionRequest still gets success or failure, but nothing in the
        // queue is touched.
        ConnectionRequest request = response.getRequest() instanceof ConnectionRequest
                ? (ConnectionRequest) response.getRequest() : null;
        ServerResponse serverResponse = response.getParam("serverResponse");

        if (serverResponse != null && serverResponse.isOk()) {
            if (request != null) {
                // Marks the answered request as synchronized in the queue before the returned
                // sessions are applied.
                markRequestSynchronized(request, response);
            }
            if (ToDo.FINISH_PS_UPDATE.equals(response.getToDo())) {
                // updateFromServer subtracts the nonces this request carried from the session's
                // unsent count.
                int sentNonces = request == null ? 0 : sentNonceCount(request);
                for (PaymentSession session : sessionsOf(serverResponse.optData())) {
                    updateFromServer(response, session, sentNonces);
                }
            }
            response.handleResponseSuccess(serverResponse);
            return;
        }

        // No server response at all is treated as NO_CONNECTION.
        int code = serverResponse == null ? ResponseCodes.NO_CONNECTION : serverResponse.optCode();
        if (request != null) {
            if (code == ResponseCodes.NO_CONNECTION || code == ResponseCodes.JWT_TOKEN_EXPIRED) {
                // The server was not reached: the request stays in the queue as it is and is sent
                // again after a while (or at once when the connection comes back).
                mOfflineQueueRunner.releaseRequest(request);
                // The one-minute delay applies to the sends that sendWaitingRequests resumes.
                setSendingDelay(REPEAT_SEND_INTERVAL_1_MINUTE);
                sendWaitingRequests(true);
            } else {
                Timber.w("Request refused by server (%d): %s", code, serverResponse == null ? null : serverResponse.optErrorMessage());
                // Any other code is a refusal: its reason is saved on the request, and for a
                // ps/update the session's container is told.
                saveFailReason(request, response);
                if (ToDo.FINISH_PS_UPDATE.equals(response.getToDo())) {
                    onPsUpdateRefused(response, serverResponse);
                }
                // Resending after a refusal waits for the delay chosen by failedResendDelay.
                setSendingDelay(failedResendDelay());
                sendWaitingRequests(true);
            }
        }
        // Both failure branches end here, as does a failure without a request.
        response.handleResponseFailure(serverResponse);
    }

    private long failedResendDelay() {
        // The ten-minute flag is checked first, so it wins when both flags are on; with neither
        // flag, REPEAT_SEND_INTERVAL applies.
        if (FeatureFlagging.INSTANCE.isEnabled("delayFailed10Minutes")) return REPEAT_SEND_INTERVAL_10_MINUTES;
        if (FeatureFlagging.INSTANCE.isEnabled("delayFailed5Minutes")) return REPEAT_SEND_INTERVAL_5_MINUTES;
        return REPEAT_SEND_INTERVAL;
    }

    /**
     * The session keeps its state, but its container learns about the error.
     */
    private void onPsUpdateRefused(DataResponse response, ServerResponse serverResponse) {
        // The code comes from the prepared response; when no container has it, there is nothing to
        // update.
        String code = response.optParam("paymentSessionCode", (String) null);
        PSContainer psc = getPSC(code);
        if (psc == null) return;
        // The local session is passed back unchanged, together with the refusal.
        PSContainerUpdater updater = mPaymentSessionListContainer.updateWithSinglePaymentSession(
                response, code, psc.getPaymentSession(), serverResponse, false, false, false, false);
        onPsUpdated(updater);
    }

    /**
     * @param sentNonces requests of this answer still counted as unsent
     */
    private void updateFromServer(DataResponse response, PaymentSession session, int sentNonces) {
        String code = session.getPaymentSessionCode();
        // A session without a code is ignored.
        if (code == null) return;
        // With 3 unsent requests for the session and 2 nonces in this answer, 1 is left, so the
        // session still has unsent requests; with 2 and 2, 0 is left and hasUnsentRequests is
        // false.
        boolean hasUnsentRequests = getUnsentRequestCount(code) - sentNonces > 0;
        PSContainerUpdater updater = mPaymentSessionListContainer.updateWithSinglePaymentSession(
                response, code, session, null, hasUnsentRequests, false, false, false);
        onPsUpdated(updater);
        // The updated container's session is paired with the menu asynchronously.
        MenuItemFinderFactoryKt.pairSessionAsync(getRepos().getMenu(), updater.getPsContainer().getPaymentSession());
    }

    private int sentNonceCount(ConnectionRequest request) {
        ServerRequest serverRequest = request.getParam("serverRequest");
        // A request without a serverRequest counts as zero nonces.
        return serverRequest == null ? 0 : serverRequest.getNonces().size();
    }

    /**
     * Collects the single paymentSession first, then each object of paymentSessions; null data or
     * neither key gives an empty list, and entries that are not objects are skipped.
     */
    private List<PaymentSession> sessionsOf(JSONObject data) {
        List<PaymentSession> sessions = new ArrayList<>();
        if (data == null) return sessions;
        JSONObject single = data.optJSONObject("paymentSession");
        if (single != null) {
            sessions.add(new PaymentSession(single));
        }
        JSONArray list = data.optJSONArray("paymentSessions");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject json = list.optJSONObject(i);
                if (json != null) sessions.add(new PaymentSession(json));
            }
        }
        return sessions;
    }

    /**
     * A paid and closed fast order that was the active session is followed by a new fast order.
     */
    private void onPsUpdated(PSContainerUpdater updater) {
        // Callers may pass a null updater.
        if (updater == null) return;
        PSContainer psc = updater.getPsContainer();
        PSContainer active = getRepos().getActivePSC().getActivePSCValue();
        // Codes are compared, not container instances, and an active session with a null code
        // never counts as this one.
        boolean wasActive = active != null && active.getPaymentSessionCode() != null
                && active.getPaymentSessionCode().equals(psc.getPaymentSessionCode());
        // All three must hold: the container is being removed, the updater asks for a new session,
        // and it was the active one.
        if (updater.shouldBeRemoved() && updater.shouldCreateNewPSC() && wasActive) {
            // The new session has no desk, person count or delivery data, is marked just created
            // and becomes the active one.
            createPSC(null, null, null, null, null, true, true);
        }
    }

    // endregion

    private DatabaseProvider getDatabaseProvider() {
        // Resolved from Koin on every call.
        return KoinJavaComponent.<DatabaseProvider>get(DatabaseProvider.class);
    }

    /**
     * Builds ps/update requests of the data request and sends them through the offline queue. The
     * change is applied to the session at once, unless it is not to be saved.
     */
    private class PaymentPsUpdateRequestProcessor extends PsUpdateRequestProcessor {
        /**
         * finishPSUpdate builds a new processor for each data request, so this flag limits the
         * handler to one answer per data request.
         */
        private boolean mHandlerNotified = false;

        PaymentPsUpdateRequestProcessor(Person loggedPerson) {
            super(PaymentContainer.this.getContext(),
                    getRepos().getPrint().getBillIdentificationSPC(),
                    getDataService().getBillContainer(),
                    loggedPerson);
        }

        @Override
        public void sendRequest(ConnectionRequest request, ViewResponseHandler<?, ?> viewResponseHandler,
                                PSContainer psContainer, UpdateDataStorage updateData) {
            // The request is pushed before any local change, and the push result is what the
            // handler receives.
            boolean pushed = pushRequest(request);
            // The target session is read from the prepared response; a request for a session other
            // than psContainer is queued but not applied locally.
            String requestPsCode = request.getPreparedResponse() == null ? null
                    : request.getPreparedResponse().optParam("paymentSessionCode", (String) null);
            boolean ofThisSession = psContainer != null && requestPsCode != null
                    && requestPsCode.equals(psContainer.getPaymentSessionCode());
            // shouldSaveOffline comes from the parent processor; when it is false, nothing is
            // applied to the local session here.
            if (ofThisSession && shouldSaveOffline) {
                PSContainerUpdater updater = mPaymentSessionListContainer.updateWithSingleOfflinePaymentSession(
                        request, psContainer, updateData, false);
                notify(updater);
            }
            // One answer per data request, although its chunks may go in several requests.
            if (!mHandlerNotified && (ofThisSession || psContainer == null)) {
                // The flag is set before notifying, so later chunks of the same data request are
                // ignored.
                mHandlerNotified = true;
                // On success the handler receives the container.
                notifyPushed(viewResponseHandler, pushed, psContainer);
            }
        }

        @Override
        protected PaymentSessionListContainer getPaymentSessionListContainer() {
            // The parent processor works on this container's session list.
            return mPaymentSessionListContainer;
        }

        @Override
        protected void notify(PSContainerUpdater updater) {
            // Updates made by the parent processor get the same follow-up as updates from the
            // server.
            onPsUpdated(updater);
        }

        @Override
        protected void notify(DataContainer.ListenerNotifier notifier,
                              Class<? extends DataContainer.DataListener> listenerClass) {
            // Iterates the listeners of the given class that are registered on this container.
            notifier.iterateListeners(getListeners(listenerClass));
        }

        @Override
        public void onFinished() {
            // Called once the processor has built its requests, and starts sending from the queue.
            sendNextOfflineRequest();
        }
    }
}
