/*
 * Runs the login lifecycle of the app: logging a person in with credentials or from a stored
 * login, refreshing that person with the server, loading the post-login init state, and signing
 * out. initialize first restores the cached init response on an IO coroutine. It then registers
 * observers on the main thread for desks, connection state and the active user. A non-null active
 * user triggers an init request, whose response fills dependent containers, payment options and
 * bill settings; a reconnect triggers a throttled init, and a disconnect signs out unless the
 * device can run offline. Server logins are saved to the init data store under the person id so
 * directLoginOfPerson can replay them without a network call, and every sign-out passes through
 * notifySignOut.
 */
package com.melbetix.storyouspay.services.containers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.google.firebase.ktx.Firebase;
import com.google.gson.reflect.TypeToken;
import com.melbetix.commonutils.extensions.LiveDataKt;
import com.melbetix.delivery.common.DeliveryConfiguration;
import com.melbetix.storyouspay.api.GsonExtensionsKt;
import com.melbetix.storyouspay.api.model.LoginResponse;
import com.melbetix.storyouspay.api.model.PersonAuth;
import com.melbetix.storyouspay.api.model.Place;
import com.melbetix.storyouspay.config.FunctionConfig;
import com.melbetix.storyouspay.connectivity.ConnectionStatus;
import com.melbetix.storyouspay.connectivity.ServerResponse;
import com.melbetix.storyouspay.delivery.DeliveryFunctionsKt;
import com.melbetix.storyouspay.desks.Desk;
import com.melbetix.storyouspay.extensions.ContextExtensionsKt;
import com.melbetix.storyouspay.extensions.CoroutinesForJavaKt;
import com.melbetix.storyouspay.features.DefaultFeaturesProvider;
import com.melbetix.storyouspay.features.authorization.LoginUseCase;
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging;
import com.melbetix.storyouspay.features.fiscalization.FiscalConfig;
import com.melbetix.storyouspay.features.fiscalization.FiscalizerKt;
import com.melbetix.storyouspay.features.login.stateInit.LoadStateInitUseCase;
import com.melbetix.storyouspay.features.login.stateInit.StateInitResponse;
import com.melbetix.storyouspay.firebase.FirebaseKt;
import com.melbetix.storyouspay.managers.PayOptions;
import com.melbetix.storyouspay.menu.MenuRepository;
import com.melbetix.storyouspay.model.ApiJSONParser;
import com.melbetix.storyouspay.model.BillSyncHandler;
import com.melbetix.storyouspay.model.Dealer;
import com.melbetix.storyouspay.model.Device;
import com.melbetix.storyouspay.model.Endpoint;
import com.melbetix.storyouspay.model.Merchant;
import com.melbetix.storyouspay.model.MessageFromServer;
import com.melbetix.storyouspay.model.ModelMappersKt;
import com.melbetix.storyouspay.model.Person;
import com.melbetix.storyouspay.model.Tariff;
import com.melbetix.storyouspay.offlineConn.OfflineServerWrapper;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.receivers.WifiStateReceiver;
import com.melbetix.storyouspay.repositories.AppStateRepository;
import com.melbetix.storyouspay.repositories.AuthRepository;
import com.melbetix.storyouspay.repositories.DeviceConfigRepository;
import com.melbetix.storyouspay.repositories.FeatureFlagRepository;
import com.melbetix.storyouspay.repositories.PlaceInfoRepository;
import com.melbetix.storyouspay.scheduling.tasks.UserActivityReportTask;
import com.melbetix.storyouspay.services.DataService;
import com.melbetix.storyouspay.services.IRepositoryProvider;
import com.melbetix.storyouspay.services.containers.apis.NetworkingContainer;
import com.melbetix.storyouspay.services.containers.interfaces.OnMessageLoginListener;
import com.melbetix.storyouspay.services.containers.requestFactories.HttpHeaderRequestFactory;
import com.melbetix.storyouspay.services.handlers.ViewResponseHandler;
import com.melbetix.storyouspay.services.messages.DataRequest;
import com.melbetix.storyouspay.sharedPreferences.InitDataStoreSPC;
import com.melbetix.storyouspay.utils.IntercomManager;
import com.melbetix.storyouspay.utils.MerchantLocaleTranslator;
import com.melbetix.storyouspay.utils.SimpleTask;
import com.melbetix.storyouspay.utils.MelbetixLog;
import com.melbetix.storyouspay.utils.TimestampUtilWrapper;
import com.melbetix.weblogin.Credentials;

import io.jsonwebtoken.ExpiredJwtException;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

public class LoginContainer extends DataContainer {

    /**
     * Reason codes handed to notifySignOut and stored through setLogoutReason. EXPIRED_TOKEN is
     * used when auth validation throws ExpiredJwtException, INVALID_TOKEN when a person is
     * rejected, and COMMUNICATION_ERROR when a refresh fails for the active person on a device
     * that can't run offline.
     */
    public static final String INVALID_TOKEN = "invalidToken";
    public static final String EXPIRED_TOKEN = "expiredToken";
    public static final String COMMUNICATION_ERROR = "communicationError";

    /**
     * Throttle for reconnect-triggered inits: networkChangeInFront accepts a new init only when
     * more than 1000 ms have passed since mLastInitTimestamp. For example, an init sent at t=5000
     * blocks reconnect inits until after t=6000.
     */
    private static final long MAX_INIT_FREQ_MILLIS = TimeUnit.SECONDS.toMillis(1);
    /**
     * Reason recorded for sign-outs that carry no specific error code.
     */
    private static final String NO_ERROR = "noError";
    private static final String PARAM_MESSAGES = "messages";
    private static final String PARAM_QUICK_ORDER_VAT_TYPE = "quickOrderVatType";
    private static final String PARAM_WARNING_TIME = "warningTime";
    private static final String PARAM_PRINT_WAITER_NAME = "printWaiterName";

    /**
     * Key of the endpoints array in login data; both saveEndpointFromLoginData and storeLogInData
     * treat an empty saved endpoint list as unusable login data.
     */
    private static final String PARAM_ENDPOINTS = "endpoints";

    /**
     * Timestamp of the last login
     */
    @Nullable
    public static Long lastLoginTimestamp = null;

    /**
     * Wall-clock millis of the last init request, 0 before the first one. sendInitRequest writes
     * it for login and reconnect inits alike, so a login init also blocks a reconnect init within
     * the next second.
     */
    private long mLastInitTimestamp = 0;

    private final AuthRepository mAuthRepository;
    private final PlaceInfoRepository mPlaceInfoRepository;
    private final MenuRepository mMenuRepository;
    private final DeviceConfigRepository mDeviceConfigRepository;
    /**
     * Built from the context; its getCanRunOffline decides whether a disconnect, a failed
     * reconnect init or a failed person refresh signs the user out.
     */
    private final DefaultFeaturesProvider featuresProvider;

    @SuppressLint("CheckResult")
    public LoginContainer(Context context, DataService dataService, IRepositoryProvider reposProvider) {
        // Repositories are taken once from the provider. The login headers are applied at the end
        // so requests after construction carry the merchant, place and device ids that device
        // config already holds.
        super(context, dataService, reposProvider);
        mAuthRepository = reposProvider.getAuth();
        mPlaceInfoRepository = reposProvider.getPlaceInfo();
        mMenuRepository = reposProvider.getMenu();
        mDeviceConfigRepository = reposProvider.getDeviceConfig();
        featuresProvider = new DefaultFeaturesProvider(context);
        setHttpLoginHeaders();
    }

    @SuppressLint("CheckResult")
    @Override
    public void initialize() {
        // The cached init is restored on IO without waiting, while observer registration is posted
        // to the main looper. The connection and active-user observers use observeForever and are
        // never removed here; only the desks observer removes itself.
        doOfflineInit();
        //Init needs to happen on Main, so we post it
        new Handler(Looper.getMainLooper()).post(() -> {
            IRepositoryProvider reposProvider = KoinJavaComponent.get(IRepositoryProvider.class);
            // The first desk list emitted triggers loadOfflineSessions, and the observer then
            // detaches, so offline payment sessions load once per initialize.
            reposProvider.getDesk().getDesksLive().observeForever(mOfflineDesksInitObserver);
            reposProvider.getAppState().getConnectionStateLive().observeForever(this::performConnectionStateChanged);
            // onActiveUserChanged starts an init request for every non-null value it receives; the
            // stream is passed through LiveDataKt.getDistinct before observing, and
            // storeLoggedPerson re-sets an equal active user after each update.
            LiveDataKt.getDistinct(mAuthRepository.getActiveUser()).observeForever(this::onActiveUserChanged);
        });
    }

    private void doOfflineInit() {
        // Reading the data store and parsing JSON happen on IO here; nothing runs when no init was
        // cached.
        CoroutinesForJavaKt.launchOnIO((coroutineScope) -> {
            StateInitResponse lastInitResponse = loadOfflineInitServerResponse();
            if (lastInitResponse != null) {
                processInitResponse(lastInitResponse);
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Passes false so the cached response is not written back to the data store and person headers
     * are not set; only in-memory state is rebuilt.
     */
    private void processInitResponse(@NonNull StateInitResponse lastInitResponse) {
        storeInitResponse(lastInitResponse, false);
        initDependentContainers(lastInitResponse);
    }

    @Nullable
    private StateInitResponse loadOfflineInitServerResponse() {
        // INIT uses an empty key, so one cached init response is kept for the device rather than
        // one per person.
        JSONObject offlineInitJson = getFromDataStore(InitDataStoreSPC.DataType.INIT, "");
        if (offlineInitJson.length() == 0) {//when no data stored, last cached Init response doesn't exist
            return null;
        }
        // The anonymous TypeToken subclass keeps the generic type available at runtime for the
        // Gson-based parser.
        return GsonExtensionsKt.fromJson(offlineInitJson.toString(), new TypeToken<StateInitResponse>() {});
    }

    /**
     * Accepts OnMessageLoginListener in addition to the listeners the base container takes;
     * onConnectingProcessFailed and showServerMessage notify only that listener type.
     */
    protected boolean willUseListener(DataContainer.DataListener listener) {
        return listener instanceof OnMessageLoginListener || super.willUseListener(listener);
    }

//    ------------------------------------ Login loading  -----------------------------

    /**
     * Returns hex identification of the environment, computed from the login endpoint
     *
     * @return hex CRC32 of the login endpoint - environment ID
     */

    public String getEnvHash() {
        // The ID depends only on the login endpoint string from the connection settings, so two
        // servers with different URLs get different IDs and the same URL always yields the same
        // one.
        String apiLogin = ContextExtensionsKt.getSPCProvider(getContext())
                .getConnectionSettings().getLoginEndpoint();
        CRC32 crc = new CRC32();
        crc.update(apiLogin.getBytes());
        // toHexString drops leading zeros, so the result has between 1 and 8 hex digits; a CRC
        // value of 0x0000ABCD gives "abcd".
        return Long.toHexString(crc.getValue());
    }

    /**
     * Login person with quick login
     */

    public void quickLoginWithPersonId(String personId, boolean activateDisabledDevice, ViewResponseHandler<?, ?> viewResponseHandler) {
        // On a null result directLoginOfPerson has already signed out, so the handler is not
        // notified. On success the handler gets success before the server refresh, and that
        // refresh may still sign the person out later.
        Person loggingPerson = directLoginOfPerson(personId);
        if (loggingPerson == null) return;

        if (viewResponseHandler != null) {
            viewResponseHandler.notifySuccessResponse(null);
        }
        updateLoggedPersonAsync(loggingPerson, activateDisabledDevice);
    }

    /**
     * Updates active user info async
     */
    @SuppressLint("CheckResult")
    public void updateCurrentActiveUserData() {
        // Does nothing without an active user; otherwise it refreshes that user without activating
        // a disabled device.
        Person activeUser = getActiveUser();
        if (activeUser == null) return;
        updateLoggedPersonAsync(activeUser, false);
    }

    private void updateLoggedPersonAsync(final Person loggingPerson, boolean activateDisabledDevice) {
        // Both outcomes are wrapped into a ServerResponse, so onUpdatePersonResponse handles
        // success and failure through isOk in one place.
        CoroutinesForJavaKt.<JSONObject>launchCatching(
                (c) -> getRepos().getPerson().loginWithPerson(loggingPerson, activateDisabledDevice, c),
                (response) -> {
                    onUpdatePersonResponse(ServerResponse.create(response), loggingPerson);
                    return Unit.INSTANCE;
                },
                (throwable) -> {
                    onUpdatePersonResponse(ServerResponse.create(throwable), loggingPerson);
                    return Unit.INSTANCE;
                }
        );
    }

    /**
     * Login person with quick login
     *
     * @param personId
     * @return person that was logged in
     */
    @Nullable
    public Person directLoginOfPerson(String personId) {
        // Replays a stored login without a network call. A person id absent from the stored users
        // map causes a sign-out and a null result.
        Person loggingPerson = mAuthRepository.getStoredUsersMap().get(personId);
        if (loggingPerson == null) {
            notifySignOut();
            return null;
        }
        // The person becomes active before the endpoint check; if that check fails, notifySignOut
        // sets the active user back to null.
        setActivePersonAndTokens(loggingPerson);

        // LOGIN entries are keyed by person id and written by storeLoginToDataStore after each
        // server login; jData is then parsed as a LoginResponse below.
        JSONObject jData = getFromDataStore(InitDataStoreSPC.DataType.LOGIN, loggingPerson.getPersonId());
        // Stored login data without usable endpoints can't be replayed, so the stored person is
        // removed, which keeps it from being chosen again, and the user is signed out.
        if (!saveEndpointFromLoginData(jData)) {
            deleteLoggedPerson(loggingPerson);
            notifySignOut();
            return null;
        }

        //so we can pass storeLogInData checks
        ServerResponse response = new ServerResponse();
        response.putMetaData(new JSONObject());
        response.putData(jData);
        LoginResponse loginResponse = GsonExtensionsKt.fromJson(jData, LoginResponse.class);
        Device device = storeLogInData(response, loginResponse, false);
        onLoginAnalytics(loggingPerson, device);

        return loggingPerson;
    }

    private boolean saveEndpointFromLoginData(JSONObject jData) {
        JSONArray endpoints = jData.optJSONArray(PARAM_ENDPOINTS); // All endpoints from API
        List<Endpoint> endpointList = mDeviceConfigRepository.saveEndpoints(endpoints, getContext());
        // An empty list means the stored or received data had no endpoints that could be saved.
        return !endpointList.isEmpty(); // If available endpoints were read
    }

    private void setActivePersonAndTokens(@NonNull Person logged) {
        // The OAuth token pair is stored before the person becomes active; the active-user change
        // then starts an init request through onActiveUserChanged.
        mAuthRepository.setOAuthUserToken(logged.getOauthToken(), logged.getOauthTokenSecret());
        setActiveUser(logged);

        sendExceptions();// after login we can send all caught exceptions to our server
    }


    /**
     * @param person            person to log out + forget authentication
     * @param isReconfiguration when true, quick login of the person stays enabled
     */

    public void logOutPerson(Person person, boolean isReconfiguration) {
        // Cases traced: active A with person A, or with person null, clears A's tokens and signs
        // out; person B while A is active only resolves B's id, with no sign-out; no active user
        // and person null leaves personId null and does nothing.
        String personId = null;
        Person activeUser = getActiveUser();
        if (activeUser != null && (activeUser.equals(person) || person == null)) {
            personId = activeUser.getPersonId();
            mAuthRepository.clearOAuthUserToken();
            notifySignOut();
        } else if (person != null) {
            personId = person.getPersonId();
            //there isn't active person
        }
        // Reconfiguration keeps quick login; otherwise it is disabled for whichever id was
        // resolved above.
        if (personId != null && !isReconfiguration) {
            MelbetixLog.get().info("Disabled quick login: " + personId + (person == null ? "" : " (" + person.getUserName() + ")"));
            mAuthRepository.disableQuickLogin(personId);
        }
    }

    protected void performConnectionStateChanged(ConnectionStatus connectionState) {
        // Only DISCONNECTED and CONNECTED act; any other status falls through with no action.
        switch (connectionState) {
            case DISCONNECTED:
                onNetworkDisconnected();
                break;
            case CONNECTED:
                onNetworkConnected();
                break;
        }
    }

    /**
     * Called when the connection is lost. Signs out when the device can't run offline.
     */
    @UiThread
    private void onNetworkDisconnected() {
        // The true flag is recorded with the logout reason as a sign-out caused by disconnection.
        if (!featuresProvider.getCanRunOffline()) {
            notifySignOut(true);
        }
    }

    /**
     * Returns true when the connection state is disconnected.
     *
     * @return {@code boolean}
     */
    public boolean isOffline() {
        // Reads the current value from the app state repository, not a LiveData, so it reflects
        // the state at call time.
        return getRepos().getAppState().getConnectionState() == ConnectionStatus.DISCONNECTED;
    }

    /**
     * Called when the connection is established.
     * Sends a new init request when the app is started and the last init is not too recent.
     */
    @UiThread
    private synchronized void onNetworkConnected() {
        // Synchronized so the timestamp check and the timestamp write in sendInitRequest run
        // together for concurrent callers. The false flag means the result is not cached for
        // offline use and post-login loading is skipped.
        if (networkChangeInFront()) {
            sendInitRequest(false);
        }
    }

    private void sendInitRequest(boolean isLoginProcess) {
        // Set when the request is sent, not when it answers, so the throttle window starts at send
        // time.
        mLastInitTimestamp = System.currentTimeMillis();
        // Desks are reloaded with every init request, login and reconnect alike.
        refreshDesks();
        LoadStateInitUseCase.Companion.get().invokeAsync(isLoginProcess, getDataService().getMessageContainer(),
                response -> {
                    // A null response from the use case counts as a failed init.
                    if (response != null) {
                        onInitResponseOk(response, isLoginProcess);
                    } else {
                        onInitResponseFail(isLoginProcess);
                    }
                    return Unit.INSTANCE;
                });
    }

    private boolean networkChangeInFront() {
        // Both must hold: the main screen has started, per AppStateRepository, and strictly more
        // than MAX_INIT_FREQ_MILLIS has passed; exactly 1000 ms later is still rejected.
        return AppStateRepository.Companion.getMainStarted() && mLastInitTimestamp + MAX_INIT_FREQ_MILLIS < System.currentTimeMillis();
    }

    private void refreshDesks() {
        String merchantId = mDeviceConfigRepository.getMerchantId();
        String placeId = mDeviceConfigRepository.getPlaceId();
        // Desks need both ids; when either is missing the refresh is skipped with a warning naming
        // both values.
        if (merchantId != null && placeId != null) {
            getRepos().getDesk().loadDesks(merchantId, placeId);
        } else {
            Timber.w("Skipped refreshing desks, mId: %s, pId: %s", merchantId, placeId);
        }
    }

    private void onInitResponseOk(StateInitResponse response, boolean isLoginProcess) {

        // Only login inits go through storeInitResponse. A reconnect init refreshes the menu,
        // table map and payment sessions, but leaves bill settings, VATs, currencies, payment
        // methods and refund reasons as they were.
        if (isLoginProcess) {
            storeInitResponse(response, true);
        }

        initDependentContainers(response);

        if (response.getPaymentSessions() != null) {
            // Payment sessions are updated only when the response includes them.
            getDataService().getPaymentContainer().updateSessions(response.getPaymentSessions(), true, false, null);
        }

        if (isLoginProcess) {
            // Login-only follow-ups: predefined notes, place settings, a menu-set check behind a
            // flag, and a bill preload unless running under Espresso or the
            // loadBillsOverviewWithoutPreload flag is on, then print rules.
            mMenuRepository.loadPredefinedNotes(getContext(), false);
            getDataService().getMessageContainer().updatePlaceSettings();

            if (FeatureFlagging.INSTANCE.shouldUseMenuSets()) {
                sendRequest(new DataRequest(DataService.Container.MENU, MenuContainer.ToDo.CHECK_MENU_SET_API));
            }
            if (!FeatureFlagging.INSTANCE.isEspressoTest() && !FeatureFlagging.INSTANCE.isEnabled("loadBillsOverviewWithoutPreload")) {
                sendRequest(new DataRequest(DataService.Container.BILL, BillContainer.ToDo.PRELOAD_BILLS));
            }
            loadPrintRules();
        }
    }

    private void loadPrintRules() {
        String placeId = mDeviceConfigRepository.getPlaceId();
        String merchantId = mDeviceConfigRepository.getMerchantId();
        // Print rules need both ids; otherwise loading is skipped without a log entry.
        if (placeId != null && merchantId != null) {
            getRepos().getPrint().loadRulesAsync(merchantId, placeId, null);
        }
    }

    /**
     * Notifies the failed connecting process and signs out, unless the device can run offline
     * or this is the login process.
     */
    private void onInitResponseFail(boolean isLoginProcess) {
        // During login a failed init does not sign out, so the person stays logged in with the
        // state already in memory. Devices that can run offline are also kept logged in.
        if (!featuresProvider.getCanRunOffline() && !isLoginProcess) {
            onConnectingProcessFailed();
            notifySignOut();
        }
    }

    private void storeInitResponse(StateInitResponse result, boolean saveForOfflineUse) {
        // Read once and used both as the condition for offline caching and for the place fields of
        // the printable bill.
        Person activeUser = getActiveUser();
        // Save for offline use
        if (activeUser != null && saveForOfflineUse) {
            JSONObject jInitResponse = GsonExtensionsKt.toJSONObject(result);
            putToDataStore(InitDataStoreSPC.DataType.INIT, "", jInitResponse);
            // setHttpPersonHeaders also reapplies the merchant, place and device headers.
            setHttpPersonHeaders(activeUser);
        }

        // Each section is applied only when present, so fields missing from a response keep their
        // previous values; cached and fresh responses both pass through here.
        if (result.getBill() != null) {
            JSONObject bill = result.getBill();
            // Missing keys fall back to -1 for the warning time and to 0 for the waiter-name and
            // quick-order VAT settings.
            FunctionConfig.setValue(1, bill.optInt(PARAM_WARNING_TIME, -1));
            // The same bill object is read twice: single keys go to FunctionConfig and the whole
            // object is parsed as a PrintableBill.
            PrintableBill printableBill = GsonExtensionsKt.fromJson(bill, PrintableBill.class);
            storePrintableBill(printableBill, activeUser);
            FunctionConfig.setWaiterNamePrinting(bill.optInt(PARAM_PRINT_WAITER_NAME, 0));
            FunctionConfig.setQuickOrderVat(bill.optInt(PARAM_QUICK_ORDER_VAT_TYPE, 0));
        }
        if (result.getRefundReasons() != null) {
            getDataService().getBillContainer().setRefundReasons(result.getRefundReasons());
        }
        if (result.getVats() != null) {
            PayOptions.setVats(result.getVats());
        }
        if (result.getAdditionalCurrencies() != null) {
            PayOptions.setCurrencies(result.getAdditionalCurrencies());
        }
        if (result.getPaymentMethods() != null) {
            PayOptions.setPaymentMethods(result.getPaymentMethods());
        }
        if (result.getReturnCurrencyOption() != null) {
            getRepos().getSettings().setReturnCurrencyOption(result.getReturnCurrencyOption());
        }
    }

    private void onConnectingProcessFailed() {
        // Only listeners registered as OnMessageLoginListener receive the failure callback.
        new DataContainer.ListenerNotifier(getListeners(OnMessageLoginListener.class)) {
            @Override
            public void notifyListener(DataListener listener) {
                ((OnMessageLoginListener) listener).onConnectingProcessFailed();
            }
        };
    }

    private void initDependentContainers(StateInitResponse result) {
        //Clear singleton from previously cached data...
        BillSyncHandler.INSTANCE.clear();

        getDataService().getMenuContainer().onInitMenuResponse(result.getMenu());
        getDataService().getDeskContainer().storeMapOfTables(result.getMapOfTables());
    }

    private void setActiveUser(Person person) {
        // The caller blocks until the user is set on the main thread; null is the sign-out value
        // and is logged as "no user".
        CoroutinesForJavaKt.runBlockingOnMain(() -> {
            mAuthRepository.setActiveUser(person);

            DeliveryConfiguration deliveryConfiguration = DeliveryConfiguration.INSTANCE;
            // Delivery auth is refreshed from device config on each active-user change, including
            // a change to null.
            DeliveryFunctionsKt.updateAuth(deliveryConfiguration, getRepos().getDeviceConfig());

            MelbetixLog.get().info(String.format("Set active user: %s", person ==  null ? "no user" : person.toString()));

            return Unit.INSTANCE;
        });
    }

    private void setLogoutReason(boolean isOccurredBySignOfDisconnection, String errorCode) {
        mAuthRepository.setLogoutReason(isOccurredBySignOfDisconnection, errorCode);
    }

//    ------------------------------------ Login  -----------------------------

    public void login(Credentials credentials, boolean activateDisabledDevice, Function0<Unit> onSuccess, Function1<Integer, Unit> onFail) {

        // onSuccessLogin finishes storing everything and activating the person before the caller's
        // onSuccess runs; a failure signs out before onFail receives the code.
        new LoginUseCase(mAuthRepository, getRepos().getPerson()).invokeAsync(credentials, activateDisabledDevice, (response, person, auth) -> {
            onSuccessLogin(response, person, auth);
            onSuccess.invoke();
            return Unit.INSTANCE;
        }, (code, body) -> {
            notifySignOut();
            onFail.invoke(code);
            return Unit.INSTANCE;
        });

    }

    private void onSuccessLogin(ServerResponse serverResponse, Person person, PersonAuth personAuth) {
        // Both copy flags are false, so the server-issued tokens are kept and the stored
        // quick-login setting is not copied over.
        storeLoggedPerson(person, personAuth, false, false);
        LoginResponse loginResponse = GsonExtensionsKt.fromJson(serverResponse.getBody(), LoginResponse.class);
        // saveTerminal is true for fresh server logins and false for replays in
        // directLoginOfPerson.
        Device device = storeLogInData(serverResponse, loginResponse, true);
        showServerMessage(serverResponse);

        // Headers are reapplied after storeLogInData so the ids it just saved are used, and only
        // then does the person become active and trigger the init request.
        setHttpLoginHeaders();
        setActivePersonAndTokens(person);
        onLoginAnalytics(person, device);

        tryResumingLastPayment();
    }

    private void onUpdatePersonResponse(ServerResponse serverResponse, Person loggingPerson) {
        if (serverResponse.isOk()) {
            // An OK reply is taken as proof of connectivity and marks the connection as connected.
            getRepos().getAppState().setConnectionState(ConnectionStatus.CONNECTED);

            Person person = getPersonFromResponse(serverResponse);
            LoginResponse loginResponse = GsonExtensionsKt.fromJson(serverResponse.getBody(), LoginResponse.class);
            PersonAuth personAuth = loginResponse.getAuth();

            // The auth from the response is validated before anything is stored; a failure reaches
            // the error lambda with the thrown exception.
            CoroutinesForJavaKt.<PersonAuth>launchCatching(
                                (c) -> getRepos().getAuth().getValidAuth(personAuth, c),
                                (validPersonAuth) -> {

                                    // If the server returned a person not equal to the one
                                    // refreshed, the old stored entry is removed before the new
                                    // one is added.
                                    if (!loggingPerson.equals(person)) {
                                        deleteLoggedPerson(loggingPerson);
                                    }

                                    // copySavedSettings true keeps the stored quick-login
                                    // availability; tokens come from the fresh response.
                                    storeLoggedPerson(person, validPersonAuth, false, true);
                                    // storeLogInData also rewrites the LOGIN data store entry, so
                                    // later quick logins replay this fresh data.
                                    storeLogInData(serverResponse, loginResponse, true);
                                    showServerMessage(serverResponse);

                                    tryResumingLastPayment();
                                    return Unit.INSTANCE;
                                },
                                (e) -> {
                                    Timber.e(e, "Update person failed");

                                    // The stored person is removed on any validation failure. An
                                    // expired JWT signs out with EXPIRED_TOKEN even when the
                                    // person isn't active; other errors sign out only when the
                                    // person is active.
                                    deleteLoggedPerson(loggingPerson);
                                    if (e instanceof ExpiredJwtException) {
                                        notifySignOut(false, EXPIRED_TOKEN);
                                    } else if (loggingPerson.equals(getActiveUser())) {
                                        notifySignOut(false, INVALID_TOKEN);
                                    }

                                    return Unit.INSTANCE;
                                }
            );
        } else {
            // Failure handling is posted to the main thread with a 500 ms delay.
            SimpleTask.Companion.postOnMain(() -> {
                // A missing code reads as -1, which skips the 4xx branch and goes straight to the
                // communication check.
                final Integer code = serverResponse.readMetaData().optInteger(-1, "code");
                if (code >= 400 && code < 500) {
                    // Traced cases: 452 or 449 keeps the stored person, records person and code
                    // when it is active, signs out without a reason, and returns. 404 deletes the
                    // stored person and signs out an active one with INVALID_TOKEN. 500 or -1
                    // keeps the person and signs out an active one with COMMUNICATION_ERROR unless
                    // the device can run offline.
                    if (code == 452 || code == 449) {
                        if (loggingPerson.equals(getActiveUser())) {
                            mAuthRepository.setLastUpdatedPerson(loggingPerson);
                            mAuthRepository.setLastUpdatePersonErrorCode(code);
                            notifySignOut(false);
                        }
                        return;
                    }

                    deleteLoggedPerson(loggingPerson);
                    if (loggingPerson.equals(getActiveUser())) {//for active person logout and send code
                        notifySignOut(false, INVALID_TOKEN);
                    }
                }

                if (loggingPerson.equals(getActiveUser())) {
                    if (featuresProvider.getCanRunOffline()) return;
                    //for active person logout and send code
                    notifySignOut(false, COMMUNICATION_ERROR);
                }
            }, 500);
        }
    }

    /**
     * Tries to resume the last payment; clears the payment state when it can't be resumed
     */
    private void tryResumingLastPayment() {
        // Resuming happens only once the main screen has started; otherwise a warning is logged
        // and nothing changes.
        if (AppStateRepository.Companion.getMainStarted()) {
            // A payment that is running but was not running from app start is left alone and not
            // resumed.
            if (getRepos().getPayment().isPaymentRunning() && !getRepos().getPayment().isRunningPaymentFromStart()) {
                Timber.w("Resume failed - running payment was started after app start");
                return;
            }
            // A false result means nothing was resumed, so the stored payment state is cleared.
            getDataService().getPaymentExecutionContainer().tryResumingPayment((result) -> {
                    if (!result) {
                        getRepos().getPayment().clearState();
                    }
                    return Unit.INSTANCE;
                });
        } else {
            MelbetixLog.get().warn("Attempt to resume the transaction while in background");
        }
    }

    private boolean canRunOfflineWithoutOfflineMode() {
        Device device = getRepos().getDeviceConfig().getDevice();
        return device != null && device.canRunOffline();
    }

    private void onLoginAnalytics(Person loggingPerson, Device device) {
        // Runs on IO: Firebase setup gets the merchant, place, device and person, and Intercom
        // login runs unless Intercom is disabled or set to lazy login.
        CoroutinesForJavaKt.launchOnIO(
                (coroutineScope) -> {
                    FirebaseKt.setup(Firebase.INSTANCE, mDeviceConfigRepository, getMerchant(), mPlaceInfoRepository.getPlace(), device, loggingPerson);

                    if (!IntercomManager.isDisabled() && !IntercomManager.isLazyLogin()) {
                        IntercomManager.login(getContext(), loggingPerson, getMerchant(), mPlaceInfoRepository.getDealer(), mPlaceInfoRepository.getTariff());
                    }
                    return Unit.INSTANCE;
                });
    }

    /**
     * Stores login data
     */

    private Device storeLogInData(ServerResponse response, LoginResponse loginResponse, boolean saveTerminal) {
        // Endpoints are saved first, and an empty list returns null before anything else is
        // stored; onLoginAnalytics then receives a null device.
        ApiJSONParser jData = response.readData();
        JSONArray endpoints = jData.optJSONArray(null, PARAM_ENDPOINTS); // All endpoints from API

        List<Endpoint> endpointList = mDeviceConfigRepository.saveEndpoints(endpoints, getContext());
        if (endpointList.isEmpty()) return null;

        // The merchant is stored even when null; locale and permissions are updated only for a
        // non-null merchant.
        mPlaceInfoRepository.setMerchant(loginResponse.getMerchant());
        if (loginResponse.getMerchant() != null) {
            MerchantLocaleTranslator.INSTANCE.setLocale(getContext(), loginResponse.getMerchant().getLocale());
            FunctionConfig.updatePermissions(loginResponse.getMerchant());
        }
        mPlaceInfoRepository.setPlace(loginResponse.getPlace());
        PayOptions.setDefaultCurrencyAndFormatter(loginResponse.getDefaultCurrency());
        Device device = getDeviceFromResponse(jData);
        // saveTerminal is passed through from the caller, true for server logins and false for
        // replays.
        mDeviceConfigRepository.setDevice(device, saveTerminal);
        mDeviceConfigRepository.initPrinters(getContext());

        // Permissions are recomputed with the device, using the merchant just stored in the
        // repository.
        FunctionConfig.updatePermissions(getMerchant(), device);

        JSONObject eetConfig = jData.optJSONObject(null, "eet");
        storeEETConfig(eetConfig);

        // A master device also starts the offline server asynchronously.
        if (device.isMaster()) {
            OfflineServerWrapper.INSTANCE.startAsync();
        }

        if (loginResponse.getPlace() != null) {
            mAuthRepository.setPlaceGlobalDataId(loginResponse.getPlace().getGlobalDataId());
        }

        // The whole data object is saved under the person id, which is what directLoginOfPerson
        // later reads back.
        storeLoginToDataStore(response);

        ensureIpChangeNotifiedOnLogin();

        String featuresUrl = jData.optString(null, "featuresUrl");
        // The features URL is handed over for saving; flags are loaded only when saveFeaturesUrl
        // returns true.
        saveUrlAndFirstLoadFeatures(featuresUrl);

        mPlaceInfoRepository.setDealer(getDealerFromResponse(jData));
        mPlaceInfoRepository.setTariff(getTariffFromResponse(jData));
        // A missing count is stored as 0.
        mPlaceInfoRepository.setActiveDevicesCount(jData.optInteger(0, "activeDevicesCount"));

        return device;
    }

    private void storeLoginToDataStore(ServerResponse response) {
        Person person = getPersonFromResponse(response);
        if (person != null) {
            // Nothing is saved when the response body yields no person.
            putToDataStore(InitDataStoreSPC.DataType.LOGIN, person.getPersonId(), response.optData());
        }
    }

    /**
     * Fiscal setup runs only when the login data has an "eet" object; the fiscalizer is built
     * asynchronously.
     */
    private void storeEETConfig(@Nullable JSONObject eet) {
        if (eet == null) {
            return;
        }
        FiscalConfig fiscalConfig = GsonExtensionsKt.fromJson(eet, FiscalConfig.class);
        FiscalizerKt.buildFiscalizerAsync(getContext(), fiscalConfig);
    }

    private Device getDeviceFromResponse(@NonNull ApiJSONParser jData) {
        return new Device(jData.optJSONObject(null, "device"), getContext());
    }

    @Nullable
    private Dealer getDealerFromResponse(@NonNull ApiJSONParser jData) {
        JSONObject jDealer = jData.optJSONObject(null, "dealer");
        return jDealer != null ? GsonExtensionsKt.fromJson(jDealer, Dealer.class) : null;
    }

    @Nullable
    private Tariff getTariffFromResponse(@NonNull ApiJSONParser jData) {
        JSONObject jTariff = jData.optJSONObject(null, "tariff");
        return jTariff != null ? GsonExtensionsKt.fromJson(jTariff, Tariff.class) : null;
    }

    private void ensureIpChangeNotifiedOnLogin() {
        // Notify the current IP again on login
        WifiStateReceiver.Companion.receive(getContext());
    }

    private void saveUrlAndFirstLoadFeatures(String featuresUrl) {
        FeatureFlagRepository repo = getRepos().getFeatureFlags();
        // A false result stops here; otherwise flags load for the merchant and device stored
        // earlier in storeLogInData.
        if (!repo.saveFeaturesUrl(featuresUrl)) {
            return;
        }
        Merchant merchant = mPlaceInfoRepository.getMerchant();
        repo.loadFeatureFlagsAsync(merchant, mDeviceConfigRepository.getDevice());
    }

    /**
     * A null bill is ignored. The merchant is mapped to its print form, and the place id and name
     * come from the person when one is given.
     */
    private void storePrintableBill(PrintableBill printableBill, @Nullable Person loggedPerson) {
        if (printableBill != null) {
            Merchant merchant = getMerchant();
            if (merchant != null) {
                printableBill.setMerchant(ModelMappersKt.toPrintMerchant(merchant));
            }
            if (loggedPerson != null) {
                printableBill.setPlaceId(loggedPerson.getPlaceId());
                printableBill.setPlaceName(loggedPerson.getPlaceName());
            }
            getDataService().getBillContainer().setPrintableBill(printableBill);
        }
    }

    /**
     * Fills the repository's default printable bill with the place of the newly active person.
     */
    private void addUserToPrintableBill(Person person) {
        PrintableBill printableBill = getRepos().getPrint().getDefaultPrintableBill();
        if (printableBill != null) {
            storePrintableBill(printableBill, person);
        }
    }

    private void sendExceptions() {//after login we can send all caught exceptions to our server
        ContextExtensionsKt.getDataService(getContext()).getLogContainer().sendLastException();
    }

    private void showServerMessage(ServerResponse response) {
        // The "messages" value is cast to JSONArray; when present it is converted and sent to
        // every OnMessageLoginListener.
        JSONArray jsonMessagesArray = (JSONArray) response.optFromData(PARAM_MESSAGES);
        if (jsonMessagesArray != null) {
            new DataContainer.ListenerNotifier(getListeners(OnMessageLoginListener.class)) {
                @Override
                public void notifyListener(DataListener listener) {
                    ((OnMessageLoginListener) listener).onReceiveMessagesFromServer(MessageFromServer.messagesFromJson(jsonMessagesArray));
                }
            };
        }
    }

    /**
     * Init the app state after login
     *
     */

    @SuppressLint("CheckResult")
    private void onActiveUserChanged(Person person) {
        // A null user, meaning a sign-out, is ignored. A non-null one starts the login init,
        // records the login time, reports it, and loads the menu, the timed menu behind a flag,
        // and desks when both ids are known.
        if (person != null) {
            sendInitRequest(true);
            addUserToPrintableBill(person);
            // The same timestamp value is stored in the static field and passed to the activity
            // report.
            lastLoginTimestamp = TimestampUtilWrapper.getTime();
            UserActivityReportTask.Companion.logActiveUserLogin(lastLoginTimestamp);
            String merchantId = mDeviceConfigRepository.getMerchantId();
            String placeId = mDeviceConfigRepository.getPlaceId();
            if (merchantId != null && placeId != null) {
                mMenuRepository.loadMenu(merchantId, placeId);
                if (FeatureFlagging.INSTANCE.shouldUseNewDailyMenu()) {
                    mMenuRepository.loadTimedMenu(merchantId, placeId);
                }
                getRepos().getDesk().loadDesks(merchantId, placeId);
            } else {
                Timber.w("Skipped refreshing data on login, missing ids, mId: %s, pId: %s", merchantId, placeId);
            }
        }
    }

    //    ------------------------------------ Logout  -----------------------------

    private void notifySignOut() {
        // Overload chain: no arguments means no disconnection and NO_ERROR.
        notifySignOut(false);
    }

    private void notifySignOut(boolean isOccurredBySignOfDisconnection) {
        notifySignOut(isOccurredBySignOfDisconnection, NO_ERROR);
    }

    /**
     * Headers are reset and the reason is recorded before the active user becomes null.
     */
    private void notifySignOut(final boolean isOccurredBySignOfDisconnection, String errorCode) {
        Timber.i("Logging out bcs of isDisconnect: %s, code: %s", isOccurredBySignOfDisconnection, errorCode);
        resetHttpHeaders();
        setLogoutReason(isOccurredBySignOfDisconnection, errorCode);
        setActiveUser(null);
    }

    /**
     * Resets the active user to switch to another one
     */
    public void switchUser() {
        // Unlike notifySignOut, no logout reason is recorded and nothing is logged; it only clears
        // headers and the active user.
        resetHttpHeaders();
        setActiveUser(null);
    }

    private void resetHttpHeaders() {
        HttpHeaderRequestFactory.resetHttpLoginHeadersRequest(getDataService().getNetworkingContainer());
    }
//    ------------------------------------ HTTP Headers  -----------------------------

    /**
     * Add person ID to HTTP headers of API request
     */
    private void setHttpPersonHeaders(Person person) {
        // Sets the person id header, then reapplies the merchant, place and device headers.
        HttpHeaderRequestFactory.setPersonIdHeaderRequest(getDataService().getNetworkingContainer(), person.getPersonId());
        setHttpLoginHeaders();
    }

    /**
     * Ids are read from device config at call time and may be null before the first login; the
     * constructor, onSuccessLogin and setHttpPersonHeaders call this.
     */
    void setHttpLoginHeaders() {
        String merchantId = mDeviceConfigRepository.getMerchantId();
        String placeId = mDeviceConfigRepository.getPlaceId();
        String deviceId = mDeviceConfigRepository.getDeviceId();

        NetworkingContainer networkingContainer = getDataService().getNetworkingContainer();
        HttpHeaderRequestFactory.setLoginHeaderRequest(networkingContainer, merchantId, placeId);
        HttpHeaderRequestFactory.setDeviceIdHeaderRequest(networkingContainer, deviceId);
    }


    //    ------------------------------------ Persons & credentials  -----------------------------

    /**
     * Returns Person created from login response
     *
     * @return Person, or null when the response has no body
     */

    @Nullable
    private Person getPersonFromResponse(@NonNull ServerResponse response) {
        // A response without a body yields null, which storeLoggedPerson and storeLoginToDataStore
        // treat as nothing to store.
        if (response.getBody() == null) return null;
        LoginResponse loginResponse = GsonExtensionsKt.fromJson(response.getBody(), LoginResponse.class);
        return getPersonFromResponse(loginResponse);
    }

    /**
     * Returns Person created from login response
     *
     * @param loginResponse LoginResponse returned from endpoint for login
     * @return Person
     */

    private Person getPersonFromResponse(@NonNull LoginResponse loginResponse) {
        // The person from the response is enriched with the place id, the place name when the
        // place has one, and the OAuth token and secret.
        Person person = loginResponse.getPerson();
        person.setPlaceId(loginResponse.getPlaceId());
        if (loginResponse.getPlace() != null) {
            Place place = loginResponse.getPlace();
            if (place.getName() != null) {
                person.setPlaceName(place.getName());
            }
        }
        person.setOauthToken(loginResponse.getToken());
        person.setOauthTokenSecret(loginResponse.getSecret());
        return person;
    }

    public void storeLoggedPerson(@Nullable Person person, PersonAuth personAuth, boolean copyCredentialsFromStored, boolean copySavedSettings) {
        // A null person is ignored. An existing stored entry can supply tokens, quick-login
        // availability, and a place id when the new one has none.
        if (person == null) return;
        Person storedUser = mAuthRepository.getStoredUsersMap().get(person.getPersonId());
        if (storedUser != null) {
            if (copyCredentialsFromStored) {
                person.setOauthToken(storedUser.getOauthToken());
                person.setOauthTokenSecret(storedUser.getOauthTokenSecret());
            }
            if (copySavedSettings) {
                person.setAvailableForQuickLogin(storedUser.isAvailableForQuickLogin());
            }
            // Runs whatever the copy flags are, so a response without a place id keeps the stored
            // one.
            if (person.getPlaceId() == null) {
                //Keep the placeId of the stored user
                person.setPlaceId(storedUser.getPlaceId());
            }
        }
        // Each store stamps the current date as the last login, then replaces the stored entry.
        person.setLastLoggedDate(TimestampUtilWrapper.getDate());
        mAuthRepository.addStoredUser(person.getPersonId(), person, personAuth);
        // Re-setting an equal active user keeps its LiveData value in sync with the fresh copy
        // just stored.
        if (person.equals(getActiveUser())) { // Updated info in active user, store fresh copy
            setActiveUser(person);
        }
    }

    private void deleteLoggedPerson(Person person) {
        mAuthRepository.removeStoredUser(person.getPersonId());
    }

    void saveOfflineSessions(JSONObject result) {
        // PS uses an empty key, so one snapshot of payment sessions is kept for the device.
        putToDataStore(InitDataStoreSPC.DataType.PS, "", result);
    }

    private void loadOfflineSessions() {
        // When sessions come from the database, the data store snapshot is skipped entirely.
        if (featuresProvider.getUseSessionsFromDB()) {
            return;
        }
        JSONObject lastPlacesStates = getFromDataStore(InitDataStoreSPC.DataType.PS, "");
        try {
            // A snapshot without a "paymentSessions" array loads nothing; exceptions from parsing
            // or updating are logged, not rethrown.
            JSONArray arr = lastPlacesStates.optJSONArray("paymentSessions");
            if (arr == null) {
                return;
            }

            getDataService().getPaymentContainer().updateSessions(arr, true, true, null);
        } catch (Exception e) {
            MelbetixLog.get().error("Exception unserializing offline sessions", e);
        }
    }

    /**
     * Removes itself on the first emission, so offline sessions load only after the first desk
     * list is available.
     */
    private final Observer<List<Desk>> mOfflineDesksInitObserver = new Observer<List<Desk>>() {
        @Override
        public void onChanged(List<Desk> desks) {
            getRepos().getDesk().getDesksLive().removeObserver(this);
            loadOfflineSessions();
        }
    };

    /**
     * Synchronized across writers; the write is handed to the store's putAsync.
     */
    private synchronized void putToDataStore(InitDataStoreSPC.DataType type, String key, JSONObject json) {
        ContextExtensionsKt.getSPCProvider(getContext())
                .getInitStore().putAsync(type, key, json);
    }

    private JSONObject getFromDataStore(InitDataStoreSPC.DataType type, String key) {
        return ContextExtensionsKt.getSPCProvider(getContext()).getInitStore().get(type, key);
    }

    /**
     * Returns the LiveData's current value, which is null while nobody is logged in.
     */
    private Person getActiveUser() {
        LiveData<Person> activeUser = mAuthRepository.getActiveUser();
        return activeUser.getValue();
    }

    private Merchant getMerchant() {
        return mPlaceInfoRepository.getMerchant();
    }
}
