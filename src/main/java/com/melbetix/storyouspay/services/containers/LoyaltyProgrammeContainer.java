/*
 * Tracks one loyalty customer and that customer's benefit, and turns this state into networking
 * requests and bill changes. Loading runs in two steps. First, onLoadLoyaltyCustomer resolves the
 * loyalty id from the merchant and asks the networking container to verify the customer. Then
 * onLoadLoyaltyBenefit requests benefits for the stored ids and stamp count. Each UI handler is
 * parked in a SparseArray under an int key that travels with the request and is consumed when the
 * matching callback arrives. Received benefits are pushed into a StampBenefitLogic, which later
 * selects benefit and free items from the bill and fills PayDataStorage.
 */
package com.melbetix.storyouspay.services.containers;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.melbetix.storyouspay.model.Merchant;
import com.melbetix.storyouspay.model.checkout.benefits.LoyaltyBenefitType;
import com.melbetix.storyouspay.model.loyalty.LoyaltyBenefit;
import com.melbetix.storyouspay.model.loyalty.LoyaltyCustomer;
import com.melbetix.storyouspay.model.loyalty.StampBenefitLogic;
import com.melbetix.storyouspay.model.menu.LoyaltyType;
import com.melbetix.storyouspay.model.menu.MenuItem;
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage;
import com.melbetix.storyouspay.model.paymentSession.PayLoyaltyData;
import com.melbetix.storyouspay.model.paymentSession.PaymentItem;
import com.melbetix.storyouspay.services.DataService;
import com.melbetix.storyouspay.services.IRepositoryProvider;
import com.melbetix.storyouspay.services.containers.apis.NetworkingContainer;
import com.melbetix.storyouspay.services.handlers.ViewModelResponseHandler;
import com.melbetix.storyouspay.services.handlers.ViewResponseHandler;
import com.melbetix.storyouspay.services.messages.DataRequest;
import com.melbetix.storyouspay.structures.PaymentItemList;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Container that holds the loyalty customer and benefit state
 */
public class LoyaltyProgrammeContainer extends DataContainer {

    public static final int STATUS_OK = 0;
    /**
     * Passed to notifyFailResponse: 1 when the customer lookup fails, 2 when the benefit lookup
     * fails, 3 when the network request fails.
     */
    public static final int STATUS_ERROR_FINDING_CUSTOMER = 1;
    public static final int STATUS_ERROR_FINDING_BENEFITS = 2;
    public static final int STATUS_ERROR_NO_INTERNET = 3;

    private LoyaltyCustomer mCustomer = null;
    private String mCustomerId;
    private String mLoyaltyId;
    private LoyaltyBenefit mBenefit;
    private int mStampProductCount;
    /**
     * Handlers waiting for a verification or benefit reply, keyed by the int that is sent as the
     * requestId parameter.
     */
    private final SparseArray<ViewResponseHandler<?, ?>> mResponseHandlers = new SparseArray<>();
    private final StampBenefitLogic mLogicStamp = new StampBenefitLogic();

    public LoyaltyProgrammeContainer(Context context, DataService dataService, IRepositoryProvider repositories) {
        super(context, dataService, repositories);
    }

    public LoyaltyBenefit getBenefit() {
        return mBenefit;
    }

    private int saveResponseHandler(ViewResponseHandler<?, ?> responseHandler) {
        if (responseHandler == null) return -1;
        // The key is the handler's hashCode. Saving the same handler twice while a reply is
        // pending therefore reuses one slot, and the first reply consumes it. A null handler
        // returns -1 and nothing is stored.
        int key = responseHandler.hashCode();
        mResponseHandlers.put(key, responseHandler);
        return key;
    }

    private ViewResponseHandler<?, ?> consumeResponseHandler(int key) {
        ViewResponseHandler<?, ?> responseHandler = mResponseHandlers.get(key);
        if (responseHandler != null) {
            // Removing on lookup means each saved handler is notified at most once.
            mResponseHandlers.remove(key);
        }
        return responseHandler;
    }

    public List<PaymentItem> updatePayDataAndGetBenefitItems(PayDataStorage payData, List<PaymentItem> itemsOnBill) {
        // remove the previous benefit from pay data
        if (!TextUtils.isEmpty(mCustomerId)) {
            // With a customer id present, a fresh PayLoyaltyData replaces any earlier one. Benefit
            // id and type are filled in only when a benefit is loaded, and only then does the
            // stamp logic pick the benefit items. Every other path returns an empty list.
            PayLoyaltyData payLoyaltyData = new PayLoyaltyData(mCustomerId);
            payData.setPayLoyaltyData(payLoyaltyData);
            if (mBenefit != null) { // disallow if no valid benefit is present
                payLoyaltyData.setBenefitId(mBenefit.getId());
                payLoyaltyData.setLoyaltyType(mBenefit.getType());
                // find benefit items on bill
                return mLogicStamp.updatePayDataAndGetBenefitItems(payData, itemsOnBill);
            }
        } else {
            payData.setPayLoyaltyData(null);
        }
        return CollectionsKt.emptyList();
    }

    public int countStampsApplicableProducts(PaymentItemList list) {
        return mLogicStamp.getStampProductsCountFromBill(list);
    }

    public List<PaymentItem> getFreeProducts(PaymentItemList list) {
       // No benefit or non-stamp benefits give null, not an empty list.
       if (mBenefit == null || mBenefit.getType() != LoyaltyBenefitType.STAMPS) return null;
       // The stamp logic selects free products from the list and converts them into the returned
       // items.
       return mLogicStamp.makeFreeLoyaltyNegativeProducts(mLogicStamp.getSelectedFreeProducts(list));
    }

    public void onResetCustomer() {
        // mLoyaltyId and pending handlers are kept, so the next customer load reuses the loyalty
        // id without reading the merchant again.
        mCustomer = null;
        mCustomerId = null;
        mBenefit = null;
        mStampProductCount = 0;
    }

    public void onApplyLoyaltyBenefit(final String applyId, final ViewResponseHandler<LoyaltyBenefit, Void> responseHandler) {
        // Fields are snapshotted at call time. freeProductCount is 0 without a benefit; with a
        // benefit offering 2 free products it is sent as 2.
        final String loyaltyId = mLoyaltyId;
        final String userId = mCustomerId;
        final int stampProductCount = mStampProductCount;
        final int freeProducts = mBenefit == null ? 0 : mBenefit.getAvailableFreeProducts();

        sendLoyaltyCustomerApplyBenefitsRequest(loyaltyId, userId, stampProductCount, freeProducts, applyId, responseHandler);
    }

    public void onLoadLoyaltyBenefit(int stampProductsCount, ViewResponseHandler<?, ?> responseHandler) {
        // Stored before sending so a later onApplyLoyaltyBenefit sends the same stamp count.
        mStampProductCount = stampProductsCount;
        final int key = saveResponseHandler(responseHandler);
        sendLoyaltyCustomerBenefitsRequest(mLoyaltyId, mCustomerId, mStampProductCount, key);
    }

    public void onLoadLoyaltyCustomer(String trackingId, ViewResponseHandler<?, ?> responseHandler) {
        mCustomerId = trackingId;
        final int key = saveResponseHandler(responseHandler);

        // Resolved lazily, once per container, preferring the alliance id over the merchant id.
        // Without a merchant it stays null, and verification is still sent with a null loyaltyId.
        if (mLoyaltyId == null) {
            final Merchant merchant = getRepos().getPlaceInfo().getMerchant();

            if (merchant != null) {
                mLoyaltyId = merchant.getAllianceId() == null ? merchant.getMerchantId() : merchant.getAllianceId();
            }
        }

        sendLoyaltyCustomerVerificationRequest(mLoyaltyId, mCustomerId, key);
    }

    private void setBenefit(LoyaltyBenefit benefit) {
        mBenefit = benefit;
        setBenefitToLogicClasses(benefit);
    }

    private void setBenefitToLogicClasses(LoyaltyBenefit benefit) {
        mLogicStamp.setBenefit(benefit);
        loadMenuItemForStampItems();
    }

    /**
     * Gives the stamp logic the first virtual menu item with STAMP loyalty type, in the map's
     * iteration order. If none matches, setBenefitItem is not called.
     */
    private void loadMenuItemForStampItems() {
        for (MenuItem menuItem : getRepos().getMenu().getVirtualMenuItemsValues().values()) {
            if (menuItem.getLoyaltyType() == LoyaltyType.STAMP) {
                mLogicStamp.setBenefitItem(menuItem);
                break;
            }
        }
    }

    /**
     * @param requestId this requestId will be used for indicating to which verification request
     *                  callback response belong
     */
    private void sendLoyaltyCustomerVerificationRequest(String loyaltyId, String userId, final int requestId) {
        final DataRequest dataRequest = new DataRequest(DataService.Container.NETWORKING, NetworkingContainer.ToDo.LOYALTY_LOAD_USER);
        dataRequest.setParam(DataContainer.PARAM_REQUEST_ID, requestId);
        dataRequest.setParam("loyaltyId", loyaltyId);
        dataRequest.setParam("userId", userId);
        // Both callbacks pass requestId back so the matching saved handler is consumed. Success is
        // tagged "ok", and a failure passes the server's string through.
        dataRequest.setViewResponseHandler(new ViewModelResponseHandler<LoyaltyCustomer, String>() {

            @Override
            protected void onSuccessResponse(LoyaltyCustomer response) {
                onCustomerInfoReceived("ok", response, requestId);
            }

            @Override
            protected void onFailResponse(String response) {
                onCustomerInfoReceived(response, null, requestId);
            }
        });
        sendRequest(dataRequest);
    }

    private void sendLoyaltyCustomerBenefitsRequest(String loyaltyId,
                                                    String userId,
                                                    int productCount,
                                                    final int requestId) {
        // Missing ids skip the network. "errorBadRequest" matches no switch case, so the saved
        // handler is consumed without being notified, and the benefit is set to null.
        if (loyaltyId == null || TextUtils.isEmpty(userId)) {
            onCustomerBenefitsReceived("errorBadRequest", null, requestId);
            return;
        }

        final DataRequest dataRequest = new DataRequest(DataService.Container.NETWORKING, NetworkingContainer.ToDo.LOYALTY_LOAD_BENEFITS);
        dataRequest.setParam(DataContainer.PARAM_REQUEST_ID, requestId);
        dataRequest.setParam("loyaltyId", loyaltyId);
        dataRequest.setParam("userId", userId);
        dataRequest.setParam("stampProductCount", productCount);
        dataRequest.setViewResponseHandler(new ViewModelResponseHandler<LoyaltyBenefit, String>() {
            @Override
            protected void onSuccessResponse(LoyaltyBenefit response) {
                onCustomerBenefitsReceived("ok", response, requestId);
            }

            @Override
            protected void onFailResponse(String response) {
                onCustomerBenefitsReceived(response, null, requestId);
            }
        });
        sendRequest(dataRequest);
    }

    private void sendLoyaltyCustomerApplyBenefitsRequest(String loyaltyId,
                                                         String userId,
                                                         int eligibleStampProducts,
                                                         int freeProductsApplied,
                                                         String applyId,
                                                         ViewResponseHandler<LoyaltyBenefit, Void> responseHandler) {
        // Unlike the load requests, this one carries no requestId. The caller's handler is
        // attached directly and never stored in mResponseHandlers.
        final DataRequest dataRequest = new DataRequest(DataService.Container.NETWORKING, NetworkingContainer.ToDo.LOYALTY_APPLY_BENEFITS);
        dataRequest.setParam("loyaltyId", loyaltyId);
        dataRequest.setParam("userId", userId);
        dataRequest.setParam("stampProductCount", eligibleStampProducts);
        dataRequest.setParam("freeProductCount", freeProductsApplied);
        dataRequest.setParam("applyId", applyId);
        if (responseHandler != null) {
            dataRequest.setViewResponseHandler(responseHandler);
        }
        sendRequest(dataRequest);
    }

    private void onCustomerBenefitsReceived(String serverMessage, LoyaltyBenefit benefit, int requestId) {
        ViewResponseHandler<?, ?> handler = consumeResponseHandler(requestId);
        // setBenefit runs for every outcome, so a failed or bad request clears the benefit in both
        // this container and the stamp logic.
        setBenefit(benefit);
        switch (serverMessage) {
            case "ok":
                if (handler != null) handler.notifySuccessResponse(benefit);
                break;
            case "responseParseFailed":
            case "errorNotFound":
                if (handler != null) {
                    handler.notifyFailResponse(STATUS_ERROR_FINDING_BENEFITS);
                }
                break;
            case "networkRequestFailed":
                if (handler != null) {
                    handler.notifyFailResponse(STATUS_ERROR_NO_INTERNET);
                }
                break;
        }
        // Keeps the stored customer's benefit in step with the value just set, including null.
        if (mCustomer != null) {
            mCustomer.setBenefit(mBenefit);
        }
    }

    private void onCustomerInfoReceived(String serverMessage, LoyaltyCustomer response, int requestId) {
        ViewResponseHandler<?, ?> handler = consumeResponseHandler(requestId);
        switch (serverMessage) {
            // Unrecognised messages consume the handler without notifying it and leave the
            // customer untouched.
            case "ok":
                mCustomer = response;
                if (handler != null) handler.notifySuccessResponse(response);
                break;
            case "responseParseFailed":
            case "errorNotFound":
                // Clearing the id means a later updatePayDataAndGetBenefitItems sets the pay
                // data's loyalty data to null. A network failure, by contrast, keeps both customer
                // and id.
                mCustomer = null;
                mCustomerId = null;
                if (handler != null) handler.notifyFailResponse(STATUS_ERROR_FINDING_CUSTOMER);
                break;
            case "networkRequestFailed":
                if (handler != null) handler.notifyFailResponse(STATUS_ERROR_NO_INTERNET);
                break;
        }
    }

    /**
     * Sets the current loyalty customer and benefit
     * @param customer new customer
     * @param benefit benefit of new customer
     */
    public void setLoyalty(LoyaltyCustomer customer, LoyaltyBenefit benefit) {
        // The customer must be non-null. The benefit is also passed to the stamp logic.
        mCustomer = customer;
        mCustomerId = customer.getCustomerId();
        // Also hands the benefit to the stamp logic and reloads its stamp menu item.
        setBenefit(benefit);
    }
}
