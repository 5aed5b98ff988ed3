package com.melbetix.storyouspay.database;

import android.content.Context;

import com.melbetix.storyouspay.features.offline.OfflineQueue;
import com.melbetix.storyouspay.features.offline.db.OfflinePrintInsert;
import com.melbetix.storyouspay.services.OfflineQueueRunner;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Work with table that stores print error data prepared as backup if printing fails during offline synchronization
 */
public class OfflinePrintsAdapter implements DbAdapter {

    public final static String TABLE = "offline_prints";

    public final static String KEY_NONCE = "nonce";
    public final static String KEY_PRINT_DATA = "print_data";
    public final static String KEY_PRINTER_ID = "printer_id";

    private final OfflineQueue offlineQueue;

    public OfflinePrintsAdapter(Context context) {
        this.offlineQueue = new OfflineQueue(context);
    }

    /**
     * Get prepared print error data which are associated with specified printers
     *
     * @param forPrinters Array of printer database identifiers.
     * @return List of print data for printers required
     */
    public List<PrintData> getPrintsForPrinters(String[] forPrinters) {
        // The stored request data is exposed as PrintData's task.
        return CollectionsKt.map(
                offlineQueue.getPrintsBlocking(forPrinters),
                printData -> new PrintData(printData.getNonce(), printData.getRequestData(), printData.getPrintData())
        );
    }

    /**
     * Stores print backup data
     *
     * @param nonce     Nonce of the task which is related to this printer print tasks
     * @param printDataList List of print data to be stored
     */
    public void insertPrintData(String nonce, List<OfflineQueueRunner.OfflinePrintCommandData> printDataList ) {
        // A null or empty list stores nothing.
        if(printDataList == null || printDataList.isEmpty()) {
            return;
        }

        // Filter out tasks without specified printer
        List<OfflineQueueRunner.OfflinePrintCommandData> filtered = CollectionsKt.filter(
                printDataList,
                printData -> printData.printerId() != null && !printData.printerId().isEmpty()
        );

        if(filtered.isEmpty()) {
            return;
        }

        // The nonce is parsed for every row; a non-numeric nonce throws NumberFormatException
        // before anything is inserted.
        offlineQueue.insertPrintBlocking(
                CollectionsKt.map(
                        filtered,
                        printData -> new OfflinePrintInsert(Long.parseLong(nonce), printData.printData(), printData.printerId())
                )
        );
    }

    public void deletePrintData(String nonce, String printerId) {
        offlineQueue.deletePrintsBlocking(nonce, printerId);
    }

    /**
     * Package-private bulk delete, used by OfflineAdapter once nonces are marked synchronized.
     */
    void deletePrintData(List<String> nonces) {
        offlineQueue.deletePrintsBlocking(nonces);
    }

    /**
     * Read-only holder; all fields are set in the constructor and have no setters.
     */
    public static class PrintData {
        private long mNonce;
        private String mTask;
        private String mPrintData;

        public PrintData(long nonce, String task, String printData) {
            this.mNonce = nonce;
            this.mTask = task;
            this.mPrintData = printData;
        }

        public long getNonce() {
            return mNonce;
        }

        public String getTask() {
            return mTask;
        }

        public String getPrintData() {
            return mPrintData;
        }
    }
}
