/*
 * Wraps a PaymentSession with the local state the app keeps on top of it: items removed while
 * offline, items moved to the bill, a bill lock flag, split-bill data and a LiveData signal.
 * Server and offline updates both go through a PSContainerUpdater; updateData swaps in the
 * updater's result and then finalizes it. View copies are clones of the session, with bill-moved
 * items taken out unless asked for. Mutating methods end with notifyUpdate so observers of
 * stateChangedFlagLive can refresh. Every access to mBillMovedItems is synchronized on the map
 * itself.
 */
package com.melbetix.storyouspay.model.paymentSession;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.melbetix.storyouspay.api.GsonExtensionsKt;
import com.melbetix.storyouspay.connectivity.ServerResponse;
import com.melbetix.storyouspay.delivery.OrderProviderInfo;
import com.melbetix.storyouspay.desks.Desk;
import com.melbetix.storyouspay.exceptions.ShouldNotBeCalledException;
import com.melbetix.storyouspay.menu.MenuItemFinderFactoryKt;
import com.melbetix.storyouspay.menu.MenuRepository;
import com.melbetix.storyouspay.model.Person;
import com.melbetix.storyouspay.model.Price;
import com.melbetix.storyouspay.model.menu.MenuItem;
import com.melbetix.storyouspay.model.splitBill.SplitBillData;
import com.melbetix.storyouspay.services.messages.DataResponse;
import com.melbetix.storyouspay.structures.OrderingItemList;
import com.melbetix.storyouspay.structures.PaymentItemList;
import com.melbetix.storyouspay.utils.MelbetixLog;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

public class PSContainer implements Serializable {

    private final String TAG = this.getClass().getSimpleName();

    private PaymentSession mPaymentSession;
    /**
     * Only stored and returned through its accessors; nothing in this class reads it.
     */
    private boolean mJustCreated;
    private boolean mSessionNameDirty;

    // offline changes
    private PaymentItemList removedItems = new PaymentItemList();
    /**
     * Maps a ps item code to clones of the items moved to the bill under that code, so repeated
     * moves of one ordered item pile up in one list. It is serialized along with the container.
     */
    private final HashMap<String, PaymentItemList> mBillMovedItems = new HashMap<>();
    /**
     * When true, moveAllItemsBackFromBill leaves the map untouched; no other method here checks
     * it.
     */
    private boolean mBillItemsLocked = false;

    private SplitBillData mSplitBillData;
    /**
     * Transient because LiveData is not serializable; readObject rebuilds it after
     * deserialization.
     */
    public transient MutableLiveData<Unit> stateChangedFlagLive = new MutableLiveData<>();

    /**
     * Default deserialization leaves the transient LiveData null, so without recreating it every
     * later notifyUpdate would throw a NullPointerException.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        stateChangedFlagLive = new MutableLiveData<>();
    }

    public PSContainer(PaymentSession paymentSession) {
        mPaymentSession = paymentSession;
    }

    public PSContainer(@NonNull Desk desk,
                       Person person, String numberToCallOut, Integer personCount) {
        this(desk, person, numberToCallOut, personCount, null, null, null);
    }

    public PSContainer(Desk desk,
                       Person person, String numberToCallOut, Integer personCount,
                       String predefinedPaymentCode, DeliveryInfo deliveryInfo,
                       OrderProviderInfo orderProviderInfo) {
        this(new PaymentSession.Builder()
                .setDesk(desk)
                .setPerson(person)
                .setPredefinedPaymentCode(predefinedPaymentCode)
                .setOrderProviderInfo(orderProviderInfo)
                .build());

        // Only non-null arguments overwrite the note, so a null argument keeps whatever the
        // builder put there.
        PaymentSessionNote note = mPaymentSession.getNote();
        if (numberToCallOut != null) {
            note.setNumberToCallOut(numberToCallOut);
        }
        if (personCount != null) {
            note.setPersonCount(personCount);
        }
        if (deliveryInfo != null) {
            note.setDeliveryInfo(deliveryInfo);
        }
    }

    public boolean isFastOrder() {
        return mPaymentSession.isFastOrder();
    }

    public boolean isJustCreated() {
        return mJustCreated;
    }

    public void setJustCreated(boolean justCreated) {
        mJustCreated = justCreated;
    }

    public boolean isAlreadyPaid() {
        // Calling equals on the literal means a null predefined code just yields false.
        return "alreadyPaid".equals(getPaymentSession().getPredefinedPaymentCode());
    }

    /**
     * An already-paid session counts as in progress; otherwise the split-bill data decides, and
     * with no split-bill data set the answer is false.
     */
    public boolean isPaymentInProgress() {
        if (isAlreadyPaid())
            return true;
        else {
            SplitBillData splitBillData = mSplitBillData;
            if (splitBillData == null)
                return false;
            return splitBillData.isPaymentInProgress();
        }
    }

    public void setSplitBillData(SplitBillData splitBillData) {
        mSplitBillData = splitBillData;
    }

    public String getDeskCode() {
        return mPaymentSession.getDeskCode();
    }

    public String getDeskId() {
        return mPaymentSession.getDeskId();
    }

    public PaymentSession getPaymentSession() {
        return mPaymentSession;
    }

    PSContainerUpdater updatePaymentSessionData(DataResponse dataResponse, PaymentSession newData,
                                                ServerResponse errorMessage,
                                                boolean inflight, boolean ignoreForbidden) {
        return updateData(new PSContainerUpdater(this, newData,
                dataResponse, errorMessage, inflight, ignoreForbidden));
    }

    PSContainerUpdater updateOfflinePaymentSessionData(DataResponse dataResponse,
                                                       UpdateDataStorage updateDataStorage,
                                                       MenuRepository menuRepository,
                                                       boolean ignoreForbidden) {
        // The offline response is built from a clone, so the live session stays unchanged until
        // updateData installs the updater's result.
        PaymentSession offlinePaymentSession = getOfflineResponsePaymentSession(updateDataStorage, menuRepository);
        PSContainerUpdater updater = new PSContainerUpdater(this, offlinePaymentSession,
                dataResponse, null, false,
                ignoreForbidden);
        updater.isOffline(true);
        // A fast-order session asks the updater to create a new container.
        updater.setCreateNewPSC(offlinePaymentSession.isFastOrder());
        return updateData(updater);
    }

    private PaymentSession getOfflineResponsePaymentSession(
            UpdateDataStorage updateDataStorage, MenuRepository menuRepository
    ) {
        //create offline response
        PaymentSession offlinePaymentSession = mPaymentSession.clone();
        PaymentItemList ordering = updateDataStorage.orderingItems;
        if (ordering != null) {
            // The JSON round trip yields new item instances, so later changes to the stored
            // ordering list do not reach this response.
            offlinePaymentSession.getRequestedItems().addAll(
                    GsonExtensionsKt.fromJson(
                                            GsonExtensionsKt.toJson(ordering),
                                            PaymentItemList.class
                                    )
                                    .values()
            );
        }
        // With updateBillMovedItems false, items moved to the bill are stripped from the response;
        // with it true they stay in and are paid just below.
        PaymentSession offlineResponsePaymentSession =
                getViewPaymentSession(
                        updateDataStorage.updateBillMovedItems, offlinePaymentSession
                );
        offlineResponsePaymentSession.acceptItems();
        if (updateDataStorage.updateBillMovedItems) {
            offlineResponsePaymentSession.payItems(getBillMovedPaymentItems().values());
            // When paying the bill-moved items leaves nothing requested or accepted, the whole
            // offline session is marked as payment accepted.
            if (offlineResponsePaymentSession.getRequestedItems().isEmpty() &&
                offlineResponsePaymentSession.getAcceptedItems().isEmpty()
            ) {
                offlineResponsePaymentSession.setState(PaymentSession.SESSION_STATE_PAYMENT_ACCEPTED);
            }
        }
        // Menu items are paired with the session through the repository asynchronously, after the
        // response is already returned.
        MenuItemFinderFactoryKt.pairSessionAsync(menuRepository, offlineResponsePaymentSession);
        return offlineResponsePaymentSession;
    }

    private PSContainerUpdater updateData(PSContainerUpdater updater) {
        // The session is replaced before finalizeUpdate runs, so finalization sees the new data.
        mPaymentSession = updater.processUpdateWithProcessor();
        updater.finalizeUpdate();
        return updater;
    }

    public PaymentSession getViewPaymentSession(boolean withBillMovedItems) {
        // Works on a clone so that removing bill-moved items never touches the stored session.
        return getViewPaymentSession(withBillMovedItems, mPaymentSession.clone());
    }

    private PaymentSession getViewPaymentSession(
            boolean withBillMovedItems, PaymentSession paymentSession
    ) {
        PaymentSession ps = paymentSession;
        if (!withBillMovedItems) {
            // The map values are copied under the lock so the removal loop iterates over a stable
            // snapshot.
            synchronized (mBillMovedItems) {
                final List<PaymentItemList> afterMovingItemsLists =
                        new ArrayList<>(mBillMovedItems.values());
                for (PaymentItemList afterMovingItemsList : afterMovingItemsLists) {
                    //remove items moved to bill from view
                    ps.removeItems(afterMovingItemsList.values());
                }
            }
        }
        return ps;
    }

    public String getPaymentSessionCode() {
        return mPaymentSession.getPaymentSessionCode();
    }

    /**
     * moveAllItemsBackFromBill does nothing while the bill is locked, so bill items survive this
     * call in that case; removed items are always cleared.
     */
    void prepareForSafeRemove() {
        moveAllItemsBackFromBill();
        clearOfflineChanges();
    }

    public void clearOfflineChanges() {
        // A new list is assigned instead of clearing the old one, so a list obtained earlier from
        // getRemovedItems keeps its contents.
        removedItems = new PaymentItemList();
    }

    public PaymentItemList getRemovedItems() {
        return removedItems;
    }

    public void removeItem(PaymentItem item) {
        // Only online items may be removed here; the item is recorded in removedItems before it
        // leaves the session.
        if (!item.isOnline()) {
            throw new ShouldNotBeCalledException();
        }
        removedItems.add(item);
        mPaymentSession.removeItem(item);
        notifyUpdate();
    }

    public PaymentItemList getBillMovedPaymentItems() {
        // Returns one flat list built from clones of each per-code list, so callers can change it
        // without touching mBillMovedItems.
        PaymentItemList ret = new PaymentItemList();
        synchronized (mBillMovedItems) {
            List<PaymentItemList> afterMovingItemsLists = new ArrayList<>(mBillMovedItems.values());
            for (PaymentItemList afterMovingItemsList : afterMovingItemsLists)
                ret.addAll(afterMovingItemsList.clone().values());
        }
        return ret;
    }

    public void moveItemToBill(PaymentItem item) {
        moveItemToBill(item.getPsItemCode(), item);
        notifyUpdate();
    }

    /**
     * The item is cloned before it is stored, so later edits to the caller's item do not change
     * the bill contents.
     */
    private void moveItemToBill(String orderedMenuItemCode, PaymentItem item) {
        synchronized (mBillMovedItems) {
            PaymentItemList afterMovingItemsList = mBillMovedItems.get(orderedMenuItemCode);
            if (null == afterMovingItemsList) {
                afterMovingItemsList = new PaymentItemList(false);
                afterMovingItemsList.add(item.clone());
                mBillMovedItems.put(orderedMenuItemCode, afterMovingItemsList);
            } else {
                afterMovingItemsList.add(item.clone());
            }
        }
    }

    /**
     * Drops every bill item whose menu item has the given type, skips items without a menu item,
     * and removes per-code lists that end up empty so the map holds no empty entries.
     */
    public void removeSpecialItemsFromBill(@MenuItem.ItemType String itemType) {
        synchronized (mBillMovedItems) {
            Iterator<PaymentItemList> afterMovingItemsListsIter = mBillMovedItems.values().iterator();
            while (afterMovingItemsListsIter.hasNext()) {
                PaymentItemList afterMovingItemsList = afterMovingItemsListsIter.next();
                Iterator<PaymentItem> afterMovingItemsIter = afterMovingItemsList.iterator();
                while (afterMovingItemsIter.hasNext()) {
                    PaymentItem item = afterMovingItemsIter.next();
                    if (null != item.getMenuItem() && itemType.equals(item.getMenuItem().getType())) {
                        afterMovingItemsIter.remove();
                    }
                }
                if (afterMovingItemsList.isEmpty()) {
                    afterMovingItemsListsIter.remove();
                }
            }
        }
        notifyUpdate();
    }

    /**
     * The notifyUpdate flag lets callers batch several moves and notify once.
     */
    public void moveItemsToBill(Collection<? extends PaymentItem> items, boolean notifyUpdate) {
        for (PaymentItem item : items) {
            moveItemToBill(item.getPsItemCode(), item);
        }
        if (notifyUpdate) {
            notifyUpdate();
        }
    }

    /**
     * Removes the item from the list under its code; the list stays in the map even if it becomes
     * empty, and observers are notified even when nothing was found.
     */
    public void moveItemBackFromBill(PaymentItem item) {
        synchronized (mBillMovedItems) {
            PaymentItemList afterMovingItemsList = mBillMovedItems.get(item.getPsItemCode());
            if (null != afterMovingItemsList && !afterMovingItemsList.isEmpty()) {
                afterMovingItemsList.remove(item);
            }
        }
        notifyUpdate();
    }

    public void moveAllItemsBackFromBill() {
        moveAllItemsBackFromBill(true);
    }

    /**
     * Notifies only when entries were actually cleared, which happens only if the map was
     * non-empty and the bill was unlocked.
     */
    public void moveAllItemsBackFromBill(boolean notifyUpdate) {
        boolean changed = false;
        synchronized (mBillMovedItems) {
            if (!mBillMovedItems.isEmpty() && !mBillItemsLocked) {
                mBillMovedItems.clear();
                changed = true;
            }
        }
        if (changed && notifyUpdate) {
            notifyUpdate();
        }
    }

    public void lockBillItems() {
        mBillItemsLocked = true;
    }

    public void unlockBillItems() {
        mBillItemsLocked = false;
    }

    /**
     * Re-fits the bill to fresh server data: the map is snapshotted and cleared under the lock,
     * then rebuilt outside it by moving items back through moveItemToBill, which takes the lock
     * for each item itself.
     */
    void actualizeBillMovedItems(PaymentSession newData) {
        HashMap map;

        synchronized (mBillMovedItems) {
            map = (HashMap) mBillMovedItems.clone();
            mBillMovedItems.clear();
        }

        for (Object o : map.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            PaymentItemList afterMovingItems = ((PaymentItemList) entry.getValue());
            // For requested and accepted items, the re-added quantity is the smaller of the bill
            // amount and the server's stored amount. For example, 3 on the bill and 2 on the
            // server re-adds 2, leaving 1 in the snapshot item.
            for (PaymentItem afterMovingItem : afterMovingItems) {
                switch (afterMovingItem.getState()) {
                    case PaymentItem.ITEM_STATE_REQUESTED:
                        PaymentItem rserverMItemToMV =
                                getMinItem(newData.getRequestedItems().getStoredItem(afterMovingItem),
                                        afterMovingItem);
                        // A missing server item or a zero result re-adds nothing, so that item
                        // drops off the bill.
                        if (null != rserverMItemToMV &&
                                rserverMItemToMV.getQuantity().compareTo(BigDecimal.ZERO) > 0) {
                            afterMovingItem
                                    .setQuantity(afterMovingItem.getQuantity()
                                            .subtract(rserverMItemToMV.getQuantity()));
                            rserverMItemToMV.setState(PaymentItem.ITEM_STATE_REQUESTED);
                            moveItemToBill(rserverMItemToMV.getPsItemCode(), rserverMItemToMV.clone());
                        }
                        break;
                    case PaymentItem.ITEM_STATE_ACCEPTED:
                        PaymentItem serverMItemToMV =
                                getMinItem(newData.getAcceptedItems().getStoredItem(afterMovingItem),
                                        afterMovingItem);
                        if (null != serverMItemToMV &&
                                serverMItemToMV.getQuantity().compareTo(BigDecimal.ZERO) > 0) {
                            afterMovingItem
                                    .setQuantity(afterMovingItem.getQuantity()
                                            .subtract(serverMItemToMV.getQuantity()));
                            serverMItemToMV.setState(PaymentItem.ITEM_STATE_ACCEPTED);
                            moveItemToBill(serverMItemToMV.getPsItemCode(), serverMItemToMV.clone());
                        }
                        break;
                    // Paid items are never re-added; a positive quantity is only logged as a
                    // warning.
                    case PaymentItem.ITEM_STATE_PAID:
                        if (afterMovingItem.getQuantity().compareTo(BigDecimal.ZERO) > 0)
                            MelbetixLog.get().warn(
                                    "More clickableView are already paid. {}", afterMovingItem);
                        break;
                    // Items in any other state are dropped from the bill.
                    default:
                }
            }
        }
        notifyUpdate();
    }

    /**
     * Returns null when the server lacks the item; otherwise it returns a clone of whichever side
     * has the smaller quantity. On a tie it clones the bill item, so server 5 and bill 2 gives a
     * clone of the bill item with 2.
     */
    private PaymentItem getMinItem(PaymentItem serverItem, PaymentItem afterMovingItem) {
        if (null == serverItem) {
            return null;
        }
        return serverItem.getQuantity().compareTo(afterMovingItem.getQuantity()) < 0
                ? serverItem.clone()
                : afterMovingItem.clone();
    }

    /**
     * postValue can be called from any thread; LiveData may merge rapid posts into a single
     * delivery of the latest value.
     */
    public void notifyUpdate() {
        stateChangedFlagLive.postValue(Unit.INSTANCE);
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public String toString() {
        return mPaymentSession + "\nremoved items:[" + removedItems + "]";
    }

    @Override
    public boolean equals(Object that) {
        if (!(that instanceof PSContainer)) {
            return false;
        }
        // Equality and the hash use only the wrapped session, ignoring local state, so a
        // container's hash changes whenever mPaymentSession is replaced.
        return mPaymentSession.equals(((PSContainer) that).mPaymentSession);
    }

    @SuppressWarnings("NonFinalFieldReferencedInHashCode")
    @Override
    public int hashCode() {
        return mPaymentSession.hashCode();
    }

    public String getAccountPrice() {
        return getPrice().formattedPrice();
    }

    public Price getPrice() {
        // Sums the requested and accepted totals; items in other lists, such as paid ones, are
        // left out.
        return mPaymentSession.getRequestedItems().getTotalPrice().add(
                mPaymentSession.getAcceptedItems().getTotalPrice());
    }

    /**
     * The parameter shadows the field; printed items are gathered from it and from the current
     * requested and accepted lists without removing duplicates.
     */
    public PaymentItemList getItemsToCancel(PaymentItemList removedItems) {
        PaymentItemList result = new PaymentItemList();

        for (PaymentItem item: removedItems) {
            if (item.isPrinted())
                result.add(item);
        }

        PaymentSession paymentSession = getPaymentSession();
        for (PaymentItem item : paymentSession.getRequestedItems().values()) {
            if (item.isPrinted())
                result.add(item);
        }

        for (PaymentItem item : paymentSession.getAcceptedItems().values()) {
            if (item.isPrinted())
                result.add(item);
        }

        return result;
    }

    public void changePaymentName(String nameTag) {
        mPaymentSession.changeName(nameTag);
    }

    public void movePaymentToState(int state) {
        mPaymentSession.setState(state);
    }

    /**
     * Each item leaves this session and joins the target's; both containers are notified once,
     * after the loop.
     */
    public void moveItemsToPaymentSession(PSContainer targetSession, PaymentItemList itemsToTransfer) {
        for (PaymentItem paymentItem : itemsToTransfer) {
            this.mPaymentSession.removeItem(paymentItem);
            targetSession.mPaymentSession.addItem(paymentItem);
        }
        this.notifyUpdate();
        targetSession.notifyUpdate();
    }

    public boolean hasItemsToAccept() {
        return !mPaymentSession.getRequestedItems().isEmpty();
    }

    public boolean hasItemsToPay() {
        return !mPaymentSession.getRequestedItems().isEmpty()
                || !mPaymentSession.getAcceptedItems().isEmpty();
    }

    /**
     * Divider items are filtered through OrderingItemList first; null or empty dividers skip that
     * step, and copies of the requested and accepted items are always appended.
     */
    public PaymentItemList getItemsToPay(List<OrderedItem> dividers) {
        PaymentItemList sum = new PaymentItemList();
        if (dividers != null && !dividers.isEmpty()) {
            OrderingItemList olist = new OrderingItemList(dividers);
            PaymentItemList processedList = olist.filterItems();
            sum.addAll(processedList.clone().values());
        }
        sum.addAll(getPaymentSession().getRequestedItems().clone().values());
        sum.addAll(getPaymentSession().getAcceptedItems().clone().values());
        return sum;
    }

    public void onOrderingItemsChange() {
        notifyUpdate();
    }

    public boolean isSessionNameDirty() {
        return mSessionNameDirty;
    }

    public void setSessionNameDirty() {
        mSessionNameDirty = true;
    }

    public void setSessionNameDirty(boolean value) {
        mSessionNameDirty = value;
    }

    /**
     * Each accepted item needs a bill list under its code whose total quantity, compared as a
     * double, is at least its own. For example, 2 accepted against 1.5 on the bill gives false. No
     * accepted items gives true, and requested items are not checked.
     */
    public boolean allItemsOnBill() {
        for (PaymentItem item : mPaymentSession.getAcceptedItems()) {
            PaymentItemList itemList;
            synchronized (mBillMovedItems) {
                itemList = mBillMovedItems.get(item.getPsItemCode());
            }
            if (itemList == null || itemList.getTotalQuantity() < item.getQuantity().doubleValue()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Swaps the session without notifying observers and without adjusting bill-moved or removed
     * items.
     */
    public void replaceSession(PaymentSession paymentSession) {
        mPaymentSession = paymentSession;
    }
}
