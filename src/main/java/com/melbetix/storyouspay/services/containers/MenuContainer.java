package com.melbetix.storyouspay.services.containers;

import android.content.Context;

import com.melbetix.storyouspay.connectivity.Http2Service;
import com.melbetix.storyouspay.connectivity.ServerResponse;
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging;
import com.melbetix.storyouspay.model.menu.MenuItem;
import com.melbetix.storyouspay.model.menu.MenuSet;
import com.melbetix.storyouspay.repositories.DeviceConfigRepository;
import com.melbetix.storyouspay.services.DataService;
import com.melbetix.storyouspay.services.IRepositoryProvider;
import com.melbetix.storyouspay.services.handlers.ViewResponseHandler;
import com.melbetix.storyouspay.services.messages.ConnectionRequest;
import com.melbetix.storyouspay.services.messages.DataRequest;
import com.melbetix.storyouspay.services.messages.DataResponse;
import com.melbetix.storyouspay.utils.Continuation;
import com.melbetix.storyouspay.utils.MelbetixLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needed for the cast of the repository's untyped list to List<MenuItem> in getTopRankedItems.
 */
@SuppressWarnings("unchecked")
public class MenuContainer extends DataContainer {
    /** param item {@link MenuItem} */
    public static final String PARAM_ITEM = "item";
    /**
     * Required top-level array in the menu sets reply; if it is absent, parseMenuSets throws and
     * the update fails.
     */
    private static final String JSON_MENU_SETS = "menuSets";
    private static final String JSON_MENU = "menu";
    /**
     * Optional array of per-item amounts in the daily menu reply; if it is absent, updateMenu
     * stores nothing.
     */
    private static final String JSON_ITEMS = "items";

    /**
     * Keys read from each entry of the items array; an entry needs both keys to be kept.
     */
    private static final String JSON_ITEM_ID = "itemId";
    private static final String JSON_AMOUNT = "amount";

    public MenuContainer(Context context, DataService dataService, IRepositoryProvider repositoryProvider){
        super(context, dataService, repositoryProvider);
    }

    @Override
    public boolean receiveRequest(DataRequest request) {
        try {
            switch ((ToDo) request.getToDo()) {
                case CHECK_MENU_SET_API:
                    checkMenuSetApi(request);
                    return true;
                case INCREASE_RANK:
                    increaseItemRank(request);
                    return true;
                case DAILY_MENU_UPDATE:
                    dailyMenuUpdate(request);
                    return true;
                default:
                    return super.receiveRequest(request);
            }
        } catch (ClassCastException e) {
            MelbetixLog.get().error(TAG + ".receiveRequest Wrong parameter type.", e);
            return false;
        }
    }

    /**
     * A load failure ends the request with a null failure. On success, the view handler is passed
     * to updateMenuSets so that it can also report a parse failure.
     */
    private void checkMenuSetApi(DataRequest request) {
        getRepos().getMenu().loadMenuSets(
                failure -> {
                    request.handleResponseFailure(null);
                    return Unit.INSTANCE;
                },
                (response) -> {
                    updateMenuSets(response, request.getViewResponseHandler());
                    return Unit.INSTANCE;
                }
        );
    }

    /**
     * With the new daily menu flag, the repository does the refresh and reports back through the
     * trigger request. Otherwise an HTTP request is sent and its reply arrives later in
     * receiveResponse.
     */
    private void dailyMenuUpdate(DataRequest triggerRequest){
        if(FeatureFlagging.INSTANCE.shouldUseNewDailyMenu()) {
            DeviceConfigRepository deviceConfig = getRepos().getDeviceConfig();
            String merchantId = deviceConfig.getMerchantId();
            String placeId = deviceConfig.getPlaceId();
            // Both ids are needed to reach the repository; if either one is null, the request
            // fails right away and nothing is fetched.
            if (merchantId != null && placeId != null) {
                getRepos().getMenu().refreshTimedMenuAmounts(merchantId, placeId, result -> {
                    triggerRequest.handleResponse(result, null);
                    return null;
                });
            } else {
                MelbetixLog.get().warn("Can not refresh timed menu amounts. No auth.");
                triggerRequest.handleResponseFailure(null);
            }
        }else{
            String url = createRequestURL("/api/daily-menu/amounts", false);
            // Without a URL nothing is sent, and the trigger request fails at once.
            if (url == null) {
                triggerRequest.handleResponseFailure(null);
                return;
            }

            ConnectionRequest request = new ConnectionRequest(Http2Service.ToDo.API_GET_REQUEST_OAUTH2);
            request.setParam("requestUrl", url);
            // The prepared response sends the reply back to this container as DAILY_MENU_UPDATE.
            // The trigger's view handler goes with it, so onDailyMenuUpdate can notify the
            // original caller.
            request.setPreparedResponse(new DataResponse(DataService.Container.MENU, ToDo.DAILY_MENU_UPDATE));
            request.setViewResponseHandler(triggerRequest.getViewResponseHandler());

            sendRequest(request);
        }
    }

    /**
     * A missing param, or one that is not a MenuItem, is ignored, and no response is sent for the
     * request.
     */
    private void increaseItemRank(DataRequest request){
        if(request.getParam(PARAM_ITEM) instanceof MenuItem) {
            MenuItem menuItem = request.getParam(PARAM_ITEM);
            getRepos().getMenu().increaseRank(menuItem);
        }
    }

    public void getTopRankedItems(Continuation<List<MenuItem>> continuation){
        getRepos().getMenu().getTopRankedItems(list -> {
            continuation.doNext((List<MenuItem>) list);
            return Unit.INSTANCE;
        });
    }

    @Override
    public boolean receiveResponse(DataResponse response) {
        try {
            switch ((ToDo) response.getToDo()) {
                case DAILY_MENU_UPDATE:
                    onDailyMenuUpdate(response);
                    return true;
                default:
                    return super.receiveResponse(response);
            }
        } catch (ClassCastException e) {
            MelbetixLog.get().error(TAG + ".receiveRequest Wrong parameter type.", e);
            return false;
        }
    }

    /**
     * A missing or not-ok server reply is reported as a failure. Otherwise the amounts are written
     * before success is reported.
     */
    private void onDailyMenuUpdate(DataResponse response) {
        ServerResponse serverResponse = response.getParam("serverResponse");
        if(serverResponse == null || !serverResponse.isOk()){
            response.handleResponseFailure(null);
        }else{
            updateMenu(serverResponse);
            response.handleResponseSuccess(null);
        }
    }

    /**
     * On a parse error the repository is left alone and only the handler hears about it. On
     * success, the repository is updated first, then the handler is notified, and only then does
     * the payment container re-pair menu sessions with items.
     */
    private void updateMenuSets(JSONObject response, ViewResponseHandler responseHandler) {
        Map<String, MenuSet> menuSetMap;
        try {
            menuSetMap = parseMenuSets(response);
        } catch (JSONException e) {
            MelbetixLog.get().error("Parsing menu sets failed", e);
            if (responseHandler != null) {
                responseHandler.notifyFailResponse(null);
            }
            return;
        }

        getRepos().getMenu().setMenuSets(menuSetMap);
        
        if (responseHandler != null) {
            responseHandler.notifySuccessResponse(null);
        }
        getDataService().getPaymentContainer().pairMenuSessionsWithMenuItems();
    }

    /**
     * Menu sets are keyed by item id. A null from MenuSet.create drops that entry, and a repeated
     * item id keeps the later set. For example, sets with ids a, b, a give two keys, and a maps to
     * the third set.
     */
    private Map<String, MenuSet> parseMenuSets(JSONObject jObject) throws JSONException {
        JSONArray jsonMenu = jObject.getJSONArray(JSON_MENU_SETS);
        Map<String, MenuSet> map = new HashMap<>();
        MenuSet menuSet;
        for (int i = 0; i < jsonMenu.length(); i++) {
            menuSet = MenuSet.create(jsonMenu.getJSONObject(i));
            if (menuSet != null) {
                map.put(menuSet.getItemId(), menuSet);
            }
        }
        return map;
    }

    /**
     * Pulls (itemId, amount) pairs from the reply's data object. Missing data or a missing items
     * array returns before the repository is called.
     */
    private void updateMenu(ServerResponse response) {
        JSONObject jObject = response.optData();
        if (jObject == null) {
            return;
        }
        JSONArray jsonItems = jObject.optJSONArray(JSON_ITEMS);
        if (jsonItems == null) {
            return;
        }

        List<Pair<String, Integer>> updatedItems = new ArrayList<>();
        for (int i = 0; i < jsonItems.length(); i++) {
            JSONObject jsonItem = jsonItems.optJSONObject(i);
            if (jsonItem == null) {
                continue;
            }

            String itemId = jsonItem.optString(JSON_ITEM_ID);
            // Integer.MIN_VALUE marks a missing or non-numeric amount. For example,
            // {"itemId":"x","amount":3} gives the pair ("x", 3), while {"itemId":"y"} is skipped.
            // A real amount of Integer.MIN_VALUE would be skipped as well.
            int amount = jsonItem.optInt(JSON_AMOUNT, Integer.MIN_VALUE);
            if (itemId != null && amount != Integer.MIN_VALUE){
                updatedItems.add(new Pair<>(itemId, amount));
            }
        }
        // Called even when no entries were kept, in which case it passes an empty list.
        getRepos().getMenu().updateDailyMenuAmounts(updatedItems);
    }

    /**
     * A null array leaves the stored menu and ranks untouched. Otherwise old item ranks are
     * deleted before the new menu is stored.
     */
    void onInitMenuResponse(JSONArray jsonMenu) {
        if(jsonMenu != null) {
            getRepos().getMenu().deleteOldItemRanks();
            getRepos().getMenu().storeMenuFromServerResponse(jsonMenu);
        }
    }

    public enum ToDo implements DataRequest.RequestToDo, DataResponse.ResponseToDo {
        INCREASE_RANK,
        DAILY_MENU_UPDATE,
        CHECK_MENU_SET_API
    }
}
