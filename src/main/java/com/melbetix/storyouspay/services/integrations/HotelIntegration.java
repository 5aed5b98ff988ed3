package com.melbetix.storyouspay.services.integrations;

import android.net.Uri;

import com.melbetix.storyouspay.connectivity.Http2Service;
import com.melbetix.storyouspay.connectivity.ServerResponse;
import com.melbetix.storyouspay.extensions.ContextExtensionsKt;
import com.melbetix.storyouspay.managers.PayOptions;
import com.melbetix.storyouspay.model.ApiJSONWriter;
import com.melbetix.storyouspay.model.Discount;
import com.melbetix.storyouspay.model.Price;
import com.melbetix.storyouspay.model.integrations.HotelAccount;
import com.melbetix.storyouspay.model.paymentSession.ItemVatExtensionsKt;
import com.melbetix.storyouspay.model.paymentSession.PSContainer;
import com.melbetix.storyouspay.model.paymentSession.PaymentItem;
import com.melbetix.storyouspay.repositories.DeviceConfigRepository;
import com.melbetix.storyouspay.services.DataService;
import com.melbetix.storyouspay.services.containers.BillContainer;
import com.melbetix.storyouspay.services.containers.IntegrationsContainer;
import com.melbetix.storyouspay.services.handlers.ViewResponseHandler;
import com.melbetix.storyouspay.services.messages.ConnectionRequest;
import com.melbetix.storyouspay.services.messages.DataRequest;
import com.melbetix.storyouspay.utils.PaymentUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotelIntegration extends Integration {
    private static final String INTEGRATION_ID = "hotel";
    public static final String PARAM_SEARCH_STRING = "searchString";
    /**
     * Appended to the accounts URL, with %s replaced by the account id, giving for example
     * .../hotels/p1/accounts/a9/addItems.
     */
    public static final String ADD_ITEMS_FORMAT = "/%s/addItems";

    public static final String JSON_DATA = "data";
    public static final String MOVED_CONTAINER = "movedPsContainer";
    public static final String MOVED_ITEMS = "movedItems";

    public static final String ACCOUNT = "hotelAccount";
    public static final String REQUEST_ID = "requestId";

    private final DeviceConfigRepository deviceConfigRepository;

    public HotelIntegration(DeviceConfigRepository deviceConfigRepository) {
        this.deviceConfigRepository = deviceConfigRepository;
    }

    @Override
    public void receiveRequest(DataRequest request) {
        switch ((IntegrationsContainer.ToDo)request.getToDo()){
            case GET_ACCOUNTS:
                onGetAccountsRequest(request);
                break;
            case SEND_ITEMS_TO_ACCOUNT:
                onAddItemsToAccountRequest(request);
                break;
        }
    }

    private void onGetAccountsRequest(DataRequest request) {
        // Optional; null or empty means an unfiltered lookup.
        String searchString = request.optParam(PARAM_SEARCH_STRING, null);

        String placeId = deviceConfigRepository.getPlaceId();
        // No URL can be built without a place id, so the caller fails at once with null params and
        // nothing is sent.
        if (placeId == null) {
            request.getViewResponseHandler().notifyFailResponse(null);
            return;
        }
        ConnectionRequest getAccountsRequest = prepareConnectionRequest(Http2Service.ToDo.API_GET_REQUEST_OAUTH2);
        String getAccountsUrl = createGetAccountsURL(searchString, placeId);
        getAccountsRequest.setParam("requestUrl", getAccountsUrl);
        // The wrapper converts the raw ServerResponse into a list of accounts before the original
        // handler sees it.
        getAccountsRequest.setViewResponseHandler(new GetAccountsResponseHandler(request.getViewResponseHandler()));
        sendRequest(getAccountsRequest);
    }

    private void onAddItemsToAccountRequest(DataRequest request) {
        // Container, account and request id come from getParam, while the item list defaults to
        // empty and the discount defaults to a zero value discount.
        PSContainer movedPsc = request.getParam(MOVED_CONTAINER);
        List<PaymentItem> movedItems = request.optParam(MOVED_ITEMS, new ArrayList<>());
        HotelAccount account = request.getParam(ACCOUNT);
        String requestId = request.getParam(REQUEST_ID);
        Discount discount = request.optParam("discount", new Discount(Discount.Type.VALUE, Price.getZero()));

        String placeId = deviceConfigRepository.getPlaceId();

        // Items are flattened and discounted before serialising, so the posted body holds the
        // discounted lines. The response handler still receives the original movedItems plus the
        // discount.
        List<PaymentItem> flattenedPayItems = PaymentUtils.INSTANCE.flattenItems(movedItems);
        List<PaymentItem> billItems = PaymentUtils.INSTANCE.applyDiscountPaymentItem(flattenedPayItems, discount);

        ConnectionRequest moveItemsRequest = prepareConnectionRequest(Http2Service.ToDo.API_POST_REQUEST);
        String createOrderUrl = createMoveItemsUrl(account.getAccountId(), placeId);
        moveItemsRequest.setParam("requestUrl", createOrderUrl);
        // The request id is taken from the caller and copied into the body unchanged.
        moveItemsRequest.setParam("bodyParams", createMoveRequestBody(billItems, requestId));
        moveItemsRequest.setViewResponseHandler(new MoveItemsToAccountResponseHandler(request.getViewResponseHandler(), movedPsc, account, movedItems, discount));
        sendRequest(moveItemsRequest);
    }

    /**
     * Sent to the BILL container with no response handler attached, so the print outcome is not
     * observed here.
     */
    private void sendPrintConfirmationRequest(PSContainer psContainer, HotelAccount account, List<PaymentItem> billItems, Discount discount) {
        DataRequest dataServiceRequest = new DataRequest(DataService.Container.BILL, BillContainer.ToDo.PRINT_MOVE_TO_ROOM_CONFIRMATION);
        dataServiceRequest.setParam("payItems", billItems);
        dataServiceRequest.setParam("psc", psContainer);
        dataServiceRequest.setParam(ACCOUNT, account);
        dataServiceRequest.setParam("discount", discount);
        sendRequest(dataServiceRequest);
    }

    /**
     * {
     * "currency": "CZK",
     * "requestId": "2aebdad1-8b2e-4417-87a1-ee6e02fb8f1b",
     * "items": [
     * {
     * "name": "Kytka",
     * "count": 1,
     * "price": 150,
     * "vatRate": 0,
     * "categoryId": "629669be-f5c9-4724-983d-9224374f8bd4"
     * }
     * ]
     * }
     */
    private JSONObject createMoveRequestBody(List<PaymentItem> movedItems, String requestId) {
        // Builds the body shown above: request id, default currency code and one object per item.
        ApiJSONWriter writer = new ApiJSONWriter();
        writer.put(REQUEST_ID, requestId);
        writer.put("currency", PayOptions.getDefaultCurrency().getCode());
        JSONArray itemsJson = new JSONArray();
        for (PaymentItem item : movedItems) {
            ApiJSONWriter itemWriter = new ApiJSONWriter();
            itemWriter.put("name", item.getTitle());
            // Quantity and price are sent as doubles, e.g. a quantity of 2 becomes 2.0.
            itemWriter.put("count", Double.valueOf(item.getQuantity().doubleValue()));
            itemWriter.put("price", Double.valueOf(item.getPrice().getValue()));
            // The VAT rate comes from the item's valid transition VAT, not from any other VAT
            // field.
            itemWriter.put("vatRate", Double.valueOf(ItemVatExtensionsKt.getValidTransitionVat(item).getValue()));
            itemWriter.put("categoryId", item.getCategoryId());
            itemsJson.put(itemWriter.getJSON());
        }
        writer.put("items", itemsJson);
        return writer.getJSON();
    }

    private String getAccountsApiUrl(String placeId) {
        // Resolves the relative accounts path against the API base URL from the connection
        // settings of the context's provider, so a context must be available.
        return ContextExtensionsKt.getSPCProvider(getContext()).getConnectionSettings().getApiUrl(String.format("/hotels/%s/accounts", placeId));
    }

    private String createMoveItemsUrl(String accountId, String placeId) {
        // The accounts URL is concatenated before formatting, so the only %s expected is the one
        // in ADD_ITEMS_FORMAT, which takes the account id.
        return String.format(getAccountsApiUrl(placeId) + ADD_ITEMS_FORMAT, accountId);
    }

    private String createGetAccountsURL(String searchString, String placeId) {
        String accountsApiUrl = getAccountsApiUrl(placeId);
        // Null or empty search yields the plain accounts URL; otherwise the term is encoded, e.g.
        // "Room 12" gives ?search=Room%2012.
        if (searchString == null || searchString.isEmpty()) {
            return accountsApiUrl;
        }
        return String.format("%s?search=%s", accountsApiUrl, Uri.encode(searchString));
    }

    /**
     * Returns an empty list for a null object or a missing data array, and skips array entries
     * that are not JSON objects.
     */
    private List<HotelAccount> parseHotelAccounts(JSONObject json) {
        List<HotelAccount> accounts = new ArrayList<>();

        if (json == null) {
            return accounts;
        }

        JSONArray jsonData = json.optJSONArray(JSON_DATA);
        if (jsonData != null) {
            for (int i = 0; i < jsonData.length(); i++) {
                JSONObject accJSON = jsonData.optJSONObject(i);
                if (accJSON != null) {
                    accounts.add(HotelAccount.fromJSON(accJSON));
                }
            }
        }

        return accounts;
    }

    @Override
    public String getId() {
        return INTEGRATION_ID;
    }

    /**
     * Keeps everything the confirmation print needs until the add items call completes.
     */
    private class MoveItemsToAccountResponseHandler extends ViewResponseHandler<ServerResponse, Object> {

        private final ViewResponseHandler mOriginalHandler;
        private final PSContainer mPsContainer;
        private final HotelAccount mHotelAccount;
        private final List<PaymentItem> mBillItems;
        private final Discount mDiscount;

        public MoveItemsToAccountResponseHandler(ViewResponseHandler originalHandler,
                                                 PSContainer psContainer, HotelAccount hotelAccount,
                                                 List<PaymentItem> billItems, Discount discount) {
            // Results go to mOriginalHandler rather than the base class's handler, which is null
            // here.
            super(null);
            mOriginalHandler = originalHandler;
            mPsContainer = psContainer;
            mHotelAccount = hotelAccount;
            mBillItems = billItems;
            mDiscount = discount;
        }


        @Override
        protected void onSuccessResponse(ServerResponse result) {
            // The print confirmation is queued before success is reported, and success carries
            // null rather than the server response.
            sendPrintConfirmationRequest(mPsContainer, mHotelAccount, mBillItems, mDiscount);
            mOriginalHandler.notifySuccessResponse(null);
        }

        @Override
        protected void onFailResponse(Object params) {
            // Failures are passed through unchanged.
            mOriginalHandler.notifyFailResponse(params);
        }
    }

    /**
     * Turns the search reply into a list of accounts for the caller.
     */
    private class GetAccountsResponseHandler extends ViewResponseHandler<ServerResponse, Object> {

        private final ViewResponseHandler mOriginalHandler;


        private GetAccountsResponseHandler(ViewResponseHandler originalHandler) {
            super(null);
            mOriginalHandler = originalHandler;
        }

        @Override
        protected void onSuccessResponse(ServerResponse result) {
            // A reply without a data object counts as failure, with the whole ServerResponse
            // passed as params.
            if (result.optData() == null) {
                mOriginalHandler.notifyFailResponse(result);
                return;
            }

            // A data object with an empty or absent array still succeeds, with an empty list.
            List<HotelAccount> accounts = parseHotelAccounts(result.optData());
            mOriginalHandler.notifySuccessResponse(accounts);

        }

        @Override
        protected void onFailResponse(Object params) {
            mOriginalHandler.notifyFailResponse(params);
        }
    }
}
