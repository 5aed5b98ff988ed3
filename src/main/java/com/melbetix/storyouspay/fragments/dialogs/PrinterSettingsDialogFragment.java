/*
 * Shows printer settings as sections, and each section is visible only when the view model reports
 * that the printer supports its function code. The header section loads the default printable
 * bill's logo and merchant info, and it also stores the merchant and the bill in the view model.
 * The VAT section lists the VAT names from PayOptions, one per line. The footer button blocks
 * cancelling and emits the save event; cancelling emits the close event.
 */
package com.melbetix.storyouspay.fragments.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.managers.PayOptions;
import com.melbetix.storyouspay.model.Vat;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.viewModel.PrinterSettingsDialogModel;
import com.melbetix.commonutils.widgets.LoadingButton;
import com.melbetix.viewmodel.events.ViewModelEvent;
import com.melbetix.viewmodel.view.ViewModelDialogFragment;

public class PrinterSettingsDialogFragment extends DataDialogFragment<PrinterSettingsDialogFragment, PrinterSettingsDialogModel> {

    public static final String DIALOG_TAG = "printerSettingsDialog";

    private LoadingButton mConfirmButton;

    public static PrinterSettingsDialogFragment newInstance(PrinterSettingsDialogModel viewModel) {
        return ViewModelDialogFragment.newInstance(PrinterSettingsDialogFragment.class, viewModel);
    }

    @Override
    protected void onCreateBodyView(LayoutInflater inflater, ViewGroup rootLayout, Bundle savedInstanceState) {
        inflater.inflate(R.layout.dialog_printer_settings, rootLayout);
        rootLayout.setPadding(0, 0, 0, 0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getViewModel() == null)
            return;

        initSectionHeader(view);
        initSectionVats(view);

        onViewCreated(this);
    }

    /**
     * Checks the codes in order and stops at the first supported one. An earlier miss sets the
     * section to GONE, but a later hit resets it to VISIBLE, so the section's final visibility
     * always matches the returned value.
     */
    private boolean setSectionVisibility(View view, int sectionRes, int[] requiredFunctions) {
        for (int function : requiredFunctions)
            if (setSectionVisibility(view, sectionRes, function))
                return true;
        return false;
    }

    private boolean setSectionVisibility(View view, int sectionRes, int requiredFunction) {
        boolean available = hasPrinterFunction(requiredFunction);
        View sectionView = view.findViewById(sectionRes);
        // A missing section view is skipped, but the availability is still returned so the caller
        // can decide whether to fill it.
        if (sectionView != null)
            sectionView.setVisibility(available ? View.VISIBLE : View.GONE);
        return available;
    }

    private boolean hasPrinterFunction(int requiredFunction) {
        // Reports false when there is no view model, which hides every section.
        return getViewModel() != null && getViewModel().hasPrinterFunction(requiredFunction);
    }

    private void initSectionHeader(final View root) {
        if (setSectionVisibility(root, R.id.printerSettingsHeader, new int[]{8})) {
            if (getViewModel() == null)
                return;

            // With no default bill the header stays visible but unfilled, and the view model never
            // receives a merchant or bill.
            PrintableBill printableBill = getViewModel().getDefaultPrintableBill();
            if (printableBill == null)
                return;
            getViewModel().setMerchant(printableBill.getMerchant());
            getViewModel().setPrintableBill(printableBill);
            ImageView logoIv = root.findViewById(R.id.logo_image_view);
            // Repeats the function 8 check that made this section visible. A miss hides only the
            // logo and keeps the header text.
            if (hasPrinterFunction(8)) {
                // Glide.with(view) ties the load of the 2-inch bill image to the logo view's
                // lifecycle.
                Glide.with(logoIv)
                        .load(printableBill.getBillImageUrl2Inch())
                        .into(logoIv);
                logoIv.setVisibility(View.VISIBLE);
            } else {
                logoIv.setVisibility(View.GONE);
            }
            TextView headerInfo = root.findViewById(R.id.printerSettingsHeaderData);
            headerInfo.setText(getViewModel().getMerchantInfo());
        }
    }

    private void initSectionVats(final View root) {
        if (setSectionVisibility(root, R.id.printerSettingsVats, new int[]{9})) {
            if (getViewModel() == null)
                return;

            // Joins the names with newlines and no trailing separator. VAT names A and B, for
            // example, give "A\nB", and an empty VAT list leaves the text empty.
            StringBuilder vatsSummary = new StringBuilder();
            for (Vat vat : PayOptions.getVats()) {
                if (vatsSummary.length() > 0) {
                    vatsSummary.append('\n');
                }
                vatsSummary.append(vat.getName());
            }
            TextView vatsSettings = root.findViewById(R.id.printerSettingsVatsData);
            vatsSettings.setText(vatsSummary.toString());
        }
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        emit(new ViewModelEvent("closePrinterSettingsDialog"));
    }

    @Override
    protected void createButtons() {
        if (getViewModel() == null)
            return;
        // The button is kept so onViewModelChange can show its loading overlay. It is created only
        // when a view model exists.
        mConfirmButton = createFooterButton(R.string.printer_save_settings, view -> onFooterButtonClick());
    }

    @Override
    public void onViewModelChange() {
        super.onViewModelChange();
        if (getViewModel() != null) {
            mConfirmButton.showOverlay(getViewModel().isConfirmButtonLoading());
        }
    }

    private void onFooterButtonClick() {
        // Cancelling is disabled before the save event, and nothing in this class re-enables it.
        setCancelable(false);
        emit(new ViewModelEvent("savePrinterSettingsDialog"));
    }
}
