/*
 * Sends a monthly report command for a chosen month and year to one device printer and drives the
 * dialog's loading state and closing from the result. onSubmit marks the confirm button as loading
 * and sends a single command through the printer's driver. On success it clears loading and emits
 * the close event. On failure it clears loading and raises an error alert whose button also closes
 * the dialog.
 */
package com.melbetix.storyouspay.viewModel;

import android.content.DialogInterface;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter;
import com.melbetix.storyouspay.fragments.dialogs.PrinterMonthlyReportDialogFragment;
import com.melbetix.storyouspay.print.printCommands.NovitusData;
import com.melbetix.storyouspay.print.printCommands.PrintCommand;
import com.melbetix.viewmodel.ViewModelObserver;
import com.melbetix.viewmodel.events.ViewModelEvent;

public class PrinterMonthlyReportDialogModel extends BaseViewModel<PrinterMonthlyReportDialogFragment> {

    private DevicePrinter mPrinter;
    /**
     * Starts true, so the button reads as loading until a command callback clears it.
     */
    private boolean mConfirmButtonLoading = true;

    PrinterMonthlyReportDialogModel(
            BaseViewModel<? extends ViewModelObserver> fragment,
            DevicePrinter printer
    ) {
        super(fragment);
        mPrinter = printer;
    }

    public DevicePrinter getPrinter() {
        return mPrinter;
    }

    public void onSubmit(int month, int year) {
        setConfirmButtonLoading(true);
        notifyDataSetChange();

        // Builds the report command from the month and year exactly as the caller passed them;
        // they are not checked here.
        PrintCommand printCommand = new PrintCommand<>(NovitusData.createMonthlyReportCommand(month, year));
        mPrinter.getDriver().sendSingleCommand(mContext, printCommand, new PrintCommand.ResultListener<Object>() {
            @Override
            public void onSuccess(Object retval) {
                // Cleared without a notification of its own, because the close event emitted next
                // replaces the dialog anyway.
                mConfirmButtonLoading = false;
                emit(new ViewModelEvent("closePrinterMonthlyReportDialog"));
            }

            @Override
            public void onFailure() {
                // The alert created next ends with a notification, which also publishes this
                // cleared flag.
                mConfirmButtonLoading = false;
                createAlertDialog();
            }
        });
    }

    private void createAlertDialog() {
        AlertDialogModel.DialogListeners listeners = new AlertDialogModel.DialogListeners();
        listeners.setPositiveButton(R.string.understand, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Acknowledging the error closes the report dialog too, so the user cannot retry
                // from the same dialog.
                emit(new ViewModelEvent("closePrinterMonthlyReportDialog"));
            }
        });
        createAlertDialogModel(mContext.getString(R.string.error),
            mContext.getString(R.string.error_printer_settings), listeners);
        // Notifies after the alert model is created so that observers refresh and can pick it up.
        notifyDataSetChange();
    }

    public boolean isConfirmButtonLoading() {
        return mConfirmButtonLoading;
    }

    public void setConfirmButtonLoading(boolean state) {
        mConfirmButtonLoading = state;
        notifyDataSetChange();
    }
}
