/*
 * Builds payment-session update requests for the "ps/update/" endpoint and then starts the
 * kitchen, bill and card-terminal prints that the update implies. createApiRequest stores the
 * session container, ordering items and recycle flag and then hands off to the inherited flow.
 * createChunks turns the request parameters into at most one chunk per affected session and sets
 * fields (kitchen print, pending deletion, forbidden print, pay data, bill id) that sendPrints
 * reads afterwards to decide which print listeners to create and in which order. A session that is
 * offline and was never initialized is updated only in the local session list. Subclasses supply
 * the session list, the notification hooks and the completion callback.
 */
package com.melbetix.storyouspay.services.containers.apis;

import android.content.Context;

import com.melbetix.commonutils.DateUtils;
import com.melbetix.storyouspay.connectivity.Http2Service;
import com.melbetix.storyouspay.connectivity.ServerRequest;
import com.melbetix.storyouspay.desks.Desk;
import com.melbetix.storyouspay.extensions.ContextExtensionsKt;
import com.melbetix.storyouspay.features.DefaultFeaturesProvider;
import com.melbetix.storyouspay.features.FeaturesProvider;
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging;
import com.melbetix.storyouspay.firebase.FirebaseAnalyticsManager;
import com.melbetix.storyouspay.model.MoveItemDestination;
import com.melbetix.storyouspay.model.Person;
import com.melbetix.storyouspay.model.paymentSession.ChunkFactory;
import com.melbetix.storyouspay.model.paymentSession.MenuSetPaymentItem;
import com.melbetix.storyouspay.model.paymentSession.OrderedItem;
import com.melbetix.storyouspay.model.paymentSession.PSContainer;
import com.melbetix.storyouspay.model.paymentSession.PSContainerUpdater;
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage;
import com.melbetix.storyouspay.model.paymentSession.PaymentItem;
import com.melbetix.storyouspay.model.paymentSession.PaymentSession;
import com.melbetix.storyouspay.model.paymentSession.PaymentSessionListContainer;
import com.melbetix.storyouspay.model.paymentSession.PaymentSessionNote;
import com.melbetix.storyouspay.model.paymentSession.UpdateDataStorage;
import com.melbetix.storyouspay.print.MultiTaskListener;
import com.melbetix.storyouspay.print.TaskListener;
import com.melbetix.storyouspay.repositories.DeviceConfigRepository;
import com.melbetix.storyouspay.services.DataService;
import com.melbetix.storyouspay.services.containers.BillContainer;
import com.melbetix.storyouspay.services.containers.DataContainer;
import com.melbetix.storyouspay.services.containers.PaymentContainer;
import com.melbetix.storyouspay.services.containers.requestFactories.BillContainerRequestFactory;
import com.melbetix.storyouspay.services.containers.utils.PersonCounter;
import com.melbetix.storyouspay.services.handlers.ViewResponseHandler;
import com.melbetix.storyouspay.services.messages.BaseRequest;
import com.melbetix.storyouspay.services.messages.ConnectionRequest;
import com.melbetix.storyouspay.services.messages.DataRequest;
import com.melbetix.storyouspay.services.messages.DataResponse;
import com.melbetix.storyouspay.sharedPreferences.BillIdentificationSPC;
import com.melbetix.storyouspay.structures.OrderingItemList;
import com.melbetix.storyouspay.structures.PaymentItemList;
import com.melbetix.storyouspay.utils.Continuation;
import com.melbetix.storyouspay.utils.MelbetixLog;
import com.melbetix.storyouspay.utils.TimestampUtilWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import kotlin.Unit;

import org.json.JSONException;

import timber.log.Timber;

public abstract class PsUpdateRequestProcessor extends BaseApiRequestProcessor {

    /**
     * Static, so it is shared by every processor instance; it holds the bill id given to the
     * previous pay chunk so that a repeat can be reported.
     */
    private static String sLastBillId;

    private final Context mContext;
    private final Person loggedPerson;
    private final BillContainer billContainer;
    /**
     * Set by createChunks when the session has to be persisted locally; protected so that
     * subclasses can read it after chunk creation.
     */
    protected boolean shouldSaveOffline;
    /**
     * When true, savePs in createChunks starts as false, so a chunk is only kept if a later step
     * switches savePs back on.
     */
    private boolean mDoNotRecycleSession;
    /**
     * The main chunk last queued by createChunks.
     */
    private ChunkFactory.Chunk mPrintChunk;
    private PayDataStorage mPayData;
    private PSContainer mPsContainer;
    /**
     * True only when the requested session state is 11; it is handed to the kitchen print.
     */
    private boolean printForbidden;
    /**
     * Both values are filled only when pay data is present, and both are written into the pay
     * chunk and reused when the pay bill prints.
     */
    private String mPayTime;
    private String mBillId;
    /**
     * Set when items are ordered or removed, or when state 11 or 8 is set while items are still
     * unpaid; together with mAllowKitchenPrints it decides whether a kitchen print listener is
     * created.
     */
    private boolean mPrintToKitchen = false;
    /**
     * Set once a state chunk is created; sendPrints then prints the container's items to cancel
     * instead of the plain removed list.
     */
    private boolean mWillBeDeleted = false;
    private boolean mAllowKitchenPrints = true;
    /**
     * Filled during chunk creation and passed with every sent request.
     */
    private final UpdateDataStorage updateData = new UpdateDataStorage();
    /**
     * These four listeners are created by prepareListeners; a null listener means that print is
     * skipped and does not count in sendPrints' result.
     */
    private MultiTaskListener.DependentTaskListener mSellerTerminalTicketTaskListener = null;
    private MultiTaskListener.DependentTaskListener mBillTaskListener = null;
    private MultiTaskListener.DependentTaskListener mCustomerTerminalTicketTaskListener = null;
    private MultiTaskListener.DependentTaskListener mBonTaskListener = null;
    /**
     * Defaults to an empty list when the request carries no ordering items.
     */
    private OrderingItemList orderingItemList;
    private final BillIdentificationSPC mBillIdentificationSPC;
    private final FeaturesProvider featuresProvider;

    public PsUpdateRequestProcessor(Context context, BillIdentificationSPC billIdentificationSPC, BillContainer billCont, Person loggedPerson) {
        mContext = context;
        // The features provider is built from the context here, not injected.
        featuresProvider = new DefaultFeaturesProvider(context);
        mBillIdentificationSPC = billIdentificationSPC;
        this.billContainer = billCont;
        this.loggedPerson = loggedPerson;
    }

    public PSContainer getPsContainer() {
        return mPsContainer;
    }

    @Override
    public void createApiRequest(BaseRequest request, ServerRequestCreator serverRequestCreator) {
        // These fields must be set before the inherited flow runs, because createChunks and
        // sendPrints read them; a missing "psc" makes createChunks return null.
        mPsContainer = request.getParam("psc");
        orderingItemList = request.optParam("orderingItems", new OrderingItemList());
        this.mDoNotRecycleSession = request.optParam("doNotRecycleSession", false);

        super.createApiRequest(request, serverRequestCreator);
    }

    /**
     * @return this
     */
    public PsUpdateRequestProcessor setAllowKitchenPrints(boolean allow) {
        // Returns this so that calls can be chained; passing false suppresses only the kitchen
        // print listener.
        mAllowKitchenPrints = allow;
        return this;
    }

    @Override
    protected void sendChunks(ServerRequestCreator serverRequestCreator, List<ChunkFactory.Chunk> chunks, ViewResponseHandler<?, ?> handler) {
        // Every request is built before any is sent, so a JSON error on one chunk means none of
        // them is sent; the handler then gets a failure with null.
        try {
            List<ConnectionRequest> requestsToSend = new ArrayList<>();
            for (ChunkFactory.Chunk chunk : chunks) {
                // Each chunk goes out as its own request, keyed by the session code read from the
                // chunk's JSON.
                String psCode = chunk.getJSON().getString("paymentSessionCode");
                requestsToSend.add(createRequestToSend(serverRequestCreator, Collections.singletonList(chunk), psCode));
            }

            for (ConnectionRequest creationRequest: requestsToSend) {
                sendRequest(creationRequest, handler, mPsContainer, updateData);
            }
        } catch (JSONException e) {
            handler.notifyFailResponse(null);
            MelbetixLog.get().error("Failed creating psUpdate requests.", e);
        }
        // Runs after both success and failure, so subclasses are notified either way.
        onFinished();
    }

    protected ConnectionRequest createRequestToSend(ServerRequestCreator serverRequestCreator, List<ChunkFactory.Chunk> chunks, String psCode) {
        // Builds a high-priority PUT whose prepared response carries the session code, so the
        // payment container's FINISH_PS_UPDATE step can tell which session answered.
        ServerRequest request = serverRequestCreator.createServerRequest("ps/update/", chunks);
        ConnectionRequest conRequest = new ConnectionRequest(Http2Service.ToDo.API_PUT_REQUEST);

        conRequest.setParam("serverRequest", request);
        conRequest.setParam("highPriority", true);

        DataResponse dataResponse = new DataResponse(DataService.Container.PAYMENT, PaymentContainer.ToDo.FINISH_PS_UPDATE);
        dataResponse.setParam("paymentSessionCode", psCode);
        conRequest.setPreparedResponse(dataResponse);
        return conRequest;
    }

    @Override
    protected List<ChunkFactory.Chunk> createChunks(BaseRequest request) {
        // Null rather than an empty list when no container was given.
        if (mPsContainer == null) return null;

        List<ChunkFactory.Chunk> chunks = new ArrayList<>();
        // savePs decides whether the main chunk is kept; several later steps reset it to
        // mPsContainer.hasItemsToPay(), so a change on a session with nothing left to pay is not
        // sent. For example, with the recycle flag off and an empty session, a desk change sets
        // savePs to false, so no chunk is added and the list is updated locally instead.
        boolean savePs = !mDoNotRecycleSession;
        Desk desk = request.getParam("desk");
        boolean needChunk = false;
        PSContainer destinationPsc = null;
        MoveItemDestination itemDestination = request.getParam("destination");
        PaymentItemList movedItemList = request.getParam("movedItems");
        PaymentSession ps = mPsContainer.getPaymentSession();

        StringBuilder stringBuilder = new StringBuilder();

        // A move needs a destination container; a fresh update id is made only then and shared
        // between the destination's chunk and the move part of the main chunk.
        destinationPsc = getOrCreateMoveDestinationPSC(itemDestination);
        String updateId = (destinationPsc == null) ? null : UUID.randomUUID().toString();
        ChunkFactory.Chunk moveSrcChunk = createMoveSourceChunk(destinationPsc, movedItemList, updateId);
        if (moveSrcChunk != null) {
            chunks.add(moveSrcChunk);
            addTrace(stringBuilder);
        }

        // An explicit desk from the request takes precedence over the session's current desk for
        // the init part.
        String deskId = ChunkFactory.getPaymentSessionDeskId(ps);
        if (desk != null) {
            deskId = desk.getDeskId();
            addTrace(stringBuilder);
        }

        ChunkFactory.Chunk chunk = ChunkFactory.createBaseChunk(ps, null);
        // The note is attached only when createInit reports that it added an init part.
        boolean init = chunk.createInit(ps, deskId);
        if (init) {
            chunk.setNote(ps.getNote());
            addTrace(stringBuilder);
        }

        // Ordered items are expanded into their parts before going into the chunk; a non-empty
        // order also marks the kitchen print and stores the items in updateData.
        PaymentItemList orderingItems = expandList(orderingItemList.filterItems());
        if (chunk.createOrderChunk(orderingItems)) {
            updateData.setOrderingItems(orderingItems);
            mPrintToKitchen = true;
            needChunk = true;
            addTrace(stringBuilder);
        }

        // Removed items trigger the kitchen print as well, so cancellations reach the kitchen.
        PaymentItemList removedItems = expandList(request.optParam("removedItems", new PaymentItemList()));
        if (chunk.createRemoveItems(removedItems)) {
            mPrintToKitchen = true;
            needChunk = true;
            addTrace(stringBuilder);
        }

        if (destinationPsc != null) {
            // Moved items change from requested to accepted before they are written as a move
            // destination.
            PaymentItemList preparedItems = prepareItemsToMove(expandList(movedItemList));
            addTrace(stringBuilder);
            if (chunk.createMoveDestinationChunk(destinationPsc.getPaymentSession(), preparedItems, updateId)) {
                needChunk = true;
                addTrace(stringBuilder);
            }

            PaymentItemList acceptedItems = expandList(ps.getAcceptedItems());
            // every item of this session is being moved away
            if (orderingItems.getTotalQuantity() + acceptedItems.getTotalQuantity() == preparedItems.getTotalQuantity()) {
                chunk.createSetStateChunk(8);
                mPsContainer.movePaymentToState(8);
                mPsContainer.clearOfflineChanges();
                addTrace(stringBuilder);
            }

            // The local containers are updated after the chunk parts are built, so the totals
            // compared above still describe the session before the move.
            mPsContainer.moveItemsToPaymentSession(destinationPsc, movedItemList);
            mPsContainer.moveAllItemsBackFromBill();
        }

        if (desk != null) {
            // A desk change counts only if createSetDeskChunk reports a change; the session object
            // then takes the new desk at once.
            if (chunk.createSetDeskChunk(desk.getDeskId())) {
                savePs = mPsContainer.hasItemsToPay();
                ps.setDesk(desk);
                needChunk = true;
                addTrace(stringBuilder);
            }
        }

        String paymentName = request.getParam("paymentName");
        // A changed name is applied locally at once; if the name is unchanged but still marked as
        // not sent, and no explicit state is requested, savePs is still re-evaluated so the
        // pending name can go out with this update.
        if (chunk.setName(paymentName)) {
            savePs = mPsContainer.hasItemsToPay();
            mPsContainer.changePaymentName(paymentName);
            needChunk = true;
            addTrace(stringBuilder);
            if (!ps.isInitialized()) {
                // session not initialized yet, keep the name marked as not sent
                mPsContainer.setSessionNameDirty();
                addTrace(stringBuilder);
            }
        } else if (mPsContainer.isSessionNameDirty() && !request.hasParam("psState")) {
            savePs = mPsContainer.hasItemsToPay();
            addTrace(stringBuilder);
        }

        // With pay data, bill items are expanded, the pay time is taken as ISO 8601 and the next
        // readable bill id is drawn before the pay chunk is built.
        mPayData = request.getParam("payDataStorage");
        if (mPayData != null) {
            mPayData.setBillItems(expandList(mPayData.getBillItems()));
            mPayTime = DateUtils.INSTANCE.getISO8601().format(TimestampUtilWrapper.getDate());
            mBillId = mBillIdentificationSPC.getNextReadableBillId();
            addTrace(stringBuilder);
            if (chunk.createPayChunk(mPayData, null, mBillId, mPayTime)) {
                // Only ids actually written into a pay chunk are compared with the previous one.
                notifyIfBillIdNotChanged(mBillId);
                updateData.setUpdateBillMovedItems(mPayData != null);
                needChunk = true;
                addTrace(stringBuilder);

                // The analytics event is sent only when the feature flag is on, and any exception
                // from it is logged so that it cannot stop the update.
                if (FeatureFlagging.INSTANCE.isEnabled("posCheckoutAnalytics")) {
                    try {
                        FirebaseAnalyticsManager.logEvent("sale_checkout", bundle -> {
                            bundle.putString("currency", mPayData.getCurrency().getCode());
                            bundle.putDouble("price", mPayData.getFinalPrice().getValue());
                            bundle.putDouble("tips", mPayData.getTips().doubleValue());
                            bundle.putInt("items_count", mPayData.getBillItems().size());
                            return Unit.INSTANCE;
                        });
                    } catch (Exception e) {
                        Timber.e(e, "Failed to report checkout event");
                    }
                }
            }
        }
        PaymentSessionNote note = request.getParam("sessionNote");
        // When the number of persons is required, the remaining count is worked out from the
        // note's count, the count paid now and whether all items are on the bill; the session's
        // own note is used when the request has none.
        if (mPayData != null && featuresProvider.isRequiredNumberOfPerson()) {
            if (note == null) {
                note = mPsContainer.getPaymentSession().getNote();
                addTrace(stringBuilder);
            }
            note.setPersonCount(PersonCounter.INSTANCE.countRemain(note.getPersonCount(), mPayData.getPersonCount(), mPsContainer.allItemsOnBill()));
            addTrace(stringBuilder);
        }
        // Any note, from the request or from the person count step, forces a chunk and
        // re-evaluates savePs.
        if (note != null) {
            chunk.setNote(note);
            savePs = mPsContainer.hasItemsToPay();
            needChunk = true;
            addTrace(stringBuilder);
        }

        // Any items in the chunk force savePs on, even for a session with nothing left to pay.
        if (!chunk.isEmpty("items")) {
            savePs = true;
            addTrace(stringBuilder);
        }

        // Entered when nothing needs sending and nothing is left to pay, or when a state is
        // requested explicitly; without "psState" the new state is -1.
        if ((!needChunk && !mPsContainer.hasItemsToPay()) || request.hasParam("psState")) {
            int newState = request.optParam("psState", -1);
            boolean wasInitialized = ps.isInitialized();

            addTrace(stringBuilder);
            if (chunk.createSetStateChunk(newState)) {
                savePs = true;
                needChunk = true;
                mWillBeDeleted = true;

                // Closing with state 11 or 8 while items are still unpaid sends those items to the
                // kitchen print.
                if ((newState == 11 || newState == 8) && mPsContainer.hasItemsToPay()) {
                    mPrintToKitchen = true;
                    addTrace(stringBuilder);
                }
                addTrace(stringBuilder);
            }
            // Evaluated even when no state chunk was made.
            printForbidden = newState == 11;

            // A session that is offline and was never initialized is only updated in the local
            // list; without an explicit state the method reports success to the view and returns
            // null, so nothing is sent.
            if (!mPsContainer.getPaymentSession().isOnline() && !wasInitialized) {
                addTrace(stringBuilder);
                if (savePs) {
                    // Marked for removal so that the local save drops it instead of keeping it.
                    ps.setState(PaymentSession.SESSION_STATE_NEED_TO_BE_REMOVED);
                    shouldSaveOffline = true;
                    addTrace(stringBuilder);
                }
                PaymentSessionListContainer psListContainer = getPaymentSessionListContainer();
                PSContainerUpdater updater = psListContainer.updateWithSingleOfflinePaymentSession(request, mPsContainer, new UpdateDataStorage(), false);
                notify(updater);

                notifyViewOnSuccess(null);
                if (!request.hasParam("psState")) {
                    addTrace(stringBuilder);
                    logTraceOutput(stringBuilder);
                    return null;
                }
            } else {
                // Otherwise the local container takes the new state now and drops its offline
                // changes.
                mPsContainer.movePaymentToState(newState);
                mPsContainer.clearOfflineChanges();
                addTrace(stringBuilder);
            }
        }

        if (chunk.setPredefinedPaymentCode(ps.getPredefinedPaymentCode())) {
            addTrace(stringBuilder);
        }

        // The main chunk is queued only when it has content and savePs is still true; the session
        // is then marked initialized, and on a master device its version is raised.
        if (needChunk && savePs) {
            addTrace(stringBuilder);
            chunks.add(chunk);
            mPrintChunk = chunk;
            ps.setInitialized(true);
            DeviceConfigRepository config = ContextExtensionsKt.getRepProvider(mContext).getDeviceConfig();
            if (config.isMaster()) {
                ps.updateVersion();
                addTrace(stringBuilder);
            }

            // The destination session is treated the same way and pushed into the local session
            // list, so the move shows up there before the server answers.
            if (destinationPsc != null) {
                addTrace(stringBuilder);
                destinationPsc.getPaymentSession().setInitialized(true);
                if (config.isMaster()) {
                    destinationPsc.getPaymentSession().updateVersion();
                    addTrace(stringBuilder);
                }
                PaymentSessionListContainer psListContainer = getPaymentSessionListContainer();
                PSContainerUpdater updater = psListContainer.updateWithSingleOfflinePaymentSession(null, destinationPsc, new UpdateDataStorage(), false);
                notify(updater);
                addTrace(stringBuilder);
            }
            // The name counts as sent once the chunk is queued.
            mPsContainer.setSessionNameDirty(false);
            this.shouldSaveOffline = true;
        } else if (!mPsContainer.hasItemsToPay()) {
            addTrace(stringBuilder);
            if (savePs) {
                ps.setState(PaymentSession.SESSION_STATE_NEED_TO_BE_REMOVED);
                shouldSaveOffline = true;
                addTrace(stringBuilder);
            }
            PaymentSessionListContainer psListContainer = getPaymentSessionListContainer();
            PSContainerUpdater updater = psListContainer.updateWithSingleOfflinePaymentSession(request, mPsContainer, new UpdateDataStorage(), false);
            notify(updater);
        }
        logTraceOutput(stringBuilder);
        return chunks;
    }

    private void addTrace(StringBuilder stringBuilder) {
        // Scans the current thread's stack for the first frame of createChunks and appends that
        // frame's source position after a comma; it appends nothing when no such frame is found,
        // and it builds a full stack trace on every call.
        for (StackTraceElement traceElement : Thread.currentThread().getStackTrace()) {
            if ("createChunks".equals(traceElement.getMethodName())) {
                stringBuilder.append(",").append(traceElement.getLineNumber());
                break;
            }
        }
    }

    private void logTraceOutput(StringBuilder stringBuilder) {
        // substring(1) drops the leading comma, so ",a,b" is logged as "a,b"; an empty trace is
        // not logged.
        if (stringBuilder.length() == 0) return;
        Timber.tag("UpdateProcessor").i("Create chunks trace v%s: %s", 301804, stringBuilder.substring(1));
    }

    private PSContainer getOrCreateMoveDestinationPSC(MoveItemDestination moveItemDestination) {
        // A desk destination gets a new container from the payment container; any other
        // destination is cast to PSContainer, which fails for any other type.
        if (moveItemDestination == null) return null;

        if (moveItemDestination.getDestination() instanceof Desk) {
            DataService dataService = ContextExtensionsKt.getDataService(mContext);
            return dataService.getPaymentContainer().createPSC((Desk) moveItemDestination.getDestination(), null, null, null, null, true, false);
        } else {
            return (PSContainer) moveItemDestination.getDestination();
        }
    }

    private ChunkFactory.Chunk createMoveSourceChunk(PSContainer destinationPSC, PaymentItemList movedItemList, String updateId) {
        // Builds a chunk for the destination session with its init and note, listing the moved
        // items with the current session as their source and sharing the main chunk's update id.
        if (destinationPSC == null) return null;

        ChunkFactory.Chunk sourceChunk = ChunkFactory.createBaseChunk(destinationPSC.getPaymentSession(), null);
        sourceChunk.createInit(destinationPSC.getPaymentSession());
        sourceChunk.setNote(destinationPSC.getPaymentSession().getNote());

        PaymentItemList preparedItems = prepareItemsToMove(expandList(movedItemList));
        sourceChunk.createMoveSourceChunk(mPsContainer.getPaymentSession(), preparedItems, updateId);

        return sourceChunk;
    }

    /**
     * Replaces each entry with what its getItems returns; an empty input gives an empty list.
     */
    private PaymentItemList expandList(PaymentItemList items) {
        //expand PaymentItems into OrderedItems
        PaymentItemList expandedList = new PaymentItemList();
        for (PaymentItem item : items) {
            expandedList.addAll(item.getItems());
        }
        return expandedList;
    }

    /**
     * Only menu sets are replaced by their parts; other items stay as they are, in the same order.
     */
    private <T extends OrderedItem> List<T> expandMenuSets(Iterable<T> items) {
        List<T> expandedList = new ArrayList<>();
        for (T item : items) {
            if (item instanceof MenuSetPaymentItem) {
                final PaymentItem paymentItem = (PaymentItem) item;
                //noinspection unchecked
                expandedList.addAll((Collection<T>) paymentItem.getItems());
            } else {
                expandedList.add(item);
            }
        }
        return expandedList;
    }

    private void notifyIfBillIdNotChanged(String billId) {

        // A null id is never reported but still replaces the stored one.
        if (null != billId && billId.equals(sLastBillId)) {
            FirebaseAnalyticsManager.logEvent("bill_id_not_increased", bundle -> {
                bundle.putString("billId", billId);
                bundle.putString("psCode", mPsContainer.getPaymentSessionCode());
                return Unit.INSTANCE;
            });
        }
        sLastBillId = billId;
    }

    @Override
    protected boolean sendPrints(final BaseRequest request, MultiTaskListener multiPrintListener) {
        // The kitchen print starts first and does not depend on the payment prints.
        prepareListeners(multiPrintListener);
        if (mBonTaskListener != null) {
            // The removed list is taken straight from the request here, without expandList, and
            // menu sets are expanded instead.
            PaymentItemList removedItems = request.optParam("removedItems", new PaymentItemList());
            printBonBill(mPsContainer.getPaymentSession(),
                    expandMenuSets(orderingItemList),
                    new PaymentItemList(expandMenuSets(mWillBeDeleted ? mPsContainer.getItemsToCancel(removedItems) : removedItems)),
                    mBonTaskListener, loggedPerson, printForbidden);
        }

        if (mPayData != null) {
            // When a seller ticket listener exists, the seller ticket prints first and the bill
            // follows from its continuation; otherwise the bill prints directly.
            if (mSellerTerminalTicketTaskListener != null) {
                printTerminalTicket(mPsContainer, mPayData.getSellerTerminalTicket(), mSellerTerminalTicketTaskListener);
            } else if (mBillTaskListener != null) {
                printPayBill(mPayData, mPsContainer, mBillTaskListener, mPayTime);
            }
            // The drawer is opened for a digital print type, whatever the outcome of the other
            // prints.
            if (mPayData.getPrintType() == PayDataStorage.PrintType.PRINT_TYPE_DIGITAL) {
                billContainer.kickDrawer();
            }
        }
        // The result is true when any listener was registered.
        return mBonTaskListener != null ||
                mSellerTerminalTicketTaskListener != null ||
                mBillTaskListener != null ||
                mCustomerTerminalTicketTaskListener != null;
    }

    private void prepareListeners(MultiTaskListener multiTaskListener) {

        // The kitchen listener is created even when there is no pay data.
        createBonTaskListener(multiTaskListener);

        if (mPayData == null) return;

        // The prints form a chain, seller ticket then bill then customer ticket, and each step
        // starts only when the one before it succeeded. The bill listener is assigned first
        // because the seller ticket continuation prints with mBillTaskListener.
        mBillTaskListener = createBillTaskListener(
                multiTaskListener,
                (MultiTaskListener multiTaskListenerB) -> {
                    if (mCustomerTerminalTicketTaskListener != null) {
                        printTerminalTicket(mPsContainer, mPayData.getCustomerTerminalTicket(), mCustomerTerminalTicketTaskListener);
                    }
                }
        );

        mSellerTerminalTicketTaskListener = createTicketTaskListener(
                multiTaskListener,
                FeatureFlagging.INSTANCE.isEnabled("disableMerchantCardReceipt") ? null : mPayData.getSellerTerminalTicket(),
                (MultiTaskListener multiTaskListenerA) -> printPayBill(mPayData, mPsContainer, mBillTaskListener, mPayTime)
        );

        mCustomerTerminalTicketTaskListener = createTicketTaskListener(
                multiTaskListener,
                mPayData.getCustomerTerminalTicket(),
                null
        );
    }

    private void createBonTaskListener(MultiTaskListener multiTaskListener) {
        if (mPrintToKitchen && mAllowKitchenPrints) {
            // Its finish callback does nothing; the listener exists so that the kitchen print is
            // tracked by the multi-task listener.
            mBonTaskListener = multiTaskListener.new DependentTaskListener("bon") {
                @Override
                public void onPrintFinished(boolean success) {
                    //noop
                }
            };
            multiTaskListener.addDependentTaskListener(mBonTaskListener);
        }
    }

    private MultiTaskListener.DependentTaskListener createBillTaskListener(
            MultiTaskListener multiPrintListener, Continuation<MultiTaskListener> executeOnSuccess) {
        MultiTaskListener.DependentTaskListener billTaskListener = multiPrintListener.new DependentTaskListener("bill") {
            @Override
            public void onPrintFinished(boolean payBillPrintSuccess) {
                // A failed bill print stops the chain, so the customer ticket is not printed.
                if (payBillPrintSuccess && executeOnSuccess != null) {
                    executeOnSuccess.doNext(multiPrintListener);
                }
            }
        };
        multiPrintListener.addDependentTaskListener(billTaskListener);
        return billTaskListener;
    }

    private MultiTaskListener.DependentTaskListener createTicketTaskListener(
            MultiTaskListener multiPrintListener, String terminalTicket, Continuation<MultiTaskListener> executeOnSuccess) {

        // With no ticket text no listener is registered, and callers treat the null as "skip this
        // print".
        if (terminalTicket == null) {
            return null;
        }

        MultiTaskListener.DependentTaskListener taskListener = multiPrintListener.new DependentTaskListener("ticket") {
            @Override
            public void onPrintFinished(boolean terminalPrintSuccess) {
                if (terminalPrintSuccess && executeOnSuccess != null) {
                    executeOnSuccess.doNext(multiPrintListener);
                }
            }
        };
        multiPrintListener.addDependentTaskListener(taskListener);
        return taskListener;
    }

    private PaymentItemList prepareItemsToMove(PaymentItemList items) {
        PaymentItemList newList = new PaymentItemList();

        for (PaymentItem item : items) {
            // Changes the state on the items themselves; the returned list is new but holds the
            // same objects.
            if (item.getState() == PaymentItem.ITEM_STATE_REQUESTED)
                item.setState(PaymentItem.ITEM_STATE_ACCEPTED);

            newList.add(item);
        }
        return newList;
    }

    private void printBonBill(
            PaymentSession paymentSession,
            List<OrderedItem> orderedItems,
            PaymentItemList removedItems,
            TaskListener taskListener,
            Person loggedPerson,
            boolean printForbidden
    ) {
        // Each print helper checks shouldPrint first and returns silently when printing is off.
        if (!shouldPrint()) return;
        billContainer.printBonBill(
                paymentSession, orderedItems, removedItems, taskListener,
                loggedPerson == null ? null : loggedPerson.getFullName(), printForbidden
        );
    }

    private void printTerminalTicket(PSContainer psc, String ticketText, TaskListener taskListener) {
        if (!shouldPrint()) return;
        // The terminal ticket goes to the bill container as a data request that carries the
        // listener, so that container reports when it finishes.
        DataRequest printRequest = BillContainerRequestFactory.createPrintTerminalTicketRequest(
                ticketText,
                psc.getPaymentSession(),
                psc.getPaymentSession().getDeskCode(),
                psc.getPaymentSession().getTitle(mContext)
        );
        printRequest.setParam("taskListener", taskListener);
        billContainer.receiveRequest(printRequest);
    }

    private void printPayBill(PayDataStorage payData, PSContainer psc,
                              TaskListener taskListener, String purchaseTime) {
        if (!shouldPrint()) return;
        billContainer.printPayBill(payData, psc, taskListener, purchaseTime);
    }

    /**
     * Supplies the session list used for the local-only updates in createChunks.
     */
    protected abstract PaymentSessionListContainer getPaymentSessionListContainer();

    /**
     * Publishes the result of a local session-list update.
     */
    protected abstract void notify(PSContainerUpdater updater);

    protected abstract void notify(DataContainer.ListenerNotifier notifier,
                                   Class<? extends DataContainer.DataListener> listenerClass);

    /**
     * Called at the end of sendChunks, after success or failure.
     */
    public abstract void onFinished();
}
