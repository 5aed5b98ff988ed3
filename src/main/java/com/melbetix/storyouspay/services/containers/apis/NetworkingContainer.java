package com.melbetix.storyouspay.services.containers.apis;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.melbetix.storyouspay.connectivity.Http2Service;
import com.melbetix.storyouspay.connectivity.ServerResponse;
import com.melbetix.storyouspay.exceptions.TestsDummyData;
import com.melbetix.storyouspay.extensions.ContextExtensionsKt;
import com.melbetix.storyouspay.model.ApiJSONParser;
import com.melbetix.storyouspay.model.loyalty.LoyaltyBenefit;
import com.melbetix.storyouspay.model.loyalty.LoyaltyCustomer;
import com.melbetix.storyouspay.services.DataService;
import com.melbetix.storyouspay.services.IRepositoryProvider;
import com.melbetix.storyouspay.services.containers.DataContainer;
import com.melbetix.storyouspay.services.containers.requestFactories.HttpHeaderRequestFactory;
import com.melbetix.storyouspay.services.handlers.ViewResponseHandler;
import com.melbetix.storyouspay.services.messages.ConnectionRequest;
import com.melbetix.storyouspay.services.messages.DataRequest;
import com.melbetix.storyouspay.services.messages.DataResponse;
import com.melbetix.storyouspay.utils.MelbetixLog;
import com.melbetix.storyouspay.utils.TabletInfo;

import java.util.concurrent.ConcurrentHashMap;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class NetworkingContainer extends DataContainer {

    public static final String PARAM_USER_ID = "userId";
    public static final String PARAM_LOYALTY_ID = "loyaltyId";
    public static final String PARAM_STAMP_PRODUCT_COUNT = "stampProductCount";
    public static final String PARAM_FREE_PRODUCT_COUNT = "freeProductCount";
    public static final String PARAM_APPLY_ID = "applyId";

    public enum ToDo {
        LOYALTY_LOAD_USER,
        LOYALTY_LOAD_BENEFITS,
        LOYALTY_APPLY_BENEFITS,
        GET_HTTP_HEADERS,
    }

    private final ConcurrentHashMap<String, String> mHttpHeaders = new ConcurrentHashMap<>();

    public NetworkingContainer(Context context, DataService dataService, IRepositoryProvider repositoryProvider) {
        super(context, dataService, repositoryProvider);
        // Header setup runs once per instance during construction, passing a fixed number, the
        // Android release string and the device serial.
        HttpHeaderRequestFactory.setAppHeadersRequest(this, 301804, Build.VERSION.RELEASE, TabletInfo.INSTANCE.getSerialNumber());
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean receiveRequest(DataRequest request) {
        ToDo toDo = (ToDo) request.getToDo();
        switch (toDo) {
            case LOYALTY_LOAD_USER:
                loyaltyLoadUser(request);
                return true;
            case LOYALTY_LOAD_BENEFITS:
                loyaltyLoadBenefits(request);
                return true;
            case LOYALTY_APPLY_BENEFITS:
                loyaltyApplyBenefits(request);
                return true;
            case GET_HTTP_HEADERS: {
                // Answered synchronously with a copy of the headers, so the caller cannot change
                // the stored map.
                request.getViewResponseHandler().notifySuccessResponse(getHttpHeaders());
                return true;
            }
            default: return super.receiveRequest(request);
        }
    }

    public Map<String, String> getHttpHeaders() {
        // Both the snapshot and the merge lock the same map, so a copy never captures half of a
        // merge, which the concurrent map alone would allow.
        synchronized (mHttpHeaders) {
            return new HashMap<>(mHttpHeaders);
        }
    }

    public void setHttpHeaders(Map<String, String> headers) {
        // A null map changes nothing.
        if (headers == null) return;

        synchronized (mHttpHeaders) {
            for (String key : headers.keySet()) {
                String value = headers.get(key);
                // A null value deletes its key; for example, a map with A mapped to null and B
                // mapped to x removes A, sets B and leaves other stored keys untouched. It also
                // keeps the concurrent map from receiving a null value, which it rejects.
                if (value == null) {
                    mHttpHeaders.remove(key);
                } else {
                    mHttpHeaders.put(key, value);
                }
            }
        }
    }

    private void loyaltyApplyBenefits(DataRequest request) {
        String merchantId = request.getParam(PARAM_LOYALTY_ID);
        String userId = request.getParam(PARAM_USER_ID);
        int numberOfStampProducts = request.optParam(PARAM_STAMP_PRODUCT_COUNT, 0);
        int numberOfFreeProducts = request.optParam(PARAM_FREE_PRODUCT_COUNT, 0);
        String applyId = request.getParam(PARAM_APPLY_ID);
        // Without both ids, a non-empty userId and an applyId, the call is only logged and the
        // view handler is never notified.
        if (merchantId != null && userId != null && !TextUtils.isEmpty(userId) && applyId != null) {
            // For example, merchant 42 and user 7 give the base URL followed by
            // 42/customers/7/benefit/apply.
            String uri = ContextExtensionsKt.getSPCProvider(getContext()).getConnectionSettings().getLoyaltyProgrammeApiUrl() + merchantId + "/customers/" + userId + "/benefit/apply";
            JSONObject bodyJson = createApplyBenefitsBody(numberOfStampProducts, numberOfFreeProducts, applyId);
            // Passing a body makes loyaltyRequest choose POST.
            loyaltyRequest(request, ToDo.LOYALTY_APPLY_BENEFITS, uri, bodyJson);
        } else {
            Timber.i("Apply loyalty is ignored because merchantId == %s, userId == %s, applyId == %s.", merchantId, userId, applyId);
        }
    }

    private JSONObject createApplyBenefitsBody(int numberOfStampProducts, int numberOfFreeProducts, String applyId) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("countOfStampProducts", numberOfStampProducts);
            bodyJson.put("countOfFreeProducts", numberOfFreeProducts);
            bodyJson.put("applyId", applyId);
        } catch (JSONException e) {
            MelbetixLog.get().error("Error creating JSON object", e);
        }
        return bodyJson;
    }

    private void loyaltyLoadBenefits(DataRequest request) {
        String merchantId = request.getParam(PARAM_LOYALTY_ID);
        String userId = request.getParam(PARAM_USER_ID);

        // A missing stamp count is sent as 0.
        int numberOfStampProducts = request.optParam(PARAM_STAMP_PRODUCT_COUNT, 0);

        if (merchantId != null && userId != null) {
            // When test data holds a dummy benefit, it is returned straight away as a success and
            // no network call is made.
            if (TestsDummyData.INSTANCE.hasData("dummyBenefitForTesting")) {
                LoyaltyBenefit benefit = (LoyaltyBenefit) TestsDummyData.INSTANCE.getValue("dummyBenefitForTesting");
                request.getViewResponseHandler().notifySuccessResponse(benefit);
                return;
            }

            // For example, merchant 42, user 7 and 3 stamp products give base URL plus
            // 42/customers/7/benefit?countOfStampProducts=3.
            String uri = ContextExtensionsKt.getSPCProvider(getContext()).getConnectionSettings().getLoyaltyProgrammeApiUrl() + merchantId + "/customers/" + userId + "/benefit?countOfStampProducts=" + numberOfStampProducts;

            loyaltyRequest(request, ToDo.LOYALTY_LOAD_BENEFITS, uri);
        }
    }

    private void loyaltyLoadUser(DataRequest request) {
        String merchantId = request.getParam(PARAM_LOYALTY_ID);
        String userId = request.getParam(PARAM_USER_ID);
        // Missing ids mean nothing is sent and the view is not notified.
        if (merchantId != null && userId != null) {
            String uri = ContextExtensionsKt.getSPCProvider(getContext()).getConnectionSettings().getLoyaltyProgrammeApiUrl() + merchantId + "/customers/" + userId;
            loyaltyRequest(request, ToDo.LOYALTY_LOAD_USER, uri);
        }
    }

    private void loyaltyRequest(DataRequest request, ToDo todo, String uri) {
        loyaltyRequest(request, todo, uri, null);
    }

    private void loyaltyRequest(DataRequest request, ToDo todo, String uri, JSONObject body) {
        // A null body selects the OAuth2 GET action, and any body selects POST.
        Http2Service.ToDo action = body == null ? Http2Service.ToDo.API_GET_REQUEST_OAUTH2 : Http2Service.ToDo.API_POST_REQUEST;
        ConnectionRequest connectionRequest = new ConnectionRequest(action);
        connectionRequest.setParam("requestUrl", uri);
        if (body != null) {
            connectionRequest.setParam("bodyParams", body);
        }
        DataResponse response = new DataResponse(DataService.Container.NETWORKING, todo);
        response.setViewResponseHandler(request.getViewResponseHandler());
        connectionRequest.setPreparedResponse(response);
        sendRequest(connectionRequest);
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean receiveResponse(DataResponse response) {
        ToDo toDo = (ToDo) response.getToDo();
        switch (toDo) {
            case LOYALTY_LOAD_USER:
                receiveLoyaltyUserData(response);
                return true;
            case LOYALTY_LOAD_BENEFITS:
            // Loading and applying both answer with a benefit and are parsed the same way.
            case LOYALTY_APPLY_BENEFITS:
                receiveLoyaltyBenefitData(response);
                return true;
            default: return super.receiveResponse(response);
        }
    }

    private void receiveLoyaltyBenefitData(DataResponse response) {
        // The connectivity layer is expected to have stored the raw reply under this key.
        ServerResponse serverResponse = response.getParam("serverResponse");
        LoyaltyBenefit benefit = new LoyaltyBenefit(serverResponse.optData());
        handleLoyaltyResponse(benefit, serverResponse, response.getViewResponseHandler());
    }

    private void receiveLoyaltyUserData(DataResponse response) {
        ServerResponse serverResponse = response.getParam("serverResponse");
        LoyaltyCustomer loyaltyCustomer = new LoyaltyCustomer(serverResponse.optData());
        handleLoyaltyResponse(loyaltyCustomer, serverResponse, response.getViewResponseHandler());
    }

    private void handleLoyaltyResponse(ApiJSONParser object, ServerResponse serverResponse, ViewResponseHandler<?, ?> viewResponseHandler) {
        // Without a handler the parsed result is dropped.
        if (viewResponseHandler == null) return;

        if (serverResponse.isOk()) {
            // A successful status with a parsing error still fails, with the key
            // responseParseFailed.
            if (object == null || object.hasParsingError()) {
                viewResponseHandler.notifyFailResponse("responseParseFailed");
            } else {
                viewResponseHandler.notifySuccessResponse(object);
            }
        } else {
            // A 404 fails with errorNotFound, and every other failed status fails with
            // networkRequestFailed.
            if (serverResponse.optCode() == 404) {
                viewResponseHandler.notifyFailResponse("errorNotFound");
            } else {
                viewResponseHandler.notifyFailResponse("networkRequestFailed");
            }
        }
    }

}
