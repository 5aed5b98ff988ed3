/*
 * Adds an offline request queue to a data container. Requests are pushed into an
 * OfflineQueueRunner, which calls back through sendOfflineRequestsOnServer,
 * onRequestRemovedOrSynced and the count listeners. Each queued request is posted to the main
 * thread after a shared sending delay, which subclasses can change; the delay resets to zero after
 * a send. Connection and network observers registered in initialize trigger resending, and a
 * repeating alarm targets the watchdog receiver. Removal, sync and failure outcomes of payment
 * session update requests are broadcast locally, and completed print reports send a task-done
 * message.
 */
package com.melbetix.storyouspay.services.containers;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;

import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melbetix.commonutils.AlarmUtils;
import com.melbetix.storyouspay.connectivity.ConnectionStatus;
import com.melbetix.storyouspay.connectivity.Http2Service;
import com.melbetix.storyouspay.connectivity.ServerRequest;
import com.melbetix.storyouspay.exceptions.MelbetixJSONException;
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging;
import com.melbetix.storyouspay.features.login.stateInit.LoadStateInitUseCase;
import com.melbetix.storyouspay.services.DataService;
import com.melbetix.storyouspay.services.IRepositoryProvider;
import com.melbetix.storyouspay.services.OfflineQueueRunner;
import com.melbetix.storyouspay.services.OfflineQueueWatchdogReceiver;
import com.melbetix.storyouspay.services.messages.BaseResponse;
import com.melbetix.storyouspay.services.messages.ConnectionRequest;
import com.melbetix.storyouspay.services.messages.DataRequest;
import com.melbetix.storyouspay.services.messages.DataResponse;
import com.melbetix.storyouspay.utils.Continuation;
import com.melbetix.storyouspay.utils.MonitorAsyncTask;
import com.melbetix.storyouspay.utils.SimpleTask;
import com.melbetix.storyouspay.utils.MelbetixLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.JvmClassMappingKt;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The runner is created and started in the constructor and stopped in onDestroy, so queue
 * callbacks can arrive before initialize has run.
 */
public abstract class OfflineContainer extends DataContainer implements OfflineQueueRunner.OfflineQueueListener {
    public static final String PARAM_PAYMENT_SESSION_CODE = "paymentSessionCode";

    public enum ToDo {
        GET_UNSYNC_REQUESTS,
        RESYNC,
        GET_UNSENT_REQUEST_MAP
    }

    /**
     * Only the presence of this parameter is checked, not its value; when present,
     * sendOfflineRequest posts with zero delay.
     */
    public static final String PARAM_SEND_IMMEDIATELY = "sendImmediately";
    public static final String PARAM_EXCLUDE_PSCS = "excludePSCs";


    /**
     * Action of the local broadcast sent by notifyIndicators, with the extras
     * PARAM_PAYMENT_SESSION_CODE and PARAM_EVENT_TYPE.
     */
    public static final String SYNCHRONIZATION_STATE_CHANGED = "synchronizationStateChanged";
    public static final String PARAM_EVENT_TYPE = "eventType";

    /**
     * Delays in milliseconds: 15 000, 600 000, 300 000 and 60 000.
     */
    protected static final long REPEAT_SEND_INTERVAL = TimeUnit.SECONDS.toMillis(15);
    protected static final long REPEAT_SEND_INTERVAL_10_MINUTES = TimeUnit.MINUTES.toMillis(10);
    protected static final long REPEAT_SEND_INTERVAL_5_MINUTES = TimeUnit.MINUTES.toMillis(5);
    protected static final long REPEAT_SEND_INTERVAL_1_MINUTE = TimeUnit.MINUTES.toMillis(1);
    /**
     * 300 000 ms, passed together with one minute to the watchdog alarm in initialize.
     */
    protected static final long ENSURE_QUEUE_ALIVE_INTERVAL = TimeUnit.MINUTES.toMillis(5);

    /**
     * In this class, sendOfflineRequest broadcasts STARTED, saveFailReason broadcasts FAILING, and
     * deleteRequest and markRequestSynchronized broadcast DONE.
     */
    public enum SynchronizationEventType {
        STARTED, FAILING, FAILED, DONE, UNINITIALIZED
    }


    /**
     * Read when a send is scheduled and reset to 0 after each scheduled send runs. A delay set
     * once therefore applies to sends scheduled before that reset.
     */
    private long mSendingDelay;

    protected final OfflineQueueRunner mOfflineQueueRunner;
    /**
     * At most one unsent-map task runs at a time; callers arriving while it runs attach their
     * continuation to it.
     */
    private UnsentTask mUnsentTask;
    /**
     * Sends that are posted but have not yet run, kept so rescheduleCurrentSendingRunnables can
     * move them; each runnable removes itself when it runs.
     */
    private final Set<Runnable> scheduledSendingRunnables = new HashSet<>();
    /**
     * Held in fields because each evaluation of a method reference makes a new object, and
     * removeObserver in onDestroy needs these same instances.
     */
    private final Observer<ConnectionStatus> mConnectionStateObserver = this::onConnectionStateChanged;
    private final Observer<ConnectionStatus> mNetworkStateObserver = this::onNetworkStateChanged;

    public OfflineContainer(final Context context, DataService target, IRepositoryProvider repositories) {
        super(context, target, repositories);
        // The runner reports back to this container as its listener and uses the mutex from
        // LoadStateInitUseCase.Companion.getSyncMutex.
        mOfflineQueueRunner = new OfflineQueueRunner(getContext(), this, LoadStateInitUseCase.Companion.getSyncMutex());
        mOfflineQueueRunner.start();
    }

    @Override
    public void initialize() {
        AlarmUtils alarmUtils = AlarmUtils.INSTANCE;
        alarmUtils.setRepeatingAlarm(
                getContext(),
                JvmClassMappingKt.getKotlinClass(OfflineQueueWatchdogReceiver.class),
                DateUtils.MINUTE_IN_MILLIS,
                ENSURE_QUEUE_ALIVE_INTERVAL
        );
        // LiveData.observeForever must be called on the main thread, hence the post. An observer
        // added to LiveData that already has a value receives it at once, which can start a send
        // right away.
        new Handler(Looper.getMainLooper()).post(() -> {
            getRepos().getAppState().getConnectionStateLive().observeForever(mConnectionStateObserver);
            getRepos().getAppState().getNetworkState().observeForever(mNetworkStateObserver);
        });
    }

    public void ensureOfflineQueueRunning() {
        mOfflineQueueRunner.ensureRunning();
    }

    public void runOfflineQueueExplicitly() {
        // Processes the next queued command on the caller's thread without the delay scheduling
        // used by sendOfflineRequest.
        mOfflineQueueRunner.processNextCommand();
    }

    public List<ServerRequest> getWaitingServerRequests() {
        return mOfflineQueueRunner.getWaitingServerRequests();
    }

    public void resyncOfflineQueue(Date syncDate) {
        // After resyncing from the given date, sends the queue at once and refreshes the failed
        // count.
        mOfflineQueueRunner.resync(syncDate);
        sendNextOfflineRequest();
    }

    @Override
    public boolean receiveRequest(DataRequest request) {
        Object reqTodo = request.getToDo();
        if (reqTodo instanceof ToDo) {
            switch ((ToDo) reqTodo) {
                case GET_UNSYNC_REQUESTS:
                    getUnsyncRequestCount();
                    return true;
                case RESYNC:
                    resync(request.getParam(PARAM_PAYMENT_SESSION_CODE));
                    return true;
                case GET_UNSENT_REQUEST_MAP:
                    // Requests the full map, with onlyPaymentSessionCodes false. If a task is
                    // already running, this continuation replaces any other one registered under
                    // the same "getOnLogin" tag.
                    addUnsentTask(false, "getOnLogin", (data) -> {
                        request.getViewResponseHandler().notifySuccessResponse(data);
                    });
                    return true;
                default:
                    break;
            }
        }
        return super.receiveRequest(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted to the same main Looper as the registration in initialize, so it runs after a
        // registration that is still pending.
        new Handler(Looper.getMainLooper()).post(() -> {
            getRepos().getAppState().getConnectionStateLive().removeObserver(mConnectionStateObserver);
            getRepos().getAppState().getNetworkState().removeObserver(mNetworkStateObserver);
        });
        // Stopped synchronously, before the posted observer removal runs.
        mOfflineQueueRunner.stop();
    }

    private void onConnectionStateChanged(ConnectionStatus connectionState) {
        // A new connection flushes the queue; any other state only refreshes the failed count.
        if (ConnectionStatus.CONNECTED == connectionState) {
            sendWaitingRequests(false);
        } else {
            getFailedRequestCount();
        }
    }

    private void onNetworkStateChanged(ConnectionStatus connectionState) {
        sendWaitingRequests(false); // send even when goes down.
    }

    @Override
    public synchronized void sendOfflineRequestsOnServer(Map<String, ConnectionRequest> sendToServer) {
        for (Map.Entry<String, ConnectionRequest> sent : sendToServer.entrySet()) {
            sendOfflineRequest(sent.getKey(), sent.getValue());
        }
    }

    @Override
    public void onFailedPSSyncCount(final int count) {
        // Runner count callbacks are forwarded into app state, where observers of the counts pick
        // them up.
        getRepos().getAppState().setFailedPaymentSessionCount(count);
    }

    @Override
    public void onUnsyncPSSyncCount(int count) {
        getRepos().getAppState().setUnsyncPaymentSessionCount(count);
    }

    @Override
    public void onRequestRemovedOrSynced() {
        sendNextOfflineRequest();
    }

    protected void sendNextOfflineRequest() {
        // Sends with zero delay, then refreshes the failed count.
        sendWaitingRequests(false);
        getFailedRequestCount();
    }

    protected void sendOfflineRequest(String paymentSessionCode, final ConnectionRequest connectionRequest) {
        notifyIndicators(connectionRequest, SynchronizationEventType.STARTED);
        boolean isSendingImmediately = connectionRequest.hasParam(PARAM_SEND_IMMEDIATELY);
        // The delay is captured when the send is scheduled. For example, with mSendingDelay at 300
        // 000, a request without sendImmediately runs five minutes later, while one with it runs
        // at once. Later changes to mSendingDelay move it only through
        // rescheduleCurrentSendingRunnables.
        final long sendingDelay;
        if (isSendingImmediately) {
            sendingDelay = 0L;
        } else{
            sendingDelay = mSendingDelay;
        }
        // An anonymous class rather than a lambda, because inside a lambda `this` would be the
        // container and the remove below would not find the runnable.
        Runnable sendingRunnable = new Runnable() {
            @Override
            public void run() {
                MelbetixLog.get().info("Request " + connectionRequest.optParam("nonce", "unknown") + " with delay " + sendingDelay);
                sendRequest(connectionRequest);
                // Resetting here means requests scheduled after this send are no longer held back.
                setSendingDelay(0L);
                scheduledSendingRunnables.remove(this);
            }
        };
        scheduledSendingRunnables.add(sendingRunnable);
        SimpleTask.Companion.postOnMain(
                sendingRunnable,
                 sendingDelay
        );
    }

    protected void rescheduleCurrentSendingOnReconnect() {
        // Re-posts every pending send to run immediately and clears the stored delay.
        rescheduleCurrentSendingRunnables(0L);
    }

    protected void rescheduleCurrentSendingRunnables(long delay) {
        // Sets the delay for later sends and re-posts each pending runnable with it. The runnables
        // still log the delay they captured when first scheduled.
        setSendingDelay(delay);

        for (Runnable runnable : scheduledSendingRunnables) {
            SimpleTask.Companion.replaceDelayed(runnable, delay);
        }
    }

    private void notifyIndicators(ConnectionRequest connectionRequest, SynchronizationEventType eventType) {
        // Uses bodyParams when present, otherwise serverRequest. One of the two must be set, or
        // toString is called on null.
        String body = connectionRequest.getParam("bodyParams") != null ?
                connectionRequest.getParam("bodyParams").toString() :
                connectionRequest.getParam("serverRequest").toString();
        // only payment session updates carry a code worth broadcasting
        Pattern pattern = Pattern.compile("\"do\"\\:\"ps\\\\/update\\\\/\".+\"paymentSessionCode\"\\:\"([a-f0-9]+)\"", Pattern.DOTALL);
        // The pattern matches the literal text "do":"ps\/update\/" with escaped slashes, then any
        // text including newlines (DOTALL), then "paymentSessionCode":"<lowercase hex>". For
        // example, "do":"ps\/update\/","paymentSessionCode":"ab12" yields ab12. Because .+ is
        // greedy, the last code in the body is captured.
        Matcher matcher = pattern.matcher(body);
        if (matcher.find()) {
            Intent intent = new Intent(SYNCHRONIZATION_STATE_CHANGED);
            intent.putExtra(PARAM_PAYMENT_SESSION_CODE, matcher.group(1));
            intent.putExtra(PARAM_EVENT_TYPE, eventType);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }

    protected void setSendingDelay (long sendingDelay) {
        mSendingDelay = sendingDelay;
    }

    protected boolean pushRequest(ConnectionRequest connectionRequest) {
        return pushRequest(connectionRequest, new ArrayList<>());
    }

    protected boolean pushRequest(ConnectionRequest connectionRequest, List<OfflineQueueRunner.OfflinePrintCommandData> printReportData) {
        // Unless either delay feature flag is on, pushing clears any delay left from earlier so
        // the new request is not held back; with a flag on, the current delay is kept.
        if (!FeatureFlagging.INSTANCE.isEnabled("delayFailed10Minutes")
        && !FeatureFlagging.INSTANCE.isEnabled("delayFailed5Minutes")) {
            setSendingDelay(0L);
        }
        return mOfflineQueueRunner.pushRequest(connectionRequest, printReportData);
    }

    /**
     * Removes the connectionRequest from offline queue
     */
    public boolean deleteRequest(ConnectionRequest connectionRequest, BaseResponse response) {
        // The print task check runs before removal, whether or not the removal then succeeds.
        checkMessageApiTaskDone(connectionRequest, response);
        // DONE is broadcast only when the runner reports that it removed the request.
        if (mOfflineQueueRunner.removeRequest(connectionRequest, response)) {
            notifyIndicators(connectionRequest, SynchronizationEventType.DONE);
            return true;
        }
        return false;
    }

    public boolean markRequestSynchronized(ConnectionRequest connectionRequest, BaseResponse response) {
        checkMessageApiTaskDone(connectionRequest, response);
        if (mOfflineQueueRunner.markSynchronized(connectionRequest, response)) {
            notifyIndicators(connectionRequest, SynchronizationEventType.DONE);
            return true;
        }
        return false;
    }

    private void checkMessageApiTaskDone(ConnectionRequest connectionRequest, BaseResponse response) {
        // Only responses for the payment container's SEND_PRINT_REPORT qualify.
        if (response instanceof DataResponse && DataService.Container.PAYMENT.equals(((DataResponse) response).getTargetContainer())
        && PaymentContainer.ToDo.SEND_PRINT_REPORT.equals(response.getToDo())) {
            checkPrintTaskDone(connectionRequest);
        }
    }

    private void checkPrintTaskDone(ConnectionRequest connectionRequest) {
        // Expects the serverRequest parameter to be set. Requests without data or without a "data"
        // array are ignored.
        ServerRequest serverRequest = connectionRequest.getParam("serverRequest");
        JSONObject requestData = serverRequest.optData();
        if (requestData == null) {
            return;
        }
        JSONArray data = requestData.optJSONArray("data");

        if (data == null) {
            return;
        }
        // Only the first element that has printId is marked done, and the loop then stops. For
        // example, in [{}, {"printId":"7"}, {"printId":"8"}], only "7" is sent.
        for (int i = 0, max = data.length(); i < max; ++i) {
            JSONObject data1 = data.optJSONObject(i);
            if (data1.has("printId")) {
                String printId = data1.optString("printId");
                markTaskDone(printId, "print");
                return;
            }

        }

    }

    private void markTaskDone(String taskId, String taskType) {
        // The completion goes out as a new request to the message container, not through the
        // offline queue.
        DataRequest markDataRequest = new DataRequest(DataService.Container.MESSAGE, MessageContainer.ToDo.TASK_DONE);
        markDataRequest.setParam("messageId", taskId);
        markDataRequest.setParam("messageType", taskType);
        sendRequest(markDataRequest);
    }

    protected boolean saveFailReason(ConnectionRequest connectionRequest, BaseResponse response) {
        // FAILING is broadcast only when the runner saved the reason.
        if (mOfflineQueueRunner.saveFailReason(connectionRequest, response)) {
            notifyIndicators(connectionRequest, SynchronizationEventType.FAILING);
            return true;
        }
        return false;
    }

    public void sendWaitingRequests(boolean withDelay) {
        // With withDelay false the send is posted with zero delay; with true, the current delay is
        // captured now. Either way, the delay is reset to 0 after the send runs.
        long _sendingDelay = withDelay ? mSendingDelay : 0L;
        SimpleTask.Companion.postOnMain(
                () -> {
                    MelbetixLog.get().info("Sending waiting requests with delay " + _sendingDelay);
                    mOfflineQueueRunner.sendWaitingRequests();
                    setSendingDelay(0L);
                },
                _sendingDelay
        );
    }

    protected int getUnsentRequestCount(String paymentSessionCode) {
        return mOfflineQueueRunner.unsentRequestCount(paymentSessionCode);
    }

    protected Map<String, Integer> getUnsentRequestMap(boolean onlyPaymentSessionCodes) {
        return mOfflineQueueRunner.getUnsentRequestMap(onlyPaymentSessionCodes);
    }

    protected boolean getFailedRequestCount() {
        return mOfflineQueueRunner.getFailedRequestCount();
    }

    protected boolean getUnsyncRequestCount() {
        return mOfflineQueueRunner.getUnsyncRequestCount();
    }

    private boolean resync(String paymentSessionCode) {
        return mOfflineQueueRunner.resync(paymentSessionCode);
    }

    public boolean pushOfflineRequest(Http2Service.ToDo httpMethod, String doAction, String body, DataResponse successResponse, List<OfflineQueueRunner.OfflinePrintCommandData> printReportData) {
        try {
            ConnectionRequest request = new ConnectionRequest(httpMethod);
            // The URL is set only when doAction is non-null.
            if (doAction != null) {
                String url = createRequestURL(true, doAction, true);
                request.setParam("requestUrl", url);
            }
            request.setParam("serverRequest", new ServerRequest(body));
            // The prepared success response is attached to the request before it is queued.
            request.setPreparedResponse(successResponse);

            return pushRequest(request, printReportData);


        } catch (MelbetixJSONException e) {
            // A MelbetixJSONException from building the request is logged, and the method returns
            // false without queuing anything.
            MelbetixLog.get().error("JSON Exception", e);
        }
        return false;
    }

    void addUnsentTask(boolean onlyPaymentSessionCodes, String taskTag, Continuation<Map<String, Integer>> continuation) {

        // A new task starts only when none exists or the previous one has FINISHED; otherwise the
        // continuation joins the running task.
        if (mUnsentTask == null || mUnsentTask.getStatus().equals(AsyncTask.Status.FINISHED)) {

            mUnsentTask = new UnsentTask(this, taskTag, continuation);
            try {
                mUnsentTask.executeCatching(AsyncTask.THREAD_POOL_EXECUTOR, onlyPaymentSessionCodes);
            } catch (IllegalStateException ex) {
                MelbetixLog.get().error("Weird unsent task state: " + (mUnsentTask == null ? "null" : mUnsentTask.getStatus()), ex);
            }
        } else {
            mUnsentTask.updateContinuation(taskTag, continuation);
        }
    }

    /**
     * Computes the unsent-request map in the background and passes the same result to every
     * registered continuation.
     */
    static class UnsentTask extends MonitorAsyncTask<Boolean, Void, Map<String, Integer>> {
        private final OfflineContainer mContainer;
        /**
         * Keyed by tag, so registering the same tag twice replaces the earlier continuation rather
         * than calling both.
         */
        private final Map<String, Continuation<Map<String, Integer>>> mContinuation = new HashMap<>();

        UnsentTask(OfflineContainer container, String taskTag, Continuation<Map<String, Integer>> continuation) {
            super();
            mContainer = container;
            mContinuation.put(taskTag, continuation);
        }

        @Override
        protected Map<String, Integer> doInBackground(Boolean... params) {
            // A missing parameter counts as false, which selects the full map.
            return mContainer.getUnsentRequestMap(params.length > 0 && params[0]);
        }

        @Override
        protected void onPostExecute(Map<String, Integer> result) {
            for (Continuation<Map<String, Integer>> continuation : mContinuation.values()) {
                continuation.doNext(result);
            }
        }

        public void updateContinuation(String taskTag, Continuation<Map<String, Integer>> continuation) {
            mContinuation.put(taskTag, continuation);
        }
    }
}
