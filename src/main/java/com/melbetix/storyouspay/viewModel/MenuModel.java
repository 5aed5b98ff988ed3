/*
 * View model behind the menu screen. It turns dispatched events into child dialog models and
 * one-shot flags, then calls notifyDataSetChange so the fragment reads the new state back through
 * the getters. Between onCreateFragment and onDestroyFragment it observes the active
 * payment-session container and its ordering-item list. Ordering runs through a PaymentController,
 * after an optional price-level step. Menu search narrows a cached list of filtered items, barcode
 * scans match EANs on items and their variants, and "serve next dish" messages go to the printers
 * chosen by the print rules.
 */
package com.melbetix.storyouspay.viewModel;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.melbetix.commonutils.DateUtils;
import com.melbetix.commonutils.toaster.Toaster;
import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.desks.Desk;
import com.melbetix.storyouspay.fragments.MenuFragment;
import com.melbetix.storyouspay.fragments.SubSaleFragment;
import com.melbetix.storyouspay.menu.MenuRepository;
import com.melbetix.storyouspay.model.Device;
import com.melbetix.storyouspay.model.PriceLevel;
import com.melbetix.storyouspay.model.Vat;
import com.melbetix.storyouspay.model.menu.MenuItem;
import com.melbetix.storyouspay.model.menu.MenuItemVariant;
import com.melbetix.storyouspay.model.menu.MenuSet;
import com.melbetix.storyouspay.model.paymentSession.OrderedItem;
import com.melbetix.storyouspay.model.paymentSession.PSContainer;
import com.melbetix.storyouspay.model.paymentSession.PaymentItem;
import com.melbetix.storyouspay.print.BillCreator;
import com.melbetix.storyouspay.print.PrintUtils;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.services.DataService;
import com.melbetix.storyouspay.services.containers.BillContainer;
import com.melbetix.storyouspay.services.containers.MenuContainer;
import com.melbetix.storyouspay.services.messages.DataRequest;
import com.melbetix.storyouspay.services.model.PaymentController;
import com.melbetix.storyouspay.structures.OrderingItemList;
import com.melbetix.storyouspay.utils.Continuation;
import com.melbetix.storyouspay.utils.SingleLiveEvent;
import com.melbetix.storyouspay.utils.MelbetixLog;
import com.melbetix.storyouspay.utils.TimestampUtilWrapper;
import com.melbetix.viewmodel.ViewModelObserver;
import com.melbetix.viewmodel.events.ViewModelEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

public class MenuModel extends BaseViewModel<MenuFragment> {
    /**
     * Query length at which menu items are searched in all menu items (instead of previous results)
     * */
    public static final int SEARCH_QUERY_THRESHOLD = 2;

    private PaymentController mPaymentController;
    private CalculatorDialogModel mCalculatorDialogModel;
    private VariablePriceCalculatorDialogModel mVariablePriceCalculatorDialogModel;
    private SelectVariantDialogModel mVariantDialogModel;
    private PrinterSelectDialogModel mPrinterSelectDialogModel;
    private PriceLevelDialogModel mPriceLevelDialogModel;
    private MenuSetAssemblyDialogModel mMenuSetModel;
    /**
     * Set on payment start or finish. The getter does not reset it, so the fragment must clear it
     * through setSwitchToFirstCategory.
     */
    private boolean mSwitchToFirstCategory = false;
    /**
     * One-shot flag set by "openMenu" and cleared when forceContextualButtonsUpdate reads it.
     */
    private boolean mForceContextualButtonsUpdate;
    /**
     * Desk code stored by printServeMessage and placed in the message header. It survives the
     * printer dialog, so a later "sendServerMessage" still uses the desk of the container that
     * opened the dialog.
     */
    private String mServePrintTableName;
    private boolean mMenuLongClickDisabledForTest = false;
    /**
     * One-shot flag set by "closeSearch" and cleared when shouldCloseSearch reads it.
     */
    private boolean shouldCloseSearch = false;
    /**
     * Matches from the last successful scan. A failed scan leaves the previous value in place, and
     * the fragment can reset it through the setter.
     */
    private List<MenuItem> mBarcodeItemsToShow = null;

    /**
     * Posts true when a scan matched at least one item and false otherwise. postValue lets this be
     * called off the main thread.
     */
    public final SingleLiveEvent<Boolean> scannedEffectLiveData = new SingleLiveEvent<>();

    MenuModel(BaseViewModel<? extends ViewModelObserver> parent) {
        super(parent);
    }

    /**
     * Both observers are kept as fields so that the same instances can be removed in
     * onDestroyFragment.
     */
    private final Observer<OrderingItemList> mObserverOrderingItems = new Observer<OrderingItemList>() {
        @Override
        public void onChanged(@Nullable OrderingItemList psContainer) {
            orderingItemsSetChanged();
        }
    };

    private final Observer<PSContainer> mObserverPSContainer = this::onPSContainerChanged;

    @Override
    public void onCreateFragment(Bundle savedInstanceState) {
        super.onCreateFragment(savedInstanceState);
        // The controller exists only from this point, so ordering methods called before
        // onCreateFragment would dereference null.
        mPaymentController = new PaymentController(getRepos(), getDataService());
        // observeForever has no lifecycle owner, so these registrations stay active until they are
        // removed explicitly in onDestroyFragment.
        getRepos().getActivePSC().getActivePSC().observeForever(mObserverPSContainer);
        getRepos().getActivePSC().getOrderingItems().observeForever(mObserverOrderingItems);

        // getAllItems, changeDailyMenuAmount and searchItems depend on this assignment.
        mMenuRepository = getRepos().getMenu();
    }

    @Override
    public void onDestroyFragment() {
        super.onDestroyFragment();
        getRepos().getActivePSC().getActivePSC().removeObserver(mObserverPSContainer);
        getRepos().getActivePSC().getOrderingItems().removeObserver(mObserverOrderingItems);
    }

    @Override
    // Handle events here and also in parents.
    public boolean dispatch(ViewModelEvent e) {
        // Only the listed types are handled here. Every event, handled or not, is then passed to
        // super.dispatch, and its result is returned.
        switch (e.type) {
            case "openMenu":
                mForceContextualButtonsUpdate = true;
                notifyDataSetChange();
                break;
            case "finishPayment":
            case "paymentStarted":
                mSwitchToFirstCategory = true;
                notifyDataSetChange();
                break;
            case "openMenuCalculatorDialog":
                createCalculatorDialog((PaymentItem) e.getData(0));
                break;
            // One close event serves both calculator variants. Neither destroy method notifies, so
            // a single refresh follows both.
            case "closeCalculatorDialog":
                destroyCalculatorDialog();
                destroyVariablePriceCalculatorDialog();
                notifyDataSetChange();
                break;
            case "openVariablePriceCalculatorDialog":
                createVariablePriceCalculatorDialog((PaymentItem) e.getData(0), (Vat) e.getData(1));
                break;
            case "openVariantsDialog":
                updateVariantsDialog(true, e.<MenuItem>getData(0));
                break;
            case "closeVariantsDialog":
                updateVariantsDialog(false, null);
                break;
            case "closeSelectPrinterDialog":
                destroySelectPrinterDialog();
                break;
            case "printServerMessage":
                printServeMessage(e.<PSContainer>getData(0));
                break;
            case "sendServerMessage":
                // Sent by the printer selection dialog with the id the user picked.
                String printerId = e.getData(0);
                sendPrintServeMessageRequest(printerId);
                break;
            case "openPriceLevelDialog":
                createPriceLevelDialogModel((PaymentItem) e.getData(0));
                break;
            case "closePriceLevelDialog":
                destroyPriceLevelDialogModel();
                break;
            case "menuOpenMenuSetsDialog":
                createMenuSetAssemblyModel((PaymentItem) e.getParam("paymentItem"));
                break;
            case "closeOpenMenuSetsDialog":
                destroyMenuSetsAssemblyModel();
                break;
            case "disableMenuLongClickForTest":
                mMenuLongClickDisabledForTest = e.getBoolean(0, false);
                break;
            case "scannedBarcode":
                onBarcodeScanned(e.getData(0));
                break;
            case "closeSearch":
                shouldCloseSearch = true;
                notifyDataSetChange();
                break;
        }
        return super.dispatch(e);
    }

    /**
     * The child is detached before the reference is dropped, so the parent no longer keeps it.
     */
    private void destroyMenuSetsAssemblyModel() {
        removeChild(mMenuSetModel);
        mMenuSetModel = null;
        notifyDataSetChange();
    }

    private void createMenuSetAssemblyModel(PaymentItem item) {
        // Non-set items are ignored silently and cause no refresh.
        if (!(item.getMenuItem() instanceof MenuSet)) {
            return;
        }
        mMenuSetModel = new MenuSetAssemblyDialogModel(this, item);
        notifyDataSetChange();
    }

    public SelectVariantDialogModel getSelectVariantDialogModel() {
        return mVariantDialogModel;
    }

    public boolean isMenuLongClickDisabledForTest() {
        return mMenuLongClickDisabledForTest;
    }

    /**
     * Read-and-clear, so each "openMenu" forces exactly one contextual button update.
     */
    public boolean forceContextualButtonsUpdate() {
        boolean forceUpdate = this.mForceContextualButtonsUpdate;
        this.mForceContextualButtonsUpdate = false;
        return forceUpdate;
    }

    /**
     * Gets printers ids to which should be the items from {@param container} printed
     */
    public Set<String> getPrinterIdsForServing(PSContainer container) {
        // Splits the session's accepted items by the print rules and the session's desk. The map
        // keys are the printers that received items, so an empty map means nothing to print.
        Map<String, List<OrderedItem>> printerItems = PrintUtils.splitItemsForPrinters(getRepos().getPrint().getPrintRules(),
                new ArrayList<>(container.getPaymentSession().getAcceptedItems().values()),
                getRepos().getDesk().getDeskByDeskId(container.getDeskId()));
        return printerItems.keySet();
    }

    /**
     * Showing builds a new model for the item and replaces any existing one without removeChild.
     * Hiding removes it.
     */
    private void updateVariantsDialog(boolean showVariantsDialog, MenuItem item) {
        if (showVariantsDialog) {
            mVariantDialogModel = new SelectVariantDialogModel(this, item);
        } else {
            removeChild(mVariantDialogModel);
            mVariantDialogModel = null;
        }
        notifyDataSetChange();
    }

    private void destroySelectPrinterDialog() {
        removeChild(mPrinterSelectDialogModel);
        mPrinterSelectDialogModel = null;
        notifyDataSetChange();
    }

    private void printServeMessage(PSContainer container) {
        if (container == null) return;
        Set<String> printers = getPrinterIdsForServing(container);
        Device device = getRepos().getDeviceConfig().getDevice();
        if (device == null) return;
        mServePrintTableName = container.getPaymentSession().getDeskCode();
        // Names are collected by iterating the same set that toArray later iterates, so the names
        // and ids line up index by index for the dialog.
        String[] printerNames = new String[printers.size()];

        int i = 0;
        for (String printerId : printers) {
            printerNames[i] = device.getPrinterName(printerId);
            i++;
        }

        // With one printer the message goes out directly. With several, a selection dialog opens.
        // With none, nothing happens and nothing is refreshed.
        if (printers.size() == 1) {
            sendPrintServeMessageRequest(printers.iterator().next());
        } else if (!printers.isEmpty()) {
            String[] printerIds = new String[printers.size()];
            mPrinterSelectDialogModel = new PrinterSelectDialogModel(this, printerNames, printers.toArray(printerIds));
            notifyDataSetChange();
        }
    }

    private void sendPrintServeMessageRequest(String printerId) {
        DataRequest dataRequest = new DataRequest(DataService.Container.BILL, BillContainer.ToDo.PRINT_SERVING_MESSAGE);
        // With table name "T5" the header reads "| T5 - " followed by the formatted time and " |".
        // With no table name it is just "| " plus the time plus " |".
        String timeStamp = String.format("| %s%s |",
                mServePrintTableName == null ? "" : mServePrintTableName + " - ",
                DateUtils.INSTANCE.getHM().format(TimestampUtilWrapper.getDate()));
        PrintableBill printableBill = BillCreator.createPrintableMessage(mContext.getString(R.string.serve_next_dish), timeStamp);
        printableBill.setTargetDevicePrinterId(printerId);
        dataRequest.setParam("printableMessage", printableBill);
        sendRequest(dataRequest);
        // The toast appears once the request is sent; it does not wait for a print result.
        Toaster.showShort(mContext, R.string.serve_dish_toast);
    }

    public PrinterSelectDialogModel getPrinterSelectDialogModel() {
        return mPrinterSelectDialogModel;
    }

    private void orderingItemsSetChanged() {
        notifyDataSetChange();
    }

    public OrderingItemList getOrderingItems() {
        return getRepos().getActivePSC().getOrderingItemsValue();
    }

    public CalculatorDialogModel getCalculatorDialogModel() {
        return mCalculatorDialogModel;
    }

    private void createCalculatorDialog(PaymentItem paymentItem) {
        // Any earlier calculator model is overwritten here without removeChild.
        mCalculatorDialogModel = new CalculatorDialogModel(this, paymentItem, false);
        notifyDataSetChange();
    }

    private void destroyCalculatorDialog() {
        removeChild(mCalculatorDialogModel);
        mCalculatorDialogModel = null;
    }

    public VariablePriceCalculatorDialogModel getVariablePriceCalculatorDialogModel() {
        return mVariablePriceCalculatorDialogModel;
    }

    private void createVariablePriceCalculatorDialog(PaymentItem paymentItem, Vat forcedVat) {
        mVariablePriceCalculatorDialogModel = new VariablePriceCalculatorDialogModel(this, paymentItem, forcedVat);
        notifyDataSetChange();
    }

    private void destroyVariablePriceCalculatorDialog() {
        removeChild(mVariablePriceCalculatorDialogModel);
        mVariablePriceCalculatorDialogModel = null;
    }

    private void createPriceLevelDialogModel(PaymentItem item) {
        mPriceLevelDialogModel = new PriceLevelDialogModel(this, item);
        notifyDataSetChange();
    }

    public PriceLevelDialogModel getPriceLevelDialogModel() {
        return mPriceLevelDialogModel;
    }

    private void destroyPriceLevelDialogModel() {
        removeChild(mPriceLevelDialogModel);
        mPriceLevelDialogModel = null;
        notifyDataSetChange();
    }

    /**
     * Unlike the one-shot getters, this one does not clear the flag.
     */
    public boolean shouldSwitchToFirstCategory() {
        return mSwitchToFirstCategory;
    }

    /**
     * Read-and-clear, so each "closeSearch" closes the search once.
     */
    public boolean shouldCloseSearch() {
        boolean shouldCloseSearch = this.shouldCloseSearch;
        this.shouldCloseSearch = false;
        return shouldCloseSearch;
    }

    public void setSwitchToFirstCategory(boolean switchToFirstCategory) {
        this.mSwitchToFirstCategory = switchToFirstCategory;
    }

    public MenuSetAssemblyDialogModel getMenuSetDialogModel() {
        return mMenuSetModel;
    }

    private MenuRepository mMenuRepository;
    /**
     * Top ranked items or results of the last search query
     */
    private List<MenuItem> mFilteredItems = new ArrayList<>();
    /**
     * Items that have already triggered a rank increase, so each one raises its rank at most once
     * until clearItemsOrderedInSearch runs.
     */
    private final List<MenuItem> mItemsOrderedInSearch = new ArrayList<>();

    /**
     * Gets top ranked items from menu and keeps them as the current filtered items.
     */
    public void getTopRankedItems(Continuation<Collection<MenuItem>> continuation) {
        // The ranked items become the search base that queries longer than the threshold narrow
        // down, and they are also passed on to the caller.
        getMenuContainer().getTopRankedItems(rankedItems -> {
            mFilteredItems = rankedItems;
            continuation.doNext(rankedItems);
        });
    }

    public List<MenuItem> getAllItems() {
        // Flattens every menu category into a new list on each call, so callers always see the
        // current repository values.
        return mMenuRepository.extractMenuItems(mMenuRepository.getMenuCategoriesValues());
    }

    public void changeDailyMenuAmount(PaymentItem paymentItem, boolean increase) {
        mMenuRepository.changeDailyMenuAmount(paymentItem, increase);
    }

    /**
     * A null or empty barcode is ignored entirely and posts nothing to scannedEffectLiveData.
     */
    private void onBarcodeScanned(@Nullable String barcode) {
        if (barcode != null && !barcode.isEmpty()) {
            Timber.i("Scanned menu product barcode: %s", barcode);

            Collection<MenuItem> allMenuItems = getAllItems();

            List<MenuItem> barcodeAssociatedItems = new ArrayList<>();
            // A parent and each of its variants are checked on their own. If an item with EAN
            // "123" has a variant with EAN "123", both are listed.
            for (MenuItem smartItem : allMenuItems) {
                if (smartItem.getEan() != null && smartItem.getEan().equals(barcode)) {
                    barcodeAssociatedItems.add(smartItem);
                }
                for (MenuItemVariant smartItemVariant : smartItem.getAllVariants()) {
                    if (smartItemVariant.getEan() != null && smartItemVariant.getEan().equals(barcode)) {
                        barcodeAssociatedItems.add(smartItemVariant);
                    }
                }
            }

            // On failure an event carrying the barcode is emitted, and the earlier results to show
            // are kept.
            if (barcodeAssociatedItems.isEmpty()) {
                emit(new ViewModelEvent("scannedOrderingItemFailed").setData(barcode));
            } else {
                mBarcodeItemsToShow = barcodeAssociatedItems;
            }
            scannedEffectLiveData.postValue(!barcodeAssociatedItems.isEmpty());
        }
    }

    public List<MenuItem> getBarcodeItemsToShow() {
        return mBarcodeItemsToShow;
    }

    public void setBarcodeItemsToShow(List<MenuItem> barcodeItemsToShow) {
        this.mBarcodeItemsToShow = barcodeItemsToShow;
    }

    /**
     * Only fast-order containers trigger a refresh. Null and other containers are ignored.
     */
    private void onPSContainerChanged(@Nullable PSContainer psContainer) {
        if (psContainer != null && psContainer.isFastOrder()) {
            notifyDataSetChange();
        }
    }

    public List<Desk> getDesks() {
        return getRepos().getDesk().getDesks();
    }

    /**
     * Orders the item and lowers its daily amount. Then, while a filtered list exists (search
     * results or top-ranked items), it asks the menu container to raise the item's rank once per
     * menu item.
     */
    public void orderOnPSC(PaymentItem paymentItem) {
        sendOrderingItem(paymentItem);

        changeDailyMenuAmount(paymentItem, false);

        if (!mFilteredItems.isEmpty()) {
            MelbetixLog.get().info("{} ordered from search", paymentItem);
            if (!mItemsOrderedInSearch.contains(paymentItem.getMenuItem())) {
                mItemsOrderedInSearch.add(paymentItem.getMenuItem());

                DataRequest request = new DataRequest(DataService.Container.MENU, MenuContainer.ToDo.INCREASE_RANK);
                request.setParam("item", paymentItem.getMenuItem());
                sendRequest(request);
            }
        }
    }

    /**
     * Settles VAT and price level before ordering. The continuation gets the item, possibly
     * rebuilt for a price level, unless the price-level dialog opens instead. If there is no
     * active container, nothing happens and the continuation is never called.
     */
    public void openPriceLevelDialogIfRequired(PaymentItem paymentItem, Continuation<PaymentItem> onDialogNotOpenAction) {
        final PSContainer psContainer = getRepos().getActivePSC().getActivePSC().getValue();
        if (psContainer == null) return;

        Desk desk = getRepos().getDesk().getDeskByDeskId(psContainer.getDeskId());
        // The desk's forced VAT is set on the original item before any price-level rebuild takes
        // it as input.
        changeVatIfPossible(desk, paymentItem);

        boolean priceLevelAlert = false;
        //check if price level should be set
        List<PriceLevel> priceLevels = paymentItem.getMenuItem().getPriceLevels();
        // Example: a desk whose default level is "Evening", for an item that has an "Evening"
        // level, rebuilds the item with no dialog. With no desk, prepick returns null, so the
        // dialog opens and the continuation is skipped.
        if (priceLevels != null && !priceLevels.isEmpty() && shouldUsePriceLevels(desk)) {

            PriceLevel defaultPriceLevel = prepickDefaultPriceLevel(paymentItem.getMenuItem(), desk);
            if (defaultPriceLevel != null) {
                paymentItem = defaultPriceLevel.buildItemForPriceLevel(paymentItem);
            } else {
                priceLevelAlert = true;
                createPriceLevelDialogModel(paymentItem);
            }
        }

        if (!priceLevelAlert) {
            onDialogNotOpenAction.doNext(paymentItem);
        }
    }

    private void changeVatIfPossible(Desk desk, PaymentItem paymentItem) {
        if (desk != null && desk.changeVat()) {
            paymentItem.setVat(desk.getForceVat());
        }
    }

    public void sendOrderingItem(PaymentItem paymentItem) {
        //PS ordering item
        mPaymentController.addOrderingItem(paymentItem, false);
        // In PAYING mode the item is also finished for payment as soon as it is added.
        if (getRepos().getAppState().getCurrentSaleMode().getValue() == SubSaleFragment.SaleMode.PAYING) {
            mPaymentController.finishOrderingItemForPaying(paymentItem);
        }
    }

    private boolean shouldUsePriceLevels(Desk desk) {
        // A missing desk counts as permitting price levels.
        return (desk == null || !desk.shouldIgnorePriceLevels());
    }

    private PriceLevel prepickDefaultPriceLevel(MenuItem item, Desk desk) {
        // Levels are matched by exact name against the desk default, and the first match wins.
        if (item == null || desk == null || desk.getDefaultPriceLevel() == null) return null;
        List<PriceLevel> priceLevels = item.getPriceLevels();
        for (PriceLevel priceLevel : priceLevels) {
            if (priceLevel.getName().equals(desk.getDefaultPriceLevel())) {
                return priceLevel;
            }
        }
        return null;
    }

    /**
     * Filters items by {@param query}. Items are filtered from all items if the query length equals
     * {@value SEARCH_QUERY_THRESHOLD} or if it is longer and {@param searchDeep} is true,
     * otherwise from previous query results. Shorter queries return null.
     * @param query query to search by
     * @param searchDeep determines whether search should used previous results or search all items
     * @return matching items and variants
     */
    public Collection<MenuItem> searchItems(String query, boolean searchDeep) {
        long timeStarted = System.currentTimeMillis();
        Collection<MenuItem> menuItems;
        // With a threshold of 2, a 2-character query searches all items. A 3-character query
        // searches all items only with searchDeep and otherwise narrows the previous results.
        // Queries of 0 or 1 characters return null and leave mFilteredItems unchanged.
        if (query.length() == SEARCH_QUERY_THRESHOLD || (query.length() > SEARCH_QUERY_THRESHOLD && searchDeep)) {
            menuItems = getAllItems();
        } else if (query.length() > SEARCH_QUERY_THRESHOLD) {
            //filter previously selected items
            menuItems = mFilteredItems;
        } else {
            return null;
        }

        // An empty source clears the cached results in place and returns an immutable empty list.
        if (menuItems == null || menuItems.isEmpty()) {
            mFilteredItems.clear(); //empty list of filtered items
            return Collections.emptyList();
        }

        MelbetixLog.get().info("Searching query \"{}\" in collection of {} items", query, menuItems.size());

        final List<MenuItem> filteredItems = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        // Each non-empty word becomes a quoted literal that must start at a word boundary, with
        // the words in order. For example, "co ze" builds \bco.*\bze.*, which matches "Coca Zero"
        // case-insensitively.
        String[] queryWords = query.split("\\s");
        for (String queryWord : queryWords) {
            if (!TextUtils.isEmpty(queryWord)) {
                sb.append("\\b");
                sb.append(Pattern.quote(queryWord));
                sb.append(".*");
            }
        }
        //sb is empty when the query consists of whitespace only
        if (sb.length() != 0) {
            String regex = sb.toString();
            Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            // One matcher is reused through reset for every title instead of being created per
            // item.
            Matcher matcher = p.matcher("");
            for (MenuItem menuItem : menuItems) {
                // The EAN check uses the whole raw query, spaces included. Variants are only
                // checked when their parent did not match, so a matching parent is listed without
                // its variants.
                if (matcher.reset(menuItem.getNormalizedTitle()).find() || menuItem.eanStartsWith(query)) {
                    filteredItems.add(menuItem);
                } else if (menuItem.getVariantCount() > 0) {
                    for (MenuItemVariant v : menuItem.getAllVariants()) {
                        if (matcher.reset(v.getNormalizedTitle()).find() || v.eanStartsWith(query)) {
                            filteredItems.add(v);
                        }
                    }
                }
            }
        }

        MelbetixLog.get().info("Search duration {}ms", System.currentTimeMillis() - timeStarted);
        // These results become the base that the next longer, non-deep query narrows.
        mFilteredItems = filteredItems;
        return filteredItems;
    }

    public void clearItemsOrderedInSearch() {
        mItemsOrderedInSearch.clear();
    }

    public void orderFilteredItem() {
        // Orders the first filtered item and skips groups. Unlike orderOnPSC, it does no
        // price-level or VAT step, no PAYING finish and no rank increase.
        final MenuItem item = mFilteredItems != null && !mFilteredItems.isEmpty() ? mFilteredItems.get(0) : null;
        if (item != null && !item.isGroup()) {
            PaymentItem paymentItem = mPaymentController.createPaymentItemForActivePS(item);
            mPaymentController.addOrderingItem(paymentItem, false);
            changeDailyMenuAmount(paymentItem, false);
        }
    }
}
