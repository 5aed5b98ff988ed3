/*
 * View model for a printer settings dialog that holds one printer and prints a settings template
 * to it when a save event arrives. The save path builds a print task, registers a listener on the
 * printer, and queues the task. The listener stays active until the task's state for that printer
 * leaves 100. State 200 emits a close event, and any other outcome opens an error alert. Merchant
 * and bill are supplied through setters and must be set before merchant info is read or a save
 * runs.
 */
package com.melbetix.storyouspay.viewModel;

import android.text.TextUtils;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.exceptions.MelbetixException;
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter;
import com.melbetix.storyouspay.fragments.dialogs.PrinterSettingsDialogFragment;
import com.melbetix.storyouspay.model.externalDevice.ExternalDevice;
import com.melbetix.storyouspay.print.PrintState;
import com.melbetix.storyouspay.print.PrintTask;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.print.PrinterQueue;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.print.model.Merchant;
import com.melbetix.storyouspay.services.PrintService;
import com.melbetix.storyouspay.services.messages.PrintRequest;
import com.melbetix.viewmodel.ViewModelObserver;
import com.melbetix.viewmodel.events.ViewModelEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import jpos.JposException;

public class PrinterSettingsDialogModel extends BaseViewModel<PrinterSettingsDialogFragment> {

    /**
     * Starts true and is cleared only when a save finishes, whether it succeeds or fails.
     */
    private boolean mConfirmButtonLoading = true;
    private PrintableBill mBill;
    private Merchant mMerchant;
    private DevicePrinter mPrinter;
    /**
     * Shared with the printer listener: while true, its isListening reports true; it is cleared
     * once a final state is seen.
     */
    private boolean runningSave;

    PrinterSettingsDialogModel(BaseViewModel<? extends ViewModelObserver> fragment, DevicePrinter printer) {
        super(fragment);
        mPrinter = printer;
    }

    @Override
    public boolean dispatch(ViewModelEvent e) {
        switch (e.type) {
            case "savePrinterSettingsDialog":
                onSavePrinterSettings();
                break;
        }

        // Every event, including the save event, is still passed on to the base class.
        return super.dispatch(e);
    }

    public DevicePrinter getPrinter() {
        return mPrinter;
    }

    public boolean hasPrinterFunction(int printerFunction) {
        int[] functions = mPrinter.getFunctions();
        // The function list is sorted first because binarySearch needs sorted input; for functions
        // {3,1} sorted to {1,3}, searching 3 gives index 1 (true) and searching 2 gives a negative
        // insertion point (false).
        Arrays.sort(functions);
        return Arrays.binarySearch(functions, printerFunction) >= 0;
    }

    private void onSavePrinterSettings() {
        runningSave = true;
        setConfirmButtonLoading(true);
        notifyDataSetChange();

        PrintTask printTask = createPrintTask();

        // The listener is attached before the queue prints, so it is in place for updates that
        // printing triggers.
        mPrinter.addListener(new ExternalDevice.ExternalDeviceListener() {
            @Override
            public boolean isListening(ExternalDevice device) {
                return runningSave;
            }

            @Override
            public void onUpdate(ExternalDevice device) {
                Map<String, PrintState> printState = printTask.getStates();
                String printerId = mPrinter.getPrinterId();
                // The state is looked up under "any printer" when the printer has no id.
                printerId = printerId == null ? "any printer" : printerId;

                PrintState deviceState = printState.get(printerId);

                // 100 = still printing, 200 = done
                if (deviceState != null && deviceState.getState() == 100) {
                    return;
                }

                // Clearing this makes isListening return false, so later updates from the printer
                // are not acted on again.
                runningSave = false;
                if (deviceState != null && deviceState.getState() == 200) {
                    settingSucceeded();
                } else {
                    // A missing state also lands here, and the message then ends in "null".
                    settingFailed(new MelbetixException("Printer setting failed, code:" + deviceState));
                }
            }
        });
        createPrintQueue().print(printTask);
    }

    private PrinterQueue createPrintQueue() {
        ArrayList<DevicePrinter> printers = new ArrayList<>();
        printers.add(mPrinter);
        // The queue is given a one-element list, so the task can reach only this printer.
        return new PrinterQueue(mContext, null, printers);
    }

    private void settingSucceeded() {
        mConfirmButtonLoading = false;
        emit(new ViewModelEvent("closePrinterSettingsDialog"));
    }

    private void settingFailed(Exception e) {
        mConfirmButtonLoading = false;
        createAlertDialog(e);
    }


    private PrintTask createPrintTask() {
        PrintTask printTask = new PrintTask(
                TemplateFacade.getTemplateByType(TemplateFacade.TEMPLATE_SETTINGS, mContext),
                mBill
        );

        // The task is seeded with state 100 under this printer's id, so the listener treats it as
        // still printing until the queue reports otherwise.
        printTask.addState(mPrinter.getPrinterId(), new PrintState(100, mPrinter.getPrinterId()));
        printTask.getBillData().setTargetDevicePrinterId(mPrinter.getPrinterId());

        PrintRequest request = new PrintRequest(PrintService.ToDo.PRINT_TASK);
        printTask.setRequest(request);
        return printTask;
    }


    public PrintableBill getDefaultPrintableBill() {
        return getBillContainer().createNewPrintableBill();
    }

    /**
     * Must be called before getMerchantInfo, which dereferences the merchant without a null check.
     */
    public void setMerchant(Merchant mMerchant) {
        this.mMerchant = mMerchant;
    }

    public void setPrintableBill(PrintableBill printableBill) {
        this.mBill = printableBill;
    }

    public String getMerchantInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append(mMerchant.getCompany());
        sb.append('\n');
        sb.append(mMerchant.getStreet());
        sb.append('\n');
        sb.append(mMerchant.getZipNo());
        sb.append(' ');
        sb.append(mMerchant.getTown());
        sb.append('\n');
        // Output is company, street, then zip and town on one line, then the formatted ico line.
        sb.append(mContext.getString(R.string.bill_ico, mMerchant.getIco()));
        // A new printable bill is created from the bill container for each BDO check, and the BDO
        // block ends with its own newline.
        if (!TextUtils.isEmpty(getDefaultPrintableBill().getBdoNumber())) {
            sb.append('\n');
            sb.append(mContext.getString(R.string.bdo_number, getDefaultPrintableBill().getBdoNumber()));
            sb.append('\n');
        }

        return sb.toString();
    }

    private void createAlertDialog(Exception e) {
        AlertDialogModel.DialogListeners listeners = new AlertDialogModel.DialogListeners();
        listeners.setPositiveButton(R.string.understand, (dialog, which) -> emit(new ViewModelEvent("closePrinterSettingsDialog")));
        int title = R.string.error_printer_settings;
        //Check if occurred printer exception can be more specific.
        if (e != null && e instanceof JposException) {
            JposException je = (JposException) e;
            int errorCode = je.getErrorCode();
            if (errorCode == 106) {
                title = R.string.error_printer_settings_needs_balance;
            }
        }
        createAlertDialogModel(mContext.getString(R.string.error),
                mContext.getString(title), listeners);
        notifyDataSetChange();
    }

    public boolean isConfirmButtonLoading() {
        return mConfirmButtonLoading;
    }

    /**
     * Unlike the success and failure paths, which clear the flag directly, this setter also
     * notifies observers.
     */
    private void setConfirmButtonLoading(boolean state) {
        mConfirmButtonLoading = state;
        notifyDataSetChange();
    }
}
