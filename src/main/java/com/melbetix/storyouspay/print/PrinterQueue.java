/*
 * Schedules print tasks onto the configured device printers and retries them until each task is
 * finished, forbidden or has no printer left to try. print picks the printers that suit a task's
 * template and target printer, trims the task's per-printer states to those printers, and appends
 * the task to a shared queue. processQueue starts an asynchronous PrintProcessor for each state
 * that can be retried on an idle printer. Each completion callback records the result, counts
 * consecutive failures per printer id and calls processQueue again, so the queue drains through a
 * chain of callbacks. A removed task's prepared response is posted to PrintService on the main
 * thread.
 */
package com.melbetix.storyouspay.print;

import android.content.Context;

import com.melbetix.storyouspay.connectivity.BluetoothKeeper;
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter;
import com.melbetix.storyouspay.features.print.printing.PrintProcessor;
import com.melbetix.storyouspay.model.externalDevice.ExternalDevice;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.repositories.DeviceConfigRepository;
import com.melbetix.storyouspay.services.PrintService;
import com.melbetix.storyouspay.services.messages.BaseResponse;
import com.melbetix.storyouspay.utils.SimpleTask;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.Unit;

import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

public class PrinterQueue {

    private static final String TAG = "Printer queue";
    /**
     * Consecutive-failure limit for one printer id. The counter starts at 0 on the first failure
     * and reaches 3 on the fourth, so the fifth failure in a row is the one that marks that
     * printer failed on every queued task.
     */
    private static final int MAX_TRY_ON_ONE_PRINTER = 3;
    /**
     * Milliseconds between queue dumps in removeTaskFromQueue, which keeps the log from being
     * flooded when many tasks finish.
     */
    private static final long LOG_PERIOD = 60000l;
    /**
     * State key used for a printer whose printer id is null, because such a printer cannot be
     * keyed by its id.
     */
    private static final String ANY_PRINTER = "any printer";
    private final Context mContext;
    /**
     * Guarded by its own monitor. Callbacks from PrintProcessor and callers of print can both
     * reach it.
     */
    private final LinkedList<PrintTask> mTaskQueue = new LinkedList<>();
    private final DeviceConfigRepository deviceConfigRepository;

    /**
     * When non-null, replaces the repository's printers entirely.
     */
    private final List<DevicePrinter> forcedPrinters;
    private long lastLogTime = 0;
    /**
     * Last printer list seen. It is compared by reference, not by content, to decide whether the
     * Bluetooth requirements must be checked again.
     */
    private List<DevicePrinter> mPrinters = new ArrayList<>();

    /**
     * Failed printing in a row.
     */
    private final Map<String, Integer> mFailedTasks = new ConcurrentHashMap<>();

    /**
     * Keyed by connection identifier, so each physical connection runs at most one print at a
     * time. Failure counts, by contrast, are keyed by printer id.
     */
    private final Map<String,PrintProcessor> mOngoingPrints = new ConcurrentHashMap<>();

    /**
     * Either the repository or forcedPrinters may be null. With both null, no printers are used.
     */
    public PrinterQueue(Context context, DeviceConfigRepository deviceConfigRepository, List<DevicePrinter> forcedPrinters) {
        mContext = context;
        this.deviceConfigRepository = deviceConfigRepository;
        this.forcedPrinters = forcedPrinters;
    }

    private List<DevicePrinter> getPrinters(){
        List<DevicePrinter> newPrinters = Collections.emptyList();

        if (deviceConfigRepository != null) {
            newPrinters = deviceConfigRepository.getPrinters();
        }
        if(forcedPrinters != null){
            newPrinters = forcedPrinters;
        }
        // mPrinters is assigned before the check, so the nested getPrinters call inside
        // checkPrinterRequirements returns without a second check when it receives the same list
        // reference.
        if(newPrinters != mPrinters){
            mPrinters = newPrinters;
            checkPrinterRequirements(newPrinters);
        }
        return mPrinters;
    }

    public void print(PrintTask printTask) {
        addToQueue(printTask);
    }

    /**
     * Registers or unregisters Bluetooth printer support depending on the configured printers.
     */
    public void checkPrinterRequirements(List<DevicePrinter> printers) {
        // An empty list neither registers nor unregisters Bluetooth support, so whatever
        // registration is already in place stays.
        if (!printers.isEmpty()) {
            boolean hasBTPrinter = false;

            for (DevicePrinter printer : getPrinters()) {
                final int printerType = printer.getConnectionType();

                // 3 = Bluetooth connection
                if (printerType == ExternalDevice.CONN_BT) {
                    hasBTPrinter = true;

                }
            }

            // 1 = printer device type
            if (hasBTPrinter) {
                BluetoothKeeper.registerDeviceType(1, mContext);
            } else {
                BluetoothKeeper.unregisterDeviceType(1, mContext);
            }
        }
    }

    /**
     * Adds task to PrinterQueue
     */
    private void addToQueue(PrintTask printTask) {
        // A task without bill data is dropped before any state changes, and no response is sent
        // for it.
        if (printTask.getBillData() == null) {
            Timber.e("Failed adding printTask into queue, missing billData %s", printTask);
            return;
        }

        Timber.i("Adding print task %s into queue with data %s", printTask, printTask.getBillData());

        List<DevicePrinter> printers = getPrintersForTemplateType(printTask.getTemplate().getTemplateType(), printTask.getBillData().getTargetDevicePrinterId());

        Timber.i("For print task %s found printers: %s", printTask.getPrintId(), printers);
        Map<String, PrintState> states = printTask.getStates();
        // Drops every state whose key matches none of the chosen printers. A printer with a null
        // id matches only the ANY_PRINTER key.
        nextState:
        for (String key : states.keySet()) {
            for (DevicePrinter printer : printers) {
                if (printer.getPrinterId() == null ? key.equals(ANY_PRINTER) : printer.getPrinterId().equals(key)) {
                    continue nextState;
                }
            }
            // remove useless states
            states.remove(key);
        }

        // With no suitable printer, the task is still queued after noPrinter(). processQueue will
        // then find no usable state and remove it, which sends its response.
        if (printers.isEmpty()) {
            printTask.noPrinter();
        } else {
            for (DevicePrinter printer : printers) {
                String id = printer.getPrinterId();
                PrintState state = states.get((id == null) ? ANY_PRINTER : id);
                // A printer whose kept state is 201 is not added to the task again.
                if (state != null && state.getState() == 201) {
                    continue; // don't add printer
                }
                printTask.addPrinter(printer);
            }
        }

        // Locking the task makes starting, the forbidden check and enqueueing one step with
        // respect to other code that synchronizes on the same task.
        synchronized (printTask) {
            // register mAdded to queue printing
            printTask.onFinishPrintStarting();

            if (printTask.isPrintForbidden()) {
                printTask.getToDoList().done(BillToDoList.ToDo.FORBIDDEN);
                removeTaskFromQueue(printTask);
            } else {
                printTask.getToDoList().done(BillToDoList.ToDo.ADDED_TO_QUEUE);
                synchronized (mTaskQueue) {
                    mTaskQueue.add(printTask);
                }
            }
        }

        // Runs even when the task was forbidden, so other waiting tasks still get a chance to
        // start.
        processQueue();
    }

    /**
     * Iterates over PrintTasks and prints them.
     */
    private void processQueue() {
        synchronized (mTaskQueue) {
            if (!mTaskQueue.isEmpty()) {
                Timber.tag(TAG).i("PrinterQueue start processing.");

                // Iterates over a copy because removeTaskFromQueue can modify mTaskQueue inside
                // this loop. The monitor is reentrant, so that nested call does not block.
                for (PrintTask task : new ArrayList<>(mTaskQueue)) {
                    boolean printAvailable = false;
                    Set<Map.Entry<String, PrintState>> states = task.getStates().entrySet();
                    for (Map.Entry<String, PrintState> s : states) {
                        String printerId = ANY_PRINTER.equals(s.getKey()) ? null : s.getKey();
                        DevicePrinter printer = getPrinter(printerId);
                        if (printer != null) {
                            // if printer is available
                            if (s.getValue().canTryAgain()) {
                                // if print didn't fail maximum allowed time
                                printBill(mContext, printer, task);
                                // Set even when printBill returns early because the connection is
                                // busy. That keeps the task queued until the running print's
                                // callback calls processQueue again.
                                printAvailable = true;
                            }
                        }
                    }

                    if (!printAvailable) {
                        // no state can print
                        removeTaskFromQueue(task);
                    }
                }
            } else {
                Timber.tag(TAG).d("PrinterQueue has no items to print.");
            }
        }
    }

    /**
     * Increase Failed count on failed print to specific printer.
     * Remove item from print queue when print fail max amount of time.
     *
     * @param status print status
     */
    private void checkFailedPrintsForPrinter(int status, String connectionIdentifier) {

        synchronized (mFailedTasks) {

            if (status != 200) {

                // Trace: failures 1 to 4 store 0, 1, 2 and 3. On the fifth failure failedCount is
                // 3, so the else branch runs and resets the counter.
                Integer failedCount = mFailedTasks.get(connectionIdentifier);

                if (failedCount == null) {
                    mFailedTasks.put(connectionIdentifier, 0);
                } else if (failedCount < MAX_TRY_ON_ONE_PRINTER) {
                    mFailedTasks.put(connectionIdentifier, ++failedCount);
                } else {
                    Timber.tag(TAG).i("Removing tasks for printerId: %s, print failed consecutive %s times", connectionIdentifier, failedCount);
                    removeTasksFromQueueByPrinterId(status, connectionIdentifier);
                    mFailedTasks.remove(connectionIdentifier);
                }
            } else {
                // Any success clears the streak, so only failures in a row count toward the limit.
                mFailedTasks.remove(connectionIdentifier);
            }
        }

    }



    /**
     * Sets the given failed state for printerId on all tasks in printQueue.
     *
     * @param printerId  printerIdentifier
     */
    private void removeTasksFromQueueByPrinterId(int printState, String printerId) {

        synchronized (mTaskQueue) {
            // Only sets the failed state. The tasks stay in the queue until a later processQueue
            // or didFinishedPrint pass removes them.
            for (int i = mTaskQueue.size() - 1; i >= 0; i--) {
                mTaskQueue.get(i)
                        .setFailedStateForPrinterId(printerId, printState);
            }
        }


    }


    private DevicePrinter getPrinter(String connectionIdentifier) {
        for (DevicePrinter printer : getPrinters()) {
            // Objects.equals lets a null id, coming from the ANY_PRINTER key, match the printer
            // whose id is null. The first match wins.
            if (Objects.equals(connectionIdentifier, printer.getPrinterId())) {
                return printer;
            }
        }
        return null;
    }

    /**
     * Sends a print task to a printer and marks it as currently printing.
     */
    private void printBill(final Context context, final DevicePrinter printer, final PrintTask task) {

        // A second task for a connection that is already printing is skipped. It gets picked up by
        // the processQueue call in the running print's callback.
        if(mOngoingPrints.containsKey(printer.getConnectionIdentifier())) return;

        PrintProcessor printProcessor = new PrintProcessor(context);
        // Registered before printAsync starts, so a processQueue run during this print cannot
        // start another job on the same connection.
        mOngoingPrints.put(printer.getConnectionIdentifier(), printProcessor);
        printProcessor.printAsync(context, printer, task, printResult -> {
            printer.notifyListeners();
            didFinishedPrint(task, printResult.getState(), printer);
            printer.notifyListeners();
            // The connection is freed before processQueue runs, so the next waiting task can use
            // the same printer right away.
            mOngoingPrints.remove(printer.getConnectionIdentifier());

            processQueue();

            // The callback is a Kotlin function type, which has to return Unit.
            return Unit.INSTANCE;
        });

        printer.notifyListeners();
    }

    /**
     * Returns list of printer configuration where this receipt type should be printed.
     */
    private List<DevicePrinter> getPrintersForTemplateType(@TemplateFacade.TemplateType int templateType, String targetDevicePrinterId) {
        List<DevicePrinter> suitablePrinters = new ArrayList<>();

        // The else-if chain adds each printer at most once. Example: with target "P2", a plain
        // main printer "P1" and printer "P2", only P2 is chosen. With no target, only P1 is
        // chosen. A copy-all printer is always chosen, whatever the template or target.
        for (DevicePrinter devicePrinter : getPrinters()) {
            if (devicePrinter.getCopyAll()) {
                // should copy all printer requires printer for all types of bills
                suitablePrinters.add(devicePrinter);
            } else if (devicePrinter.getCopyBills() && (
                    templateType == TemplateFacade.TEMPLATE_BILL ||
                            templateType == TemplateFacade.TEMPLATE_CLOSE ||
                            templateType == TemplateFacade.TEMPLATE_FISCAL_BILL ||
                            templateType == TemplateFacade.TEMPLATE_INVOICE)
            ) {
                // copy bills setting enabled bills and kitchen report in given printer
                suitablePrinters.add(devicePrinter);
            } else if (targetDevicePrinterId == null && devicePrinter.isMainPrinter()) {
                // default printer, add it only if there is no other printer set
                suitablePrinters.add(devicePrinter);
            } else if (targetDevicePrinterId != null && targetDevicePrinterId.equals(devicePrinter.getPrinterId())) {
                // target printer match, add it
                suitablePrinters.add(devicePrinter);
            }
        }
        return suitablePrinters;
    }

    /**
     * Processes the result of a print task.
     */
    public void didFinishedPrint(PrintTask task, int status, DevicePrinter printer) {
        Timber.tag(TAG).i("Tried to print: %s, mState = %s, printer = %s", task.getPrintId(), status, printer.getPrinterId());
        // The state and try count are recorded first, so allPrintDone and canTryAgain see this
        // attempt.
        task.setPrintStateAndUpdateTryCount(printer.getPrinterId(), status);

        // Statuses other than 441, 442 and 200 mark nothing on the to-do list, but they still
        // count as failures below.
        switch (status) {
            case 441:
                task.getToDoList().done(BillToDoList.ToDo.FAILED);
                break;

            case 442:
                task.getToDoList().done(BillToDoList.ToDo.UNVERIFIED);
                break;

            case 200:
                task.getToDoList().done(BillToDoList.ToDo.PRINTED);
                break;
        }

        // Keyed by printer id, while ongoing prints are keyed by connection identifier.
        checkFailedPrintsForPrinter(status, printer.getPrinterId());

        // printing is complete
        if (task.allPrintDone()) {
            removeTaskFromQueue(task);
            Timber.tag(TAG).d(".processQueue Finish processing.");
        }
    }

    private void removeTaskFromQueue(PrintTask task) {
        synchronized (mTaskQueue) {
            // Removing a task that is not queued, such as a forbidden one, has no effect.
            mTaskQueue.remove(task);
            long now = System.currentTimeMillis();
            // lastLogTime starts at 0, so the first removal always logs.
            if (now - lastLogTime > LOG_PERIOD) {
                lastLogTime = now;
                Timber.tag(TAG).i("PrintQueue size = %s", mTaskQueue.size());
                Timber.tag(TAG).i("PrintQueue : %s", mTaskQueue);
            }
        }
        // Marked DELETED whatever the outcome. The log level below tells printed or forbidden
        // tasks apart from the others.
        task.getToDoList().done(BillToDoList.ToDo.DELETED);

        if (task.getToDoList().isDone(BillToDoList.ToDo.PRINTED) || task.getToDoList().isDone(BillToDoList.ToDo.FORBIDDEN)) {
            Timber.tag(TAG).i(".removeTaskFromQueue Deleted, %s", task);
        } else {
            Timber.tag(TAG).e(".removeTaskFromQueue Deleted but not printed, %s", task);
        }

        sendTaskResult(task);
    }

    private void sendTaskResult(PrintTask task) {

        // Tasks whose request has no prepared response finish without any notification.
        BaseResponse response = task.getRequest().getPreparedResponse();

        if (response == null) {
            return;
        }
        response.setRequest(task.getRequest());
        response.setParam("printTask", task);
        PrintService printService = KoinJavaComponent.get(PrintService.class);
        // The response is delivered on the main thread, separate from the print callback thread.
        SimpleTask.Companion.postOnMain(() -> printService.receiveResponse(response));

    }

    /**
     * Reads the queue without taking its monitor.
     */
    public boolean isEmpty(){
        return mTaskQueue.isEmpty();
    }

}
