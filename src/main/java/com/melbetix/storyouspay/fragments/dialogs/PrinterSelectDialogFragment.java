/*
 * Shows one button per printer name supplied by the view model. Tapping a button emits a
 * selectPrinter event carrying that row's position. onCreateBodyView creates the adapter and
 * onViewCreated fills it, so the body must be built before the view is set up. Any dismissal emits
 * the close event through the replaced base dialog listener.
 */
package com.melbetix.storyouspay.fragments.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.fragments.utils.BaseDialogFragmentListener;
import com.melbetix.storyouspay.viewModel.PrinterSelectDialogModel;
import com.melbetix.viewmodel.events.ViewModelEvent;
import com.melbetix.viewmodel.view.ViewModelDialogFragment;

public class PrinterSelectDialogFragment extends BaseDialogFragment<PrinterSelectDialogFragment, PrinterSelectDialogModel> {

    public final static String TAG = PrinterSelectDialogFragment.class.getSimpleName();

    PrintersAdapter mPrintersAdapter;

    public static PrinterSelectDialogFragment newInstance(PrinterSelectDialogModel viewModel) {
        return ViewModelDialogFragment.newInstance(PrinterSelectDialogFragment.class, viewModel);
    }

    @Override
    protected void onCreateBodyView(LayoutInflater inflater, ViewGroup rootLayout, Bundle savedInstanceState) {
        inflater.inflate(R.layout.dialog_printer_select, rootLayout);

        // The resource given here is not used for rows, because getView inflates
        // printer_select_button itself.
        mPrintersAdapter = new PrintersAdapter(getContext(), R.layout.printer_select_button);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getViewModel() == null)
            return;

        ListView printerList = view.findViewById(R.id.printers_list);

        // Names are added in the view model's order, so a row position matches the index in
        // getPrintersInfo().
        mPrintersAdapter.addAll(getViewModel().getPrintersInfo());
        printerList.setAdapter(mPrintersAdapter);
        mPrintersAdapter.notifyDataSetChanged();

        // Replaces the base dialog listener so that every dismissal reports the close event to the
        // view model.
        setBaseDialogListener(new BaseDialogFragmentListener(this) {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PrinterSelectDialogFragment.this.emit(new ViewModelEvent("closeSelectPrinterDialog"));
            }
        });

        onViewCreated(this);
    }

    private class PrintersAdapter extends ArrayAdapter<String> {
        public PrintersAdapter(Context context, int resource) {
            super(context, resource);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflating with attachToRoot false lets the ListView attach the row itself.
                convertView = inflater.inflate(R.layout.printer_select_button, parent, false);
            }
            // recycled views must point at the current position
            convertView.setOnClickListener(new OnSelectPrinterListener(position));

            // The row layout's root must be a Button, or this cast throws.
            Button button = (Button)convertView;

            String printerName = getItem(position);
            button.setText(printerName);
            return convertView;
        }
    }
	
    private class OnSelectPrinterListener implements View.OnClickListener
    {
        int index;
        public OnSelectPrinterListener(int index)
        {
            this.index = index;
        }
        @Override
        public void onClick(View view) {
            // The event data is the adapter position captured when the row was bound.
            PrinterSelectDialogFragment.this.emit(new ViewModelEvent(
                    "selectPrinter").setData(index));
        }
    }
}
