/*
 * Lets the user pick a month and a year for a printer monthly report, then passes both to the view
 * model's onSubmit. onViewCreated fills the years spinner in descending order down to 2014. Each
 * year selection rebuilds the months spinner, so the months only appear once a year has been
 * selected. onViewModelChange mirrors the view model's loading state on the confirm button, and
 * cancelling emits the close event.
 */
package com.melbetix.storyouspay.fragments.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.viewModel.PrinterMonthlyReportDialogModel;
import com.melbetix.storyouspay.widgets.EditingSpinner;
import com.melbetix.commonutils.widgets.LoadingButton;
import com.melbetix.viewmodel.events.ViewModelEvent;
import com.melbetix.viewmodel.view.ViewModelDialogFragment;

import java.util.ArrayList;
import java.util.Calendar;

public class PrinterMonthlyReportDialogFragment extends DataDialogFragment<PrinterMonthlyReportDialogFragment, PrinterMonthlyReportDialogModel> {
    public static final String DIALOG_TAG = "printerMonthlyReportDialog";

    private EditingSpinner mMonthsSpinner;
    private EditingSpinner mYearsSpinner;
    private LoadingButton mConfirmButton;

    public static PrinterMonthlyReportDialogFragment newInstance(PrinterMonthlyReportDialogModel viewModel) {
        return ViewModelDialogFragment.newInstance(PrinterMonthlyReportDialogFragment.class, viewModel);
    }

    @Override
    protected void onCreateBodyView(LayoutInflater inflater, ViewGroup rootLayout, Bundle savedInstanceState) {
        inflater.inflate(R.layout.dialog_printer_monthly_report_old, rootLayout);
        rootLayout.setPadding(0, 0, 0, 0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a view model both spinner fields stay null and no listener is attached.
        if (getViewModel() == null)
            return;

        initMonths(view);
        initYears(view);

        onViewCreated(this);
    }

    private void initMonths(View root) {
        mMonthsSpinner = root.findViewById(R.id.printerReportMonth);
    }

    private void initYears(View root) {
        mYearsSpinner = root.findViewById(R.id.printerReportYear);
        // The year list runs from getYearWithPastMonths() down to 2014, newest first.
        mYearsSpinner.setAdapter(createAdapter(getYearWithPastMonths(), 2014));
        mYearsSpinner.setOnItemSelectedListener(yearSelectedListener);
    }

    private int getYearWithPastMonths() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        // In January Calendar.MONTH is 0, so a current-year month list built by
        // yearSelectedListener would be createAdapter(0, 1), holding 0 and 1. Starting from the
        // previous year keeps the current year off the list in that month.
        if (month == Calendar.JANUARY) {
            year--;
        }
        return year;
    }

    /**
     * Builds an inclusive range from start to limit. It counts down when start > limit and up
     * otherwise. For example, (12, 1) gives 12, 11, …, 1; (4, 1) gives 4, 3, 2, 1; and start ==
     * limit gives a single entry.
     */
    private ArrayAdapter<Integer> createAdapter(int start, int limit) {
        ArrayList<Integer> data = new ArrayList<>();
        if (start > limit) {
            for (int i = start; i >= limit; i--) {
                data.add(i);
            }

        } else {
            for (int i = start; i <= limit; i++) {
                data.add(i);
            }
        }
        ArrayAdapter<Integer> adapter = new ArrayAdapter<>(getContext(), R.layout.spinner_view, data);
        adapter.setDropDownViewResource(R.layout.spinner_drop_down_view);
        return adapter;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        emit(new ViewModelEvent("closePrinterMonthlyReportDialog"));
    }

    @Override
    protected void createButtons() {
        if (getViewModel() == null)
            return;
        // The button is kept so onViewModelChange can toggle its loading overlay. It is only
        // created when a view model exists.
        mConfirmButton = createFooterButton(R.string.printer_monthly_report, view -> onSubmitClick());
    }

    @Override
    public void onViewModelChange() {
        super.onViewModelChange();
        if (getViewModel() != null) {
            mConfirmButton.showOverlay(getViewModel().isConfirmButtonLoading());
        }
    }

    private void onSubmitClick() {
        // The spinners hold Integer items, so the month is the 1-based number shown and the year
        // is the full year shown. getSelectedItem returns null when a spinner has no selection.
        final Integer month = (Integer)mMonthsSpinner.getSelectedItem();
        final Integer year = (Integer)mYearsSpinner.getSelectedItem();

        // Cancelling is disabled before submitting, and nothing in this class turns it back on.
        setCancelable(false);
        withViewModel(viewModel -> viewModel.onSubmit(month, year));
    }

    private final AdapterView.OnItemSelectedListener yearSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Calendar c = Calendar.getInstance();
            int thisYear = c.get(Calendar.YEAR);
            int selectedYear = (Integer) mYearsSpinner.getSelectedItem();

            if (selectedYear == thisYear) {
                // Calendar.MONTH is zero-based, so for the current year the list starts at the
                // previous month. In May, for example, MONTH is 4 and the list is 4, 3, 2, 1,
                // which leaves out the month in progress.
                int thisMonth = c.get(Calendar.MONTH);// Because spiner starts with 1
                mMonthsSpinner.setAdapter(createAdapter(thisMonth, 1));
            } else {
                // Any earlier year offers all twelve months, newest first.
                mMonthsSpinner.setAdapter(createAdapter(12, 1));
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
}
