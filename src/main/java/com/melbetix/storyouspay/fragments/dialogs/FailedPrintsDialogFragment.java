/*
 * Shows a dialog of print jobs that failed, optionally narrowed to one printer, next to the
 * device's printers and whether each is online. After the view is created it asks the bill
 * container for the failed prints and fills the printer list. A non-empty result fills the adapter
 * and reveals the footer buttons; an empty one either closes the dialog or shows an empty state.
 * Reprints go straight to the bill container, while cancels travel as DataRequests. Print
 * responses refresh the list and the reprint-all overlay, and tapping a printer opens printer
 * settings.
 */
package com.melbetix.storyouspay.fragments.dialogs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.melbetix.commonutils.toaster.Toaster;
import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.config.FunctionConfig;
import com.melbetix.storyouspay.database.DbTask;
import com.melbetix.storyouspay.database.PrintTaskAdapter;
import com.melbetix.storyouspay.databinding.DialogFailedPrintsBinding;
import com.melbetix.storyouspay.extensions.ContextExtensionsKt;
import com.melbetix.storyouspay.extensions.ExtensionsKt;
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter;
import com.melbetix.storyouspay.features.printing.printPreview.OnButtonsClicked;
import com.melbetix.storyouspay.features.printing.printPreview.PrintPreviewDialog;
import com.melbetix.storyouspay.fragments.NavigationFragment;
import com.melbetix.storyouspay.fragments.adapters.FailedPrintsAdapter;
import com.melbetix.storyouspay.model.Device;
import com.melbetix.storyouspay.model.FailedPrint;
import com.melbetix.storyouspay.print.PrintTask;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.repositories.AuthRepository;
import com.melbetix.storyouspay.repositories.DeviceConfigRepository;
import com.melbetix.storyouspay.services.DataService;
import com.melbetix.storyouspay.services.containers.BillContainer;
import com.melbetix.storyouspay.services.handlers.ViewResponseHandler;
import com.melbetix.storyouspay.services.messages.DataRequest;
import com.melbetix.commonutils.widgets.LoadingButton;

import java.util.Collection;
import java.util.Collections;

/**
 * Gets callbacks from three places: list rows through AdapterListener, the preview dialog through
 * OnButtonsClicked, and print results through BillContainer.PrintListener.
 */
public class FailedPrintsDialogFragment extends DataDialogFragment
        implements BillContainer.PrintListener, OnButtonsClicked, FailedPrintsAdapter.AdapterListener {

    public static final String TAG = FailedPrintsDialogFragment.class.getSimpleName();

    private FailedPrintsAdapter mAdapter;


    private LoadingButton mReprintAllButton;
    private LoadingButton mCancelAllButton;

    /**
     * Defaults to true, so a dialog opened without a printer closes itself when there is nothing
     * to list; open with a printer sets it to false so the empty state shows instead.
     */
    private boolean mHideIfEmpty = true;
    private DeviceConfigRepository mDeviceConfigRepository;

    private AuthRepository authRepository;
    private DialogFailedPrintsBinding binding;

    /**
     * Null means all printers. It is the filter ID given to getFailedPrints and the target given
     * to reprintStoredPrintIds.
     */
    private DevicePrinter mPrinter;

    private BillContainer billContainer;

    public static FailedPrintsDialogFragment newInstance() {
        return new FailedPrintsDialogFragment();
    }

    public static void open(FragmentManager fragmentManager) {
        open(fragmentManager, null);
    }

    /**
     * The printer settings are chained before the dialog is shown, because onViewCreated reads
     * mPrinter when it loads the list.
     */
    public static void open(FragmentManager fragmentManager, DevicePrinter printer) {
        FailedPrintsDialogFragment dialog = newInstance();
        if (printer != null)
            dialog.hideIfEmpty(false).onlyFor(printer);

        ExtensionsKt.showIfNotDisplayed(dialog, fragmentManager, TAG);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The repositories and the bill container are fetched here, before onViewCreated and the
        // click handlers use them.
        authRepository = ContextExtensionsKt.getRepProvider(requireContext()).getAuth();
        mDeviceConfigRepository = ContextExtensionsKt.getRepProvider(requireContext()).getDeviceConfig();

        billContainer = ContextExtensionsKt.getDataService(requireContext()).getBillContainer();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getFailedPrints();
        getPrinters();
    }

    @Override
    protected void onCreateBodyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates straight into the container (attach is true), so no root view is returned.
        binding = DialogFailedPrintsBinding.inflate(inflater, container, true);

        //hack to remove horizontal padding of body view...
        container.findViewById(R.id.dialog_body).setPadding(0, 0, 0, 0);

        // Passing null sends the user to the root of the printers settings rather than to one
        // printer.
        binding.layoutHeaderPrintersState.setOnClickListener(v -> goToDevicesAndDismiss(null));

        setHeader(getString(R.string.failed_prints));
    }

    @Override
    public void onPrintListItemDetailClick(FailedPrint failedPrint) {
        // Looks up the full PrintTask by its print ID off the UI thread. If one is found, a
        // preview opens with its template type, bill data and ID; this fragment is the listener,
        // so the preview's buttons come back as onReprintClicked and onCancelClicked. If none is
        // found, nothing happens.
        new DbTask<>(new PrintTaskAdapter(getContext()),
                (data, cs) -> data.getPrintTaskById(requireContext(), failedPrint.getPrintId()),
                printTask -> {
                    if (printTask != null) {
                        PrintPreviewDialog previewDialog = PrintPreviewDialog.newInstance(printTask.getTemplate().getTemplateType(), printTask.getBillData(), printTask.getPrintId());
                        previewDialog.setListener(this);
                        previewDialog.show(getChildFragmentManager(), null);
                    }
                }
        ).execOffUiThread();

    }

    @Override
    public void onPrintListItemReprint(FailedPrint failedPrint) {
        reprintTasks(failedPrint.getPrintId());
    }

    @Override
    public void onPrintListItemCancel(FailedPrint failedPrint) {
        cancelTask(failedPrint.getPrintId());
    }

    @Override
    protected void createButtons() {
        // The overlay goes on at once and stays until onPrintResponse sees that every listed task
        // has started.
        mReprintAllButton = createFooterButton(R.string.again_all, v -> {
            if (mAdapter != null) {
                mReprintAllButton.showOverlay(true);
                reprintTasks(mAdapter.getAllTasksIds());
            }
        });

        // Sends the cancel request for every listed ID, then closes the dialog without waiting for
        // a reply.
        mCancelAllButton = createFooterButton(R.string.cancel_all, v -> {
            if (mAdapter != null) {
                cancelAllTasks();
                dismiss();
            }
        });

        // Both buttons stay hidden until onFailedPrintsLoaded gets a non-empty list, so the
        // mAdapter checks above only guard against a click arriving before that.
        mReprintAllButton.setVisibility(View.GONE);
        mCancelAllButton.setVisibility(View.GONE);
    }

    private void getFailedPrints() {
        ViewResponseHandler<Collection<FailedPrint>, Object> handler = new ViewResponseHandler<Collection<FailedPrint>, Object>(this) {
            @Override
            protected void onSuccessResponse(Collection<FailedPrint> failedPrints) {
                onFailedPrintsLoaded(failedPrints);
            }
        };
        // The filter is null when no printer was chosen; the second argument passes the PL_FISCAL
        // switch on to the container.
        billContainer.getFailedPrints(mPrinter == null ? null : mPrinter.getPrinterId(), FunctionConfig.isEnabled(FunctionConfig.PL_FISCAL), handler);
    }

    private void onFailedPrintsLoaded(Collection<FailedPrint> failedPrints) {
        // The response can come back after the fragment has been detached, when using binding or
        // requireContext would fail.
        if (!isAdded())
            return;
        if (failedPrints != null && !failedPrints.isEmpty()) {
            // Each load builds a new adapter that replaces the previous one.
            mAdapter = new FailedPrintsAdapter(getActivity(), this);
            mAdapter.addAll(failedPrints);

            mAdapter.setDesks(ContextExtensionsKt.getRepProvider(requireContext()).getDesk().getDesks());
            binding.failedPrintsListView.setAdapter(mAdapter);
            // Child 1 of the switcher holds the list and child 2 the empty message.
            binding.viewSwitcher.setDisplayedChild(1);
            mReprintAllButton.setVisibility(View.VISIBLE);
            mCancelAllButton.setVisibility(View.VISIBLE);
        } else if (mHideIfEmpty) {
            // Closing allowing state loss lets the dialog go even if the response arrives after
            // its state was saved.
            dismissAllowingStateLoss();
        } else {
            binding.viewSwitcher.setDisplayedChild(2);
        }
    }

    private void getPrinters() {
        Device mDevice = mDeviceConfigRepository.getDevice();
        // Leaves the printer list empty when there is no device config or the fragment has no
        // context.
        if (mDevice == null || getContext() == null)
            return;

        ArrayAdapter<DevicePrinter> adapter = new PrintersAdapter(getContext());
        for (DevicePrinter printer : mDevice.getPrinters()) {
            adapter.add(printer);
        }
        binding.failedPrintersListView.setAdapter(adapter);
        binding.failedPrintersListView.setOnItemClickListener((parent, view, position, id) -> onPrinterClicked(parent, position));
    }


    private void onPrinterClicked(AdapterView<?> parent, int position) {
        DevicePrinter printer = (DevicePrinter) parent.getItemAtPosition(position);
        goToDevicesAndDismiss(printer);
    }


    /**
     * For example, printer ID "42" gives the navigation path ["printers", "printers_42"], and no
     * printer gives ["printers"]. The app state is moved to SETTINGS before the dialog closes. A
     * user who is not logged in gets a toast and the dialog stays open.
     */
    private void goToDevicesAndDismiss(DevicePrinter printer) {
        if (!authRepository.isLoggedIn()) {
            Toaster.showShort(requireContext(), R.string.log_in_first);
            return;
        }

        Bundle args = new Bundle();
        if (printer != null)
            args.putSerializable("navigation", new String[]{"printers", "printers_" + printer.getPrinterId()});
        else
            args.putSerializable("navigation", new String[]{"printers"});

        ContextExtensionsKt.getRepProvider(requireContext()).getAppState().setAppContext(NavigationFragment.AppContext.SETTINGS, args);
        dismissAllowingStateLoss();
    }


    /**
     * A single ID is wrapped in a list so the "printTasks" parameter has the same shape as in
     * cancelAllTasks.
     */
    private void cancelTask(String printTaskId) {
        DataRequest req = new DataRequest(DataService.Container.BILL, BillContainer.ToDo.CANCEL_PRINT_TASKS);
        req.setParam("printTasks", Collections.singletonList(printTaskId));
        sendRequest(req);
    }

    private void cancelAllTasks() {
        DataRequest req = new DataRequest(DataService.Container.BILL, BillContainer.ToDo.CANCEL_PRINT_TASKS);
        req.setParam("printTasks", mAdapter.getAllTasksIds());
        sendRequest(req);
    }

    private void reprintTasks(String taskId) {
        reprintTasks(Collections.singletonList(taskId));
    }

    /**
     * mPrinter may be null here when the dialog covers all printers.
     */
    private void reprintTasks(Collection<String> taskIds) {
        billContainer.reprintStoredPrintIds(mPrinter, taskIds);
    }

    /**
     * Returns this so open can chain it with onlyFor before the dialog is shown.
     */
    public FailedPrintsDialogFragment hideIfEmpty(boolean hide) {
        mHideIfEmpty = hide;
        return this;
    }

    public FailedPrintsDialogFragment onlyFor(DevicePrinter printer) {
        this.mPrinter = printer;
        return this;
    }

    /**
     * Passes the cancelled ID on to the adapter, and ignores it until the list has loaded.
     */
    @Override
    public void onCancelPrint(String printTaskId) {
        if (printTaskId != null && mAdapter != null) {
            mAdapter.cancelPrintTask(printTaskId);
        }
    }

    @Override
    public void onCancelPrintsDone() {

    }

    /**
     * Only when PL_FISCAL is on are fiscal bill, invoice, gastro service and catering service
     * templates left out of the list. With the switch off, nothing is hidden.
     */
    private boolean shouldBeHidden(PrintTask printTask) {
        return FunctionConfig.isEnabled(FunctionConfig.PL_FISCAL) && printTask.getTemplate().isTemplateType(new int[]{TemplateFacade.TEMPLATE_FISCAL_BILL, TemplateFacade.TEMPLATE_INVOICE, TemplateFacade.TEMPLATE_GASTRO_SERVICE, TemplateFacade.TEMPLATE_CATERING_SERVICE});
    }

    @Override
    public void onPrintResponse(PrintTask printTask) {
        // Responses that come before the list loads, or that belong to hidden fiscal templates,
        // are dropped.
        if (printTask == null || mAdapter == null || shouldBeHidden(printTask))
            return;

        mAdapter.updateOrInsert(printTask);

        boolean needToStart = false;
        // For example, with three listed tasks where one has not started, needToStart is true and
        // the overlay stays; once all three have started it is removed.
        for (FailedPrint task : mAdapter.getAllTasks()) {     //overlay stays shown while some print task hasn't started yet
            if (!task.isStarted()) {
                needToStart = true;
                break;
            }
        }
        mReprintAllButton.showOverlay(needToStart);

        // If no task is left in the adapter after the update, the dialog closes.
        if (mAdapter.getAllTasks().isEmpty())
            dismissAllowingStateLoss();
    }

    @Override
    public void onReprintClicked(String printId) {
        // The reprint is posted to the UI thread, and is skipped if the fragment has no activity.
        if (getActivity() != null)
            getActivity().runOnUiThread(() -> reprintTasks(printId));
    }

    @Override
    public void onCancelClicked(String printId) {
        cancelTask(printId);
    }

    /**
     * Passes 0 as the layout resource because getView inflates failed_printer_item itself.
     */
    private static class PrintersAdapter extends ArrayAdapter<DevicePrinter> {

        PrintersAdapter(Context context) {
            super(context, 0);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            DevicePrinter item = getItem(position);

            // Reuses a recycled row when one is given and inflates a new one only when it is
            // missing.
            if (convertView == null)
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.failed_printer_item, parent, false);

            TextView name = convertView.findViewById(R.id.printer_name);
            name.setText(item.getName());

            boolean printerOnline = item.getStatus().isAvailable();
            // A green dot for an available printer and a red one otherwise. setCompoundDrawables
            // draws with the bounds set on the drawable, so they are fixed at 10 by 10 pixels.
            Drawable dot = AppCompatResources.getDrawable(getContext(), printerOnline ? R.drawable.circle_green : R.drawable.circle_red);
            dot.setBounds(0, 0, 10, 10);

            TextView status = convertView.findViewById(R.id.printer_status);
            status.setText(getContext().getString(printerOnline ? R.string.online : R.string.offline));
            status.setTextColor(ContextCompat.getColor(getContext(), printerOnline ? R.color.indicator_green : R.color.indicator_red));
            status.setCompoundDrawables(dot, null, null, null);
            status.setCompoundDrawablePadding(4);

            status = convertView.findViewById(R.id.printer_status);
            status.setText(getContext().getString(item.getStatus().isAvailable() ? R.string.online : R.string.offline));
            // The reason line is always hidden in this list.
            convertView.findViewById(R.id.printer_reason).setVisibility(View.GONE);

            ImageView icon = convertView.findViewById(R.id.printer_icon);
            icon.setImageResource(item.getIconResource());
            return convertView;
        }
    }
}
