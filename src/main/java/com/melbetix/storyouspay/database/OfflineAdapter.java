/*
 * Stores outgoing server requests in an offline queue and later turns the queued rows back into
 * HTTP/2 connection requests so they can be resent. execute dispatches a Command by its type: it
 * can insert, delete, mark rows synced, record why sending failed, count pending or failed
 * sessions, or fetch the next message. Inserted rows are keyed by the request nonce, and the same
 * nonce keys the backup print data kept in the prints adapter, which is dropped when those nonces
 * are marked synchronized. On retrieval, FINISH_PS_UPDATE rows of one payment session are merged
 * into a single request whose chunks are ordered with the init chunk first and then by timestamp,
 * while print reports are all returned together. Every queue access goes through the blocking
 * methods of OfflineQueue.
 */
package com.melbetix.storyouspay.database;

import android.content.Context;
import android.text.TextUtils;

import com.melbetix.storyouspay.connectivity.Http2Service;
import com.melbetix.storyouspay.connectivity.ServerMessage;
import com.melbetix.storyouspay.connectivity.ServerRequest;
import com.melbetix.storyouspay.database.util.OfflineMessageRequestData;
import com.melbetix.storyouspay.exceptions.MelbetixJSONException;
import com.melbetix.storyouspay.exceptions.MelbetixRuntimeException;
import com.melbetix.storyouspay.extensions.ContextExtensionsKt;
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging;
import com.melbetix.storyouspay.features.offline.OfflineQueue;
import com.melbetix.storyouspay.features.offline.db.OfflineRequest;
import com.melbetix.storyouspay.model.Endpoint;
import com.melbetix.storyouspay.repositories.DeviceConfigRepository;
import com.melbetix.storyouspay.services.Command;
import com.melbetix.storyouspay.services.DataService;
import com.melbetix.storyouspay.services.GetCommand;
import com.melbetix.storyouspay.services.OfflineQueueRunner;
import com.melbetix.storyouspay.services.containers.PaymentContainer;
import com.melbetix.storyouspay.services.messages.BaseMessage;
import com.melbetix.storyouspay.services.messages.BaseResponse;
import com.melbetix.storyouspay.services.messages.ConnectionRequest;
import com.melbetix.storyouspay.services.messages.DataResponse;
import com.melbetix.storyouspay.utils.MelbetixLog;
import com.melbetix.storyouspay.utils.TimestampUtilWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class OfflineAdapter implements DbAdapter {

    /**
     * Set per instance from the runtime class, so a subclass would log under its own simple name.
     */
    private final String TAG = this.getClass().getSimpleName();

    private final static String JSON_TIMESTAMP_KEY = "timestamp";
    private final static String JSON_INIT_KEY = "init";
    private final static String CHUNKS_KEY = "chunks";
    private final static String NONCE_KEY = "nonce";
    /**
     * A serialized ServerRequest is a JSON array whose element 0 holds metadata, including the
     * nonce, and whose element 1 holds the main data, including the chunks array.
     */
    private final static int META_DATA_INDEX = 0;
    private final static int MAIN_DATA_INDEX = 1;
    /**
     * The queue's delete call returns a row count, and removing one nonce counts as success only
     * when exactly one row went.
     */
    private final static int DELETE_SUCCESSFUL = 1;

    private final DeviceConfigRepository mDeviceConfigRepository;
    private final OfflinePrintsAdapter mPrintsAdapter;

    private final OfflineQueue offlineQueue;

    /**
     * The queue is built from the context once and shared by every command this adapter runs.
     */
    public OfflineAdapter(Context context, OfflinePrintsAdapter printsAdapter) {
        this.mDeviceConfigRepository = ContextExtensionsKt.getRepProvider(context).getDeviceConfig();
        this.mPrintsAdapter = printsAdapter;
        this.offlineQueue = new OfflineQueue(context);
    }

    /**
     * Returns null for INSERT, DELETE, SAVE_REASON, MARK_SYNCED and unknown types. For the count
     * types only the map size matters: each payment session code becomes a key with a null value,
     * so duplicate codes collapse and the size is the number of distinct codes.
     */
    public Map<String, ConnectionRequest> execute(Context context, Command command) {
        Map<String, ConnectionRequest> requests = null;

        switch (command.getType()) {
            case INSERT:
                push(command.getRequest(), command.getPrintData());
                break;
            case DELETE:
                deleteRequest(command);
                break;
            case GET_NEXT_MESSAGE_TO_SEND:
                // A null ps code tells getFirstMessageToSend to take the first payment session
                // code in the queue.
                requests = getFirstMessageToSend(context, null);
                break;
            case SAVE_REASON:
                saveReason(command);
                break;
            case FAILED_COUNT:
                // random param, we need only count returned
                requests = MapsKt.toMap(CollectionsKt.map(offlineQueue.getFailedRequestPsCodesBlocking(), psCode -> new Pair<>(psCode, null)));
                break;
            case UNSYNC_COUNT:
                // random param, we need only count returned
                requests = MapsKt.toMap(CollectionsKt.map(offlineQueue.getRequestPsCodesBlocking(), psCode -> new Pair<>(psCode, null)));
                break;
            case GET:
                final String psCode = ((GetCommand) command).getPaymentSessionCode();
                requests = getOneMessageByPsCode(context, psCode);
                break;
            case MARK_SYNCED:
                // Only the nonces carried by the server request are marked, and nothing happens
                // when the command has no server request.
                ServerRequest serverRequest = command.getRequest().getParam("serverRequest");
                if (serverRequest != null) {
                    markSynchronized(serverRequest.getNonces());
                }
                break;
            default:
                MelbetixLog.get().warn(TAG + " execute - type of command not recognized");
        }

        return requests;
    }

    /**
     * The {@link Command.Type#INSERT} logic: Push new task to the database.
     *
     * @param connectionRequest Request to push to database
     * @param printDataList     List of print error data prepared as backup if printing fails during offline synchronization
     */
    private void push(ConnectionRequest connectionRequest, List<OfflineQueueRunner.OfflinePrintCommandData> printDataList) {
        // Validation runs before insertion, so a request without a response, container, payment
        // session code, server request or nonce is dropped with a warning and nothing is stored.
        DataResponse dataResponse = (DataResponse) connectionRequest.getPreparedResponse();
        if (!validateInputConnectionRequest(connectionRequest, dataResponse)) {
            return;
        }

        // A null nonce means the row was not stored, so no print backup is written that could not
        // later be linked to a queued row.
        Long nonce = insertRequest(connectionRequest);
        if (nonce != null) {
            mPrintsAdapter.insertPrintData(nonce.toString(), printDataList);
        }
    }

    /**
     * Validates input for the request.
     * Connection request needs serverRequest parameter  and DataResponse need to have container and paymentSessionCode.
     *
     * @param connectionRequest The request to database.
     * @param dataResponse      The response for the request.
     * @return true if valid, false otherwise
     */
    private Boolean validateInputConnectionRequest(ConnectionRequest connectionRequest, BaseResponse dataResponse) {
        // The response is checked before the request, and because of short-circuiting only the
        // first missing item is logged.
        return !isInvalidResponse(dataResponse) && !isInvalidConnectionRequest(connectionRequest);
    }

    private boolean isInvalidResponse(BaseResponse dataResponse) {
        // The response is cast to DataResponse to read its target container, so any other
        // BaseResponse subtype fails here with a ClassCastException.
        return checkNullCondition(dataResponse, "missing prepared data response in connection request")
                || checkNullCondition(((DataResponse) dataResponse).getTargetContainer(), "push - missing prepared data response in connection request")
                || checkNullCondition(dataResponse.getParam("paymentSessionCode"), "push - missing payment session code in connection request");
    }

    private boolean isInvalidConnectionRequest(ConnectionRequest connectionRequest) {
        // Checks run in order: the request, then its serverRequest param, then that request's
        // nonce, so each later check may assume the earlier value is non-null.
        return checkNullCondition(connectionRequest, "push - received request is empty")
                || checkNullCondition(connectionRequest.getParam("serverRequest"), "push - missing server request in connection request")
                || checkNullCondition(((ServerRequest) connectionRequest.getParam("serverRequest")).optNonce(), "push - request is missing nonce");
    }

    /**
     * Returns true, meaning invalid, and logs the message when the value is null; otherwise
     * returns false and logs nothing.
     */
    private boolean checkNullCondition(Object o, String message) {
        if (o == null) {
            MelbetixLog.get().warn(TAG + " " + message);
            return true;
        }
        return false;
    }

    /**
     * Inserts the request to database.
     *
     * @param connectionRequest The request to database.
     * @return Inserted request nonce or a null value.
     */
    private Long insertRequest(ConnectionRequest connectionRequest) {
        if (connectionRequest == null) {
            throw new MelbetixRuntimeException("ConnectionRequest parameter is a null value.");
        }

        DataResponse dataResponse = (DataResponse) connectionRequest.getPreparedResponse();
        if (dataResponse == null) {
            throw new MelbetixRuntimeException("Data response produced a null value.");
        }

        DataService.Container container = dataResponse.getTargetContainer();
        ServerRequest serverMessage = connectionRequest.getParam("serverRequest");

        String body;
        Long nonce;
        // This clock value is the default, used only on the bodyParams path; when a server message
        // is present, its own timestamp replaces it.
        Long timestamp = TimestampUtilWrapper.getTime();

        if (serverMessage != null) {
            // no body => serverMessage is set
            try {
                // The stored body is the server message's JSON array form, which
                // groupQueueByPsCode later parses back and reads by index.
                body = serverMessage.getJSONArrayFormat().toString();
            } catch (JSONException e) {
                // potential bug => don't save into db
                MelbetixLog.get().warn(TAG + " push - cannot serialize connection request to JSON string format", e);
                return null;
            }
            // The nonce must parse as a long because it becomes the row key; a value such as "abc"
            // makes parseStringNonce return null, and the method then returns without storing
            // anything.
            nonce = parseStringNonce(serverMessage.optNonce());
            if (nonce == null) { // corrupted nonce => don't save into db
                return null;
            }
            timestamp = serverMessage.optTimestamp();
        } else {
            // body => serverMessage is null
            nonce = 0L;
            body = ((JSONObject)connectionRequest.getParam("bodyParams")).toString();
        }

        try {
            // The container and action names are stored as enum names, and these are the strings
            // that selectPrintReports and groupQueueByPsCode later compare against. The boolean
            // flag is true when the serialized body contains an "init" key, which is the key that
            // sortChunks uses to put the init chunk first.
            OfflineRequest offlineRequest = new OfflineRequest(
                    nonce,
                    body,
                    "",
                    container.name(),
                    dataResponse.getParam("paymentSessionCode"),
                    dataResponse.getToDo().name(),
                    new Date(timestamp),
                    "",
                    new Date(0L),
                    body.contains("\"init\":"), // TODO - find proper way
                    false
            );

            // Any throwable from the insert is caught, and the method then returns null, so push
            // skips writing print data.
            offlineQueue.insertRequestBlocking(offlineRequest);
        } catch (Throwable e) {
            Timber.e("Failed inserting request into offline queue: %s", e.getMessage());
            nonce = null;
        }

        return nonce;
    }

    /**
     * Returns null for a missing or non-numeric string instead of throwing, so callers must check
     * the result.
     */
    private Long parseStringNonce(String nonceString) {
        Long nonce;
        try {
            nonce = Long.parseLong(nonceString);
        } catch (NumberFormatException e) {
            MelbetixLog.get().warn(TAG + " parseStringNonce", e);
            nonce = null;
        }
        return nonce;
    }

    /**
     * Turns the stored action into a relay URL and an HTTP method. PUT is the default, and
     * SEND_PRINT_REQUEST and SEND_TERMINAL_TRANSACTION switch to POST. The variable accessToken
     * holds the full URL, and it stays null for unknown actions or when no endpoint is configured;
     * in that case the requestUrl param is never set.
     */
    private ConnectionRequest getHttp2Request(Context context, OfflineMessageRequestData requestData) {
        Http2Service.ToDo http2ToDo = Http2Service.ToDo.API_PUT_REQUEST;
        Endpoint endpoint = mDeviceConfigRepository.getRelayOrDefaultEndpoint(context);

        String accessToken = null;

        switch (requestData.getToDo()) {
            case FINISH_PS_UPDATE:
                accessToken = getEndpointWithPath(endpoint, "/api/ps/update");
                break;
            case SEND_PRINT_REQUEST:
                accessToken = getEndpointWithPath(endpoint, "/api/print/request");
                http2ToDo = Http2Service.ToDo.API_POST_REQUEST;
                break;
            case SEND_PRINT_REPORT:
                accessToken = getEndpointWithPath(endpoint, "/api/print/report");
                break;
            case SEND_TERMINAL_TRANSACTION:
                accessToken = getEndpointWithPath(endpoint, "/api/ps/transaction");
                http2ToDo = Http2Service.ToDo.API_POST_REQUEST;
                break;
            default:
                accessToken = null;
                MelbetixLog.get().debug("Uncaught message type " + requestData.getToDo().name());
        }

        ConnectionRequest http2Request = new ConnectionRequest(http2ToDo);
        if (accessToken != null) {
            http2Request.setParam("requestUrl", accessToken);
        }
        return http2Request;
    }

    private String getEndpointWithPath(Endpoint endpoint, String path) {
        // A null endpoint yields a null URL instead of an exception.
        return endpoint == null ? null : endpoint.getHttpAddress(true, path);
    }

    /**
     * Deletes one queued row by its nonce string. Long.parseLong throws for a non-numeric nonce,
     * and a delete count other than 1, such as 0 for an already removed row, only logs a warning.
     */
    private void removeProcessedRequest(String nonce) {
        if (nonce == null) {
            return;
        }

        if (DELETE_SUCCESSFUL != offlineQueue.deleteRequestBlocking(Long.parseLong(nonce))) {
            MelbetixLog.get().warn(TAG + " removeProcessedRequest->Error while remove " + nonce);
        }
    }

    /**
     * Only print requests are rebuilt: the data object is sent when it has at least one key,
     * otherwise the metadata object is sent, and the new request is flagged to go without
     * metadata. Every other action keeps the stored request unchanged.
     */
    private ServerRequest getHttp2ServerRequest(OfflineMessageRequestData requestData) throws MelbetixJSONException {
        ServerRequest serverRequest = requestData.getServerRequest();

        if (PaymentContainer.ToDo.SEND_PRINT_REQUEST.equals(requestData.getToDo())) {
            String jsonData;
            if (serverRequest.optData().keys().hasNext()) {
                jsonData = serverRequest.optData().toString();
            } else {
                jsonData = serverRequest.optMetaData().toString();
            }

            serverRequest = new ServerRequest(jsonData).setSendWithoutMetaData();
        }

        return serverRequest;
    }

    /**
     * Always returns a non-null map, which is empty when the queue has nothing usable. A print
     * report at the head of the payment queue returns every queued print report, keyed by index.
     * Any other message returns a single entry keyed by its own ps code and marked highPriority.
     */
    public Map<String, ConnectionRequest> getFirstMessageToSend(Context context, String psCode) {
        Map<String, ConnectionRequest> connectionRequest = new HashMap<>();

        if (psCode == null) {
            psCode = offlineQueue.getFirstPsCodeBlocking();
        }

        // The selected data already carries the merged FINISH_PS_UPDATE chunks, as built by
        // groupQueueByPsCode.
        OfflineMessageRequestData messageRequestData = selectFirstMessageToSendData(psCode);

        if (messageRequestData != null && messageRequestData.getServerRequest() != null) {

            if (FeatureFlagging.INSTANCE.shouldUseExtendedLogging()) {
                MelbetixLog.get().info("getMessageToSend("
                        + (TextUtils.isEmpty(psCode) ? "" : "psc=" + psCode)
                        + "): " + messageRequestData.getServerRequest());
            }

            if (DataService.Container.PAYMENT.equals(messageRequestData.getTargetContainer())
                    && PaymentContainer.ToDo.SEND_PRINT_REPORT.equals(messageRequestData.getToDo())) {
                connectionRequest = selectPrintReports(context);
            } else {
                ConnectionRequest connectionRequestTemp = transformToServerRequest(context, psCode, messageRequestData);

                // A null here means the stored JSON could not be parsed or the request was
                // rejected and deleted, so the map stays empty for this call.
                if (connectionRequestTemp != null) {
                    connectionRequestTemp.setParam("highPriority", true);
                    connectionRequest.put(messageRequestData.getPsCode(), connectionRequestTemp);
                }
            }
        }

        return connectionRequest;
    }

    /**
     * Each PAYMENT/SEND_PRINT_REPORT row becomes a request keyed "0", "1", "2" and so on, because
     * each key is the map size before insertion. No payment session code is passed, so these
     * prepared responses carry none.
     */
    private Map<String, ConnectionRequest> selectPrintReports(final Context context) {
        List<OfflineMessageRequestData> offlineMessageRequestList = CollectionsKt.map(
                offlineQueue.getRequestsBlocking(DataService.Container.PAYMENT.name(), PaymentContainer.ToDo.SEND_PRINT_REPORT.name()),
                request -> new OfflineMessageRequestData(request.getData(), request.getContainerName(), request.getKeyDo(), null)
        );

        Map<String, ConnectionRequest> connectionRequest = new HashMap<>();

        if (offlineMessageRequestList.size() > 0) {
            for (OfflineMessageRequestData offlineQueue : offlineMessageRequestList) {
                connectionRequest.put(Integer.toString(connectionRequest.size()), transformToServerRequest(context, null, offlineQueue));
            }
        }

        return connectionRequest;
    }

    /**
     * Builds the connection request that carries the server message, its nonce and a prepared
     * DataResponse for the row's container and action. Unparsable JSON returns null and leaves the
     * row in place. An IllegalArgumentException while building deletes the row by nonce so it
     * stops blocking the queue, and then returns null.
     */
    private ConnectionRequest transformToServerRequest(Context context, String psCode, OfflineMessageRequestData messageRequestData) {
        ServerMessage serverRequest = null;

        try {
            serverRequest = getHttp2ServerRequest(messageRequestData);
        } catch (MelbetixJSONException e) {
            MelbetixLog.get().error("Can not parse offline queue", e);
            return null;
        }

        try {
            ConnectionRequest connectionRequest = getHttp2Request(context, messageRequestData);
            connectionRequest.setParam("serverRequest", serverRequest);
            connectionRequest.setParam("nonce", serverRequest.optNonce());
            connectionRequest.setPreparedResponse(
                    new DataResponse(messageRequestData.getTargetContainer(), messageRequestData.getToDo())
            );

            // The payment session code is attached only when the caller supplied one; the print
            // report path passes null.
            if (connectionRequest.getPreparedResponse() != null && psCode != null) {
                connectionRequest.getPreparedResponse().setParam("paymentSessionCode", psCode);
            }

            return connectionRequest;
        } catch (IllegalArgumentException e) {
            MelbetixLog.get().error("OfflineAdapter deleting old offline request: " + messageRequestData.getServerRequest().optNonce(), e);
            removeProcessedRequest(serverRequest.optNonce());
        }
        return null;
    }

    private OfflineMessageRequestData selectFirstMessageToSendData(String psCode) {
        // A null ps code is passed as an empty string, which selects rows that have no payment
        // session.
        OfflineRequest firstRequest = offlineQueue.getFirstRequestBlocking(psCode == null ? "" : psCode);

        if (firstRequest == null) {
            return null;
        }

        // The data may be rewritten by the grouping step, but the container, action and ps code
        // are copied from the first row unchanged.
        return new OfflineMessageRequestData(
                groupQueueByPsCode(
                        firstRequest.getData(),
                        firstRequest.getContainerName(),
                        firstRequest.getKeyDo(),
                        firstRequest.getPsCode()
                ),
                firstRequest.getContainerName(),
                firstRequest.getKeyDo(),
                firstRequest.getPsCode()
        );
    }

    /**
     * "FINISH_PS_UPDATE" updates have dependencies but in the most cases just the psCode trackedTime field is updated.
     * In that case whole payment session is sent in every request. This method will merge the updates so only final
     * result is sent.
     */
    private String groupQueueByPsCode(String data, String containerName, String todo, String psCode) {
        // Any row that is not a PAYMENT FINISH_PS_UPDATE is returned exactly as stored.
        if (!DataService.Container.PAYMENT.name().equals(containerName)
                || !PaymentContainer.ToDo.FINISH_PS_UPDATE.name().equals(todo)) {
            return data;
        }

        try {
            JSONArray requestArray = new JSONArray(data);

            JSONArray groupedNonces = new JSONArray();
            JSONArray allChunks = new JSONArray();

            // For each following FINISH_PS_UPDATE row of the same session, its nonce is collected
            // and its chunks are tagged with that nonce. For example, rows with nonces 5 and 7
            // give groupedNonces ["5","7"], and every chunk that lacks its own nonce gets "5" or
            // "7".
            List<String> for_push = getAllFollowingChunksByPs(containerName, todo, psCode);
            for (String json : for_push) {
                JSONArray tmpRequestArray = new JSONArray(json);

                String nonce = getNonceFromRequest(tmpRequestArray);

                groupedNonces.put(nonce);
                JSONArray chunks = getChunksFromRequest(tmpRequestArray);

                addChunks(allChunks, chunks, nonce);
            }

            // The first row's array is reused as the envelope: metadata gains the grouped nonces
            // and its chunks are replaced by the sorted union.
            requestArray.getJSONObject(0).put("groupedNonces", groupedNonces);
            requestArray.getJSONObject(1).put("chunks", sortChunks(allChunks));

            return requestArray.toString();
        } catch (JSONException e) {
            MelbetixLog.get().error("Grouped JSON can not be created", e);
            return data;
        }
    }

    /**
     * Adds all json objects from request to given array
     *
     * @param requestNonce nonce of payment session as json request
     *                     (add it to each chunk. The nonce is needed when client creates the payment
     *                     offline and nonce is changed)
     */
    private void addChunks(JSONArray allChunks, JSONArray chunks, String requestNonce) throws JSONException {
        // A chunk that already has a nonce keeps it, and only chunks without one get the nonce of
        // the row they came from. The JSONObjects are added by reference, so the nonce is written
        // into the parsed chunk itself.
        for (int i = 0, l = chunks.length(); i < l; i++) {
            JSONObject json = chunks.getJSONObject(i);
            if (!json.has(NONCE_KEY)) {
                json.put(NONCE_KEY, requestNonce);
            }
            allChunks.put(json);
        }
    }

    /**
     * Extracts array of payment session chunks from request
     */
    private JSONArray getChunksFromRequest(JSONArray requestArray) throws JSONException {
        // Throws JSONException when element 1 or its chunks array is missing, and
        // groupQueueByPsCode treats that as a reason to skip grouping.
        return requestArray.getJSONObject(MAIN_DATA_INDEX).getJSONArray(CHUNKS_KEY);
    }

    /**
     * Gets string nonce from request
     */
    private String getNonceFromRequest(JSONArray requestArray) throws JSONException {
        return requestArray.getJSONObject(META_DATA_INDEX).getString(NONCE_KEY);
    }

    /**
     * return all "FINISH_PS_UPDATE" rows from offline queue table where psCode is same as
     * psCode param
     *
     * @param psCode any psCode (null can be used, empty string is for rows without ps)
     */
    private List<String> getAllFollowingChunksByPs(String container, String todo, String psCode) {
        // The query takes the ps code, container and action in that order, and a null ps code is
        // mapped to the empty string used for rows without a session.
        return offlineQueue.getFollowingRequestDataBlocking(
                psCode == null ? "" : psCode,
                container,
                todo
        );
    }

    /**
     * Returns data needed for one particular request determined by ps code.
     * Returned map has only one element.
     *
     * @return Map<String, ConnectionRequest> with size 0 or 1
     */
    private Map<String, ConnectionRequest> getOneMessageByPsCode(Context context, String paymentSessionCode) {
        // The map key comes from the stored ps code, or from an index in the print report case, so
        // when the lookup by paymentSessionCode finds nothing, the map is returned without the
        // sendImmediately flag.
        Map<String, ConnectionRequest> requests = getFirstMessageToSend(context, paymentSessionCode);

        if (requests.isEmpty() || requests.get(paymentSessionCode) == null) {
            return requests;
        }

        requests.get(paymentSessionCode).setParam("sendImmediately", true);

        return requests;
    }

    /**
     * The {@link Command.Type#SAVE_REASON} logic: Saves reason why sending to server failed.
     *
     * @param command The command.
     */
    private void saveReason(Command command) {
        // The failure is stored against the request nonce, so a command without a server request
        // or nonce is ignored.
        ServerMessage request = null;
        BaseMessage tempRequest = command.getRequest();
        if (tempRequest != null) {
            request = tempRequest.getParam("serverRequest");
        }
        if (request == null || request.optNonce() == null) {
            // can't be assigned to anything => don't save reason
            return;
        }

        // extract reason from response
        ServerMessage response = null;
        BaseMessage tempResponse = command.getResponse();
        if (tempResponse != null) {
            response = tempResponse.getParam("serverResponse");
        }
        // A missing server response is stored as the fixed text "Empty body. No Reason.";
        // otherwise the server's error message is stored.
        String reason = response == null ? "Empty body. No Reason." : response.optErrorMessage();

        Date lastSyncErrorTime = TimestampUtilWrapper.getDate();

        String nonce = request.optNonce();

        // The nonce must be numeric here; a non-numeric value makes Long.parseLong throw out of
        // execute.
        offlineQueue.updateSyncErrorBlocking(Long.parseLong(nonce), reason, lastSyncErrorTime);
    }

    /**
     * The request was successfully synchronized.
     * The {@link Command.Type#DELETE} logic: On specified command the request is to be removed from database.
     *
     * @param command The command request to database.
     */
    private void deleteRequest(Command command) {
        // Uses the same validation as push, so a delete needs a complete request and response.
        // Every nonce listed in the server request is removed, which covers all rows merged into
        // one grouped request.
        if (validateInputConnectionRequest(command.getRequest(), command.getResponse())) {
            ServerRequest serverMessage = command.getRequest().getParam("serverRequest");

            for (String nonce : serverMessage.getNonces()) {
                removeProcessedRequest(nonce);
            }
        } else {
            MelbetixLog.get().warn(TAG + " execute - request for removal is not complete");
        }
    }

    private void markSynchronized(List<String> nonces) {
        // Rows are marked synchronized first, and then the print backups stored under the same
        // nonces are removed.
        offlineQueue.markSynchronizedBlocking(nonces);

        mPrintsAdapter.deletePrintData(nonces);
    }

    /**
     * Resets the synchronized state through the queue from the given date, so those rows are
     * treated as unsent again.
     */
    public void markNotSynchronized(Date from) {
        offlineQueue.markNotSynchronizedBlocking(from);
    }

    public void cleanup() {
        // 1000 * 60 * 60 * 24 * 14 = 1,209,600,000 ms, which is below the int limit of
        // 2,147,483,647, so the int product does not overflow.
        Date twoWeeksBack = new Date(TimestampUtilWrapper.getTimeAgo(
                1000 * 60 * 60 * 24 * 14 //14 days
        ));

        // Rows older than the cutoff are deleted whatever their sync state, and the count is only
        // logged.
        int deleted = offlineQueue.deleteRequestsBlocking(twoWeeksBack);
        MelbetixLog.get().debug(".cleanup() deleted requests: {}", deleted);
    }

    /**
     * Arrange chunk json objects into chronological order with respect of init object.
     * The exception for ordering is the init object, which is solely arranged on the start
     * of payment session. There can't be another init object among following chunks.
     * <p>
     * At the end there is only real order.
     *
     * @param array represents array of json objects
     * @return array sorted without loss of information
     */
    private JSONArray sortChunks(JSONArray array) throws JSONException {
        int l = array.length();
        JSONArray result = new JSONArray();
        List<JSONObject> tempList = new ArrayList<>();

        for (int i = 0; i < l; i++) {
            tempList.add(array.getJSONObject(i));
        }

        // Chunks with an init key sort before chunks without one. Ties are broken by ascending
        // timestamp, with a missing timestamp read as 0. For example, {ts:300}, {init, ts:500} and
        // {ts:100} become init, 100, 300. Collections.sort is stable, so chunks with equal keys
        // keep their input order.
        Collections.sort(tempList, (lhs, rhs) -> {
            if (lhs.has(JSON_INIT_KEY) && !rhs.has(JSON_INIT_KEY)) {
                return -1;
            } else if (!lhs.has(JSON_INIT_KEY) && rhs.has(JSON_INIT_KEY)) {
                return 1;
            }
            long lTime = lhs.optLong(JSON_TIMESTAMP_KEY);
            long rTime = rhs.optLong(JSON_TIMESTAMP_KEY);
            return Long.compare(lTime, rTime);
        });

        for (int i = 0; i < l; i++) {
            result.put(tempList.get(i));
        }

        return result;
    }
}
