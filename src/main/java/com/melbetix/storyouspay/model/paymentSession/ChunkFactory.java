/*
 * Builds the JSON sync chunks that describe payment-session changes and print events. Each kind of
 * change is a coordinator: a BaseCoordinator subclass whose makeSenseToCreate decides whether it
 * has anything to write and whose fillData writes its keys into a Chunk, which is itself an
 * ApiJSONWriter. Chunk methods such as createOrderChunk go through appendData, so several
 * coordinators can add keys to one chunk. Each of them first runs BaseCoordinator.fillData, which
 * sets the timestamp only if the chunk has none, so all of them share the first timestamp. The
 * static create methods build standalone chunks and return null when the coordinator declines.
 * init must be called first, or chunks get no origin device id and an error is logged.
 */
package com.melbetix.storyouspay.model.paymentSession;

import android.text.TextUtils;

import com.melbetix.commonutils.DateUtils;
import com.melbetix.commonutils.TimestampUtil;
import com.melbetix.storyouspay.api.GsonExtensionsKt;
import com.melbetix.storyouspay.delivery.OrderProviderInfo;
import com.melbetix.storyouspay.desks.Desk;
import com.melbetix.storyouspay.exceptions.MelbetixException;
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging;
import com.melbetix.storyouspay.firebase.FirebaseAnalyticsManager;
import com.melbetix.storyouspay.model.ApiJSONParser;
import com.melbetix.storyouspay.model.ApiJSONWriter;
import com.melbetix.storyouspay.model.FiscalSubscriber;
import com.melbetix.storyouspay.model.InvoiceInfo;
import com.melbetix.storyouspay.model.Person;
import com.melbetix.storyouspay.model.TerminalTransactionInfo;
import com.melbetix.storyouspay.offlineConn.ModelMappersKt;
import com.melbetix.storyouspay.offlineConn.model.PsPrintReportRequest;
import com.melbetix.storyouspay.print.PrintReport;
import com.melbetix.storyouspay.print.PrintState;
import com.melbetix.storyouspay.print.PrintTask;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.print.PrintableBillItem;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.repositories.AuthRepository;
import com.melbetix.storyouspay.repositories.DeviceConfigRepository;
import com.melbetix.storyouspay.structures.PaymentItemList;
import com.melbetix.storyouspay.utils.MelbetixLog;
import com.melbetix.storyouspay.utils.TimestampUtilWrapper;

import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates Sync Chunk objects from OfflineConnection Models.
 */
public class ChunkFactory {
    /**
     * Public key names; PARAM_PAYMENT_SESSION_CODE is written both by BaseCoordinator for session
     * chunks and by PrintRequestCoordinator from the bill data.
     */
    public static final String PARAM_PRINT_ID = "printId";
    public static final String PARAM_PAYMENT_SESSION_CODE = "paymentSessionCode";
    private static final String PARAM_TIMESTAMP = "timestamp";
    private static final String DATA = "data";
    private static final String PARAM_UPDATE = "update";
    /**
     * Shared by every coordinator through BaseCoordinator.fillData; it stays null until init runs.
     */
    private static DeviceConfigRepository deviceConfigRepository;

    /**
     * Replaces the repository used by all later chunks; chunks built before this call are not
     * changed.
     */
    public static void init(DeviceConfigRepository deviceConfigRepository) {
        ChunkFactory.deviceConfigRepository = deviceConfigRepository;
    }

    /**
     * Not instantiable; everything here is reached through static methods or the nested Chunk
     * class.
     */
    private ChunkFactory() {
    }

    /**
     * Writes the "init" object and the session name for a session that is neither online nor
     * initialized. It is the only coordinator here that passes a session to BaseCoordinator
     * through this constructor, so the init chunk also carries the session id and code.
     */
    private static class InitCoordinator extends BaseCoordinator {
        private static final String PARAM_SET_NAME = "setSessionName";
        private static final String PARAM_INIT = "init";
        private static final String PARAM_MICROTIME = "microtime";
        private static final String PARAM_OWNER_PERSON_ID = "ownerPersonId";
        private static final String PARAM_DESK_ID = "deskId";
        private static final String PARAM_ORDER_PROVIDER = "orderProvider";
        private static final String PARAM_PROVIDER_ORDER_ID = "orderId";
        private static final String PARAM_PROVIDER_MASTER_ORDER_ID = "masterOrderId";
        private static final String PARAM_PROVIDER_CODE = "code";
        private static final String PARAM_PROVIDER_RELATED_ORDER_IDS = "relatedOrderIds";
        private static final String PARAM_CUSTOMER_DATA = "customerData";
        private static final String PARAM_CUSTOMER_NAME = "name";
        private static final String PARAM_CUSTOMER_PHONE = "phone";
        private static final String PARAM_CUSTOMER_ADDRESS = "address";
        private static final String PARAM_SESSION_NAME = "sessionName";

        final String TAG = getClass().getSimpleName();
        private final String deskId;

        private InitCoordinator(PaymentSession paymentSession, String deskId) {
            super(paymentSession);
            this.deskId = deskId;
        }

        @Override
        public void fillData(ApiJSONWriter writer) {
            super.fillData(writer);
            // Same test as makeSenseToCreate, so a direct fillData call on an online or
            // initialized session writes only the base fields.
            if (paymentSession.isOnline() || paymentSession.isInitialized()) {
                return;
            }
            JSONObject init = new JSONObject();
            try {
                // With org.json, putting a null value removes the key, so the init object has no
                // ownerPersonId entry.
                init.put(PARAM_OWNER_PERSON_ID, null);
                init.put(PARAM_DESK_ID, deskId);
                init.put(PARAM_SESSION_NAME, paymentSession.getSessionName());
                init.put(PARAM_MICROTIME, paymentSession.getInitTime());
                OrderProviderInfo providerInfo = paymentSession.getOrderProviderInfo();
                // Order-provider data, customer data and predefinedPaymentCode are written only
                // when provider info exists. The provider's order id fills both orderId and
                // masterOrderId, and relatedOrderIds is always an empty array.
                if (null != providerInfo) {
                    JSONObject orderProviderData = new JSONObject();
                    orderProviderData.put(PARAM_PROVIDER_ORDER_ID, providerInfo.getOrderId());
                    orderProviderData.put(PARAM_PROVIDER_CODE, providerInfo.getCode());
                    orderProviderData.put(PARAM_PROVIDER_RELATED_ORDER_IDS, new JSONArray());
                    orderProviderData.put(PARAM_PROVIDER_MASTER_ORDER_ID, providerInfo.getOrderId());

                    JSONObject customerData = new JSONObject();
                    customerData.put(PARAM_CUSTOMER_NAME, providerInfo.getCustomerName());
                    customerData.put(PARAM_CUSTOMER_PHONE, providerInfo.getCustomerPhone());
                    customerData.put(PARAM_CUSTOMER_ADDRESS, providerInfo.getCustomerAddress());

                    init.put(PARAM_CUSTOMER_DATA, customerData);
                    init.put(PARAM_ORDER_PROVIDER, orderProviderData);
                    init.put("predefinedPaymentCode", paymentSession.getPredefinedPaymentCode());
                }
            } catch (JSONException e) {
                MelbetixLog.get().warn(TAG + " getData", e);
            }
            // The session name goes both inside init and as a top-level setSessionName, the same
            // key SetNameCoordinator writes.
            writer.put(PARAM_INIT, init);
            writer.put(PARAM_SET_NAME, paymentSession.getSessionName());
        }

        @Override
        public boolean makeSenseToCreate() {
            return !paymentSession.isOnline() && !paymentSession.isInitialized();
        }
    }

    /**
     * Writes setSessionName only for a non-null name; with null, appendData returns false and the
     * chunk is left unchanged.
     */
    private static class SetNameCoordinator extends BaseCoordinator {
        private static final String PARAM_SET_NAME = "setSessionName";

        private final String mName;

        private SetNameCoordinator(String name) {
            this.mName = name;
        }

        @Override
        public void fillData(ApiJSONWriter writer) {
            super.fillData(writer);
            if (mName != null) {
                writer.put(PARAM_SET_NAME, mName);
            }
        }

        @Override
        public boolean makeSenseToCreate() {
            return mName != null;
        }
    }

    /**
     * Serializes the note object through Gson as a nested setSessionNote object; a null note is
     * not appended.
     */
    private static class SetNoteCoordinator extends BaseCoordinator {
        private static final String PARAM_SET_NOTE = "setSessionNote";

        private final PaymentSessionNote mNote;

        private SetNoteCoordinator(PaymentSessionNote note) {
            this.mNote = note;
        }

        @Override
        public void fillData(ApiJSONWriter writer) {
            super.fillData(writer);
            if (mNote != null) {
                writer.put(PARAM_SET_NOTE, GsonExtensionsKt.toJSONObject(mNote));
            }
        }

        @Override
        public boolean makeSenseToCreate() {
            return mNote != null;
        }
    }

    /**
     * Writes a top-level predefinedPaymentCode. InitCoordinator writes the same key inside init
     * only when provider info exists.
     */
    private static class SetPredefinedPaymentCodeCoordinator extends BaseCoordinator {
        private static final String PARAM_PREDEFINED_PAYMENT_CODE = "predefinedPaymentCode";

        private final String predefinedPaymentCode;

        private SetPredefinedPaymentCodeCoordinator(String predefinedPaymentCode) {
            super();
            this.predefinedPaymentCode = predefinedPaymentCode;
        }

        @Override
        public void fillData(ApiJSONWriter writer) {
            super.fillData(writer);
            if (predefinedPaymentCode != null) {
                writer.put(PARAM_PREDEFINED_PAYMENT_CODE, predefinedPaymentCode);
            }
        }

        @Override
        public boolean makeSenseToCreate() {
            return predefinedPaymentCode != null;
        }
    }

    /**
     * A state of -1 makes makeSenseToCreate false, so nothing is appended. Any other value is
     * written as given.
     */
    private static class SetStateCoordinator extends BaseCoordinator {
        private static final String PARAM_SET_STATE = "setState";

        @PaymentSession.PaymentSessionState
        private final int state;

        private SetStateCoordinator(@PaymentSession.PaymentSessionState int state) {
            this.state = state;
        }

        @Override
        public void fillData(ApiJSONWriter writer) {
            super.fillData(writer);
            if (state != -1) {
                writer.put(PARAM_SET_STATE, state);
            }
        }

        @Override
        public boolean makeSenseToCreate() {
            return state != -1;
        }
    }

    /**
     * Each ordered item is mapped by toOrderData and serialized by Gson into the "items" array. A
     * null or empty list is not appended.
     */
    private static class OrderCoordinator extends BaseCoordinator {
        private static final String PARAM_ITEMS = "items";

        private final PaymentItemList orderedItems;

        private OrderCoordinator(PaymentItemList orderedItems) {
            this.orderedItems = orderedItems;
        }

        @Override
        public void fillData(ApiJSONWriter writer) {
            super.fillData(writer);
            if (null == orderedItems || orderedItems.isEmpty()) {
                return;
            }

            JSONArray items = new JSONArray();
            for (PaymentItem item : orderedItems) {
                items.put(GsonExtensionsKt.toJSONObject(ModelMappersKt.toOrderData(item)));
            }
            writer.put(PARAM_ITEMS, items);
        }

        @Override
        public boolean makeSenseToCreate() {
            return null != orderedItems && !orderedItems.isEmpty();
        }
    }

    /**
     * Writes one "update" entry per moved item. sessionKey is "sourceSession" or
     * "destinationSession", and the key holds the given session's code. The no-arg BaseCoordinator
     * constructor leaves paymentSession null, so no top-level session id or code is written.
     */
    private static class MoveCoordinator extends BaseCoordinator {

        private static final String ITEM = "item";
        private static final String MOVE_ID = "moveId";

        private final PaymentItemList movedItems;
        private final PaymentSession session;
        private final String sessionKey;
        private final String moveId;

        MoveCoordinator(String sessionKey, PaymentSession session, PaymentItemList movedItems, String moveId) {
            this.sessionKey = sessionKey;
            this.movedItems = movedItems;
            this.session = session;
            this.moveId = moveId;
        }

        @Override
        public void fillData(ApiJSONWriter writer) {
            super.fillData(writer);
            if (null == movedItems || movedItems.isEmpty()) {
                return;
            }

            // Starts a new array rather than reading an existing "update" array, unlike
            // RemoveCoordinator and PayCoordinator.
            JSONArray update = new JSONArray();
            ApiJSONWriter writerItem;
            for (PaymentItem item : movedItems) {
                writerItem = new ApiJSONWriter();
                // fromState and toState both take the item's current state, and count is the
                // rounded quantity as a double, for example 1.5 becomes 1.5.
                writerItem.put("fromState", item.getState())
                        .put("psItemCode", item.getPsItemCode())
                        .put("count", item.getRoundedQuantity().doubleValue())
                        .put("toState", item.getState())
                        .put(sessionKey, session.getPaymentSessionCode())
                        .put(MOVE_ID, moveId);
                // Only the source-side entry embeds the full order data of the item.
                if ("sourceSession".equals(sessionKey)) {
                    writerItem.put(ITEM, GsonExtensionsKt.toJSONObject(ModelMappersKt.toOrderData(item)));
                }
                update.put(writerItem.getJSON());
            }
            writer.put(PARAM_UPDATE, update);
        }

        @Override
        public boolean makeSenseToCreate() {
            return movedItems != null && !movedItems.isEmpty();
        }
    }

    /**
     * Adds one state-99 update entry per removed item to the chunk's "update" array, so removals
     * can share the array with entries already in it.
     */
    private static class RemoveCoordinator extends BaseCoordinator {

        private final PaymentItemList removedItems;

        RemoveCoordinator(PaymentItemList removedItems) {
            this.removedItems = removedItems;
        }

        @Override
        public void fillData(ApiJSONWriter writer) {
            super.fillData(writer);
            if (null == removedItems || removedItems.isEmpty()) {
                return;
            }

            JSONArray update;
            // Reuses the existing array so earlier entries survive; after the loop it is put back
            // under the same key.
            if (writer.getJSON().has(PARAM_UPDATE)) {
                update = writer.getJSON().optJSONArray(PARAM_UPDATE);
            } else {
                update = new JSONArray();
            }
            for (PaymentItem item : removedItems) {
                update.put(paymentItemToUpdateJson(item, 99));
            }
            writer.put(PARAM_UPDATE, update);
        }

        @Override
        public boolean makeSenseToCreate() {
            return null != removedItems && !removedItems.isEmpty();
        }
    }

    /**
     * Writes paid items as state-2 update entries, then the bill through PayBillCoordinator, then
     * the terminal transaction if there is one. With no pay items the early return also skips the
     * bill and the transaction.
     */
    private static class PayCoordinator extends BaseCoordinator {
        final String TAG = getClass().getSimpleName();
        private final PaymentItemList payItems;
        private final TerminalTransactionInfo terminalTransactionInfo;
        private final PrintableBill bill;
        private final String billIdentification;
        private final String mPayTime;
        private final PayDataStorage mPayData;

        PayCoordinator(PayDataStorage payData, PrintableBill bill, String billIdentification, String payTime) {
            mPayData = payData;
            this.payItems = payData.getBillItems();
            this.bill = bill;
            this.billIdentification = billIdentification;
            this.terminalTransactionInfo = payData.getTerminalTransaction();
            this.mPayTime = payTime;
        }

        @Override
        public void fillData(ApiJSONWriter writer) {
            super.fillData(writer);
            if (null == payItems || payItems.isEmpty()) {
                return;
            }
            JSONArray update;
            if (writer.getJSON().has(PARAM_UPDATE)) {
                update = writer.getJSON().optJSONArray(PARAM_UPDATE);
            } else {
                update = new JSONArray();
            }
            for (PaymentItem item : payItems) {
                // check for repeated keys
                if (!merge(item, update)) {
                    // if there was no similar paymentItem existing => add new
                    update.put(paymentItemToUpdateJson(item, 2));
                }
            }
            if (update.length() > 0) {
                writer.put(PARAM_UPDATE, update);
            }
            writer.fillData(new PayBillCoordinator(mPayData, bill, billIdentification, mPayTime));
            if (null != terminalTransactionInfo) {
                writer.put("transaction", terminalTransactionToJson(terminalTransactionInfo));
            }
        }

        /**
         * Tries to merge paymentItem with paymentItem(s) from payItems array
         */
        private boolean merge(PaymentItem paymentItem, JSONArray update) {
            // Every entry whose psItemCode matches is replaced by a state-2 entry, whatever state
            // it held before, including entries written earlier by RemoveCoordinator into the same
            // array. The item is cloned so the caller's PaymentItem keeps its quantity. An entry
            // without "count" is read as 0.
            boolean merged = false;
            for (int i = 0; i < update.length(); i++) {
                try {
                    JSONObject payItem = update.getJSONObject(i);
                    if (paymentItem.getPsItemCode().equals(payItem.optString("psItemCode"))) {
                        PaymentItem item = paymentItem.clone();
                        // The earlier entry's count, fractional part included, is added to this
                        // item's quantity. For example, an earlier count of 2.5 plus a quantity of
                        // 1.5 gives 4.0.
                        item.setQuantity(BigDecimal.valueOf(payItem.optDouble("count", 0)).add(item.getQuantity()));
                        update.put(i, paymentItemToUpdateJson(item, 2));
                        merged = true;
                    }
                } catch (JSONException e) {
                    MelbetixLog.get().warn(TAG + " getData", e);
                }
            }
            // True when at least one entry was replaced; the caller then adds no new entry.
            return merged;
        }

        @Override
        public boolean makeSenseToCreate() {
            return payItems != null && !payItems.isEmpty();
        }
    }

    /**
     * Implements WriteCoordinator directly, so it writes only the "bill" key: no timestamp, device
     * or session fields, and no makeSenseToCreate check. The bill's own identifier takes
     * precedence over billIdentification whenever a bill is given.
     */
    private static class PayBillCoordinator implements ApiJSONWriter.WriteCoordinator {
        private final PayDataStorage mPayData;
        private final PrintableBill mBill;
        private final String mBillIdentification;
        private final String mPayTime;

        PayBillCoordinator(PayDataStorage payData, PrintableBill bill, String billIdentification, String payTime) {
            this.mPayData = payData;
            this.mBill = bill;
            this.mBillIdentification = billIdentification;
            this.mPayTime = payTime;
        }

        @Override
        public void fillData(ApiJSONWriter writer) {
            writer.put("bill", GsonExtensionsKt.toJSONObject(ModelMappersKt.toChunkBill(mPayData, mBill != null ? mBill.getBillIdentifier() : mBillIdentification, mPayTime)));
        }
    }

    /**
     * Builds a print-request chunk. It passes a null session to BaseCoordinator, so no session id
     * or code comes from the base. The payment session code is taken from the print task's bill
     * data instead. When prevChunk is given, the timestamp is that chunk's timestamp plus one.
     */
    private static class PrintRequestCoordinator extends BaseCoordinator {
        private static final String PARAM_SESSION_NAME = "sessionName";
        private static final String PARAM_ISSUE_DATE = "issueDate";
        private static final String PARAM_WAITER = "fromPersonName";
        private static final String PARAM_TABLE_IDENTIFIER = "tableIdentifier";
        private static final String PARAM_PRINT_FORBIDDEN = "printForbidden";
        private static final String PARAM_TAXES = "taxes";


        private final PrintReport mPrintReport;
        private final String mCustomTitle;
        private final String mCustomText;
        private final Collection<PrintableBillItem> mPrintedItems;
        private final PayDataStorage mPayData;

        /**
         * The shorter constructors fill the missing customText, printedItems or payData with null
         * and pass everything on to the six-argument constructor.
         */
        PrintRequestCoordinator(PrintReport printReport, String customTitle, Collection<PrintableBillItem> printedItems, Chunk prevChunk) {
            this(printReport, customTitle, printedItems, null, prevChunk);
        }

        PrintRequestCoordinator(PrintReport printReport, String customTitle, String customText, Chunk prevChunk) {
            this(printReport, customTitle, customText, null, null, prevChunk);
        }

        PrintRequestCoordinator(PrintReport printReport, String customTitle, Collection<PrintableBillItem> printedItems, PayDataStorage payData, Chunk prevChunk) {
            this(printReport, customTitle, null, printedItems, payData, prevChunk);
        }

        PrintRequestCoordinator(PrintReport printReport, String customTitle, String customText, Collection<PrintableBillItem> printedItems, PayDataStorage payData, Chunk prevChunk) {
            super(null, prevChunk);

            this.mPrintReport = printReport;
            this.mCustomTitle = customTitle;
            this.mCustomText = customText;
            this.mPrintedItems = printedItems;
            this.mPayData = payData;
        }

        @Override
        public void fillData(ApiJSONWriter writer) {
            super.fillData(writer);
            // The remapped printType is used only for the "printType" key. The later checks for
            // items, bill, waiter data and makeSenseToCreate read the report's original type.
            int printType = mPrintReport.getPrintType();
            // bill preview is sent as print type 2 when the task asks for it
            if (mPrintReport.getPrintTask().shouldUseBillPreviewAsFullBill() && mPrintReport.getPrintType() == TemplateFacade.TEMPLATE_BILL_PREVIEW) {
                printType = TemplateFacade.TEMPLATE_BILL;
            }

            // print types 7, 10 and 14 without a fiscal subscriber are sent as type 6
            if ((printType == TemplateFacade.TEMPLATE_INVOICE || printType == TemplateFacade.TEMPLATE_GASTRO_SERVICE || printType == TemplateFacade.TEMPLATE_CATERING_SERVICE)
                    && mPrintReport.getFiscalSubscriber() == null) {
                printType = TemplateFacade.TEMPLATE_FISCAL_BILL;
            }

            // An empty printer id is sent as null through nonDefaultPrinterId.
            writer.put(PARAM_PRINT_ID, mPrintReport.getPrintId())
                    .put("fromPrintId", mPrintReport.getFromPrintId())
                    .put("fromPaymentBillId", mPrintReport.getFromBillId())
                    .put("printerId", nonDefaultPrinterId(mPrintReport.getPrinterId()))
                    .put("printType", printType)
                    .put("printStarted", mPrintReport.isPrintStarted())
                    .put("printForbidden", mPrintReport.isPrintForbidden())
                    .put(PARAM_PAYMENT_SESSION_CODE, mPrintReport.getPrintTask().getBillData().getPaymentSessionCode())
                    .put("customTitle", mCustomTitle);
            if (mCustomText != null) {
                writer.put("customText", mCustomText);
            }
            writer.put(DATA, GsonExtensionsKt.toJSONObject(mPrintReport.getPrintableBill().getData()));
            // Printed items are listed only for original print types 3, 4 and 8, and only when the
            // collection is non-empty.
            boolean writeItems = mPrintReport.getPrintType() == 3
                    || mPrintReport.getPrintType() == 4
                    || mPrintReport.getPrintType() == 8;
            if (mPrintedItems != null && !mPrintedItems.isEmpty() && writeItems) {
                JSONArray items = new JSONArray();
                for (PrintableBillItem item : mPrintedItems) {
                    items.put(item.toJson());
                }
                writer.put("items", items);
            }
            // For type 8 with pay data, the bill is attached using the printable bill's own
            // identifier and pay time.
            if (mPrintReport.getPrintType() == 8 && mPayData != null) {
                PrintableBill printableBill = mPrintReport.getPrintableBill();
                writer.fillData(new PayBillCoordinator(mPayData, printableBill, printableBill.getBillIdentifier(), printableBill.getPayTime()));
            }
            if (!mPrintReport.getPrintableBill().getCustomFiscalData().isEmpty()) {
                // The map is non-empty here, so FiscalizationMessageCoordinator writes its entries
                // into a separate nested object under "fiscalData" rather than into the chunk
                // itself.
                writer.put("fiscalData", new ApiJSONWriter().fillData(new FiscalizationMessageCoordinator(mPrintReport.getPrintableBill().getCustomFiscalData())).getJSON());
            }

            if (mPrintReport.getPrintType() == 3 || mPrintReport.getPrintType() == 4) {
                PrintableBill printableBill = mPrintReport.getPrintableBill();
                writer.put(PARAM_WAITER, printableBill.getWaiter());
                writer.put(PARAM_TABLE_IDENTIFIER, printableBill.getTableIdentifier());
                writer.put(PARAM_SESSION_NAME, printableBill.getPaymentSessionTitle());

                // A bill without an issue date is stamped with the current time, formatted by the
                // YMDHMS formatter.
                Date issueDate = printableBill.getIssueDate();
                if (issueDate == null) {
                    issueDate = TimestampUtil.getDate();
                }
                writer.put(PARAM_ISSUE_DATE, DateUtils.INSTANCE.getYMDHMS().format(issueDate));
            }

            final String sendToEmail = mPrintReport.getPrintableBill().getSendToEmail();
            if (!TextUtils.isEmpty(sendToEmail)) {
                // Overwrites the printForbidden value written above, so a bill with an email
                // address is always sent with printForbidden true. The analytics event below still
                // uses the report's own flag.
                writer.put("sendToEmail", sendToEmail).put(PARAM_PRINT_FORBIDDEN, true);
            }

            writer.put("personCount", mPrintReport.getPrintableBill().getPersonCount());

            // Raw List passed to Gson as is; a null overview leaves the taxes key out.
            List taxes = mPrintReport.getPrintableBill().getPrintTaxOverview();
            if (taxes != null) {
                writer.put(PARAM_TAXES, GsonExtensionsKt.toJSONArray(taxes));
            }

            logPrintRequestToFirebase(
                    mPrintReport.getPrintId(),
                    mPrintReport.getPrinterId(),
                    mPrintReport.isPrintForbidden()
            );
        }

        private void logPrintRequestToFirebase(
                String printId,
                String printerId,
                boolean isPrintForbidden
        ) {
            // Logs only when printing is allowed and the "reportPrintMetrics" flag is on. The
            // lambda returns Unit.INSTANCE because the logging call takes a Kotlin function type.
            if (!isPrintForbidden && FeatureFlagging.INSTANCE.isEnabled("reportPrintMetrics")) {
                FirebaseAnalyticsManager.logEvent(
                        "print_request",
                        bundle -> {
                            bundle.putString("printId", printId);
                            bundle.putString(
                                    "printerId",
                                    nonDefaultPrinterId(printerId)
                            );
                            return Unit.INSTANCE;
                        });
            }

        }


        @Override
        public boolean makeSenseToCreate() {
            // Print types of 0 or below produce no chunk; createPrintRequestChunk then returns
            // null.
            return mPrintReport.getPrintType() > 0;
        }
    }

    /**
     * Builds a print-result chunk. It has no session and no previous chunk, so its timestamp is
     * always fresh. The request object is serialized and all of its fields are copied into the
     * chunk.
     */
    private static class PrintResultCoordinator extends BaseCoordinator {
        private final PrintTask mTask;
        private final PrintState mState;

        PrintResultCoordinator(PrintTask task, PrintState state) {
            this.mTask = task;
            this.mState = state;
        }

        @Override
        public void fillData(ApiJSONWriter writer) {
            super.fillData(writer);
            PsPrintReportRequest request = new PsPrintReportRequest(
                    TimestampUtilWrapper.getTime(),
                    mTask.getPrintId(),
                    nonDefaultPrinterId(mState.getPrinterId()),
                    mTask.getTemplate().getTemplateType(),
                    mState.getState() == HttpURLConnection.HTTP_OK ? null : mState.getState(),
                    mState.getState() == HttpURLConnection.HTTP_OK
            );
            writer.putAll(GsonExtensionsKt.toJSONObject(request));
        }

        @Override
        public boolean makeSenseToCreate() {
            // Template types of 0 or below produce no chunk.
            return mTask.getTemplate().getTemplateType() > 0;
        }
    }

    private static class SetDeskCoordinator extends BaseCoordinator {

        /**
         * The key is setDeskId, not deskId as in the init object; a null desk id is not appended.
         */
        private static final String PARAM_DESK_ID = "setDeskId";

        private final String deskId;

        private SetDeskCoordinator(String deskId) {
            this.deskId = deskId;
        }

        @Override
        public void fillData(ApiJSONWriter writer) {
            super.fillData(writer);
            if (deskId != null) {
                writer.put(PARAM_DESK_ID, deskId);
            }
        }

        @Override
        public boolean makeSenseToCreate() {
            return deskId != null;
        }
    }

    /**
     * Base of all session chunk coordinators; writes timestamp, origin device, waiter and session ids.
     */
    private static abstract class BaseCoordinator implements ApiJSONWriter.WriteCoordinator {

        /**
         * paymentSessionCode comes from the outer PARAM_PAYMENT_SESSION_CODE, the same key print
         * requests use.
         */
        private static final String PARAM_ORIGIN_DEVICE_ID = "originDeviceId";
        private static final String PARAM_PAYMENT_SESSION_ID = "paymentSessionId";
        private static final String PARAM_WAITER_PERSON_ID = "waiterPersonId";

        /**
         * Null for coordinators built with the no-arg constructor; then no session id or code is
         * written and no lastMod is updated.
         */
        final PaymentSession paymentSession;
        /**
         * Only print-request and base chunks pass one; it seeds the timestamp of a new chunk.
         */
        private final Chunk prevChunk;

        BaseCoordinator() {
            this(null);
        }

        BaseCoordinator(PaymentSession paymentSession) {
            this(paymentSession, null);
        }

        private BaseCoordinator(PaymentSession paymentSession, Chunk prevChunk) {
            this.paymentSession = paymentSession;
            this.prevChunk = prevChunk;
        }

        @Override
        public void fillData(ApiJSONWriter writer) {
            ApiJSONParser parser = new ApiJSONParser(writer.getJSON());
            // 0 means the chunk has no timestamp yet, so only the first coordinator filling a
            // chunk sets it. Later ones keep it.
            long timestamp = parser.optLong(0L, PARAM_TIMESTAMP);
            if (timestamp == 0) {  // generates new timestamp (for base chunk)
                // Example: a prevChunk with timestamp 1000 gives 1001. A prevChunk with no
                // timestamp reads as 0 and gives 1. With no prevChunk the current time is used.
                timestamp = prevChunk == null ? TimestampUtilWrapper.getTime() : prevChunk.getJSON().optLong(PARAM_TIMESTAMP) + 1;
                writer.put(PARAM_TIMESTAMP, timestamp);
            }

            // A missing repository or device id leaves the key out and logs an error instead of
            // throwing.
            String originDeviceId = deviceConfigRepository != null ? deviceConfigRepository.getDeviceId() : null;
            if (originDeviceId == null) {
                Throwable e = new MelbetixException("Null deviceId when generating base chunk!");
                MelbetixLog.get().error(e.getMessage(), e);
            } else {
                writer.put(PARAM_ORIGIN_DEVICE_ID, originDeviceId);
            }

            // A new AuthRepository is created on each fill; waiterPersonId is written only while a
            // user is active.
            Person activeUser = new AuthRepository().getActiveUser().getValue();
            if (null != activeUser) {
                writer.put(PARAM_WAITER_PERSON_ID, activeUser.getPersonId());
            }
            if (paymentSession != null) {
                // Side effect on the session: its lastMod becomes the chunk timestamp, even when
                // that timestamp was reused from an earlier coordinator.
                paymentSession.setLastMod(timestamp);
                writer.put(PARAM_PAYMENT_SESSION_ID, paymentSession.getSessionId());
                writer.put(PARAM_PAYMENT_SESSION_CODE, paymentSession.getPaymentSessionCode());
            }
        }

        /**
         * Checked by appendData and createChunk before fillData runs; false means nothing is
         * written.
         */
        public abstract boolean makeSenseToCreate();
    }

    /**
     * Returns null when the report's print type is 0 or below.
     */
    public static Chunk createPrintRequestChunk(PrintReport printReport, String customTitle, Collection<PrintableBillItem> printedItems, Chunk prevChunk) {
        return createChunk(new PrintRequestCoordinator(printReport, customTitle, printedItems, prevChunk));
    }

    public static Chunk createPrintRequestChunk(PrintReport printReport, String customTitle, Collection<PrintableBillItem> printedItems, PayDataStorage payData, Chunk prevChunk) {
        return createChunk(new PrintRequestCoordinator(printReport, customTitle, printedItems, payData, prevChunk));
    }

    public static Chunk createPrintRequestChunk(PrintReport printReport, String customTitle, String customText, Collection<PrintableBillItem> printedItems, Chunk prevChunk) {
        return createChunk(new PrintRequestCoordinator(printReport, customTitle, customText, printedItems, null, prevChunk));
    }

    public static Chunk createPrintRequestChunk(PrintReport printReport, String customTitle, String customText, Chunk prevChunk) {
        return createChunk(new PrintRequestCoordinator(printReport, customTitle, customText, prevChunk));
    }

    /**
     * Returns null when the task's template type is 0 or below.
     */
    public static Chunk createPrintResultChunk(PrintTask task, PrintState result) {
        return createChunk(new PrintResultCoordinator(task, result));
    }

    /**
     * The anonymous subclass always agrees to be created, so this never returns null. It writes
     * only the base fields for the session.
     */
    public static Chunk createBaseChunk(PaymentSession paymentSession, Chunk prevChunk) {
        return createChunk(new BaseCoordinator(paymentSession, prevChunk) {
            @Override
            public boolean makeSenseToCreate() {
                return true;
            }
        });
    }

    /**
     * A declined coordinator yields null rather than an empty chunk, so callers must check the
     * result.
     */
    private static Chunk createChunk(BaseCoordinator coordinator) {
        if (coordinator.makeSenseToCreate()) {
            return (Chunk) new Chunk().fillData(coordinator);
        } else {
            return null;
        }
    }

    /**
     * PayCoordinator passes 2 and RemoveCoordinator passes 99; the mapping to fields is done by
     * toUpdateData.
     */
    private static JSONObject paymentItemToUpdateJson(PaymentItem paymentItem, int state) {
        return GsonExtensionsKt.toJSONObject(ModelMappersKt.toUpdateData(paymentItem, state));
    }

    /**
     * Serializes the whole transaction object through Gson; PayCoordinator stores it under
     * "transaction".
     */
    public static JSONObject terminalTransactionToJson(TerminalTransactionInfo transaction) {
        return GsonExtensionsKt.toJSONObject(transaction);
    }

    /**
     * If PS Has deskID set, return it, null otherwise.
     *
     * @param paymentSession to get deskId from
     * @return deskId, or null for no-desk
     */
    public static String getPaymentSessionDeskId(PaymentSession paymentSession) {
        // Example: a desk id of "null" (the string) or the no-desk id gives null. A real null also
        // gives null, because neither equals check matches and the null is returned as is.
        if ("null".equals(paymentSession.getDeskId())
                || Desk.getNoDesk().getDeskId().equals(paymentSession.getDeskId())) {
            return null;
        }
        return paymentSession.getDeskId();
    }

    /**
     * Empty string becomes null; null and any other value pass through unchanged.
     */
    private static String nonDefaultPrinterId(String printerId) {
        return "".equals(printerId) ? null : printerId;
    }

    /**
     * Works both as a parser that collects string fields from a fiscal response into a map and as
     * a writer that puts the map back as flat keys. The map is the state shared between the two.
     */
    public static class FiscalizationMessageCoordinator implements ApiJSONWriter.WriteCoordinator, ApiJSONParser.ParseCoordinator {

        protected Map<String, String> mCustomFiscalData = new HashMap<>();

        public FiscalizationMessageCoordinator() {
        }

        public FiscalizationMessageCoordinator(Map<String, String> customFiscalData) {
            mCustomFiscalData = customFiscalData;
        }

        @Override
        public void copyData(ApiJSONParser parser) {
            String type = parser.optString("", "customType");
            // Data is copied only for an daldenor message or when the jir/pid checks find a value.
            // Otherwise the map keeps what it had.
            if (!"daldenor".equals(type) && parser.optString(null, "jir") == null && parser.optString(null, "pid") == null) {
                return;
            }
            // Every key of the parsed object is copied as a string. Keys already in the map are
            // overwritten, and other keys already in the map are kept.
            Iterator<String> keys = parser.getJSON().keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = parser.getJSON().optString(key);
                // org.json's optString turns a JSON null into the text "null", so such values are
                // skipped rather than stored.
                if ("null".equals(value)) {
                    continue;
                }
                mCustomFiscalData.put(key, value);
            }
        }

        @Override
        public void fillData(ApiJSONWriter writer) {
            // An empty map writes nothing and logs an error; the writer is left as it was.
            if (mCustomFiscalData.size() > 0) {
                fillCustomData(writer, mCustomFiscalData);
            } else {
                MelbetixLog.get().error("No data to create EETMessage JSON.");
            }
        }

        private void fillCustomData(ApiJSONWriter writer, Map<String, String> customFiscalData) {
            for (Map.Entry<String, String> entry : customFiscalData.entrySet()) {
                writer.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Holds one chunk's JSON. Session coordinators are added through the create methods below.
     * Print requests are nested as separate chunks inside a "prints" array.
     */
    public static class Chunk extends ApiJSONWriter {

        Chunk() {
        }

        public Chunk(JSONObject data) {
            super(data);
        }

        /**
         * Creates and attaches the array on first use; org.json stores the reference, so later
         * appends to the returned array land in the chunk.
         */
        private JSONArray getPrints(String field) {
            JSONArray prints = getJSON().optJSONArray(field);
            if (prints == null) {
                prints = new JSONArray();
                put(field, prints);
            }
            return prints;
        }

        /**
         * Public entry point that always writes into the "prints" field.
         */
        public void writePrintRequest(PrintReport request, Collection<PrintableBillItem> printedItems, String customTitle) {
            writePrintRequest("prints", request, printedItems, customTitle);
        }

        private void writePrintRequest(String field, PrintReport request, Collection<PrintableBillItem> printedItems, String customTitle) {
            writePrintRequest(field, request, printedItems, customTitle, null);
        }

        private void writePrintRequest(String field, PrintReport request, Collection<PrintableBillItem> printedItems, String customTitle, String customText) {
            // Built without a previous chunk, so the nested request gets its own current-time
            // timestamp, not this chunk's. A null result (print type 0 or below) means nothing is
            // appended.
            Chunk chunk = ChunkFactory.createPrintRequestChunk(request, customTitle, customText, printedItems, null);
            if (chunk == null) {
                return;
            }
            // Customer and invoice fields are merged into the nested "data" object only when a
            // fiscal subscriber or invoice number exists. invoiceInfo alone does not trigger this
            // branch.
            if (request.getFiscalSubscriber() != null || request.getInvoiceNumber() != null) {
                JSONObject dataJson = chunk.getJSON().optJSONObject(DATA);
                if (dataJson == null) {
                    dataJson = new JSONObject();
                }
                ApiJSONWriter dataChunk = new ApiJSONWriter(dataJson);

                FiscalSubscriber fiscalSubscriber = request.getFiscalSubscriber();
                String invoiceNumber = request.getInvoiceNumber();
                InvoiceInfo invoiceInfo = request.getInvoiceInfo();

                if (fiscalSubscriber != null)
                    dataChunk.put("customer", GsonExtensionsKt.toJSONObject(fiscalSubscriber));
                if (invoiceNumber != null)
                    dataChunk.put("invoiceNumber", invoiceNumber);
                if (invoiceInfo != null) {
                    dataChunk.put("invoiceInfo", GsonExtensionsKt.toJSONObject(invoiceInfo));
                }
                chunk.put(DATA, dataChunk.getJSON());
            }
            getPrints(field).put(chunk.getJSON());
        }

        /**
         * Creates init chunk with the session's own deskId (null for no-desk).
         *
         * @param paymentSession to take data from
         * @return true if init was written, false otherwise (paymentSession is probably already initialized)
         */
        public boolean createInit(PaymentSession paymentSession) {
            // Resolves the desk through getPaymentSessionDeskId, so a "null" or no-desk id is sent
            // as null.
            return appendData(new InitCoordinator(paymentSession, getPaymentSessionDeskId(paymentSession)));
        }

        /**
         * Creates init chunk with desk id passed as a param.
         *
         * @param paymentSession to take data from
         * @param deskId         probable deskId, can be passed directly from Desk
         * @return true if init was written, false otherwise (paymentSession is already initialized)
         */
        public boolean createInit(PaymentSession paymentSession, String deskId) {
            return appendData(new InitCoordinator(paymentSession, deskId));
        }

        public boolean setName(String name) {
            return appendData(new SetNameCoordinator(name));
        }

        public boolean setNote(PaymentSessionNote note) {
            return appendData(new SetNoteCoordinator(note));
        }

        public boolean setPredefinedPaymentCode(String predefinedPaymentCode) {
            return appendData(new SetPredefinedPaymentCodeCoordinator(predefinedPaymentCode));
        }

        /**
         * Passing -1 returns false and writes nothing.
         */
        public boolean createSetStateChunk(@PaymentSession.PaymentSessionState int state) {
            return appendData(new SetStateCoordinator(state));
        }

        public boolean createOrderChunk(PaymentItemList orderedItems) {
            return appendData(new OrderCoordinator(orderedItems));
        }

        /**
         * Source and destination chunks use the same moveId so both sides of one move can be
         * matched.
         */
        public boolean createMoveSourceChunk(PaymentSession sourcePaymentSession, PaymentItemList movedItems, String moveId) {
            return appendData(new MoveCoordinator("sourceSession", sourcePaymentSession, movedItems, moveId));
        }

        public boolean createMoveDestinationChunk(PaymentSession destPaymentSession, PaymentItemList movedItems, String moveId) {
            return appendData(new MoveCoordinator("destinationSession", destPaymentSession, movedItems, moveId));
        }

        public boolean createRemoveItems(PaymentItemList removedItems) {
            return appendData(new RemoveCoordinator(removedItems));
        }

        public boolean createSetDeskChunk(String deskId) {
            return appendData(new SetDeskCoordinator(deskId));
        }

        public boolean createPayChunk(PayDataStorage payData, PrintableBill bill, String billIdentification, String payTime) {
            return appendData(new PayCoordinator(payData, bill, billIdentification, payTime));
        }

        /**
         * Returns whether the coordinator wrote anything. Each accepted coordinator rewrites the
         * device, waiter and session keys but keeps the existing timestamp.
         */
        private boolean appendData(BaseCoordinator coordinator) {
            if (coordinator.makeSenseToCreate()) {
                this.fillData(coordinator);
                return true;
            }
            return false;
        }

        /**
         * True when the key is absent or holds an empty array. A key holding a non-array value
         * returns false, because optJSONArray gives null there.
         */
        public boolean isEmpty(String key) {
            if (!getJSON().has(key)) {
                return true;
            }
            JSONArray items = getJSON().optJSONArray(key);
            return items != null && items.length() == 0;
        }
    }
}
