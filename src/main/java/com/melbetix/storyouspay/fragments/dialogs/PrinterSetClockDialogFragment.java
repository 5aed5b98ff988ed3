/*
 * Shows a ticking clock seeded from the printer's reported time and lets the user submit a
 * set-clock request. When the view is created it asks the view model for the printer time, picks a
 * start value, and posts a runnable on the main thread. That runnable re-posts itself every second
 * to advance and display a local counter until the view is destroyed. Confirm and cancel only emit
 * named events, and the confirm button's loading overlay follows the view model.
 */
package com.melbetix.storyouspay.fragments.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melbetix.commonutils.DateUtils;
import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.print.printCommands.PrintCommand;
import com.melbetix.storyouspay.utils.SimpleTask;
import com.melbetix.storyouspay.utils.TimestampUtilWrapper;
import com.melbetix.storyouspay.viewModel.PrinterSetClockDialogModel;
import com.melbetix.commonutils.widgets.LoadingButton;
import com.melbetix.viewmodel.events.ViewModelEvent;
import com.melbetix.viewmodel.view.ViewModelDialogFragment;

import java.util.Date;

public class PrinterSetClockDialogFragment extends DataDialogFragment<PrinterSetClockDialogFragment, PrinterSetClockDialogModel> {

    public static final String DIALOG_TAG = "printerSetClockDialog";

    private TextView mClockTime;
    private LoadingButton mConfirmButton;

    /**
     * Milliseconds since the epoch currently displayed; the clock runnable advances it.
     */
    private long mTime;

    /**
     * Checked by the clock runnable so rescheduling ends once the view is gone.
     */
    private boolean mClockStopped;

    public static PrinterSetClockDialogFragment newInstance(PrinterSetClockDialogModel viewModel) {
        return ViewModelDialogFragment.newInstance(PrinterSetClockDialogFragment.class, viewModel);
    }

    @Override
    protected void onCreateBodyView(LayoutInflater inflater, ViewGroup rootLayout, Bundle savedInstanceState) {
        inflater.inflate(R.layout.dialog_printer_set_clock_old, rootLayout);
        rootLayout.setPadding(0, 0, 0, 0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getViewModel() == null)
            return;

        mClockTime = view.findViewById(R.id.clock_time);
        mClockStopped = false;

        getViewModel().getTime(new PrintCommand.ResultListener<Long>() {
            @Override
            public void onSuccess(Long printerTime) {
                // Uses device time, bounded to between 59 minutes below and 60 minutes above the
                // printer time; e.g. printer at 10:00 and device at 12:00 gives 11:00.
                if (TimestampUtilWrapper.getTime() > printerTime + 3600000)
                    mTime = printerTime + 3600000;
                else if (TimestampUtilWrapper.getTime() < printerTime - 3540000)
                    mTime = printerTime - 3540000;
                else
                    mTime = TimestampUtilWrapper.getTime();
                SimpleTask.Companion.postOnMain(mClockRunnable);
            }

            @Override
            public void onFailure() {
                // Without a printer time, the clock starts from device time unbounded.
                mTime = TimestampUtilWrapper.getTime();
                SimpleTask.Companion.postOnMain(mClockRunnable);
            }
        });
        onViewCreated(this);
    }

    private Runnable mClockRunnable = new Runnable() {
        @Override
        public void run() {
            if (mClockStopped)
                return;
            showCurrentTime();
            // After seeding, the display advances by exactly one second per tick rather than
            // re-reading the device clock.
            mTime += 1000;
            SimpleTask.Companion.postOnMain(mClockRunnable, 1000);
        }
    };



    private void showCurrentTime() {
        mClockTime.setText(getCurrentTime());
    }

    private String getCurrentTime() {
        return DateUtils.INSTANCE.getDMYHMS().format(new Date(mTime));
    }

    @Override
    public void onDestroyView() {
        // Set before the view is torn down so an already-posted tick returns without touching the
        // released text view.
        mClockStopped = true;
        super.onDestroyView();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        emit(new ViewModelEvent("closePrinterSetClockDialog"));
    }

    @Override
    protected void createButtons() {
        if (getViewModel() == null)
            return;
        mConfirmButton = createFooterButton(R.string.printer_set_clock, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFooterButtonClick();
            }
        });
    }

    @Override
    public void onViewModelChange() {
        super.onViewModelChange();
        if (getViewModel() != null) {
            // Relies on createButtons having already assigned mConfirmButton.
            mConfirmButton.showOverlay(getViewModel().isConfirmButtonLoading());
        }
    }

    private void onFooterButtonClick() {
        // Blocks dismissal while the submit event is being handled.
        setCancelable(false);
        emit(new ViewModelEvent("submitPrinterSetClockDialog"));
    }
}
