/*
 * Runs the message API polling and push token registration for the device. A MessageApi instance
 * uses this container as its provider: it calls onDeviceIdRequested and onMessagesRequested. The
 * second sends an OAuth 2.0 PUT listing completed tasks, and the reply returns through
 * receiveResponse to confirm those tasks and pass newly received ones back to MessageApi.
 * initialize observes device config, the active user and feature flags, and uses them to start or
 * stop the periodic offline check tasks and the direct check task. mIsApiRequestRunning allows
 * only one message request at a time, and a 401 or 403 reply logs the user out.
 */
package com.melbetix.storyouspay.services.containers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melbetix.storyouspay.connectivity.Http2Service;
import com.melbetix.storyouspay.connectivity.ServerMessage;
import com.melbetix.storyouspay.connectivity.ServerResponse;
import com.melbetix.storyouspay.connectivity.oauth.OAuthConfig;
import com.melbetix.storyouspay.connectivity.oauth.OAuthVersion;
import com.melbetix.storyouspay.extensions.ContextExtensionsKt;
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging;
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlags;
import com.melbetix.storyouspay.firebase.FirebaseAnalyticsManager;
import com.melbetix.storyouspay.model.Device;
import com.melbetix.storyouspay.model.Person;
import com.melbetix.storyouspay.model.messageApi.CheckType;
import com.melbetix.storyouspay.model.messageApi.MessageApi;
import com.melbetix.storyouspay.model.messageApi.MessageApiTask;
import com.melbetix.storyouspay.model.messageApi.TaskScheduler;
import com.melbetix.storyouspay.model.messageApi.TaskStorage;
import com.melbetix.storyouspay.scheduling.MelbetixScheduler;
import com.melbetix.storyouspay.scheduling.tasks.CheckMessageApiTask;
import com.melbetix.storyouspay.scheduling.tasks.MessageApiDirectCheckTask;
import com.melbetix.storyouspay.services.DataService;
import com.melbetix.storyouspay.services.IRepositoryProvider;
import com.melbetix.storyouspay.services.handlers.ViewResponseHandler;
import com.melbetix.storyouspay.services.messages.BaseRequest;
import com.melbetix.storyouspay.services.messages.ConnectionRequest;
import com.melbetix.storyouspay.services.messages.DataRequest;
import com.melbetix.storyouspay.services.messages.DataResponse;
import com.melbetix.storyouspay.utils.MelbetixLog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageContainer extends DataContainer implements MessageApi.MessageProvider {

    /** Message id as {@link String} for {@link ToDo#TASK_DONE} request */
    static final String PARAM_MESSAGE_ID = "messageId";
    /**
     * Message type passed with a TASK_DONE request alongside PARAM_MESSAGE_ID.
     */
    static final String PARAM_MESSAGE_TYPE = "messageType";
    /**
     * Key under which the push token is placed in the configure request body.
     */
    private static final String DATA_PUSHY_TOKEN = "pushyToken";

    /**
     * Stored on the outgoing message request, so that processOkResponse can read the check type
     * and completed tasks from response.getRequest() when the reply arrives.
     */
    private static final String PARAM_CHECK_TYPE = "checkType";
    private static final String PARAM_DONE_MESSAGES = "doneMessages";

    /**
     * startOfflineChecks creates and schedules one CheckMessageApiTask for each of these types.
     */
    private static final String[] PERIODIC_CHECK_TYPES = new String[] {"paymentSession", "print"};

    /**
     * Null while offline checks are stopped; it holds the scheduled tasks by type while they run,
     * and it is the guard that start and stop test.
     */
    private Map<String, CheckMessageApiTask> mCheckMessageApiTasks;

    /**
     * Set when a message request is sent, and cleared when the send fails or a
     * MESSAGE_API_RESPONSE arrives.
     */
    private boolean mIsApiRequestRunning = false;
    private MessageApi mMessageApi;
    private MessageApiDirectCheckTask mDirectApiCheckTask;

    public MessageContainer(Context context, DataService dataService, IRepositoryProvider repositoryProvider){
        super(context, dataService, repositoryProvider);

        // This container is passed as the MessageApi's provider, so its device id and message
        // requests come back here.
        mMessageApi = new MessageApi(this, new TaskStorage(), new TaskScheduler());
        mDirectApiCheckTask = new MessageApiDirectCheckTask(mMessageApi);
    }

    @Override
    public void initialize() {
        // observeForever is called on the main looper, which LiveData requires. Posting also lets
        // initialize be called from any thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            getRepos().getDeviceConfig().getDeviceLive().observeForever(this::initializeOfflineChecks);
            getRepos().getAuth().getActiveUser().observeForever(this::initializeDirectApiChecks);
            
            FeatureFlagging.INSTANCE.getFeatureFlagsLive()
                    .observeForever(this::onFeatureFlagsChange);
        });

        // Starts at once, possibly before the posted observers are registered.
        mMessageApi.start();
    }

    /**
     * A flag change rechecks offline mode against the current device; with no device yet, nothing
     * changes.
     */
    private void onFeatureFlagsChange(FeatureFlags featureFlags) {
        Device device = getRepos().getDeviceConfig().getDevice();
        if (device != null) {
            initializeOfflineChecks(device);
        }
    }

    /**
     * The direct check task runs only while a user is active; a null user stops it.
     */
    private void initializeDirectApiChecks(Person user) {
        if (user == null) {
            MelbetixScheduler.Companion.stop(mDirectApiCheckTask);
        } else {
            MelbetixScheduler.Companion.run(mDirectApiCheckTask);
        }
    }

    /**
     * Offline polling applies only to a known device that is not master and, per device config,
     * should use the relay.
     */
    private boolean isOfflineMessageApi(Device deviceData) {
        return deviceData != null && !deviceData.isMaster() && getRepos().getDeviceConfig().shouldUseRelay(getContext());
    }

    private void initializeOfflineChecks(Device deviceData) {
        if (isOfflineMessageApi(deviceData)) {
            startOfflineChecks();
        } else {
            stopOfflineChecks();
        }
    }

    /**
     * Repeated calls while tasks exist do nothing. For example, two device updates in offline mode
     * create the two typed tasks only once.
     */
    private void startOfflineChecks() {
        if  (mCheckMessageApiTasks != null) {
            return;
        }

        mCheckMessageApiTasks = new HashMap<>();
        CheckMessageApiTask taskToStart;
        for (String taskType : PERIODIC_CHECK_TYPES) {
            taskToStart = new CheckMessageApiTask(mMessageApi, taskType);
            mCheckMessageApiTasks.put(taskType, taskToStart);
            MelbetixScheduler.Companion.run(taskToStart);
        }
    }

    /**
     * Clears the map after stopping every task, so the next start schedules fresh tasks.
     */
    private void stopOfflineChecks() {
        if (mCheckMessageApiTasks == null) {
            return;
        }

        for (CheckMessageApiTask task : mCheckMessageApiTasks.values()) {
            MelbetixScheduler.Companion.stop(task);
        }
        mCheckMessageApiTasks = null;
    }

    @Override
    public boolean receiveRequest(DataRequest request) {
        switch ((ToDo) request.getToDo()) {
            case CHECK_API:
                mMessageApi.checkRequested();
                return true;
            case REGISTER_TOKEN:
                registerPushyDeviceToken(request);
                return true;
            case TASK_DONE:
                taskDone(request.getParam(PARAM_MESSAGE_ID), request.getParam(PARAM_MESSAGE_TYPE));
                return true;
        }
        return super.receiveRequest(request);
    }

    private void taskDone(String messageId, String messageType) {
        mMessageApi.taskDone(messageId, messageType);
    }

    /**
     * A null token fails through the view handler with nothing sent. A null deviceId falls back to
     * the configured device id.
     */
    private void registerPushyDeviceToken(DataRequest request) {
        String pushyToken = request.getParam("token");
        String deviceId = request.getParam("deviceId");

        if (pushyToken == null) {
            request.getViewResponseHandler().notifyFailResponse(null);
            return;
        }

        if (deviceId == null) {
            deviceId = getRepos().getDeviceConfig().getDeviceId();
        }

        sendRegisterPushyDeviceToken(pushyToken, deviceId, request.getViewResponseHandler());
    }

    private void sendRegisterPushyDeviceToken(final String pushyToken, String deviceId, ViewResponseHandler viewResponseHandler) {

        // Builds the API URL for /messages/<deviceId> and adds /configure, so the token is
        // registered per device.
        String url = ContextExtensionsKt.getSPCProvider(getContext())
                    .getConnectionSettings()
                    .getApiUrl(String.format("/messages/%s", deviceId))
                + "/configure";

        JSONObject body = createPushyTokenBody(pushyToken);

        ConnectionRequest request = new ConnectionRequest(Http2Service.ToDo.API_PUT_REQUEST);
        request.setParam("oauthVersion", OAuthVersion.OAUTH_20);
        request.setParam("requestUrl", url);
        request.setParam("bodyParams", body);
        request.setViewResponseHandler(viewResponseHandler);
        request.setPreparedResponse(new DataResponse(DataService.Container.MESSAGE, ToDo.REGISTER_TOKEN));

        sendRequest(request);
    }

    /**
     * If put throws, the error is logged and an empty body is returned, so the request still goes
     * out.
     */
    private JSONObject createPushyTokenBody(String pushyToken) {
        JSONObject body = new JSONObject();
        try {
            body.put(DATA_PUSHY_TOKEN, pushyToken);
        } catch (JSONException e) {
            MelbetixLog.get().error("Pushy token body creation failed");
        }
        return body;
    }

    @Override
    public boolean receiveResponse(DataResponse response) {
        switch ((ToDo) response.getToDo()) {
            case REGISTER_TOKEN:
                receiveRegisterTokenResponse(response);
                return true;
            case MESSAGE_API_RESPONSE:
                // Cleared before processing, so a request issued while the response is handled is
                // not blocked.
                mIsApiRequestRunning = false;
                receiveMessageApiResponse(response);
                return true;
            case HTTP_REQUEST_SERVER_RESPONSE:
                receiveJsonResponse(response);
                return true;
        }
        return super.receiveResponse(response);
    }

    @Override
    public void onDeviceIdRequested(CheckType type) {
        mMessageApi.setDeviceId(getRepos().getDeviceConfig().getDeviceId());
        mMessageApi.triggerUpdate(type);
    }

    @Override
    public void onMessagesRequested(final String deviceId, final Set<MessageApiTask> doneTasks, final CheckType checkType) {

        // When no request went out, MessageApi is told the request was cancelled so it does not
        // keep waiting for a reply.
        if(!issueMessagesRequest(deviceId, doneTasks, checkType)) {
            mMessageApi.onRequestCancelled();
        }
    }

    private boolean issueMessagesRequest(final String deviceId, final Set<MessageApiTask> doneTaskSet, final CheckType checkType) {

        // A request goes out only if none is in flight and an OAuth 2.0 access token exists;
        // otherwise this returns false.
        if(!mIsApiRequestRunning && OAuthConfig.has20AccessToken(getContext())) {

            mIsApiRequestRunning = true;

            // Prepare request params
            String url = ContextExtensionsKt.getSPCProvider(getContext()).getConnectionSettings()
                    .getApiUrl(String.format("/messages/%s", deviceId));
            ConnectionRequest request = new ConnectionRequest(Http2Service.ToDo.API_PUT_REQUEST);

            request.setParam(PARAM_CHECK_TYPE, checkType);
            request.setParam("requestUrl", url);
            request.setParam("oauthVersion", OAuthVersion.OAUTH_20);
            // The body lists the completed tasks, and the same set is kept as a param so the reply
            // can confirm exactly those tasks.
            request.setParam("bodyParams", MessageApiTask.serializeAsJsonBody(doneTaskSet));
            request.setParam(PARAM_DONE_MESSAGES, doneTaskSet);
            request.setPreparedResponse(new DataResponse(DataService.Container.MESSAGE, ToDo.MESSAGE_API_RESPONSE));

            // Send http request
            if(!sendRequest(request)) {
                mIsApiRequestRunning = false;
            }

            // True only if sendRequest accepted the request, because a failed send has already
            // reset the flag.
            return mIsApiRequestRunning;
        }
        return false;
    }

    @Override
    public void sendServiceRequest(BaseRequest request) {
        sendRequest(request);
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    /**
     * Always builds the URL with the second flag set to true for MessageApi callers.
     */
    @Override
    public String createRequestURL(String endPoint) {
        return super.createRequestURL(endPoint, true);
    }

    private void receiveJsonResponse(DataResponse response) {
        ServerMessage message = response.getParam("serverResponse");

        // Nothing is reported if there is no handler or no server message. A failure passes a
        // Boolean that is true when the code is -1.
        if (response.getViewResponseHandler() != null && message != null) {

            if(message.isOk()) {
                JSONObject data = message.optData();
                response.getViewResponseHandler().notifySuccessResponse(data);
            } else {
                response.getViewResponseHandler().notifyFailResponse(message.optCode() == -1);
            }
        }
    }

    private void receiveRegisterTokenResponse(DataResponse response) {
        ServerMessage message = response.getParam("serverResponse");
        ViewResponseHandler responseHandler = response.getViewResponseHandler();

        // Returns before the server message is read when nobody is waiting for the result.
        if(responseHandler == null) {
            return;
        }

        if(message.isOk()) {
            responseHandler.notifySuccessResponse(null);
        } else {
            responseHandler.notifyFailResponse(null);
        }
    }

    private void receiveMessageApiResponse(DataResponse response) {
        // HTTP response from an API message request received
        ServerResponse message = response.getParam("serverResponse");
        // The code decides the outcome: 401 or 403 logs out, and any other code, including non-ok
        // ones, goes to processOkResponse.
        int code = message.optCode();

        // Unauthorized or forbidden: log out
        if(code == 401 || code == 403) {

            OAuthConfig.logToken(getContext());
            MelbetixLog.get().error(String.format(Locale.US, "Message api returned http code: %d, logging out.", message.optCode()));
            FirebaseAnalyticsManager.logEvent("missing_or_expired_token_logout", bundle -> {
                bundle.putInt("HttpCode", message.optCode());
                return Unit.INSTANCE;
            });

            // MessageApi is cancelled before logout, so it does not wait for this reply.
            mMessageApi.onRequestCancelled();
            logoutUser();

        } else {
            processOkResponse(message, response);
        }
    }

    private void processOkResponse(ServerResponse message, DataResponse response) {

        // The check type defaults to CONFIRM if the request did not carry one.
        CheckType checkType = response.getRequest().optParam(PARAM_CHECK_TYPE, CheckType.CONFIRM);
        Set<MessageApiTask> doneMessages = response.getRequest().getParam(PARAM_DONE_MESSAGES);
        // Completed tasks are confirmed before newly read tasks are handed to MessageApi.
        mMessageApi.confirmTasks(doneMessages);

        // Parse, evaluate and execute contents of the message
        Set<MessageApiTask> readTasks = MessageApiTask.deserializeServerJsonResponse(message.optData());
        mMessageApi.receiveTasks(readTasks, checkType);
    }

    private void logoutUser() {
        getDataService().getLoginContainer().logOutPerson(null, false);
    }

    /**
     * These three methods schedule a separate CheckMessageApiTask of one type. It is not added to
     * mCheckMessageApiTasks, so stopOfflineChecks does not stop it.
     */
    public void checkPaymentSessionsApi() {
        MelbetixScheduler.Companion.run(new CheckMessageApiTask(mMessageApi, "paymentSession", 0L));
    }

    public void updatePlaceSettings() {
        MelbetixScheduler.Companion.run(new CheckMessageApiTask(mMessageApi, "refreshPlaceSettings", 0L));
    }

    public void checkPsJsLibrary() {
        MelbetixScheduler.Companion.run(new CheckMessageApiTask(mMessageApi,"checks/newLibrary", 0L));
    }

    // Request constants
    public enum ToDo implements DataRequest.RequestToDo, DataResponse.ResponseToDo {
        CHECK_API, MESSAGE_API_RESPONSE, HTTP_REQUEST_SERVER_RESPONSE,
        TASK_DONE,
        REGISTER_TOKEN
    }

}
