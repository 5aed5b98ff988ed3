/*
 * Sets one device printer's clock from the device time, first reading the printer's clock so that
 * the written value stays inside a fixed window around it. A "submitPrinterSetClockDialog" event
 * starts onSubmit, which shows loading and sends a get-clock command. From that callback it calls
 * setTime, which sends the set-clock command and then either emits the close event or shows an
 * error alert. If reading the clock fails, the device time is written without clamping.
 */
package com.melbetix.storyouspay.viewModel;

import android.content.DialogInterface;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter;
import com.melbetix.storyouspay.fragments.dialogs.PrinterSetClockDialogFragment;
import com.melbetix.storyouspay.print.printCommands.NovitusData;
import com.melbetix.storyouspay.print.printCommands.PrintCommand;
import com.melbetix.storyouspay.utils.TimestampUtilWrapper;
import com.melbetix.viewmodel.ViewModelObserver;
import com.melbetix.viewmodel.events.ViewModelEvent;

public class PrinterSetClockDialogModel extends BaseViewModel<PrinterSetClockDialogFragment> {

    private DevicePrinter mPrinter;
    /**
     * Starts true, so the button reads as loading until the set-clock callback clears it.
     */
    private boolean mConfirmButtonLoading = true;

    PrinterSetClockDialogModel(BaseViewModel<? extends ViewModelObserver> parent, DevicePrinter printer) {
        super(parent);
        mPrinter = printer;
    }

    @Override
    public boolean dispatch(ViewModelEvent e) {
        switch (e.type) {
            case "submitPrinterSetClockDialog":
                onSubmit();
                // Breaks rather than returning, so the event is still passed on to the base
                // dispatch after being handled.
                break;
        }

        return super.dispatch(e);
    }

    public DevicePrinter getPrinter() {
        return mPrinter;
    }

    private void onSubmit() {
        setConfirmButtonLoading(true);
        notifyDataSetChange();

        PrintCommand printCommand =
                new PrintCommand<>(NovitusData.createGetClockCommand());
        mPrinter.getDriver()
            .sendSingleCommand(mContext, printCommand, new PrintCommand.ResultListener<Long>() {
                @Override
                public void onSuccess(Long retval) {
                    // keep the new time within the allowed shift from the printer's current clock
                    long now = TimestampUtilWrapper.getTime();
                    // Clamps the device time to a range from 3540000 below to 3600000 above the
                    // printer's reading, a slightly narrower margin below. For example, with a
                    // reading of 1000000000, a device time of 1005000000 becomes 1003600000, a
                    // device time of 995000000 becomes 996460000, and 1001000000 is kept.
                    if (now > retval + 3600000) {
                        now = retval + 3600000;
                    } else if (now < retval - 3540000) {
                        now = retval - 3540000;
                    }
                    setTime(now);
                }

                @Override
                public void onFailure() {
                    // Without a reading there is nothing to clamp against, so the raw device time
                    // is sent.
                    setTime(TimestampUtilWrapper.getTime());
                }
            });
    }

    /**
     * Second step of the submit flow; it runs only from a get-clock callback.
     */
    private void setTime(long time) {
        PrintCommand printCommand = new PrintCommand<>(NovitusData.createSetClockCommand(time));
        mPrinter.getDriver().sendSingleCommand(mContext, printCommand, new PrintCommand.ResultListener<Object>() {
            @Override
            public void onSuccess(Object retval) {
                // Cleared without a notification of its own, because the close event follows.
                mConfirmButtonLoading = false;
                emit(new ViewModelEvent("closePrinterSetClockDialog"));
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

    /**
     * Reads the printer clock and hands the result straight to the caller's listener; it changes
     * neither the loading state nor the dialog.
     */
    public void getTime(PrintCommand.ResultListener<Long> listener) {
        PrintCommand printCommand =
                new PrintCommand<>(NovitusData.createGetClockCommand());
        mPrinter.getDriver().sendSingleCommand(mContext, printCommand, listener);
    }

    private void createAlertDialog() {
        AlertDialogModel.DialogListeners listeners = new AlertDialogModel.DialogListeners();
        listeners.setPositiveButton(R.string.understand, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Acknowledging the error also closes the dialog.
                emit(new ViewModelEvent("closePrinterSetClockDialog"));
            }
        });
        createAlertDialogModel(mContext.getString(R.string.error),
            mContext.getString(R.string.error_printer_settings), listeners);
        notifyDataSetChange();
    }

    public boolean isConfirmButtonLoading() {
        return mConfirmButtonLoading;
    }

    private void setConfirmButtonLoading(boolean state) {
        mConfirmButtonLoading = state;
        notifyDataSetChange();
    }
}
