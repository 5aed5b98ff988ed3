package com.melbetix.storyouspay.services.containers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.text.format.DateUtils;
import android.util.SparseArray;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melbetix.commonutils.toaster.Toaster;
import com.melbetix.delivery.common.DeliveryConfiguration;
import com.melbetix.delivery.common.api.DeliveryOrder;
import com.melbetix.storyouspay.config.FunctionConfig;
import com.melbetix.storyouspay.connectivity.Http2Service;
import com.melbetix.storyouspay.connectivity.ServerResponse;
import com.melbetix.storyouspay.database.DbOperation;
import com.melbetix.storyouspay.database.DbTask;
import com.melbetix.storyouspay.database.PrintTaskAdapter;
import com.melbetix.storyouspay.delivery.OrderProviderInfo;
import com.melbetix.storyouspay.desks.Desk;
import com.melbetix.storyouspay.exceptions.MelbetixException;
import com.melbetix.storyouspay.extensions.ContextExtensionsKt;
import com.melbetix.storyouspay.extensions.Result;
import com.melbetix.storyouspay.features.DefaultFeaturesProvider;
import com.melbetix.storyouspay.features.FeaturesProvider;
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging;
import com.melbetix.storyouspay.features.fiscalization.FiscalizerKt;
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter;
import com.melbetix.storyouspay.features.requestQueue.NoImmediateResponseException;
import com.melbetix.storyouspay.firebase.CrashlyticsUtil;
import com.melbetix.storyouspay.managers.PayOptions;
import com.melbetix.storyouspay.menu.MenuItemFinderFactoryKt;
import com.melbetix.storyouspay.model.BillCollection;
import com.melbetix.storyouspay.model.Discount;
import com.melbetix.storyouspay.model.FiscalSubscriber;
import com.melbetix.storyouspay.model.InvoiceInfo;
import com.melbetix.storyouspay.model.PaymentBill;
import com.melbetix.storyouspay.model.PaymentMethod;
import com.melbetix.storyouspay.model.Person;
import com.melbetix.storyouspay.model.Price;
import com.melbetix.storyouspay.model.RefundReason;
import com.melbetix.storyouspay.model.TerminalTransactionInfo;
import com.melbetix.storyouspay.model.integrations.HotelAccount;
import com.melbetix.storyouspay.model.menu.MenuSet;
import com.melbetix.storyouspay.model.paymentSession.ChunkFactory;
import com.melbetix.storyouspay.model.paymentSession.OrderedItem;
import com.melbetix.storyouspay.model.paymentSession.PSContainer;
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage;
import com.melbetix.storyouspay.model.paymentSession.PaymentDivider;
import com.melbetix.storyouspay.model.paymentSession.PaymentItem;
import com.melbetix.storyouspay.model.paymentSession.PaymentSession;
import com.melbetix.storyouspay.print.BillCreator;
import com.melbetix.storyouspay.print.PrintReport;
import com.melbetix.storyouspay.print.PrintState;
import com.melbetix.storyouspay.print.PrintTask;
import com.melbetix.storyouspay.print.PrintUtils;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.print.PrintableBillItem;
import com.melbetix.storyouspay.print.TaskListener;
import com.melbetix.storyouspay.print.billViews.BillFiscalTemplate;
import com.melbetix.storyouspay.print.billViews.BillPreviewTemplate;
import com.melbetix.storyouspay.print.billViews.BillTemplate;
import com.melbetix.storyouspay.print.billViews.BonCancelTemplate;
import com.melbetix.storyouspay.print.billViews.BonTemplate;
import com.melbetix.storyouspay.print.billViews.CateringServiceTemplate;
import com.melbetix.storyouspay.print.billViews.GastroServiceTemplate;
import com.melbetix.storyouspay.print.billViews.InvoicePaymentTemplate;
import com.melbetix.storyouspay.print.billViews.InvoiceTemplate;
import com.melbetix.storyouspay.print.billViews.MessageTemplate;
import com.melbetix.storyouspay.print.billViews.MoveToRoomConfirmationTemplate;
import com.melbetix.storyouspay.print.billViews.NonFiscalCateringTemplate;
import com.melbetix.storyouspay.print.billViews.NonFiscalGastroTemplate;
import com.melbetix.storyouspay.print.billViews.NonFiscalInvoiceTemplate;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.repositories.PrintRepository;
import com.melbetix.storyouspay.scheduling.MelbetixScheduler;
import com.melbetix.storyouspay.scheduling.tasks.PrintCleanTask;
import com.melbetix.storyouspay.services.DataService;
import com.melbetix.storyouspay.services.IRepositoryProvider;
import com.melbetix.storyouspay.services.PrintService;
import com.melbetix.storyouspay.services.containers.apis.ServerRequestCreator;
import com.melbetix.storyouspay.services.handlers.ViewModelResponseHandler;
import com.melbetix.storyouspay.services.handlers.ViewResponseHandler;
import com.melbetix.storyouspay.services.messages.ConnectionRequest;
import com.melbetix.storyouspay.services.messages.DataRequest;
import com.melbetix.storyouspay.services.messages.DataResponse;
import com.melbetix.storyouspay.services.messages.PrintRequest;
import com.melbetix.storyouspay.sharedPreferences.BillIdentificationSPC;
import com.melbetix.storyouspay.structures.PaymentItemList;
import com.melbetix.storyouspay.utils.MelbetixLog;
import com.melbetix.storyouspay.utils.TimestampUtilWrapper;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import net.glxn.qrgen.core.scheme.GeoInfo;

import org.json.JSONObject;

import timber.log.Timber;

import static com.melbetix.storyouspay.delivery.DeliveryFunctionsKt.getLocation;
import static com.melbetix.storyouspay.delivery.DeliveryFunctionsKt.shouldSendEmail;
import static com.melbetix.storyouspay.extensions.CoroutinesForJavaKt.launch;
import static com.melbetix.storyouspay.extensions.CoroutinesForJavaKt.launchCatching;

/**
 * Container for bill operations.
 */
public class BillContainer extends DataContainer {

    /**
     * Freshness window for memory-cached pages and bills: 2 × 60,000 ms = 120,000 ms.
     * addToPreloadQueue queues an entry only when its cache time plus this value lies before now.
     */
    private static final long CACHE_TTL = 2 * DateUtils.MINUTE_IN_MILLIS;
    /**
     * Number of bills read per page from the database cache in getPageFromDbCache; the server
     * request built in getBills sends no page size.
     */
    private static final int CACHE_PAGE_SIZE = 50;
    /**
     * Memory cache of overview pages keyed by page number. cachePageAdd fills it only when
     * offlineBillsOverview is off, and it is the only source findLastCardPaymentBillId searches.
     */
    private final SparseArray<BillCollection> mBillsOverview = new SparseArray<>();
    /**
     * Memory cache of full bills keyed by the id handed to cacheBillAdd (the paymentBillId, or the
     * search identifier from searchBill); it is bypassed in offline overview mode.
     */
    private final Map<String, PaymentBill> mBillsData = new HashMap<>();
    /**
     * FIFO of pages and bills waiting to be preloaded; preloadBills removes one entry per call,
     * and each preload response calls preloadBills again, so the queue drains one request at a
     * time.
     */
    private final LinkedList<PreloadObject> mPreloadQueue = new LinkedList<>();
    private final ServerRequestCreator mServerRequestCreator = new ServerRequestCreator();
    /**
     * Database adapter for stored print tasks, shared by the save, already-processed check,
     * cancel, reprint and failed-print queries below.
     */
    private final PrintTaskAdapter mPrintTasksAdapter;
    private final PrintRepository mPrintRepository;
    private final FeaturesProvider featuresProvider;
    private final BillIdentificationSPC billIdSPC;
    /**
     * Replaced wholesale by setRefundReasons; getRefundReasons returns this same list object.
     */
    private List<RefundReason> mRefundReasons = new ArrayList<>();

    /**
     *	Live data with the number of failed print tasks.
     */
    public final LiveData<Integer> failedPrintsCount;

    /**
     * Wires the print task adapter and repositories, schedules a clean-up run over the stored
     * print tasks right away, and exposes the adapter's failed-print count as live data.
     */
    public BillContainer(Context ctx, DataService dataService, IRepositoryProvider repos) {
        super(ctx, dataService, repos);
        mPrintTasksAdapter = new PrintTaskAdapter(getContext());

        mPrintRepository = repos.getPrint();
        featuresProvider = new DefaultFeaturesProvider(ctx);
        billIdSPC = ContextExtensionsKt.getSPCProvider(ctx).getBillIdentification();
        //clean stored print tasks
        MelbetixScheduler.Companion.run(new PrintCleanTask(mPrintTasksAdapter));

        failedPrintsCount = mPrintTasksAdapter.getFailedPrintsCountLive();
    }

    /**
     * Keys for DataRequest parameters read by receiveRequest and the handlers it calls;
     * PARAM_BILLS_PAGE and PARAM_IS_PRELOADER also travel on the server request so receiveResponse
     * can read them back.
     */
    public static final String PARAM_BILL = "bill";
    public static final String PARAM_BILL_ID = "billId";
    public static final String PARAM_BILL_IDENTIFIER = "billIdentifier";
    public static final String PARAM_BILLS_PAGE = "page";
    public static final String PARAM_PAY_ITEMS = "payItems";
    public static final String PARAM_PRINTABLE_BILL = "printableBill";
    public static final String PARAM_STORE_TO_DB = "storeToDb";
    public static final String PARAM_PRINTABLE_MESSAGE = "printableMessage";
    public static final String PARAM_TERMINAL_TICKET = "customerTerminalTicket";
    public static final String PARAM_DISCOUNT = "discount";
    public static final String PARAM_TASK_LISTENER = "taskListener";
    public static final String PARAM_PAYMENT_SESSION = "paymentSession";
    public static final String PARAM_INVOICE_NUMBER = "invoiceNumber";
    public static final String PARAM_CUSTOM_TITLE = "customTitle";
    public static final String PARAM_CUSTOM_TEXT = "customText";
    public static final String PARAM_INVOICE_INFO = "invoiceInfo";
    public static final String PARAM_FISCAL_SUBSCRIBER = "fiscalSubscriber";
    public static final String PARAM_PERSON_COUNT = "personCount";
    public static final String PARAM_IS_PRELOADER = "isPreloader";

    /**
     * Operations this container handles; GET_BILLS and PRINT_RESPONSE also tag the responses that
     * return through receiveResponse.
     */
    public enum ToDo {GET_BILLS, CHANGE_COUNT_PERSON, SET_REFUND_REASONS, PRINT_RESPONSE, PRINT_TASK,
        CANCEL_PRINT_TASKS, PRINT_MESSAGE, PRINT_TERMINAL_TICKET, FISCALIZE,
        PRINT_NON_FISCAL_INVOICE, PRINT_NON_FISCAL_GASTRO, PRINT_NON_FISCAL_CATERING,
        PRINT_SERVING_MESSAGE, PRELOAD_BILLS, PRINT_MOVE_TO_ROOM_CONFIRMATION }

    /**
     * PrintListener instances are accepted on top of what the base container accepts, so
     * cancelPrintTasks and onPrintResponse can reach them through getListeners.
     */
    @Override
    protected boolean willUseListener(@NonNull DataListener listener) {
        return (listener instanceof PrintListener) || super.willUseListener(listener);
    }


    @SuppressLint("SwitchIntDef")
    @Override
    public boolean receiveRequest(DataRequest dataRequest) {
        try {
            switch ((BillContainer.ToDo) dataRequest.getToDo()) {
                case GET_BILLS:
                    getBills(
                            dataRequest.getViewResponseHandler(),
                            dataRequest.getParam(PARAM_BILL_IDENTIFIER),
                            dataRequest.getParam(PARAM_BILL_ID),
                            dataRequest.getParam(PARAM_BILLS_PAGE),
                            false);
                    return true;
                case CHANGE_COUNT_PERSON:
                    changeCountPerson(dataRequest);
                    return true;
                case FISCALIZE:
                    fiscalize(dataRequest);
                    return true;
                case PRINT_TASK:
                    printTask(dataRequest);
                    return true;
                case CANCEL_PRINT_TASKS:
                    cancelPrintTasks(dataRequest);
                    return true;
                case PRINT_MESSAGE:
                    printMessage(dataRequest);
                    break;
                case PRINT_TERMINAL_TICKET:
                    printTerminalTicket(dataRequest);
                    return true;
                case PRINT_SERVING_MESSAGE:
                    printServingMessage(dataRequest);
                    return true;
                case PRINT_NON_FISCAL_INVOICE:
                case PRINT_NON_FISCAL_GASTRO:
                case PRINT_NON_FISCAL_CATERING:
                    printNonFiscalInvoice(dataRequest);
                    return true;
                // Preloading starts with page 0 and a throwaway ViewModelResponseHandler. Since
                // isPreloader is false here, the response still queues the page's bills and the
                // next page, which starts the preload chain.
                case PRELOAD_BILLS:
                    getBills(
                            new ViewModelResponseHandler<>(),
                            null,
                            null,
                            0,
                            false);
                    return true;
                case PRINT_MOVE_TO_ROOM_CONFIRMATION:
                    printMoveToRoomConfirmation(dataRequest);
                    return true;
                default:
                    return super.receiveRequest(dataRequest);
            }
        } catch(ClassCastException e){
            MelbetixLog.get().error(TAG + ".receiveRequest Wrong parameter type.", e);
            return false;
        }
        return true;
    }

    /**
     * Removes page with given number from memory cache.
     *
     * @param page The number of page
     */
    private void cachePageRemove(int page) {
        // Only the memory cache is touched; in offline overview mode the database copy stays.
        if (!useOfflineBillsOverview())
            mBillsOverview.remove(page);
    }

    /**
     * Adds page to cache with current time.
     *
     * @param page The number of page
     * @param billCollection The page contents.
     */
    private void cachePageAdd(int page, BillCollection billCollection, ViewResponseHandler responseHandler) {
        // In offline mode the page is not kept in memory. A non-empty server page goes straight to
        // the handler, while an empty one is replaced by the same page read from the database
        // cache, so stored bills remain visible. Otherwise the page is stored with the current
        // time as the stamp that the TTL check reads.
        if (useOfflineBillsOverview()) {
            if (billCollection.getBills().isEmpty()) {
                getPageFromDbCache(page, responseHandler, false);
            } else {
                responseHandler.notifySuccessResponse(billCollection);
            }
        } else
            mBillsOverview.append(page, billCollection.setCachedNow());
    }

    /**
     * Returns page from memory cache.
     *
     * @param page The number of page
     * @return The page
     */
    private BillCollection getPageFromMemoryCache(int page) {
        return mBillsOverview.get(page);
    }

    /**
     * Removes bill from cache.
     *
     * @param billId The id of bill
     */
    private void cacheBillRemove(String billId) {
        // Offline mode deletes the stored bill in a coroutine and ignores the result; otherwise
        // only the memory entry is dropped.
        if (useOfflineBillsOverview()) {
            launch(
                continuation -> getRepos().getBillsRepository().deleteCachedBill(billId, continuation),
                deleted -> Unit.INSTANCE
            );
        } else
            mBillsData.remove(billId);
    }

    /**
     * Adds bill to cache with current time.
     * @param billId bill ID
     * @param paymentBill The full payment bill data.
     */
    private void cacheBillAdd(String billId, PaymentBill paymentBill) {
        // Offline mode writes the bill to the database cache asynchronously. Memory mode stamps it
        // with the current time so addToPreloadQueue can judge its age.
        if (useOfflineBillsOverview()) {
            launch(
                    continuation -> getRepos().getBillsRepository().addCachedBill(paymentBill, continuation),
                    bill -> Unit.INSTANCE
            );
        } else
            mBillsData.put(billId, paymentBill.setCachedNow());
    }

    /**
     * Returns bill from memory cache.
     * @param billId The id of bill
     * @return The bill
     */
    private PaymentBill getBillFromMemoryCache(String billId) {
        return mBillsData.get(billId);
    }

    /**
     * Retrieves a bill from DB Cache.
     * @param billId The id of bill
     */
    private void getBillFromDbCache(String billId, ViewResponseHandler viewResponseHandler) {
        // The database lookup key is the bill identifier, not the paymentBillId used by the memory
        // cache; the handler receives whatever the repository returns.
        launch(
                continuation -> getRepos().getBillsRepository().getCachedBill(billId, continuation),
                bill -> {
                    viewResponseHandler.notifySuccessResponse(bill);
                    return null;
                }
        );
    }

    private void getPageFromDbCache(int page, ViewResponseHandler viewResponseHandler, boolean viaPreload) {
        // Reads CACHE_PAGE_SIZE bills at the given page and always advertises page + 1 as the next
        // page, e.g. page 3 reports next page 4 regardless of how many bills came back. With
        // viaPreload set, the collection is stamped as freshly cached.
        launch(
            continuation -> getRepos().getBillsRepository().getCachedBills(page, CACHE_PAGE_SIZE, continuation),
                bills -> {
                    BillCollection collection = new BillCollection(page, (List<PaymentBill>) bills);
                    collection.setNextPage(page + 1);
                    if (viaPreload) {
                        collection.setCachedNow();
                    }
                    viewResponseHandler.notifySuccessResponse(collection);
                    return null;
                }
        );
    }

    /**
     * Get PaymentBillId of last payment using card (which can be refunded).
     * @return The id
     */
    @Nullable
    public String findLastCardPaymentBillId() {

        // Scans memory-cached pages in ascending page-number order and each page's bills in list
        // order. It returns the first bill that is card-payable and whose identifier starts with
        // this device's bill prefix, or null when nothing matches or no page is cached.
        for (int i = 0, size = mBillsOverview.size(); i < size; ++i) {
            List<PaymentBill> bills = mBillsOverview.valueAt(i).getBills();
            for (PaymentBill bill : bills) {
                if (bill.getPaymentMethod().isPayableByCard()
                        && bill.getBillIdentifier().startsWith(billIdSPC.getPrefix()))
                    return bill.getPaymentBillId();
            }
        }
        return null;
    }

    /**
     * Flag to disabled bills overview preloading due to {@link FeatureFlagging}s "loadBillsOverviewWithoutPreload"
     */
    private boolean isDisabledPreloadBills() {
        return FeatureFlagging.INSTANCE.isEnabled("loadBillsOverviewWithoutPreload");
    }

    /**
     * Add object to preload queue (only if outdated)
     * @param preloadObject page identifier or bill with billIdentifier and paymentBillId
     */
    private void addToPreloadQueue(PreloadObject preloadObject) {
        // A page entry is aged by the memory page cache and a bill entry by the memory bill cache;
        // an entry not held in memory keeps cached = 0 and so always counts as outdated. Example:
        // cached at 1,000,000 ms with now at 1,100,000 ms gives 1,120,000, which is not before
        // now, so the entry is skipped; at now 1,130,000 it is queued.
        Date now = TimestampUtilWrapper.getDate();
        long cached = 0;

        if (preloadObject.getPage() != null) {
            BillCollection bc = mBillsOverview.get(preloadObject.getPage());
            if (bc != null) {
                cached = bc.getCachedWhen().getTime();
            }
        } else {
            PaymentBill pb = mBillsData.get(preloadObject.getBillId());
            if (pb != null) {
                cached = pb.getCachedWhen().getTime();
            }
        }

        if ((cached + CACHE_TTL < now.getTime()) && !isDisabledPreloadBills()) {
            mPreloadQueue.add(preloadObject);
        }

    }

    /**
     * Execute preloading of first item in preload queue.
     */
    private void preloadBills() {
        // Does nothing on an empty queue. Otherwise exactly one entry is fetched, flagged as a
        // preload so that its response queues no further items.
        if (!mPreloadQueue.isEmpty()) {

            // With the flag on, the queue is emptied here, so pollFirst below returns null and
            // nothing is fetched; this also discards entries queued before the flag changed.
            if (isDisabledPreloadBills()) {
                mPreloadQueue.clear();
            }

            PreloadObject preloadObject = mPreloadQueue.pollFirst();
            if (preloadObject == null) {
                return;
            }
            getBills(
                    new ViewModelResponseHandler<>(),
                    preloadObject.getBillIdentifier(),
                    preloadObject.getBillId(),
                    preloadObject.getPage(),
                    true);

        }
    }

    private void printNonFiscalInvoice(DataRequest dataRequest) {
        final PaymentBill printableBill = dataRequest.getParam(PARAM_PRINTABLE_BILL);
        final PrintTask printTask;

        switch ((BillContainer.ToDo) dataRequest.getToDo()) {
            case PRINT_NON_FISCAL_INVOICE:
                printTask = new PrintTask(new NonFiscalInvoiceTemplate(getContext()), printableBill);
                break;
            case PRINT_NON_FISCAL_GASTRO:
                printTask = new PrintTask(new NonFiscalGastroTemplate(getContext()), printableBill);
                break;
            case PRINT_NON_FISCAL_CATERING:
                printTask = new PrintTask(new NonFiscalCateringTemplate(getContext()), printableBill);
                break;
            default:
                Timber.e("Unknown non-fiscal print type");
                dataRequest.getViewResponseHandler().notifyFailResponse(null);
                return;
        }

        ArrayList<PrintTask> printTasks = new ArrayList<>();
        printTasks.add(printTask);
        reprintTasks(printTasks, null, dataRequest.getViewResponseHandler());
    }

    /**
     * Prints a preview of the current payment data. Its listener turns each started print into one
     * print-request chunk tied to payDataStorage, and PrintRequestTaskListener sends them together
     * once print starting finishes.
     */
    @MainThread
    public void printBillPreview(PayDataStorage payDataStorage, PSContainer psc,
                                 ViewResponseHandler<?, ?> responseHandler){
        printBillPreview(
            payDataStorage,
            psc,
            new PrintRequestTaskListener() {
                @Override
                protected void onPrintStarted(PrintReport printReport, Collection<PrintableBillItem> items) {
                    final ChunkFactory.Chunk chunk = ChunkFactory.createPrintRequestChunk(printReport, null, items, payDataStorage, null);
                    addChunkSafe(chunk);
                }},
            responseHandler,
            false);
    }

    /**
     * Builds the printable bill asynchronously from the payment data and the session code, with
     * the call-out number and payment-method line decided by the helpers below. It then continues
     * in the PrintableBill overload with the result.
     */
    @MainThread
    private void printBillPreview(final PayDataStorage payDataStorage, final PSContainer psc,
                                  final TaskListener taskListener,
                                  final ViewResponseHandler<?, ?> responseHandler, boolean preview) {
        final BillCreator billCreator = new BillCreator(getRepos());
        billCreator.createPrintablePayBillAsync(createNewPrintableBill(),
                null, null,
                psc.getPaymentSessionCode(),
                payDataStorage.getBillItems(), payDataStorage.getPaymentMethod(),
            payDataStorage.getDiscount().getValue(), null,
            null, getNumberToCallOut(psc),
                shouldPrintPaymentMethod(psc.getPaymentSession()), printableBill -> {
                    printBillPreview(printableBill, psc, taskListener, responseHandler, preview);
                    return null;
            });
    }

    @MainThread
    private void printBillPreview(final PrintableBill printableBill, final PSContainer psc,
                                  final TaskListener taskListener,
                                  final ViewResponseHandler<?, ?> responseHandler, boolean preview) {

        // A null bill from the asynchronous build is reported to the handler as a failure and
        // nothing is printed.
        if (printableBill == null) {
            responseHandler.notifyFailResponse(null);
            return;
        }

        if (psc != null) {
            printableBill.setTableIdentifier(psc.getDeskCode());
        }

        PrintTask task = new PrintTask(new BillPreviewTemplate(getContext()), printableBill);
        // With preview set, the preview template prints as the full bill; the PL_FISCAL branch of
        // printPayBill uses this for bills whose total is not positive.
        if (preview) {
            task.setUseBillPreviewAsFullBill(true);
        }

        ArrayList<PrintTask> mPrintTasks = new ArrayList<>();
        mPrintTasks.add(task);
        reprintTasks(mPrintTasks, null, responseHandler, taskListener);
    }

    private void printMoveToRoomConfirmation(final DataRequest dataRequest)
    {
        // Without a "psc" parameter the request ends here, and the response handler is never
        // notified.
        PSContainer psContainer = dataRequest.getParam("psc");
        if(psContainer == null) return;

        HotelAccount account = dataRequest.getParam("hotelAccount");
        List<PaymentItem> paymentItems = dataRequest.optParam(PARAM_PAY_ITEMS, new ArrayList<>());
        // Missing parameters default to no items, a zero predefined discount, and a listener that
        // collects print-request chunks.
        Discount discount = dataRequest.optParam(PARAM_DISCOUNT, new Discount(Discount.Type.PREDEFINED, Price.getZero()));
        TaskListener listener = dataRequest.optParam(PARAM_TASK_LISTENER, new PrintRequestTaskListener() {
            @Override
            protected void onPrintStarted(PrintReport printReport, Collection<PrintableBillItem> items) {
                final ChunkFactory.Chunk chunk = ChunkFactory.createPrintRequestChunk(printReport, null, items, null);
                addChunkSafe(chunk);
            }
            }
        );

        PaymentItemList paymentItemList = new PaymentItemList(paymentItems);
        // The discount object is evaluated against the summed price of the items and rounded to an
        // absolute double before the bill is built.
        double discountValue = discount.getDiscountPrice(paymentItemList.getSumPrice()).getRoundValue().doubleValue();
        // The bill is built with the payment method looked up by the code "moveToHotel", with the
        // desk code set and no payment-method line printed.
        PaymentMethod method = PayOptions.getMethodByCode("moveToHotel");

        final BillCreator billCreator = new BillCreator(getRepos());
        billCreator.createPrintablePayBillAsync(createNewPrintableBill(),
                psContainer.getDeskCode(), null,
                psContainer.getPaymentSessionCode(),
                paymentItemList, method,
                discountValue, null, null,
                null, false, printableBill -> {
                    printMoveToRoomConfirmation(printableBill, account, listener, dataRequest.getViewResponseHandler());
                    return null;
                });
    }

    /**
     * The hotel account's text becomes the room name only when both the account and the bill are
     * present. One task is printed, or two identical ones when the moveToRoomPrintTwice flag is
     * on.
     */
    private void printMoveToRoomConfirmation(@Nullable final PrintableBill printableBill,
            @Nullable final HotelAccount account, final TaskListener taskListener,
            final ViewResponseHandler<?, ?> responseHandler) {
        if (account != null && printableBill != null) {
            printableBill.setHotelRoomName(account.toString());
        }

        List<PrintTask> tasks = new ArrayList<>();
        tasks.add(new PrintTask(new MoveToRoomConfirmationTemplate(getContext()), printableBill));
        if (FeatureFlagging.INSTANCE.isEnabled("moveToRoomPrintTwice")) {
            tasks.add(new PrintTask(new MoveToRoomConfirmationTemplate(getContext()), printableBill));
        }
        reprintTasks(tasks, null, responseHandler, taskListener);
    }

    /**
     * The payment method line is printed when the session note carries delivery info or when the
     * feature flag asks for it.
     */
    private boolean shouldPrintPaymentMethod(PaymentSession paymentSession){
        //if there is delivery payment for example should be printed
        return paymentSession.getNote().getDeliveryInfo() != null ||
                FeatureFlagging.INSTANCE.shouldPrintPaymentMethod();
    }
    /**
     * Returns the call-out number from the session note only when the default bill enables order
     * numbers and a container is given; otherwise null, and no number is printed.
     */
    @Nullable
    private String getNumberToCallOut(PSContainer psc) {
        return shouldPrintOrderNumber() && psc != null ? psc.getPaymentSession().getNote().getNumberToCallOut() : null;
    }

    /**
     * Adds the optional subscriber and invoice info to an existing task's bill data and sends it
     * through reprintTasks; the request must carry a "printTask" parameter.
     */
    private void fiscalize(DataRequest dataRequest) {
        final PrintTask printTask = dataRequest.getParam("printTask");
        final FiscalSubscriber fiscalSubscriber = dataRequest.getParam(PARAM_FISCAL_SUBSCRIBER);
        final InvoiceInfo invoiceInfo = dataRequest.getParam(PARAM_INVOICE_INFO);

        List<PrintTask> printTasks = new ArrayList<>();
        if (fiscalSubscriber != null) {
            printTask.getBillData().setFiscalSubscriber(fiscalSubscriber);
        }
        if (invoiceInfo != null) {
            printTask.getBillData().setInvoiceInfo(invoiceInfo);
        }
        printTasks.add(printTask);

        reprintTasks(printTasks, null, dataRequest.getViewResponseHandler());
    }

    /**
     * Prints a terminal ticket with the message template; a missing ticket parameter yields an
     * empty PrintableBill. When no listener is supplied, a default one builds a report chunk from
     * the ticket on print start. Once starting finishes, it pushes a PUT to /api/print/report on
     * the relay or default endpoint through the payment container, tagged with the session code or
     * an empty string.
     */
    private void printTerminalTicket(DataRequest dataRequest) {
        final PrintableBill message =
                dataRequest.optParam(PARAM_TERMINAL_TICKET, new PrintableBill());
        TaskListener listener = dataRequest.getParam(PARAM_TASK_LISTENER);
        final PaymentSession ps = dataRequest.getParam(PARAM_PAYMENT_SESSION);

        final PrintTask task = new PrintTask(new MessageTemplate(getContext()), message);
        TaskListener l = listener == null ? new TaskListener() {
                    private ChunkFactory.Chunk chunk;

                    @Override
                    protected void onPrintStarted(PrintReport printReport, Collection<PrintableBillItem> items) {
                        chunk = ChunkFactory.createPrintRequestChunk(printReport, message.getTerminalTicket(), items, null);
                    }


                    @Override
                    protected void onFinishPrintStarting() {
                        if (chunk != null) {
                            final String url = getRepos().getDeviceConfig()
                                    .getRelayOrDefaultEndpoint(getContext())
                                    .getHttpAddress(
                                            true,
                                            "/api/print/report");
                            //prepare print report request
                            final ConnectionRequest connectionRequest = new ConnectionRequest(Http2Service.ToDo.API_PUT_REQUEST);
                            connectionRequest.setParam("requestUrl", url);
                            connectionRequest.setParam("serverRequest", mServerRequestCreator.createPrintServerRequest("print/report/", Collections.singletonList(chunk)));
                            connectionRequest.setPreparedResponse(new DataResponse(DataService.Container.PAYMENT, PaymentContainer.ToDo.SEND_PRINT_REPORT));
                            connectionRequest.getPreparedResponse().setParam("paymentSessionCode", ps != null ? ps.getPaymentSessionCode() : "");
                            //send via payment container
                            getDataService().getPaymentContainer().pushRequest(connectionRequest);
                        }
                    }
                }
                :
                listener;
        task.setPaymentSession(ps);
        l.onCreateTask(task);
        printTask(task, dataRequest.getViewResponseHandler());
    }

    /**
     * Missing parameters default to an empty message and to storing the task in the database.
     */
    private void printMessage(DataRequest dataRequest) {
        final PrintableBill message =
                dataRequest.optParam(PARAM_PRINTABLE_MESSAGE, new PrintableBill());
        final boolean storeToDb =
                dataRequest.optParam(PARAM_STORE_TO_DB, Boolean.TRUE);
        printMessage(message, storeToDb, dataRequest.getViewResponseHandler(), null);
    }

    /**
     * A caller-supplied printId is kept, so a repeated call with an id that was already processed
     * prints nothing; without one, printTask generates a new id.
     */
    public void printMessage(@NonNull PrintableBill message, boolean storeToDb, ViewResponseHandler<?, ?> viewResponseHandler, String printId) {
        PrintTask task = new PrintTask(new MessageTemplate(getContext()), message);
        task.setShouldBeSavedInDB(storeToDb);
        if(printId != null) task.setPrintId(printId);
        printTask(task, viewResponseHandler);
    }

    /**
     * Unlike printMessage, this requires the message parameter. Its listener builds a chunk from
     * the message's custom title and text and posts it to /api/print/request once print starting
     * finishes.
     */
    private void printServingMessage(DataRequest dataRequest) {
        final PrintableBill message =
                dataRequest.getParam(PARAM_PRINTABLE_MESSAGE);
        final PrintTask task = new PrintTask(new MessageTemplate(getContext()), message);
        task.setShouldBeSavedInDB(
                dataRequest.optParam(PARAM_STORE_TO_DB, Boolean.TRUE));

        TaskListener listener = new TaskListener() {
            private ChunkFactory.Chunk chunk;

            @Override
            protected void onPrintStarted(PrintReport printReport, Collection<PrintableBillItem> items) {
                chunk = ChunkFactory.createPrintRequestChunk(printReport,
                        message.getCustomTitle(), message.getCustomText(), null);
            }

            @Override
            protected void onFinishPrintStarting() {
                if (chunk != null) {
                    sendPrintRequest(chunk);
                }
            }
        };
        listener.onCreateTask(task);
        printTask(task, dataRequest.getViewResponseHandler());
    }

    /**
     * POSTs the chunk's JSON to /api/print/request; the reply is routed to the payment container
     * as SEND_PRINT_REQUEST.
     */
    private void sendPrintRequest(ChunkFactory.Chunk chunk) {
        final ConnectionRequest connectionRequest = new ConnectionRequest(Http2Service.ToDo.API_POST_REQUEST);
        final String url = createRequestURL(true, "/api/print/request", true);
        connectionRequest.setParam("requestUrl", url);
        connectionRequest.setParam("bodyParams", chunk.getJSON());
        connectionRequest.setPreparedResponse(new DataResponse(DataService.Container.PAYMENT, PaymentContainer.ToDo.SEND_PRINT_REQUEST));
        sendRequest(connectionRequest);
    }

    public List<RefundReason> getRefundReasons() {
        return mRefundReasons;
    }

    public void setRefundReasons(List<RefundReason> refundReasons) {
        mRefundReasons = refundReasons;
    }

    /**
     * Executes task for printing (prints specified task).
     *
     * @param task The print task
     */
    public synchronized void printTask(final PrintTask task, ViewResponseHandler<?, ?> viewResponseHandler) {
        generatePrintTaskId(task);
        mPrintTasksAdapter.isAlreadyProcessed(task.getPrintId(), (isAlreadyProcessed -> {
            MelbetixLog.get().debug("is task already processed? {} {}", isAlreadyProcessed, task);
            if(!isAlreadyProcessed) {
                savePrintTask(task);
                sendPrintTask(task, viewResponseHandler);
                savePrintTask(task);
            }
            return null;
        }));
    }

    /**
     * Reprint all print tasks for given ids.
     *
     * @param devicePrinter target print
     * @param printIds reprint print tasks identified by those ids
     */
    public void reprintStoredPrintIds(@Nullable final DevicePrinter devicePrinter, final Collection<String> printIds){
        // Loads each stored task off the UI thread and reprints it on the given printer, or on the
        // task's own target when devicePrinter is null. Ids with no stored task are skipped, and
        // no response handler is notified.
        new DbTask<>(mPrintTasksAdapter, (adapter, arg) -> {
            for (String id : printIds) {
                PrintTask task = adapter.getPrintTaskById(getContext(), id);
                if(task == null) continue;
                reprintTasks(CollectionsKt.listOf(task), devicePrinter, null);
            }
            return null;
        }).execOffUiThread();
    }

    /**
     * Reprint tasks
     * @param printTasks tasks to print
     */
    private void reprintTasks(@NonNull List<PrintTask> printTasks, @Nullable DevicePrinter target, final ViewResponseHandler<?, ?> viewResponseHandler) {
        // The default listener collects one print-request chunk per started print and sends them
        // as a single report when print starting finishes.
        reprintTasks(printTasks, target, viewResponseHandler, new PrintRequestTaskListener() {
            @Override
            protected void onPrintStarted(PrintReport printReport, Collection<PrintableBillItem> items) {
                final ChunkFactory.Chunk chunk = ChunkFactory.createPrintRequestChunk(printReport, null, items, null);
                addChunkSafe(chunk);
            }
        });
    }

    /**
     * Reprint tasks
     * @param printTasks tasks to print
     */
    private void reprintTasks(@NonNull List<PrintTask> printTasks, @Nullable DevicePrinter target,
                              final ViewResponseHandler<?, ?> viewResponseHandler, TaskListener taskListener) {
        // Sends each task straight to the print service, without the already-processed check or
        // the database save that printTask does, so an id printed before prints again. A non-null
        // target overrides each task's printer.
        for (PrintTask task : printTasks) {
            if(target != null){
                task.getBillData().setTargetDevicePrinterId(target.getPrinterId());
            }
            // these template types get the images of the default bill
            PrintableBill defaultPrintableBill = mPrintRepository.getDefaultPrintableBill();
            // The bill, fiscal bill, bill preview and cancel bill templates take the header images from the default bill. This
            // happens only if the task has bill data and a default bill exists.
            if (task.getTemplate().isTemplateType(new int[]{TemplateFacade.TEMPLATE_BILL, TemplateFacade.TEMPLATE_FISCAL_BILL, TemplateFacade.TEMPLATE_BILL_PREVIEW, TemplateFacade.TEMPLATE_CANCEL_BILL}) && task.getBillData() != null &&
                    defaultPrintableBill != null) {
                task.getBillData().setBillImageUrl2Inch(defaultPrintableBill.getBillImageUrl2Inch());
                task.getBillData().setBillImageUrl3Inch(defaultPrintableBill.getBillImageUrl3Inch());
            }
            // Existing ids are kept, so reprints of stored tasks keep their original id.
            generatePrintTaskId(task);
            taskListener.onCreateTask(task);
            sendPrintTask(task, viewResponseHandler);
        }
    }

    /**
     * Reprint bill data from bill.
     * Will try to create BillTemplate according to flags in bill
     *
     * @param bill            bill with printable data
     * @param responseHandler handler to handle response
     */
    public void reprintBill(PaymentBill bill, ViewResponseHandler<?, ?> responseHandler) {
        // Chooses the template type by checking in this order: Slovakian fiscalization with custom
        // fiscal data and an invoice number gives 16; a fiscal subscriber with more than a NIP
        // gives 7; no custom fiscal data gives 2; anything else gives 6. E.g. a bill with fiscal
        // data but no invoice number and no subscriber gets 6. Default bill data is filled in
        // before the task is built.
        int template;

        if (featuresProvider.isSlovakianFiscalizationRequired() && bill.getCustomFiscalData() != null &&
                bill.getInvoiceInfo() != null && bill.getInvoiceInfo().getInvoiceNumber() != null) {
            template = 16;
        } else if (bill.getFiscalSubscriber() != null && !bill.getFiscalSubscriber().hasOnlyNip()) {
            template = 7;
        } else if (bill.getCustomFiscalData() == null) {
            template = 2;
        } else {
            template = 6;
        }

        mPrintRepository.updateBillWithDefaultData(bill);
        final PrintTask printTask = new PrintTask(TemplateFacade.getTemplateByType(template, getContext()), bill);
        reprintBill(printTask, responseHandler);
    }

    /**
     * Reprint bill data from existing print task
     *
     * @param printTask       print task
     * @param responseHandler handler to handle response
     */
    public void reprintBill(PrintTask printTask, ViewResponseHandler<?, ?> responseHandler) {
        reprintTasks(CollectionsKt.<PrintTask>listOf(printTask), null, responseHandler);
    }

    /**
     * Hands the task to the print service. The reply returns as PRINT_RESPONSE and is processed by
     * onPrintResponse with this same response handler.
     */
    private void sendPrintTask(final PrintTask task, ViewResponseHandler viewResponseHandler) {
        final PrintRequest printRequest = new PrintRequest(PrintService.ToDo.PRINT_TASK);
        printRequest.setParam("printTask", task);
        printRequest.setPreparedResponse(new DataResponse(DataService.Container.BILL, BillContainer.ToDo.PRINT_RESPONSE));
        printRequest.setViewResponseHandler(viewResponseHandler);
        sendRequest(printRequest);
    }

    /**
     * Prints kitchen items given as JSON with the bon template, through the printTask path with
     * its already-processed check and no response handler.
     */
    public void printBonBill(JSONObject printableItems) {
        final PrintTask task = new PrintTask(new BonTemplate(getContext()), printableItems);
        printTask(task, null);
    }

    /**
     * Cancels stored print tasks and notifies print listeners.
     */
    private void cancelPrintTasks(DataRequest request) {
        // Cancels the stored tasks off the UI thread. Afterwards it notifies the optional handler
        // with null, then calls onCancelPrint for each id followed by onCancelPrintsDone on every
        // PrintListener.
        final Collection<String> printIds = request.getParam("printTasks");
        new DbTask<>(mPrintTasksAdapter, (adapter, arg) -> {
            adapter.cancelTasks(printIds);
            return null;
        }, arg -> {
            ViewResponseHandler handler = request.getViewResponseHandler();
            if (handler != null) {
                handler.notifySuccessResponse(null);
            }

            new ListenerNotifier(getListeners(PrintListener.class)) {
                @Override
                public void notifyListener(DataListener l) {
                    for (String printId : printIds) {
                        ((PrintListener) l).onCancelPrint(printId);
                    }
                    ((PrintListener) l).onCancelPrintsDone();
                }
            };
        }).execOffUiThread();
    }

    /**
     * Prints a bill received as JSON data.
     */
    public void printPayBill(JSONObject billData) {
        // The template comes from the JSON's printType, defaulting to the bill template; if the
        // template or task cannot be built, the error is logged and nothing prints. Header images
        // are copied from the default bill when one exists.
        PrintTask task;
        int templateType = billData.optInt("printType", TemplateFacade.TEMPLATE_BILL);
        try {
            TemplateFacade template = TemplateFacade.getTemplateByType(templateType, getContext());
            task = new PrintTask(template, billData);
        } catch (Exception e) {
            MelbetixLog.get().error("Fail to print bill from server.", e);
            return;
        }

        // use images of the default bill
        PrintableBill printableBill = mPrintRepository.getDefaultPrintableBill();
        if (printableBill != null) {
            task.getBillData().setBillImageUrl2Inch(printableBill.getBillImageUrl2Inch());
            task.getBillData().setBillImageUrl3Inch(printableBill.getBillImageUrl3Inch());
        }

        printTask(task, null);
    }

    public void printMessage(JSONObject jsonData) {
        PrintTask task = new PrintTask(new MessageTemplate(getContext()), jsonData);
        printTask(task, null);
    }

    /**
     * Gets list of bill from server.
     */
    public void getBills(ViewResponseHandler<?, ?> viewResponseHandler, @Nullable String billIdentifier,
                         @Nullable String paymentBillId, @Nullable Integer page, boolean isPreloader) {

            //get stale
            if (useOfflineBillsOverview()) {
                // Stale-first: a cached bill or page is sent to the handler at once, and the
                // server fetch below still runs, so the handler can be notified twice, first with
                // cached and then with fresh data. Preload calls skip the cached answer. Offline
                // mode reads the database by bill identifier or page, while memory mode reads by
                // paymentBillId or page.
                if (!isPreloader && billIdentifier != null) {
                    getBillFromDbCache(billIdentifier, viewResponseHandler);
                } else if (!isPreloader && page != null) {
                    getPageFromDbCache(page, viewResponseHandler, true);
                }
            } else if (!isPreloader && paymentBillId != null && getBillFromMemoryCache(paymentBillId) != null) {
                viewResponseHandler.notifySuccessResponse(getBillFromMemoryCache(paymentBillId));
            } else if (!isPreloader && page != null && getPageFromMemoryCache(page) != null) {
                viewResponseHandler.notifySuccessResponse(getPageFromMemoryCache(page));
            }


        // Without a place id no request is made and the handler gets a failure, even if cached
        // data was already delivered above.
        String placeId = getRepos().getDeviceConfig().getPlaceId();
        if (placeId == null) {
            viewResponseHandler.notifyFailResponse(null);
            return;
        }

        //fetch real data
        if (paymentBillId != null) {
            // A paymentBillId selects a single-bill fetch through the repository; otherwise a page
            // of the overview is requested over HTTP.
            fetchBill(viewResponseHandler, paymentBillId);
        } else {
            // A null page means page 0, e.g. page null builds
            // /api/payment-bills?page=0&placeId=<placeId>. The page and the preload flag are
            // attached to the request so that receiveResponse can pass them on to onGetBills.
            Integer pageIndex = page != null ? page : 0;
            String url = String.format("/api/payment-bills?page=%s&placeId=%s",
                    pageIndex,
                    placeId);

            ConnectionRequest connectionRequest = new ConnectionRequest(Http2Service.ToDo.API_GET_REQUEST_OAUTH2);
            connectionRequest.setPreparedResponse(new DataResponse(DataService.Container.BILL, BillContainer.ToDo.GET_BILLS));
            connectionRequest.setParam(PARAM_BILLS_PAGE, pageIndex);
            connectionRequest.setParam("requestUrl", createRequestURL(url, false));
            connectionRequest.setParam(PARAM_IS_PRELOADER, isPreloader);
            connectionRequest.setViewResponseHandler(viewResponseHandler);
            sendRequest(connectionRequest);

        }
    }


    /**
     * Get only one bill from backend
     *
     * @param viewResponseHandler response handler
     * @param paymentBillId       ID of payment bill
     */
    public void fetchBill(ViewResponseHandler<?, ?> viewResponseHandler, String paymentBillId) {

        // Success goes to handleBillGetResponse, which caches the bill under paymentBillId; any
        // failure is logged and reported with a null fail payload.
        launchCatching(continuation ->
                        getRepos().getBillsRepository().loadPaymentBill(paymentBillId, continuation),
                input -> {
                    handleBillGetResponse((PaymentBill) input, viewResponseHandler, paymentBillId);
                    return null;
                },
                error -> {
                    Timber.e("Fetch bill error %s", error.toString());
                    viewResponseHandler.notifyFailResponse(null);
                    return null;
                }
        );
    }

    /**
     * Search bill
     *
     * @param viewResponseHandler response handler
     * @param billIdentifier      search identifier
     */
    public void searchBill(ViewResponseHandler<?, ?> viewResponseHandler, String billIdentifier) {
        // Same flow as fetchBill, except that the search identifier is the key passed to
        // handleBillGetResponse and used for caching.
        launchCatching(continuation ->
                        getRepos().getBillsRepository().searchPaymentBill(billIdentifier, continuation),
                input -> {
                    handleBillGetResponse((PaymentBill) input, viewResponseHandler, billIdentifier);
                    return null;
                },
                error -> {
                    Timber.e("Search bill error %s", error.toString());
                    viewResponseHandler.notifyFailResponse(null);
                    return null;
                }
        );
    }

    /**
     * Changes payment method of PaymentBill
     *
     * @param paymentBillId     ID of PaymentBill
     * @param payMethod    The PayOptions.Method
     * @param paySource The TerminalTransactionInfo
     */
    public LiveData<Result<PaymentBill>> changeBillPaymentMethod(String paymentBillId, String payMethod, @Nullable TerminalTransactionInfo paySource, @Nullable BigDecimal cardTip) {
        // Returns live data that starts in the loading state and later holds either the updated
        // bill or the exception from the repository call.
        MutableLiveData<Result<PaymentBill>> data = new MutableLiveData<Result<PaymentBill>>(Result.Companion.loading());
        launchCatching(continuation ->
                getRepos().getBillsRepository().changePaymentBillPaymentMethod(paymentBillId, payMethod, paySource, cardTip, continuation),
                result -> {
                    data.setValue(Result.Companion.success((PaymentBill) result));
                    return null;
                },
                error -> {
                    Timber.e("Change payment method error %s", error.toString());
                    data.setValue(Result.Companion.exception(error));
                    return null;
                }
        );
        return data;
    }

    private void changeCountPerson(final DataRequest changeCountPerson) {
        // Missing parameters default to an empty bill id and one person; the handler receives TRUE
        // on success and FALSE on failure.
        launchCatching(continuation ->
                getRepos().getBillsRepository().changePaymentBillPersonCount(
                        changeCountPerson.optParam(PARAM_BILL_ID, ""),
                        changeCountPerson.optParam(PARAM_PERSON_COUNT, 1),
                        continuation),
                input -> {
                    changeCountPerson.getViewResponseHandler().notifySuccessResponse(Boolean.TRUE);
                    return null;
                },
                error -> {
                    Timber.e("Change person count error %s", error.toString());
                    Timber.e(error);
                    changeCountPerson.getViewResponseHandler().notifyFailResponse(Boolean.FALSE);
                    return null;
                }
        );
    }

    /**
     * Refund bill
     *
     * @param paymentBill   bill
     * @param printId       identifier of the refunded bill
     * @param reason        refund reason
     * @param isRefundFiscal is this fiscal refund or not
     */
    public void refundBill(PaymentBill paymentBill, String printId, int reason, boolean isReopen, boolean isRefundFiscal, final ViewModelResponseHandler<PaymentBill, Boolean> viewModelResponseHandler) {

        final PaymentBill refundedPaymentBill;

        //clone bill to prevent changing the original bill (could be loaded from the list)
        try {
            // If cloning fails, the refund stops after logging, and the handler is not notified.
            refundedPaymentBill = paymentBill.clone();
        } catch (CloneNotSupportedException e) {
            Timber.e(e);
            return;
        }

        // The original receipt's uuid, if any, is later appended to item titles by
        // alterCancelledSkItems.
        String uuid = paymentBill.getCustomFiscalData() == null ? null : paymentBill.getCustomFiscalData().get("uuid");
        String targetUuid = uuid == null ? null : uuid;

        // Three outcomes: a lookup error is logged and fails the handler; with no fiscalizer, the
        // clone's fiscal data is cleared and it is refunded on the API directly; with a
        // fiscalizer, the refund receipt is stored first and the returned fiscal data is merged in
        // before the API call.
        FiscalizerKt.withAvailableFiscalizer(getContext(), (fiscalizer, error) -> {
            if (error != null) {
                CrashlyticsUtil.INSTANCE.logException(error);
                viewModelResponseHandler.notifyFailResponse(null);
            } else if (fiscalizer == null) {
                refundedPaymentBill.setCustomFiscalData(null);
                printAndRefundBillOnApi(refundedPaymentBill, printId, reason, false, isReopen, viewModelResponseHandler);
            } else {
                final Date now = TimestampUtilWrapper.getDate();

                if (isRefundFiscal) {
                    // A fiscal refund takes the next readable bill id as its refunded-bill
                    // identifier, which printAndRefundBillOnApi sends to the API.
                    refundedPaymentBill.setRefundedBillIdentifier(billIdSPC.getNextReadableBillId());
                }
                fiscalizer.storeRefundReceipt(refundedPaymentBill, isReopen, now, fiscalData -> {

                    PaymentBill paymentBill1 = updateRefundBill(refundedPaymentBill, targetUuid, fiscalData, now);
                    printAndRefundBillOnApi(paymentBill1, printId, reason, false, isReopen, viewModelResponseHandler);
                    return null;
                }, errorData -> {
                    // On fiscalizer failure the API refund is never attempted.
                    Toaster.showLong(getContext(), "Refund failed: " + errorData.getMessage());
                    Timber.e(errorData, "Refund failed.");
                    viewModelResponseHandler.notifyFailResponse(Boolean.FALSE);
                    return null;
                });
            }
            return null;
        });
    }


    /**
     * Marks the clone refunded and stamps it with the refund time and the fiscal data, then
     * applies the Slovakian item changes; both helpers return at once when that fiscalization is
     * off.
     */
    private PaymentBill updateRefundBill(PaymentBill paymentBill, String targetUuid, Map<String, String> fiscalData, Date now) {
        paymentBill.setRefunded(true);
        paymentBill.setIssueDate(now);
        paymentBill.setCustomFiscalData(fiscalData);

        alterCancelledSkItems(paymentBill, targetUuid);
        addVoucherToSkItems(paymentBill);

        return paymentBill;
    }

    /**
     * If slovak fiscalization is required, this method modifies bill items so title includes the cancelled receipt uuid and values are negated
     *
     * @param paymentBill refunded bill
     */
    private void alterCancelledSkItems(PaymentBill paymentBill, String targetUuid) {
        if (!featuresProvider.isSlovakianFiscalizationRequired()) {
            return;
        }

        // Example: an item titled Soup at 3.50 with uuid U becomes "Soup", a newline and "U", at
        // -3.50; without a uuid only the price flips sign.
        for (PrintableBillItem item : paymentBill.getItems()) {
            item.setTitle(item.getTitle() + (targetUuid == null ? "" : "\n" + targetUuid));
            item.setPrice(Price.getZero().subtract(item.getPrice()));
        }

        // The final price and the discount are negated to match the items, and the tax overview is
        // reset after the item prices change.
        paymentBill.setFinalPrice(Price.getZero().subtract(paymentBill.getFinalPrice()));
        paymentBill.setDiscount(-paymentBill.getDiscount());
        paymentBill.resetTaxOverview();
    }

    /**
     * If slovak fiscalization is required, this method attaches the daldeNor voucher to voucher exchange items
     *
     * @param paymentBill bill with items
     */
    private void addVoucherToSkItems(PrintableBill paymentBill) {
        if (!featuresProvider.isSlovakianFiscalizationRequired()) {
            return;
        }

        for (PrintableBillItem item : paymentBill.getItems()) {
            // Only items of type "voucherExchange" get the voucher, and only when the bill's daldeNor
            // data holds one.
            if ("voucherExchange".equals(item.getType()) && paymentBill.getDaldenorData() != null && paymentBill.getDaldenorData().getVoucher() != null) {
                item.setVoucher(paymentBill.getDaldenorData().getVoucher());
            }
        }
    }

    /**
     * Builds a task with template type 9 from the refund bill, marked as not a copy, then calls
     * the refund API; a negative reason is sent as null. The bill is printed and its cached copy
     * marked refunded only after the API accepts the refund or reports
     * NoImmediateResponseException. Any other error fails the handler with TRUE when it is an
     * IOException, else FALSE.
     */
    private void printAndRefundBillOnApi(final PaymentBill paymentBill, String printId, final int reason,
                                         boolean isPrintForbidden, boolean isReopen, final ViewModelResponseHandler<PaymentBill, Boolean> responseHandler) {

        paymentBill.setCopy(false);
        final PrintTask printTask = new PrintTask(TemplateFacade.getTemplateByType(9, getContext()), paymentBill);
        printTask.isPrintForbidden(isPrintForbidden);

        launchCatching(continuation ->
                getRepos().getBillsRepository().refundPaymentBill(
                        getRepos().getDeviceConfig().getMerchantId(),
                        getRepos().getDeviceConfig().getPlaceId(), printId,
                        paymentBill.getRefundedBillIdentifier(),
                        paymentBill.getPaymentBillId(),
                        reason < 0 ? null : reason,
                        paymentBill.getCustomFiscalData(),
                        isReopen,
                        continuation),
                handleRefund -> {
                    reprintTasks(Collections.singletonList(printTask), null, null);
                    setCachedBillRefunded(printId);
                    responseHandler.notifySuccessResponse(handleRefund);
                    return null;
                },
                error -> {
                    if (error instanceof NoImmediateResponseException) {
                        reprintTasks(Collections.singletonList(printTask), null, null);
                        setCachedBillRefunded(printId);
                        responseHandler.notifySuccessResponse(paymentBill);
                    } else {
                        Timber.e(error);
                        responseHandler.notifyFailResponse(error instanceof IOException);
                    }
                    return null;
                }
        );
    }

    /**
     * Marks the cached bill refunded by print id in a coroutine; the outcome is ignored.
     */
    private void setCachedBillRefunded(String printId) {
        launch(
                continuation -> getRepos().getBillsRepository().setRefunded(printId, continuation),
                refund -> Unit.INSTANCE
        );
    }

    public void printCancelBonBill(JSONObject printableItems) {
        final PrintTask task = new PrintTask(new BonCancelTemplate(getContext()), printableItems);
        printTask(task, null);
    }

    /**
     * Print kitchen bill.
     * @param paymentSession Payment session.
     * @param kitchenItems new items for printing.
     * @param cancelledItems list of cancelled items for printing.
     */
    public void printBonBill(final PaymentSession paymentSession,
                             final List<OrderedItem> kitchenItems,
                             final PaymentItemList cancelledItems,
                             final TaskListener taskListener,
                             @Nullable String loggedUserName,
                             boolean isReopen) {

        if (mPrintRepository.getDefaultPrintableBill() == null) {
            MelbetixLog.get().error(TAG + ".printBonBill has no default bill");
            //nothing will be printed - call finish
            taskListener.notifyFinishPrintStarting();
            return;
        }

        // Kitchen items are cloned because sorting and menu-set stripping in printBon change them.
        // The two lists are paired with menu items one after the other, and printing begins only
        // after the second pairing completes.
        final List<OrderedItem> cloneKitchenItems = clone(kitchenItems);
        MelbetixLog.get().debug(TAG + ".printBonBill Try to print kitchenItems: {}", cloneKitchenItems);
        pairWithMenuItemsWithoutSets(cloneKitchenItems, () -> {
            pairWithMenuItemsWithoutSets(cancelledItems.values(), () -> {
                printBon(taskListener, paymentSession, cloneKitchenItems, cancelledItems, loggedUserName, isReopen);
                return null;
            });
            return null;
        });
    }

    private void printBon(TaskListener taskListener, PaymentSession paymentSession,
                          List<OrderedItem> kitchenItems, PaymentItemList cancelledItems,
                          String loggedUserName, boolean isReopen) {

        BillCreator billCreator = new BillCreator(getRepos());
        ArrayList<PrintTask> tasks = new ArrayList<>();
        // Sorting runs before stripMenuSetsFromItems because it needs each item's menu set to
        // group by course. After stripping, the items are split per printer by the print rules and
        // the desk, giving one bon task per printer for new items and one cancel-bon task per
        // printer for cancelled items.
        List<OrderedItem> kitchenItems1 = sortKitchenItemsWithMenuSets(kitchenItems);
        Desk table = getRepos().getDesk().getDeskByDeskId(paymentSession.getDeskId());
        stripMenuSetsFromItems(kitchenItems1.iterator());
        stripMenuSetsFromItems(cancelledItems.iterator());
        tasks.addAll(generatePrintableBills(paymentSession, PrintUtils.splitItemsForPrinters(getRepos().getPrint().getPrintRules(), kitchenItems1, table), loggedUserName, billCreator, new BonTemplate(getContext())));
        tasks.addAll(generatePrintableBills(paymentSession, PrintUtils.splitItemsForPrinters(getRepos().getPrint().getPrintRules(), CollectionsKt.toList(cancelledItems.values()), table), loggedUserName, billCreator, new BonCancelTemplate(getContext())));
        // The session's stored items, not the clones, are the ones marked printed.
        setPaymentItemsArePrinted(paymentSession, kitchenItems1);

        for (PrintTask task : tasks) {
            taskListener.onCreateTask(task);
        }

        // In printTasks, isReopen becomes each task's print-forbidden flag, and onPrintResponse
        // then terminates the states of such tasks without counting them as failures.
        printTasks(tasks, taskListener, isReopen);
    }

    /**
     * With printMenuSetBonsByItems on, menu sets are kept. Otherwise every PaymentItem in the
     * iteration loses its menu set, and other item types are left as they are.
     */
    private void stripMenuSetsFromItems(Iterator<?> iter) {
        if (FeatureFlagging.INSTANCE.isEnabled("printMenuSetBonsByItems")) {
            return;
        }

        for (; iter.hasNext(); ) {
            Object obj = iter.next();
            if (obj instanceof PaymentItem)
            {
                PaymentItem pItem = (PaymentItem) obj;
                if (pItem.getMenuSet() != null) {
                    pItem.setMenuSet(null);
                }
            }
        }
    }

    /**
     * Prints a ready-made kitchen bill; the listener posts the chunk from print start to
     * /api/print/request when starting finishes. The returned task already carries its print id,
     * because printTask assigns the id before its already-processed lookup.
     */
    public PrintTask printBonBill(PrintableBill printableBill) {
        TaskListener taskListener = new PrintRequestTaskListener() {
            private ChunkFactory.Chunk chunk;

            @Override
            protected void onPrintStarted(PrintReport printReport, Collection<PrintableBillItem> items) {
                chunk = ChunkFactory.createPrintRequestChunk(printReport, null, items, null);
            }


            @Override
            protected void onFinishPrintStarting() {
                if (chunk != null) {
                    sendPrintRequest(chunk);
                }
            }
        };

        PrintTask task = new PrintTask(new BonTemplate(getContext()), printableBill);
        taskListener.onCreateTask(task);
        printTask(task, null);
        return task;
    }

    /**
     * Print kitchen bill.
     *
     * @param paymentSession Payment session.
     * @param kitchenItems   new items for printing.
     */
    public void printDeliveryBon(@NonNull final PaymentSession paymentSession,
                                 @NonNull final List<OrderedItem> kitchenItems,
                                 @NonNull final String loggedUserName,
                                 @NonNull final String printerId) {

        // Without a default bill it only logs and returns, with no listener or handler callback.
        if (mPrintRepository.getDefaultPrintableBill() == null) {
            MelbetixLog.get().error(TAG + ".printDeliveryBon has no default bill");
            return;
        }


        final TaskListener taskListener = new PrintRequestTaskListener() {
            @Override
            protected void onPrintStarted(PrintReport printReport, Collection<PrintableBillItem> items) {
                final ChunkFactory.Chunk kitchenChunk = ChunkFactory.createPrintRequestChunk(printReport, null, items, null);
                addChunkSafe(kitchenChunk);
            }
        };

        // Items are cloned and paired with menu items first; all of them go to the one given
        // printer, without the rule-based split used for table bons.
        final List<OrderedItem> cloneKitchenItems = clone(kitchenItems);
        MelbetixLog.get().debug(TAG + ".printDeliveryBon Try to print items: {}", kitchenItems);
        pairWithMenuItemsWithoutSets(cloneKitchenItems, () -> {
            printDeliveryBon(paymentSession, cloneKitchenItems, loggedUserName, printerId, taskListener);
            return null;
        });
    }

    private void printDeliveryBon(@NonNull final PaymentSession paymentSession,
                                  @NonNull final List<OrderedItem> kitchenItems,
                                  @NonNull final String loggedUserName,
                                  @NonNull final String printerId,
                                  @NonNull final TaskListener taskListener) {
        // A null bill from the creator leaves the task list empty, which printTasks reports as no
        // prints; delivery bons always pass isReopen as false.
        BillCreator billCreator = new BillCreator(getRepos());
        ArrayList<PrintTask> tasks = new ArrayList<>();
        final PrintTask kitchenTask = generatePrintableBill(printerId, paymentSession, kitchenItems, loggedUserName, billCreator,
                new BonTemplate(getContext()));
        if (kitchenTask != null) {
            tasks.add(kitchenTask);
            taskListener.onCreateTask(kitchenTask);
        }
        setPaymentItemsArePrinted(paymentSession, kitchenItems);
        Boolean isReopen = false;
        printTasks(tasks, taskListener, isReopen);
    }

    private void printTasks(ArrayList<PrintTask> tasks, TaskListener taskListener, Boolean isReopen) {
        // An empty list is reported through notifyNoPrints. Otherwise each task gets isReopen as
        // its print-forbidden flag and goes through printTask without a handler.
        if (tasks.isEmpty()) {
            taskListener.notifyNoPrints();
        } else {
            for (PrintTask task : tasks) {
                task.isPrintForbidden(isReopen);
                printTask(task, null);
            }
        }
    }

    private void setPaymentItemsArePrinted(PaymentSession paymentSession, List<OrderedItem> cloneKitchenItems) {
        // Each PaymentItem is matched to the session's stored requested item, and that stored item
        // is flagged printed; other entries and items with no stored match are skipped.
        for (OrderedItem o : cloneKitchenItems) {
            if (o instanceof PaymentItem) {
                PaymentItem pi = paymentSession.getRequestedItems().getStoredItem((PaymentItem) o);
                if (pi != null) {
                    pi.isPrinted(true);
                }
            }
        }
    }

    /**
     * For each printerId in map, BillCreator creates PrintableBill and prints it using BonTemplate.
     *
     * @param paymentSession PaymentSession
     * @param kitchenItems   Map of printerId, Items
     * @param billCreator    billCreator instance
     * @param bonTemplate    BonTemplate, or BonCancelTemplate template instance.
     * @return List of PrintTasks
     */
    private List<PrintTask> generatePrintableBills(final PaymentSession paymentSession, final Map<String, List<OrderedItem>> kitchenItems, final String loggedUserName, final BillCreator billCreator, final BonTemplate bonTemplate) {
        // Printers whose bill could not be built are left out, so the result can hold fewer tasks
        // than the map has printers.
        List<PrintTask> tasks = new ArrayList<>();
        for (String printerId : kitchenItems.keySet()) {
            PrintTask task = generatePrintableBill(printerId, paymentSession, kitchenItems.get(printerId), loggedUserName, billCreator, bonTemplate);
            if (task != null) {
                tasks.add(task);
            }
        }
        return tasks;
    }

    private PrintTask generatePrintableBill(final @NonNull String printerId, final PaymentSession paymentSession, final List<OrderedItem> items, final String loggedUserName, final BillCreator billCreator, final BonTemplate bonTemplate) {
        // Returns null when the creator returns null; otherwise the bill takes the session note
        // and is targeted at printerId.
        final PrintableBill kitBill = billCreator.createPrintableKitchenBill(getContext(), items, paymentSession, loggedUserName, shouldPrintOrderNumber(), printerId);
        if (kitBill != null) {
            kitBill.setNote(paymentSession.getNote());
            return new PrintTask(bonTemplate, kitBill
                    .setTargetDevicePrinterId(printerId));
        }
        return null;
    }

    /**
     * Builds a new list holding each item's clone, in the same order.
     */
    private List<OrderedItem> clone(final List<OrderedItem> kitchenItems) {
        List<OrderedItem> items = new ArrayList<>();
        for (OrderedItem i : kitchenItems) {
            items.add(i.clone());
        }
        return items;
    }

    private void pairWithMenuItemsWithoutSets(Collection<? extends OrderedItem> items, Function0<Unit> action) {
        // Only PaymentItem entries are paired with the menu repository; action is handed to
        // pairItemsAsyncOnMain and runs once pairing is done.
        List<PaymentItem> paymentItems = CollectionsKt.filterIsInstance(items, PaymentItem.class);
        MenuItemFinderFactoryKt.pairItemsAsyncOnMain(ContextExtensionsKt.getRepProvider(getContext()).getMenu(), paymentItems, action);
    }

    private List<OrderedItem> sortKitchenItemsWithMenuSets(List<OrderedItem> items) {
        if (FeatureFlagging.INSTANCE.isEnabled("printMenuSetBonsByItems")) {
            return items;
        } else {
            return sortKitchenMenuSetItemsByCourses(items);
        }
    }

    /**
     * Ensures that menuSet items with same course are grouped together starting with a PaymentDivider containing a name of the course.
     * We are looking for pairing Payment Divider for Name of Course with items for that course.
     *
     * @param listFromPrint list of kitchen items for print
     * @return sorted list of kitchen items with PaymentDivider grouping items with same menuSetSectionId together
     */
    private List<OrderedItem> sortKitchenMenuSetItemsByCourses(List<OrderedItem> listFromPrint) {
        // Example, with the list A, B, C, D where A and C are in section s1, B has no menu set and
        // D is in section s2. At i=0 it emits a divider named after s1 and A, then pulls C forward
        // and marks index 2. At i=1 it emits an untitled divider, then B; i=2 is skipped; at i=3
        // it emits the s2 divider and D. Result: s1, A, C, divider, B, s2, D.
        List<OrderedItem> orderedItems = new ArrayList<>();
        Set<Integer> itemsIds = new HashSet<>();
        boolean isListWithSets = false;

        for (int i = 0; i < listFromPrint.size(); i++) {
            // Indexes already pulled into an earlier course group are skipped.
            if (itemsIds.contains(i)) continue;
            OrderedItem orderedItem = listFromPrint.get(i);

            PaymentItem menuSetItem = parseItemWithMenuSet(orderedItem);
            if (menuSetItem == null) {
                // An item without a menu set that follows a course group is preceded by an
                // untitled divider that closes the group.
                if (isListWithSets) {
                    orderedItems.add(new PaymentDivider());
                    isListWithSets = false;
                }
                orderedItems.add(orderedItem);
                continue;
            }

            String sectionId = menuSetItem.getMenuSet().getSectionId();
            MenuSet menuSet = getRepos().getMenu().getMenuSet(menuSetItem.getMenuSet().getId());
            // An item whose menu set or section is not found in the menu repository is left out of
            // the result.
            if (menuSet == null || menuSet.getSection(sectionId) == null) {
                continue;
            }
            orderedItems.add(new PaymentDivider(menuSet.getSection(sectionId).getName()));
            orderedItems.add(orderedItem);

            // Later items with the same section id join this group and are marked so that the
            // outer loop skips them.
            for (int j = i + 1; j < listFromPrint.size(); j++) {
                PaymentItem pItem = parseItemWithMenuSet(listFromPrint.get(j));
                if (pItem == null || !pItem.getMenuSet().getSectionId().equals(sectionId)) {
                    continue;
                }
                orderedItems.add(pItem);
                itemsIds.add(j);
                isListWithSets = true;
            }
        }

        return orderedItems;
    }

    @Nullable
    private PaymentItem parseItemWithMenuSet(OrderedItem orderedItem) {
        // Returns the item as a PaymentItem only when its type is PAYMENT_ITEM and it has a menu
        // set; otherwise returns null.
        if (orderedItem.getType().equals(OrderedItem.Type.PAYMENT_ITEM)) {
            PaymentItem paymentItem = (PaymentItem) orderedItem;
            if (paymentItem.getMenuSet() != null) {
                return paymentItem;
            }
        }
        return null;
    }

    private boolean shouldPrintOrderNumber() {
        // False when no default bill exists.
        PrintableBill billTemplate = mPrintRepository.getDefaultPrintableBill();
        return billTemplate != null && billTemplate.shouldPrintOrderNumber();
    }

    /**
     * Kicks cash drawer
     */
    public void kickDrawer() {
        kickDrawer(null);
    }

    /**
     * Kicks cash drawer
     */
    public void kickDrawer(DevicePrinter target) {
        // Sends a bill flagged only to kick the drawer, optionally targeted at a printer;
        // savePrintTask skips such bills, so they are not stored.
        PrintableBill billData = new PrintableBill().setOnlyKickDrawer();
        if(target != null){
            billData.setTargetDevicePrinterId(target.getPrinterId());
        }
        printTask(new PrintTask(new BillTemplate(getContext()), billData), null);
    }

    public void printPayBill(PayDataStorage payData, PSContainer psc,
                             final TaskListener billTaskListener, @Nullable String paymentTime) {
        // Without a default bill the listener is told there are no prints, and nothing is built.
        if (mPrintRepository.getDefaultPrintableBill() == null) {
            MelbetixLog.get().error(TAG + ".printPayBill has no default bill");
            billTaskListener.notifyNoPrints();
            return;
        }

        final PaymentItemList items = payData.getBillItems();
        // The discount, the print type, the subscriber and the invoice info are read now, and the
        // items are cloned for the bill build. A digital print type becomes the flag handed to the
        // private overload's isReopen parameter.
        final Double discount = payData.getDiscount().getRoundValue().doubleValue();
        final boolean printForbidden = payData.getPrintType() == PayDataStorage.PrintType.PRINT_TYPE_DIGITAL;
        final PayDataStorage.PrintType printType = payData.getPrintType();
        final FiscalSubscriber fiscalSubscriber = payData.getSubscriber();
        final InvoiceInfo invoiceInfo = payData.getInvoiceInfo();
        PaymentSession paymentSession = psc.getPaymentSession();
        String numberToCallOut = shouldPrintOrderNumber() ? paymentSession.getNote().getNumberToCallOut() : null;

        BillCreator billCreator = new BillCreator(getRepos());
        billCreator.createPrintablePayBillAsync(createNewPrintableBill(),
                paymentSession.getDeskCode(),
                paymentSession.getTitle(getContext()),
                paymentSession.getPaymentSessionCode(),
                items.clone(), payData.getPaymentMethod(),
                discount, paymentTime,
                paymentSession.getNote().getPrintedWaiterName(),
                numberToCallOut,
                shouldPrintPaymentMethod(paymentSession),
                printableBill -> {

                    printPayBill(printableBill, psc, items, discount, payData, printType,
                            fiscalSubscriber, invoiceInfo, printForbidden, billTaskListener);
                    return null;
                });


    }

    private void printPayBill(final PrintableBill printableBill, final PSContainer psc,
                              final PaymentItemList items, final Double discount,
                              final PayDataStorage payData, final PayDataStorage.PrintType printType,
                              final FiscalSubscriber fiscalSubscriber, final InvoiceInfo invoiceInfo,
                              final boolean isReopen, TaskListener taskListener) {

        if (printableBill == null) {
            MelbetixLog.get().error("No bill to print. Items: {}", items);
            //callbacks are not used in this case -> call notify
            taskListener.notifyNoPrints();
            return;
        }

        // Under PL_FISCAL the item totals are summed and the discount subtracted; if the result is
        // zero or less, the bill prints as a full-bill preview instead of a fiscal bill. E.g.
        // items totalling 12.00 with a 12.0 discount give 0.0, so the preview path is taken.
        if (FunctionConfig.isEnabled(FunctionConfig.PL_FISCAL)) {
            Price billPrice = Price.getZero();
            for (PaymentItem pi : items) {
                billPrice = billPrice.add(pi.getTotalPrice());
            }

            final double finalPriceValue = billPrice.getRoundValue().doubleValue() - discount;
            if (finalPriceValue <= 0.0) {
                printBillPreview(payData, psc, taskListener, null, true);
                return;
            }
        }

        PaymentSession paymentSession = psc.getPaymentSession();
        // The note, subscriber, invoice info, drawer-kick flag and the payment data's daldenor
        // data are set on every paid bill before the template is chosen.
        printableBill.setNote(paymentSession.getNote());
        printableBill.setFiscalSubscriber(fiscalSubscriber);
        printableBill.setInvoiceInfo(invoiceInfo);
        printableBill.setKickDrawer(true);
        printableBill.setDaldenorData(payData.getDaldenorData());

        final BillTemplate template;
        // The template follows the print type; any other type, including digital, uses the fiscal
        // bill template.
        switch (printType) {
            case PRINT_TYPE_INVOICE:
                template = new InvoiceTemplate(getContext());
                break;
            case PRINT_TYPE_GASTRO_SERVICE:
                template = new GastroServiceTemplate(getContext());
                break;
            case PRINT_TYPE_CATERING_SERVICE:
                template = new CateringServiceTemplate(getContext());
                break;
            case PRINT_TYPE_PAID_INVOICE:
                template = new InvoicePaymentTemplate(getContext());
                break;
            default:
                template = new BillFiscalTemplate(getContext());
        }

        // For sessions with an order provider, the delivery order is fetched first; otherwise the
        // coroutine yields null and the continuation runs with no order.
        launch(
            continuation -> {
                if (paymentSession.getOrderProviderInfo() != null) {
                    String id = paymentSession.getOrderProviderInfo().getOrderId();
                    return DeliveryConfiguration.INSTANCE.getDeliveryRepository().getOrder(id, continuation);
                }

                return null;
            },
            (DeliveryOrder result) -> {

                // When the order requires an email and PL_FISCAL is off, the customer's email
                // replaces the bill's; otherwise the bill keeps its own send-to address.
                String email = result == null ? null : result.getCustomer().getEmail();
                boolean isEmailRequired = shouldSendEmail(result) && !FunctionConfig.isEnabled(FunctionConfig.PL_FISCAL);
                String sendToEmail = isEmailRequired ? email : printableBill.getSendToEmail();
                printableBill.setSendToEmail(sendToEmail);

                // A known delivery location is encoded as a geo QR string holding latitude and
                // longitude.
                Location location = getLocation(result);
                if (location != null) {
                    GeoInfo geoInfo = new GeoInfo();
                    geoInfo.setPoints(CollectionsKt.listOf(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude())));
                    printableBill.setCustomerLocationQR(geoInfo.generateString());
                }

                // Printing is forbidden when an email is sent instead, when the flag passed in as
                // isReopen is set, or when invoices are configured not to print.
                PrintTask task = new PrintTask(template, printableBill)
                        .setPaymentSession(paymentSession)
                        .isPrintForbidden(isEmailRequired || isReopen || shouldNotPrintFiscalizedBill(printableBill));

                fiscalizeBill(task, payData, printableBill, taskListener);
                return null;
            });
    }

    private void fiscalizeBill(PrintTask task, PayDataStorage payData, PrintableBill printableBill, TaskListener taskListener) {
        // A lookup error cancels the task through the listener; with no fiscalizer the bill prints
        // as it is. With a fiscalizer, the payment progress state is set to 0 while the receipt is
        // stored, cleared on either outcome, and set to -1 after a failure.
        FiscalizerKt.withAvailableFiscalizer(getContext(), (fiscalizer, error) -> {
            if (error != null) {
                CrashlyticsUtil.INSTANCE.logException(error);
                finishFiscalizationFailure(task, taskListener);
            } else if (fiscalizer == null) {
                finishFiscalizationSuccess(task, taskListener);
            } else {
                getRepos().getPayment().setPaymentProgressState(payData, 0);
                fiscalizer.storeReceipt(payData, printableBill, fiscalData -> {
                    getRepos().getPayment().clearState();
                    printableBill.setCustomFiscalData(fiscalData);
                    updatePrintTaskWithFiscalData(task, printableBill, fiscalData);
                    finishFiscalizationSuccess(task, taskListener);
                    // For Slovakian-fiscalized invoices, the fiscalizer is also asked to reprint
                    // its last document after the task has been sent.
                    if (printableBill.isInvoice() && featuresProvider.isSlovakianFiscalizationRequired()) {
                        fiscalizer.reprintLastDocument(2000L);
                    }
                    return null;
                }, errorData -> {
                    Toaster.showLong(getContext(), "Fiscalization failed: " + errorData.getMessage());
                    Timber.e(errorData, "Fiscalization failed.");
                    getRepos().getPayment().clearState();
                    finishFiscalizationFailure(task, taskListener);
                    getRepos().getPayment().setPaymentProgressState(payData, -1);
                    return null;
                });
            }
            return null;
        });
    }

    private void updatePrintTaskWithFiscalData(PrintTask task, PrintableBill printableBill, Map<String, String> fiscalData) {
        // Printing is suppressed only under Slovakian fiscalization when the fiscal data holds a
        // non-empty uuid and the bill has a non-empty send-to email; e.g. a uuid with an empty
        // email still prints.
        String skReceiptUid = fiscalData.get("uuid");
        String sendToEmail = printableBill.getSendToEmail();

        boolean isSkReceipt = skReceiptUid != null && !skReceiptUid.isEmpty();
        boolean isSkReceiptSaved = isSkReceipt && sendToEmail != null && !sendToEmail.isEmpty();
        if (!task.isPrintForbidden() && featuresProvider.isSlovakianFiscalizationRequired() && isSkReceiptSaved) {
            task.isPrintForbidden(true);
        }

        addVoucherToSkItems(printableBill);
    }

    /**
     * Only invoices can be suppressed here, through the posDoNotPrintInvoices flag.
     */
    private boolean shouldNotPrintFiscalizedBill(PrintableBill printableBill) {
        if (printableBill.isInvoice()) {
            return FeatureFlagging.INSTANCE.isEnabled("posDoNotPrintInvoices");
        } else {
            return false;
        }
    }

    /**
     * Registers and prints the task, then caches its bill together with the desk and the order
     * provider info; the task must carry a payment session, which printPayBill sets.
     */
    private void finishFiscalizationSuccess(PrintTask task, TaskListener taskListener) {
        taskListener.onCreateTask(task);
        printTask(task, null);
        PaymentSession paymentSession = task.getPaymentSession();
        Desk table = getRepos().getDesk().getDeskByDeskId(paymentSession.getDeskId());
        OrderProviderInfo info = paymentSession.getOrderProviderInfo();

        launch(
                continuation -> getRepos().getBillsRepository().addCachedBill(task.getBillData(), table, info, continuation),
                bill -> Unit.INSTANCE
        );
    }

    private void finishFiscalizationFailure(PrintTask task, TaskListener taskListener) {
        //fiscalization failed - cancel the task
        taskListener.onCancelTask(task);
    }

    private boolean shouldPrintBillAddress() {
        return !FeatureFlagging.INSTANCE.isEnabled("hideBillAddressForSpanishPlace");
    }

    private void printTask(DataRequest request) {
        printTask((PrintTask) request.getParam("printTask"), request.getViewResponseHandler());
    }

    public PrintableBill createNewPrintableBill() {
        return mPrintRepository.createNewPrintableBill();
    }


    /**
     * Ignores null. Otherwise it stores the bill as the default that later print paths read for
     * header images and order-number settings, and preloads its 3-inch and 2-inch images when
     * present.
     */
    void setPrintableBill(PrintableBill printableBill) {
        if (printableBill == null) return;
        mPrintRepository.setDefaultPrintableBill(printableBill);

        if (printableBill.getBillImageUrl3Inch() != null) {
            getRepos().getFile().preloadImage(getContext(), printableBill.getBillImageUrl3Inch());
        }
        if (printableBill.getBillImageUrl2Inch() != null) {
            getRepos().getFile().preloadImage(getContext(), printableBill.getBillImageUrl2Inch());
        }
    }

    /**
     * Loads failed print tasks off the UI thread and passes them to the handler.
     */
    public void getFailedPrints(String printerId, boolean withoutFiscal, ViewResponseHandler<?, ?> viewResponseHandler) {
        // Queries failed tasks off the UI thread for the given printer, optionally leaving out
        // fiscal ones, and passes the collection to the handler's success callback.
        new DbTask<>(mPrintTasksAdapter,
                (DbOperation<PrintTaskAdapter, Object, Collection>) (adapter, args) -> adapter.loadFailedTasks(withoutFiscal, printerId),
                (com.melbetix.storyouspay.utils.Continuation<Collection>) viewResponseHandler::notifySuccessResponse
        ).execOffUiThread();
    }

    @SuppressLint("SwitchIntDef")
    @Override
    public boolean receiveResponse(DataResponse dataResponse) {
        switch ((BillContainer.ToDo) dataResponse.getToDo()) {
            case GET_BILLS:
                onGetBills((ServerResponse)
                                dataResponse.getParam("serverResponse"),
                        dataResponse.getViewResponseHandler(),
                        (Boolean) dataResponse.getRequest().getParam(PARAM_IS_PRELOADER),
                        dataResponse.getRequest().optParam(PARAM_BILLS_PAGE, 0));
                return true;
            case PRINT_RESPONSE:
                onPrintResponse(dataResponse);
                return true;
        }
        return super.receiveResponse(dataResponse);
    }

    /**
     * Ids come from the repository, seeded with the task's hash code. A caller-set or stored id is
     * left untouched, so reprints and the already-processed check keep working on the same id.
     */
    private void generatePrintTaskId(PrintTask printTask) {
        //generate id only when needed
        if (printTask.getPrintId() == null || printTask.getPrintId().isEmpty()) {
            printTask.setPrintId(mPrintRepository.generateNextPrintId(printTask.hashCode()));
        }
    }

    /**
     * Stamps each bill with the active user's place name and id, then notifies the handler (in
     * offline mode cachePageAdd does that instead). Unless this response is itself a preload, it
     * queues each bill with a non-empty paymentBillId and the next page for preloading. Finally it
     * caches the page and, when logged in, starts the next preload.
     */
    private void injectPlaceInfoAndNotify(final ViewResponseHandler responseHandler,
                                          BillCollection billCollection, boolean isPreloader, int page) {

        // add placeName and placeId to bills
        Person person = getRepos().getAuth().getActiveUser().getValue();
        if (person != null) {
            for (PaymentBill billData : billCollection.getBills()) {
                billData.setPlaceName(person.getPlaceName());
                billData.setPlaceId(person.getPlaceId());
            }
        }

        // store to cache
        if (billCollection == null) {
            cachePageRemove(page);
            if (responseHandler != null) {
                responseHandler.notifySuccessResponse(null);
            }
        } else {
            if (responseHandler != null && !useOfflineBillsOverview()) {  // offline overview is notified from cachePageAdd
                responseHandler.notifySuccessResponse(billCollection);
            }
            if (!isPreloader) { // prevent preload loop
                for (PaymentBill paymentBill : billCollection.getBills()) {
                    if (!paymentBill.getPaymentBillId().isEmpty()) {  // skip bills without id
                        addToPreloadQueue(new PreloadObject(paymentBill.getBillIdentifier(),
                                paymentBill.getPaymentBillId()));
                    }
                }
                // preload next page
                if (billCollection.getNextPage() > 0) {
                    // A next page of 0 or less means no further page is queued.
                    addToPreloadQueue(new PreloadObject(billCollection.getNextPage()));
                }
            }
            cachePageAdd(page, billCollection, responseHandler);
        }

        // Each response handled here starts at most one preload request; that request's response
        // comes back into this method or into handleBillGetResponse, so the queue drains one entry
        // per response.
        if (getRepos().getAuth().isLoggedIn()) {
            preloadBills();
        }
    }


    /**
     * Loaded list of bills from server.
     */
    private void onGetBills(ServerResponse serverResponse, ViewResponseHandler<?, ?> viewResponseHandler,
                            boolean isPreloader, int page) {

        // A page is built only when the response carries a data array and a handler exists.
        // Otherwise the handler is failed with the server response, except in offline mode, where
        // no failure is sent.
        if (serverResponse.optDataArray() != null && viewResponseHandler != null) {
            BillCollection billCollection = new BillCollection(serverResponse.optData());
            billCollection.setPage(page);
            injectPlaceInfoAndNotify(viewResponseHandler, billCollection, isPreloader, page);
        } else {
            if (viewResponseHandler != null && !useOfflineBillsOverview()) {
                viewResponseHandler.notifyFailResponse(serverResponse);
            }
        }
    }

    /**
     * Loaded single bill from server.
     */
    private void handleBillGetResponse(PaymentBill billData, ViewResponseHandler<?, ?> viewResponseHandler, String paymentBillId) {
        // A bill counts as found only when it has a bill identifier. It then gets the active
        // user's place, is cached under the given key and sent to the handler, and the next
        // preload starts when logged in.
        if (billData != null && billData.getBillIdentifier() != null) {

            // add placeName and placeId to bills
            Person person = getRepos().getAuth().getActiveUser().getValue();
            if (person != null) {
                billData.setPlaceName(person.getPlaceName());
                billData.setPlaceId(person.getPlaceId());
            }

            // store to cache
            cacheBillAdd(paymentBillId, billData);
            viewResponseHandler.notifySuccessResponse(billData);

            if (getRepos().getAuth().isLoggedIn()) {
                preloadBills();
            }
        } else {
            viewResponseHandler.notifyFailResponse(null);
        }
    }


    private void onPrintResponse(DataResponse dataResponse) {
        // Saves the returned task, then walks each of its print states: state 201 is skipped
        // entirely, state 200 marks success, and a state is terminated when successful or when
        // printing was forbidden. The overall result fails when any other state belongs to a task
        // that may print; e.g. states 200 and 201 succeed, while 200 plus any other value fails.
        final PrintTask task = dataResponse.getParam("printTask");
        MelbetixLog.get().info("Received print task response {}" ,task);
        savePrintTask(task);

        final ArrayList<ChunkFactory.Chunk> chunks = new ArrayList<>();
        //generate chunks

        boolean successful = true;
        for (PrintState printState : task.getStates().values()) {
            if(printState.getState() == 201) continue;

            ChunkFactory.Chunk chunk = ChunkFactory.createPrintResultChunk(task, printState);
            // A missing chunk is logged and recorded as an exception, but the state still counts
            // toward the overall result.
            if(chunk != null){
                chunks.add(chunk);
            } else {
                Timber.e("Print report chunk generating missed %s, %s", task, printState);
                CrashlyticsUtil.INSTANCE.logException(new MelbetixException("Missed generating print report"));
            }

            final boolean success = printState.getState() == 200;
            if (success) {
                printState.setSuccessful();
            }

            if (success || task.isPrintForbidden()) {
                printState.terminate();
            }

            if (!success && !task.isPrintForbidden()) {
                successful = false;
            }
        }

        final ViewResponseHandler viewResponseHandler = dataResponse.getViewResponseHandler();
        if (viewResponseHandler != null) {
            if (successful) {
                viewResponseHandler.notifySuccessResponse(task);
            } else {
                viewResponseHandler.notifyFailResponse(task);
            }
        } else {
            MelbetixLog.get().warn("No ViewResponseHandler.");
        }

        // The collected result chunks go to the payment container as one print report, together
        // with the task.
        if (!chunks.isEmpty()) {
            final DataRequest dataRequest = new DataRequest(DataService.Container.PAYMENT, PaymentContainer.ToDo.SEND_PRINT_REPORT);
            dataRequest.setParam("chunks", chunks);
            dataRequest.copyParam(dataResponse, "printTask");
            sendRequest(dataRequest);
        }

        //save at the end to print task
        savePrintTask(task);

        // The PrintListener notification is built after the final save and passes the task to
        // onPrintResponse.
        new ListenerNotifier(getListeners(PrintListener.class)) {
            @Override
            public void notifyListener(DataListener dataListener) {
                ((PrintListener) dataListener).onPrintResponse(task);
            }
        };
    }

    /**
     * Either a page entry (page set) or a bill entry (identifier and id set); addToPreloadQueue
     * tells them apart by whether page is null, and getBills by whether the bill id is null.
     */
    private static class PreloadObject {
        private Integer page;
        private String billidentifier;
        private String billid;

        PreloadObject(Integer page) {
            this.page = page;
        }

        PreloadObject(String billidentifier, String billid) {
            this.billidentifier = billidentifier;
            this.billid = billid;
        }

        public String getBillIdentifier() {
            return billidentifier;
        }

        public String getBillId() {
            return billid;
        }

        public Integer getPage() {
            return page;
        }
    }

    /**
     * Gathers chunks while prints start and, when starting finishes, sends them in one
     * SEND_PRINT_REPORT request with the task's session code, or an empty code when the task has
     * no session; null chunks are dropped.
     */
    private abstract class PrintRequestTaskListener extends TaskListener{
        final ArrayList<ChunkFactory.Chunk> chunks = new ArrayList<>();

        protected void addChunkSafe(ChunkFactory.Chunk chunk) {
            if(chunk != null) {
                chunks.add(chunk);
            }
        }

        @Override
        protected void onFinishPrintStarting() {
            if (!chunks.isEmpty()) {
                final DataRequest dataRequest = new DataRequest(DataService.Container.PAYMENT, PaymentContainer.ToDo.SEND_PRINT_REPORT);
                dataRequest.setParam("chunks", chunks);
                PaymentSession paymentSession = getTask().getPaymentSession();
                dataRequest.setParam("paymentSessionCode",
                        (paymentSession == null) ? "" : paymentSession.getPaymentSessionCode());
                sendRequest(dataRequest);
            }
        }

    }

    /**
     * Stores only tasks flagged for the database that are not drawer-kick only; the write runs off
     * the UI thread, with the task passed as its argument.
     */
    private void savePrintTask(final PrintTask task) {
        if (task.shouldBeSavedInDb() && !task.getBillData().isOnlyKickDrawer()) {
            new DbTask<>(mPrintTasksAdapter, (adapter, args) -> {
                    adapter.saveTask((PrintTask) args[0]);
                    return null;
            }).execOffUiThread(task);
        }
    }

    /**
     * Flag to enable new UX for Bills Overview (preferring stale data overview)
     */
    private boolean useOfflineBillsOverview() {
        return FeatureFlagging.INSTANCE.isEnabled("offlineBillsOverview");
    }

    /**
     * Receives print results from onPrintResponse and cancellation events from cancelPrintTasks,
     * where onCancelPrintsDone follows the onCancelPrint calls for the individual ids.
     */
    public interface PrintListener extends DataListener {
        void onPrintResponse(PrintTask printTask);

        void onCancelPrint(String printId);

        void onCancelPrintsDone();
    }
}
