/*
 * Maps a position picked in a printer list to a printer id. On "selectPrinter", the integer in the
 * event data indexes mPrinterIds, the id is emitted in a "sendServerMessage" event, and the dialog
 * is then closed.
 */
package com.melbetix.storyouspay.viewModel;

import com.melbetix.storyouspay.fragments.dialogs.PrinterSelectDialogFragment;
import com.melbetix.viewmodel.ViewModelObserver;
import com.melbetix.viewmodel.events.ViewModelEvent;

public class PrinterSelectDialogModel extends BaseViewModel<PrinterSelectDialogFragment> {

    /**
     * Parallel to mPrinterIds: position i must name the same printer in both arrays.
     */
    String[] mPrinterNames;
    String[] mPrinterIds;

    protected PrinterSelectDialogModel(BaseViewModel<? extends ViewModelObserver> fragment, String[] printersNames, String[] printersIds) {
        super(fragment);
        mPrinterIds = printersIds;
        mPrinterNames = printersNames;
    }

    @Override
    public boolean dispatch(ViewModelEvent e) {
        switch (e.type) {
            case "selectPrinter":
                // Unboxes the event data, so the data must be a non-null Integer within the ids
                // array.
                selectPrinter((Integer) e.getData(0));
                return true;
        }
        return super.dispatch(e);
    }

    private void selectPrinter(int printerPosition) {
        // The server message goes out before the close event, so the selection is sent even though
        // the dialog then closes.
        emit(new ViewModelEvent("sendServerMessage").setData(mPrinterIds[printerPosition]));
        emit(new ViewModelEvent("closeSelectPrinterDialog"));
    }

    public String[] getPrintersInfo(){
        return mPrinterNames;
    }
}
