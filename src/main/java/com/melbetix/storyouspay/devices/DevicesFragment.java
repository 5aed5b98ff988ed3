/*
 * Shows the device screen of the point-of-sale app: a list of devices and a detail pane for the
 * one that is selected. The devices are this tablet, kiosk, Daldenor, printers, payment terminal,
 * cash machine, customer display, cash drawer action and delivery phone app. DevicesViewModel
 * LiveData flows in through updateDevice into repaintDevices, which rebuilds the adapter. A click
 * goes through onDeviceClicked into setSelectedDevice, and its observer calls repaintDevice, which
 * hands the type-specific parts to DeviceDetail objects cached per device type. Terminals are
 * found by TerminalSearchHelper over BluetoothDeviceHelper discovery, and pairing outcomes come
 * back as a pairing-state map. The code relies on lifecycle order: the helper is built in
 * onAttach, the binding and adapter in onCreateBodyView and onViewCreated, and the Bluetooth
 * helper in onStart.
 */
package com.melbetix.storyouspay.devices;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.melbetix.commonutils.toaster.Toaster;
import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.cashflow.CashFlowViewModel;
import com.melbetix.storyouspay.config.FunctionConfig;
import com.melbetix.storyouspay.connectivity.BluetoothDeviceHelper;
import com.melbetix.storyouspay.databinding.FragmentDevicesBinding;
import com.melbetix.storyouspay.exceptions.MelbetixRuntimeException;
import com.melbetix.storyouspay.extensions.ContextExtensionsKt;
import com.melbetix.storyouspay.extensions.Result;
import com.melbetix.storyouspay.features.DefaultFeaturesProvider;
import com.melbetix.storyouspay.features.FeaturesProvider;
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging;
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter;
import com.melbetix.storyouspay.fragments.AppContextFragment;
import com.melbetix.storyouspay.fragments.adapters.DeviceAdapter;
import com.melbetix.storyouspay.fragments.adapters.NearbyTerminalsAdapter;
import com.melbetix.storyouspay.fragments.dialogs.AlertDialogFragment;
import com.melbetix.storyouspay.fragments.dialogs.BaseDialogFragment;
import com.melbetix.storyouspay.fragments.dialogs.NoTerminalFoundDialogFragment;
import com.melbetix.storyouspay.fragments.dialogs.PressTerminalGreenButtonDialogFragment;
import com.melbetix.storyouspay.fragments.dialogs.PrinterMonthlyReportDialogFragment;
import com.melbetix.storyouspay.fragments.dialogs.PrinterSetClockDialogFragment;
import com.melbetix.storyouspay.fragments.dialogs.PrinterSettingsDialogFragment;
import com.melbetix.storyouspay.model.Device;
import com.melbetix.storyouspay.model.externalDevice.CashDrawerExternalDevice;
import com.melbetix.storyouspay.model.externalDevice.CashMachineExternalDevice;
import com.melbetix.storyouspay.model.externalDevice.DeliveryPhoneAppExternalDevice;
import com.melbetix.storyouspay.model.externalDevice.DisplayExternalDevice;
import com.melbetix.storyouspay.model.externalDevice.DaldenorDevice;
import com.melbetix.storyouspay.model.externalDevice.ExternalDevice;
import com.melbetix.storyouspay.model.externalDevice.KioskDevice;
import com.melbetix.storyouspay.model.externalDevice.ThisDevice;
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatus;
import com.melbetix.storyouspay.model.terminal.Terminal;
import com.melbetix.storyouspay.model.terminal.TerminalCredentialsKt;
import com.melbetix.storyouspay.model.terminal.helpers.DefaultTerminalHelper;
import com.melbetix.storyouspay.utils.MelbetixLog;
import com.melbetix.storyouspay.viewModel.DevicesModel;
import com.melbetix.storyouspay.viewModel.NoTerminalFoundDialogModel;
import com.melbetix.storyouspay.viewModel.PressTerminalGreenButtonDialogModel;
import com.melbetix.storyouspay.viewModel.PrinterMonthlyReportDialogModel;
import com.melbetix.storyouspay.viewModel.PrinterSetClockDialogModel;
import com.melbetix.storyouspay.viewModel.PrinterSettingsDialogModel;
import com.melbetix.storyouspay.views.DefaultClickableView;
import com.melbetix.viewmodel.events.ViewModelEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/**
 * Uses two view models. DevicesModel, reached through getViewModel and withViewModel, holds dialog
 * models, running-function flags and the default device. DevicesViewModel, held in
 * androidViewModel, exposes LiveData for the terminal, device data, selection and pairing.
 */
public class DevicesFragment extends AppContextFragment<DevicesFragment, DevicesModel> {

    // List of devices
    private DeviceAdapter mDeviceAdapter;
    /**
     * Observed only for cash close progress, which onCashFlowProgressChanged mirrors into
     * DevicesModel.
     */
    private CashFlowViewModel mCashFlowViewModel;

    /**
     * Set in onCreateBodyView; every view access goes through it, so no UI method may run before
     * the body view is inflated.
     */
    private FragmentDevicesBinding binding;

    /**
     * Created in onAttach, so it already exists when onViewCreated calls setupUI; the same
     * instance is also handed to DetailTerminal.
     */
    private TerminalSearchHelper mTerminalHelper;

    /**
     * One shared instance is given to every DetailPrinter, and onDestroy unregisters it from each
     * printer in mPrinters.
     */
    private final DeviceStatusListener mStatusListener = new DeviceStatusListener();

    /**
     * Tracks which devices carry this listener; updateDevice swaps its printer set and
     * onDestroyView detaches it from all of them.
     */
    private final CurrentDeviceListener mDeviceListener = new CurrentDeviceListener();

    /**
     * Created in onCreate; repaintDevices asks it whether to add the DaldenorDevice entry.
     */
    private FeaturesProvider mFeaturesProvider;
    /**
     * Fragment-scoped; the source of the current terminal, the selected device, device data and
     * the pairing state.
     */
    private DevicesViewModel androidViewModel;

    /**
     * Runs Bluetooth discovery for payment terminals, fills the nearby-terminals list and counts
     * discovery start and finish callbacks. The search ends through stopSearch once that count
     * falls back to zero.
     */
    public class TerminalSearchHelper implements BluetoothDeviceHelper.BluetoothCallbacks {

        /**
         * True only between a successful startDiscovery and stopSearch; it makes stopSearch run
         * once per search and makes onDeviceDiscovered ignore results outside a search.
         */
        private boolean searchInProgress = false;
        /**
         * Adapter for near BT devices list
         */
        private final NearbyTerminalsAdapter mNearTerminalsAdapter;
        /**
         * Raised by each onDiscoveryStarted and lowered by each onDiscoveryFinished. For example,
         * two starts followed by one finish leave 1 and the search continues; the second finish
         * gives 0 and stops it.
         */
        private int mSearchesInProgress;

        /**
         * The nearby adapter is built from the context the fragment is attached to.
         */
        TerminalSearchHelper(Context context) {
            mNearTerminalsAdapter = new NearbyTerminalsAdapter(context);
        }

        /**
         * Does nothing unless a search is running. It detaches this listener, stops discovery,
         * resets the counter and stops the loader on the terminal row. If no terminal was found,
         * it emits the no-terminal dialog event when that function is enabled and otherwise shows
         * a toast.
         */
        void stopSearch() {
            if (searchInProgress) {
                mBluetoothHelper.removeListener(this);
                mBluetoothHelper.stopDiscovery();
                searchInProgress = false;
                mSearchesInProgress = 0;
                mDeviceAdapter.stopLoader(androidViewModel.getTerminal());
                if (mNearTerminalsAdapter.getCount() == 0 && FunctionConfig.isEnabled(FunctionConfig.USE_BLUETERM_TERMINAL_DIALOGS)) {
                    emit(new ViewModelEvent("openNoTerminalFoundDialog"));
                } else if (mNearTerminalsAdapter.getCount() == 0 && getActivity() != null) {
                    // Posted through runOnUiThread because stopSearch is also reached from
                    // discovery callbacks, and the toast needs an attached activity.
                    getActivity().runOnUiThread(() -> Toaster.showShort(requireContext(), R.string.terminal_none_found));
                }
            }
        }

        /**
         * Resets the counter, switches the detail pane to the nearby list and drops results from
         * the previous search before discovering again.
         */
        void startSearch() {
            mSearchesInProgress = 0;
            switchDeviceDetailViewTo(NEAR_BT_DEVICES_VIEW);
            mNearTerminalsAdapter.clear();
            // The listener is registered before discovery starts, so the start callback is
            // counted. Without Bluetooth permissions it is not registered, searchInProgress stays
            // false, and no loader is shown.
            if (mBluetoothHelper.hasGrantedPermissions(requireContext())) {
                mBluetoothHelper.addListener(this);
                // An ongoing discovery is stopped first so that this call starts a new one.
                if (mBluetoothHelper.isDiscoveryInProgress())
                    mBluetoothHelper.stopDiscovery();
                // The result of startDiscovery decides whether a search counts as running; on
                // false no loader is shown and discovered devices are ignored.
                searchInProgress = mBluetoothHelper.startDiscovery(requireContext());
                if (searchInProgress) {
                    mDeviceAdapter.showLoader(androidViewModel.getTerminal());
                }
            }
        }

        /**
         * Must run after the binding is inflated; it wires the nearby list to the adapter, item
         * clicks to pairing, and the search-again button to a new search.
         */
        void setupUI() {
            binding.detail.nearBtDevicesList.getRoot().setAdapter(mNearTerminalsAdapter);
            binding.detail.nearBtDevicesList.getRoot().setOnItemClickListener((parent, v, position, id) -> onNearbyBtDeviceClicked(position));
            binding.detail.searchAgain.setOnClickListener(
                    v -> startSearch()
            );
        }

        /**
         * Stops the search before pairing so discovery does not keep running during it. The cast
         * holds because onDeviceDiscovered adds only Terminal objects here. The pairing outcome
         * arrives later through onPairingStateChanged.
         */
        private void onNearbyBtDeviceClicked(int position) {
            stopSearch();
            Terminal device = (Terminal) mNearTerminalsAdapter.getItem(position);
            MelbetixLog.logUI(MelbetixLog.UiAction.LIST_ITEM, device.getDeviceName());
            androidViewModel.pairTerminal(device);
        }

        /**
         * Called from the fragment's onViewModelChange to bring both terminal dialogs in line with
         * DevicesModel.
         */
        public void onViewModelChange() {
            withViewModel((model) -> {
                mTerminalHelper.updateNoTerminalFoundDialog(model.getNoTerminalFoundDialogModel());
                mTerminalHelper.updatePressTerminalGreenButtonDialogModel(model.getPressTerminalGreenButtonDialogModel());
            });
        }

        /**
         * A null model dismisses the dialog found by tag. A non-null model shows the dialog only
         * if none with that tag exists, so repeated model changes do not stack copies. Retry
         * closes it and searches again; confirm only closes it. The dialog cannot be cancelled, so
         * the user must pick one of the two.
         */
        private void updateNoTerminalFoundDialog(NoTerminalFoundDialogModel noTerminalFoundDialogModel) {
            if (noTerminalFoundDialogModel == null) {
                dismissDialog("noTerminalFoundDialog");
                return;
            }

            if (findDialogByTag("noTerminalFoundDialog") == null && getViewModel() != null) {
                NoTerminalFoundDialogFragment frag = NoTerminalFoundDialogFragment.newInstance(noTerminalFoundDialogModel, getString(R.string.terminal_not_found));
                frag.setListener(new NoTerminalFoundDialogFragment.DialogListener() {
                    @Override
                    public void onRetry() {
                        emit(new ViewModelEvent("closeNoTerminalFoundDialog"));
                        startSearch();
                    }

                    @Override
                    public void onConfirm() {
                        emit(new ViewModelEvent("closeNoTerminalFoundDialog"));
                    }
                });
                frag.setCancelable(false);
                showDialog(getFragmentManager(), frag, "noTerminalFoundDialog", false);
            }

        }

        /**
         * Follows the same tag pattern but sets no listener and is not cancellable, so the dialog
         * goes away only when the model returns null. It is shown with the child fragment manager.
         */
        private void updatePressTerminalGreenButtonDialogModel(PressTerminalGreenButtonDialogModel pressTerminalGreenButtonDialogModel) {
            if (pressTerminalGreenButtonDialogModel == null) {
                dismissDialog("pressTerminalGreenButtonDialog");
                return;
            }
            if (findDialogByTag("pressTerminalGreenButtonDialog") == null && getViewModel() != null) {
                PressTerminalGreenButtonDialogFragment frag = PressTerminalGreenButtonDialogFragment.newInstance(pressTerminalGreenButtonDialogModel);
                frag.setCancelable(false);
                showDialog(getChildFragmentManager(), frag, "pressTerminalGreenButtonDialog", false);
            }
        }

        /**
         * Counts every discovery start; the search-again button is hidden only while this helper's
         * own search runs.
         */
        @Override
        public void onDiscoveryStarted() {
            mSearchesInProgress++;
            if (searchInProgress && binding.detail.searchAgain != null)
                binding.detail.searchAgain.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onDiscoveryFinished() {
            notifyDiscoveryMethodFinished();
        }

        /**
         * A finish with no matching start drives the counter below zero, and that also ends the
         * search, because the check is <= 0 rather than == 0.
         */
        private void notifyDiscoveryMethodFinished() {
            mSearchesInProgress--;
            if (mSearchesInProgress <= 0) {
                if (binding.detail.searchAgain != null)
                    binding.detail.searchAgain.setVisibility(View.VISIBLE);
                stopSearch();
            }
        }

        /**
         * Null devices and devices reported outside a search are skipped. Only names that
         * Terminal.hasKnownBtDeviceName accepts become terminals, built from "blueterm", the
         * device name and its address. The adapter.has check keeps a device that is reported
         * several times down to one row.
         */
        @Override
        public void onDeviceDiscovered(BluetoothDevice device) {
            if (device == null)
                return;
            if (!searchInProgress)
                return;
            String name = device.getName();
            MelbetixLog.get().info("Found bluetooth device {} {}", name, device);
            if (Terminal.hasKnownBtDeviceName(name)) {
                MelbetixLog.get().info("Added bluetooth TERMINAL {}", name);
                //noinspection ConstantConditions
                Terminal newTerminal = Terminal.create(TerminalCredentialsKt.newInstance(
                        "blueterm", name,
                        device.getAddress()));
                if (!mNearTerminalsAdapter.has(newTerminal))
                    mNearTerminalsAdapter.add(newTerminal);
            }
        }

        /**
         * Pairing and connection events are not used by the search; the pairing outcome comes
         * through the view model's pairing state.
         */
        @Override
        public void onDevicePaired(BluetoothDevice dev, int status) {
        }

        @Override
        public void onDeviceConnectionChanged(BluetoothDevice dev, boolean connected) {
        }
    }

    // List of printers
    private List<DevicePrinter> mPrinters;

	/**
	 * Child indexes of binding.detail.deviceDetailSwitcher: 0 is the empty placeholder, 1 is the
	 * device detail and 2 is the nearby-terminals list.
	 */
	private static final int NO_SELECTED_DEVICE_VIEW = 0;
	private static final int DEVICE_VIEW = 1;
	/**
	 * Index into the separate binding.devicesSwitcher, used only by switchToContentView; its value
	 * equals DEVICE_VIEW but belongs to the other switcher.
	 */
	private static final int CONTENT_VIEW = 1;
	private static final int NEAR_BT_DEVICES_VIEW = 2;

	/**
	 * Bluetooth helper used for discovery and bluetooth event listeners
	 */
	private BluetoothDeviceHelper mBluetoothHelper;
	/**
	 * A new instance is made in each onStart and removed in onStop; it toggles the search-again
	 * button and reports pairing failures.
	 */
	private BluetoothEventsListener mBluetoothListener;

	/**
	 * Stored in onViewCreated and used to post pairing results onto the UI thread.
	 */
	private View mRootView;
    /**
     * Builds one DeviceDetail per device type on first use and reuses it afterwards.
     */
    private final DeviceDetailHolder mDetailHolder = new DeviceDetailHolder();

    public static DevicesFragment newInstance() {
        return new DevicesFragment();
    }

    /**
     * Observers use the fragment as lifecycle owner, so they deliver only while it is started,
     * which is after onViewCreated has created the binding and the adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        androidViewModel = new ViewModelProvider(this).get(DevicesViewModel.class);
        androidViewModel.getTerminalLive().observe(this, this::onTerminalChange);
        androidViewModel.getSelectedDeviceLive().observe(this, this::onSelectedDeviceChanged);
        androidViewModel.getDeviceLive().observe(this, this::updateDevice);
        androidViewModel.getPairingStateLive().observe(this, this::onPairingStateChanged);
        androidViewModel.getShowBluetermPairingDialog().observe(this, this::onShowBluetermPairingDialog);
        // A new external app code redraws the QR image for the current selection; repaintQRCode
        // hides the image when that device is not the delivery app.
        androidViewModel.getCurrentExternalAppCode().observe(this, s -> repaintQRCode(androidViewModel.getSelectedDevice(), s));

        mCashFlowViewModel = new ViewModelProvider(this).get(CashFlowViewModel.class);
        mCashFlowViewModel.getCashCloseProgress().observe(this, this::onCashFlowProgressChanged);

        // requireContext is valid here because onCreate runs after onAttach.
        mFeaturesProvider = new DefaultFeaturesProvider(requireContext());
    }

    /**
     * Building the search helper here guarantees it exists before onViewCreated and onCreate's
     * observers use it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mTerminalHelper = new TerminalSearchHelper(context);
    }

    /**
     * The binding is inflated straight into the container; the update-all and Wi-Fi buttons get
     * their handlers here because they do not depend on the selected device.
     */
    @Override
    protected void onCreateBodyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentDevicesBinding.inflate(inflater, container, true);
        binding.deviceList.updateDevices.setOnClickListener(this::onUpdateClick);
        binding.detail.item.deviceWifi.setOnClickListener(this::onWifiClick);
    }

    /**
     * Creates the device adapter and list click handling, then wires the terminal search UI.
     * handleLaunchData runs against a still-empty adapter and returns false, so the default device
     * is applied later from repaintDevices or onViewModelChange.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRootView = view;

        mDeviceAdapter = new DeviceAdapter(view.getContext());
        binding.deviceList.devices.getRoot().setAdapter(mDeviceAdapter);
        binding.deviceList.devices.getRoot().setOnItemClickListener(new OnDeviceClickListener());

	    mTerminalHelper.setupUI();

	    onViewCreated(this);

        handleLaunchData();
    }

    /**
     * A null selection clears the list's checked row and shows the placeholder; any other device
     * is redrawn in the detail pane.
     */
    private void onSelectedDeviceChanged(ExternalDevice<?> device) {
        if (device == null) {
            binding.deviceList.devices.getRoot().clearChoices();
            switchDeviceDetailViewTo(NO_SELECTED_DEVICE_VIEW);
        } else {
            repaintDevice(device);
        }
    }

    /**
     * Refreshes the new terminal and swaps the old terminal row for it, because
     * clear(TYPE_TERMINAL) removes the previous rows before adding the new one. If the selection
     * equals the terminal, the view model's own instance is repainted, since repaintDevice
     * compares by identity. An unpaired terminal that replaces a selected terminal clears the
     * selection.
     */
    private void onTerminalChange(Terminal terminal) {
        updateExternalDevice(terminal);
        mDeviceAdapter.clear(ExternalDevice.TYPE_TERMINAL); // terminal items
        mDeviceAdapter.addItem(terminal);
        mDeviceAdapter.notifyDataSetChanged();
        if (terminal.equals(androidViewModel.getSelectedDevice())) {
            repaintDevice(androidViewModel.getSelectedDevice());
        }
        // 3 = terminal device type
        if (Terminal.UNPAIRED_TERMINAL.equals(terminal) && androidViewModel.getSelectedDevice() != null && androidViewModel.getSelectedDevice().getType() == ExternalDevice.TYPE_TERMINAL) {
            androidViewModel.setSelectedDevice(null);
        }
    }

    /**
     * true asks DevicesModel to open the press-green-button dialog for the terminal being paired;
     * false asks it to close that dialog.
     */
    private void onShowBluetermPairingDialog(Boolean show) {
        if (show) {
            emit(new ViewModelEvent("openpPressTerminalGreenButtonDialog").setData(androidViewModel.getPairingTerminal()));
        } else {
            emit(new ViewModelEvent("closePressTerminalGreenButtonDialog"));
        }
    }

    /**
     * For each terminal, its loading state is mirrored into the nearby list. SUCCESS shows the
     * device view, selects that terminal and clears its pairing entry. ERROR asks DevicesModel for
     * an error dialog with the error code and also clears the entry. Other result types only
     * update the spinner.
     */
    private void onPairingStateChanged(Map<Terminal, Result<Integer>> terminalResultMap) {
        for (Map.Entry<Terminal, Result<Integer>> entry : terminalResultMap.entrySet()) {
            mTerminalHelper.mNearTerminalsAdapter.isLoading(entry.getKey(), entry.getValue().isLoading());
            switch (entry.getValue().getType()) {
                case Result.SUCCESS: // success
                    switchDeviceDetailViewTo(DEVICE_VIEW);
                    androidViewModel.setSelectedDevice(entry.getKey());
                    androidViewModel.clearPairing(entry.getKey());
                    break;
                case Result.ERROR: // error
                    withViewModel((model) -> model.createTerminalErrorDialog(entry.getValue().getError().getCode()));
                    androidViewModel.clearPairing(entry.getKey());
                    break;
            }
        }
    }

    /**
     * Detaches the update listener from every observed device, so late updates no longer repaint
     * views that are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mDeviceListener.unregister();
    }

    /**
     * A fresh listener is attached each start, and the helper is registered against the activity
     * while the fragment is visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        mBluetoothListener = new BluetoothEventsListener();
        mBluetoothHelper = BluetoothDeviceHelper.getInstance(getContext());
        mBluetoothHelper.addListener(mBluetoothListener);
        mBluetoothHelper.register(getActivity());
    }

    /**
     * The selected device's detail is told it is deselected before the Bluetooth listener is
     * removed and the helper unregistered.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (androidViewModel.getSelectedDevice() != null) {
            DeviceDetail deviceDetail = getDeviceDetail(androidViewModel.getSelectedDevice());
            if (deviceDetail != null) {
                deviceDetail.onDeviceDeselected(androidViewModel.getSelectedDevice());
            }
        }
        mBluetoothHelper.removeListener(mBluetoothListener);
        mBluetoothHelper.unregister(getContext());
    }



    /**
     * Sets loaders on the terminal-close, terminal-update and test-print buttons when those
     * buttons are in the current functions container, then syncs the terminal dialogs. Once a
     * default device has been selected, the rest is skipped. Otherwise it syncs the printer
     * dialogs, rebuilds the list and repaints the selection.
     */
    @Override
    public void onViewModelChange() {
        super.onViewModelChange();
        withViewModel((model) -> {

            updateFunction(binding.detail.item.deviceFunctions, R.id.terminal_close, model.isRunningTerminalClose());
            updateFunction(binding.detail.item.deviceFunctions, R.id.terminal_update, model.isRunningTerminalUpdate());
            updateFunction(binding.detail.item.deviceFunctions, R.id.print_test, getViewModel().isRunningTestPrint());

		    mTerminalHelper.onViewModelChange();

		    // if the model process any of launchData, do not continue
		    if (handleLaunchData()) return;

		    updatePrinterSettingsDialog(model.getPrinterSettingsDialogModel());
		    updatePrinterMonthlyReportDialog(model.getPrinterMonthlyReportDialogModel());
		    updatePrinterSetClockDialog(model.getPrinterSetClockDialogModel());
		    // update the device list
		    repaintDevices(androidViewModel.getDeviceLive().getValue());
		    if (androidViewModel.getSelectedDevice() != null)
			    repaintDevice(androidViewModel.getSelectedDevice()); // update currently selected device status
        }, isAdded());
    }

    /**
     * The cash drawer entry needs both the user permission and the feature flag.
     */
    private boolean shouldShowOpenCashdrawer() {
        return androidViewModel.getPermissions().getCanOpenCashdrawer() && FeatureFlagging.INSTANCE.shouldOpenCashdrawer();
    }

    /**
     * Returns true only when DevicesModel holds a default device that was found in the list and
     * selected; the default is then cleared so it is applied once. Until a matching name appears,
     * it stays pending and later calls retry it.
     */
    private boolean handleLaunchData() {

        if (getViewModel() != null && getViewModel().getDefaultDevice() != null) {
            if (selectDeviceFromList(getViewModel().getDefaultDevice())) {
                getViewModel().setDefaultDevice(null);
                return true;
            }
        }
        return false;
    }

    /**
     * The first row whose name equals the device's name is checked. The given device, not the
     * row's object, is passed to onDeviceClicked. Returns false for null or when no name matches.
     */
    private boolean selectDeviceFromList(ExternalDevice device) {
        if (device == null)
            return false;

        // Selected device does not have to be exactly the same instance as some device in the list, since the device list is recreated for every update
        for (int i = 0; i < mDeviceAdapter.getCount(); i++) {
            ExternalDevice currentDevice = mDeviceAdapter.getItem(i);
            if (device.getDeviceName().equals(currentDevice.getDeviceName())) {
                binding.deviceList.devices.getRoot().setItemChecked(i, true);
                onDeviceClicked(device);
                return true;
            }
        }

        return false;
    }

    /**
     * Rebuilds the whole list in a fixed order: this tablet (device data and logout-timeout
     * permission), kiosk (flag), Daldenor (provider), printers, terminal (always), cash machine
     * (if present), customer display (flag), cash drawer (main printer and drawer allowed) and
     * delivery app (always).
     */
    private void repaintDevices(Device device) {
        mDeviceAdapter.clear(); // clear old list to repopulate it

        if (device != null && androidViewModel.getPermissions().getCanSetLogoutTimeout()) {
            String name = getString(R.string.tablet_number, device.getTabletId());
            mDeviceAdapter.addItem(new ThisDevice().setName(name));
        }
	    if (FeatureFlagging.INSTANCE.isEnabled("showKiosk")) {
            String name = getString(R.string.kiosk);
            mDeviceAdapter.addItem(new KioskDevice().setName(name));
        }
        if (mFeaturesProvider.getShowDaldenorFunctions()) {
            String name = getString(com.melbetix.daldenor_ui.R.string.daldenor);
            mDeviceAdapter.addItem(new DaldenorDevice().setName(name));
        }

        DevicePrinter mainPrinter= null;
        // The first main printer becomes the drawer target. For example, with printers [A,
        // B(main)], permission and flag both true, the drawer entry uses B; with either one false,
        // no drawer entry is added.
        if (mPrinters != null && !mPrinters.isEmpty()){
            mDeviceAdapter.addItems(mPrinters);
            for (DevicePrinter printer: mPrinters) {
                if (printer.isMainPrinter() && shouldShowOpenCashdrawer()) {
                    mainPrinter = printer;
                    break;
                }
            }
        }


        mDeviceAdapter.addItem(androidViewModel.getTerminal());
        if (device != null && device.getCashMachine() != null) {
            mDeviceAdapter.addItem(CashMachineExternalDevice.Companion.create(device.getCashMachine()));
        }
        if (FeatureFlagging.INSTANCE.shouldUseCustomerDisplay()) {
            ExternalDevice<DisplayExternalDevice> customerDisplay = new DisplayExternalDevice();
            customerDisplay.setName(getString(R.string.customer_display));
            mDeviceAdapter.addItem(customerDisplay);
        }

        if (mainPrinter != null) {
            ExternalDevice<CashDrawerExternalDevice> cashDrawer = new CashDrawerExternalDevice(mainPrinter);
            cashDrawer.setName(getString(R.string.open_drawer));
            mDeviceAdapter.addItem(cashDrawer);
        }

        ExternalDevice<DeliveryPhoneAppExternalDevice> phoneDeliveryApp = new DeliveryPhoneAppExternalDevice();
        phoneDeliveryApp.setName(getString(R.string.external_app_delivery));
        mDeviceAdapter.addItem(phoneDeliveryApp);

        mDeviceAdapter.notifyDataSetChanged();

        // After every rebuild the outer switcher shows the list, and a pending default device is
        // retried against the new rows.
        switchToContentView();
	    handleLaunchData();
    }

    /**
     * Called after each list rebuild; changes the outer switcher's child only when it is not
     * already showing the content.
     */
    private void switchToContentView() {
        if (binding.devicesSwitcher != null && binding.devicesSwitcher.getDisplayedChild() != CONTENT_VIEW)
            binding.devicesSwitcher.setDisplayedChild(CONTENT_VIEW);
    }

    /**
     * The index must be one of NO_SELECTED_DEVICE_VIEW, DEVICE_VIEW or NEAR_BT_DEVICES_VIEW.
     */
    private void switchDeviceDetailViewTo(int viewIndex) {
        if (binding.detail.deviceDetailSwitcher != null && binding.detail.deviceDetailSwitcher.getDisplayedChild() != viewIndex)
            binding.detail.deviceDetailSwitcher.setDisplayedChild(viewIndex);
    }

    /**
     * newDevice and its printer list must be non-null, because both are dereferenced without a
     * check. The old printers lose the update listener before the new ones get it. The terminal is
     * removed and then re-added, so it stays in the observed list only once however often this
     * runs.
     */
    private void updateDevice(Device newDevice) {
        if (mPrinters != null) {
            for (DevicePrinter printer : mPrinters) {
                mDeviceListener.removeDevice(printer);
            }
        }

        mPrinters = newDevice.getPrinters();

        for (DevicePrinter printer : mPrinters) {
            mDeviceListener.addDevice(printer);
        }
        mDeviceListener.removeDevice(androidViewModel.getTerminal());
        mDeviceListener.addDevice(androidViewModel.getTerminal());

        // The list is rebuilt first so the loaders that updateDevices shows land on the new rows.
        repaintDevices(newDevice);
        updateDevices();
    }
    /**
     * Triggers update of the terminal (when available) and of all printers. Update updates also the associated list item.
     */
    private void updateDevices() {
        // The terminal is refreshed only when its status is available, while every printer is
        // always refreshed.
        if (androidViewModel.getTerminal().getStatus().isAvailable())
            updateExternalDevice(androidViewModel.getTerminal());
        if (mPrinters != null) {
            for (DevicePrinter printer : mPrinters) {
                updateExternalDevice(printer);
            }
        }
    }

    /**
     * Public so code holding this fragment, such as the detail objects built in
     * DeviceDetailHolder, can report a finished update. The repaint is routed through
     * mDeviceListener.onUpdate, which moves it to the UI thread.
     */
    public void updateDeviceAndStopLoader(final ExternalDevice device) {
        mDeviceListener.onUpdate(device);
        mDeviceAdapter.updateStatus();
        mDeviceAdapter.stopLoader(device);
    }

    /**
     * Runs on the caller's thread and touches views, so it must be called on the main thread.
     */
    public void repaintDeviceAndStopLoader(final ExternalDevice device) {
        mDeviceAdapter.stopLoader(device);
        repaintDevice(device);
    }

    /**
     * Triggers update of the given device and shows its loader in the list.
     */
    private void updateExternalDevice(final ExternalDevice device) {
        mDeviceAdapter.showLoader(device);
        DeviceDetail deviceDetail = getDeviceDetail(device);
        deviceDetail.updateDevice(device);
    }

    /**
     * Updates the device detail. In case we're not repainting the currently selected device, the method has no effect.
     *
     * @param device device to paint. Only the currently selected device is getting repainted
     */
    private void repaintDevice(final ExternalDevice device) {
        if (device == androidViewModel.getSelectedDevice()) {
            if (binding.detail.item.deviceName == null) {
                return;
            }
            binding.detail.item.deviceName.setText(device.getDeviceName());
            if (device.getIconResource() != 0) {
                binding.detail.item.deviceTypeIcon.setVisibility(View.VISIBLE);
                binding.detail.item.deviceTypeIcon.setImageResource(device.getIconResource());
            } else
                binding.detail.item.deviceTypeIcon.setVisibility(View.GONE);

            repaintDescription(device);

            // Each repaint of the delivery app asks for a new token; the resulting code comes back
            // through getCurrentExternalAppCode, and its observer redraws the QR image.
            refreshPhoneDeliveryAppToken(device);
            repaintQRCode(device, androidViewModel.getCurrentExternalAppCode().getValue());

            setAddressByDeviceType(device, binding.detail.item.deviceAddress);
            // The status text is always set, but its line is shown only when the status says it
            // should be.
            binding.detail.item.deviceState.setText(device.getStatus().toString(getActivity()));
            binding.detail.item.deviceStateLine.setVisibility(device.getStatus().shouldShowStatus() ? View.VISIBLE : View.GONE);

            // Bluetooth and Wi-Fi connection rows are filled by the type's detail, which receives
            // the fragment's root view as well.
            getDeviceDetail(device).setConnectionInfo(device, this.getView(), binding.detail.item.deviceBtLayout, binding.detail.item.deviceWifiLayout);

            repaintFunctions(device);

            // Rebound on each repaint so the button refreshes the device currently shown.
            binding.detail.item.updateDevice.setOnClickListener(v -> {
                MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "Update device");
                updateExternalDevice(device);
            });

            // Old custom views are removed first, so repeated repaints do not pile up views from
            // earlier devices.
            binding.detail.item.deviceCustom.removeAllViews();
            device.addCustomViews(binding.detail.item.deviceCustom, requireContext(), getChildFragmentManager(), getViewLifecycleOwner());
        }
    }

    private void refreshPhoneDeliveryAppToken(ExternalDevice device) {
        if (device instanceof DeliveryPhoneAppExternalDevice) {
            androidViewModel.refreshPhoneDeliveryAppToken();
        }
    }

    /**
     * Show description of device if applicable.
     */
    private void repaintDescription(ExternalDevice device) {
        if ((getViewModel() != null) && getViewModel().isDeviceKitchenScreen(device)) {
            binding.detail.item.deviceDescription.setVisibility(View.VISIBLE);
            binding.detail.item.deviceDescription.setText(getString(R.string.kitchen_screen_connect_description, getViewModel().getCurrentIp()));
        } else if (device instanceof DeliveryPhoneAppExternalDevice) {
            binding.detail.item.deviceDescription.setVisibility(View.VISIBLE);
            binding.detail.item.deviceDescription.setText(getString(R.string.phone_delivery_app_connect_description));
        } else {
            binding.detail.item.deviceDescription.setVisibility(View.GONE);
        }
    }

    /**
     * Shows QR code of device if applicable.
     */
    private void repaintQRCode(ExternalDevice device, String code) {
        if (device instanceof DeliveryPhoneAppExternalDevice && code != null) {
            binding.detail.item.deviceAdditionalImage.setVisibility(View.VISIBLE);
            Bitmap bitmap = generateQRCodeBitmap(code, binding.detail.item.deviceDetailItemContainer.getMeasuredWidth());
            if (bitmap != null) {
                binding.detail.item.deviceAdditionalImage.setImageBitmap(bitmap);
            }
        } else {
            binding.detail.item.deviceAdditionalImage.setVisibility(View.GONE);
        }
    }

    /**
     * Encodes the content into a size by size QR BitMatrix and turns it into a Bitmap. A
     * WriterException is logged and null is returned, which repaintQRCode skips.
     */
    private Bitmap generateQRCodeBitmap(String content, int size) {
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            BitMatrix bitMatrix = multiFormatWriter.encode(content, BarcodeFormat.QR_CODE, size, size);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            return barcodeEncoder.createBitmap(bitMatrix);
        } catch (WriterException e) {
            MelbetixLog.get().error("Exception while generating QR code", e);
        }
        return null;
    }

    /**
     * A null address hides the view. Otherwise the text is formatted by connection type: 1 as IP,
     * 3 as MAC, 4 as IP and port. Any other type, for example 2, leaves the view visible but
     * empty.
     */
    private void setAddressByDeviceType(ExternalDevice device, TextView deviceAddress) {
        if (device.getDeviceAddress() == null) {
            deviceAddress.setText("");
            deviceAddress.setVisibility(View.GONE);
        } else {
            deviceAddress.setVisibility(View.VISIBLE);
            switch (device.getConnectionType()) {
                case 1: // LAN
                    deviceAddress.setText(getString(R.string.printer_addr_ip, device.getDeviceAddress()));
                    break;
                case 3: // bluetooth
                    deviceAddress.setText(getString(R.string.printer_addr_mac, device.getDeviceAddress()));
                    break;
                case 4: // IP and port
                    deviceAddress.setText(getString(R.string.printer_addr_port, device.getDeviceAddress()));
                    break;
                default:
                    deviceAddress.setText("");
            }
        }
    }

    /**
     * The container is emptied even when detached, so stale buttons never stay. updateFunction
     * later finds the detail's buttons in this container by their ids.
     */
    private void repaintFunctions(ExternalDevice device) {
        binding.detail.item.deviceFunctions.removeAllViews();
        if (getActivity() == null)
            return; // silently return if the fragment is not attached to an activity
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        getDeviceDetail(device).repaintFunctions(device, inflater, binding.detail.item.deviceFunctions);
        binding.detail.item.deviceFunctions.invalidate();
    }

    /**
     * A missing button, because another device is shown, is skipped without error.
     */
    private void updateFunction(LinearLayout parent, int functionId, boolean busy) {
        DefaultClickableView button = parent.findViewById(functionId);
        if (button != null) {
            button.enableLoader(busy);
        }
    }

    /**
     * A null model dismisses the dialog; otherwise it is shown only when no dialog with that tag
     * exists, so each model change opens it at most once.
     */
    private void updatePrinterSettingsDialog(PrinterSettingsDialogModel model) {
        if (model == null) {
            dismissDialog("printerSettingsDialog");
            return;
        }
        if (findDialogByTag("printerSettingsDialog") == null && getViewModel() != null) {
            BaseDialogFragment frag = PrinterSettingsDialogFragment.newInstance(model);
            frag.setHeader(getString(R.string.printer_settings));
            showDialog(getFragmentManager(), frag, "printerSettingsDialog", false);
        }
    }

    /**
     * Same show-once and dismiss-on-null pattern as the printer settings dialog, keyed by its own
     * tag.
     */
    private void updatePrinterMonthlyReportDialog(PrinterMonthlyReportDialogModel model) {
        if (model == null) {
            dismissDialog("printerMonthlyReportDialog");
            return;
        }
        if (findDialogByTag("printerMonthlyReportDialog") == null && getViewModel() != null) {
            BaseDialogFragment frag = PrinterMonthlyReportDialogFragment.newInstance(model);
            frag.setHeader(getString(R.string.printer_monthly_report));
            showDialog(getFragmentManager(), frag, "printerMonthlyReportDialog", false);
        }
    }

    /**
     * Same pattern again for the clock dialog.
     */
    private void updatePrinterSetClockDialog(PrinterSetClockDialogModel model) {
        if (model == null) {
            dismissDialog("printerSetClockDialog");
            return;
        }
        if (findDialogByTag("printerSetClockDialog") == null && getViewModel() != null) {
            BaseDialogFragment frag = PrinterSetClockDialogFragment.newInstance(model);
            frag.setHeader(getString(R.string.printer_set_clock));
            showDialog(getFragmentManager(), frag, "printerSetClockDialog", false);
        }
    }

    /**
     * The cash drawer entry is an action, not a selection, so it returns before the selection
     * changes. An unavailable terminal starts a search, which shows the nearby list. A paired
     * terminal is then switched to the device view. The previous device's detail is told it was
     * deselected before the new selection is set, and the selection observer then repaints.
     */
    private void onDeviceClicked(ExternalDevice device) {
        if (device instanceof CashDrawerExternalDevice) {
            cashDrawerClick(((CashDrawerExternalDevice) device).getPrinter());
            return;
        }
        // Start BT search when the terminal is not available
	    if (device instanceof Terminal && !device.getStatus().isAvailable() && !mTerminalHelper.searchInProgress) {
            mTerminalHelper.startSearch();
        }
        // Notify detail of the previously selected device about deselection
        if (device != androidViewModel.getSelectedDevice() && androidViewModel.getSelectedDevice() != null) {
            getDeviceDetail(androidViewModel.getSelectedDevice()).onDeviceDeselected(androidViewModel.getSelectedDevice());
        }
        if (Terminal.UNPAIRED_TERMINAL.equals(device)) {
            switchDeviceDetailViewTo(NEAR_BT_DEVICES_VIEW);
        } else {
            switchDeviceDetailViewTo(DEVICE_VIEW);
        }
        androidViewModel.setSelectedDevice(device);
    }

    /**
     * The checked row is cleared so the drawer entry does not stay highlighted, and the drawer of
     * the given printer is opened through the data service's bill container.
     */
    private void cashDrawerClick(DevicePrinter printer) {
        binding.deviceList.devices.getRoot().clearChoices(); // clear selection
        ContextExtensionsKt.getDataService(getContext()).getBillContainer().kickDrawer(printer);
    }

    /**
     * Looks up the cached detail by type and throws for an unsupported type.
     */
    private DeviceDetail getDeviceDetail(ExternalDevice device) {
        return mDetailHolder.getDetail(device.getType());
    }

    /**
     * Mirrors the cash close loading state into both running-close variants of DevicesModel.
     */
    private void onCashFlowProgressChanged(Result<Unit> result) {
        withViewModel((model) -> {
            model.setRunningClose(result.isLoading(), true);
            model.setRunningClose(result.isLoading(), false);
        });

    }

    /**
     * Registers itself on devices and records them, so unregister can detach it from all of them
     * at once.
     */
    private class CurrentDeviceListener implements ExternalDevice.ExternalDeviceListener {

        /**
         * A list that can hold duplicates, and remove drops only one occurrence; this is why
         * updateDevice removes the terminal before adding it.
         */
        private final Collection<ExternalDevice> mObservedDevices = new ArrayList<>();

        void addDevice(ExternalDevice device) {
            device.addListener(this);
            mObservedDevices.add(device);
        }

        void removeDevice(ExternalDevice device) {
            device.removeListener(this);
            mObservedDevices.remove(device);
        }


        /**
         * Uses the iterator's remove so entries can be dropped during the walk without a
         * ConcurrentModificationException.
         */
        void unregister() {
            Iterator<ExternalDevice> iterator = mObservedDevices.iterator();
            while (iterator.hasNext()) {
                ExternalDevice device = iterator.next();
                device.removeListener(this);
                iterator.remove();
            }
        }

        /**
         * Updates are dropped when the context is not an Activity. Otherwise, on the UI thread,
         * the loader stops and the device is repainted, which has an effect only if it is
         * selected.
         */
        @Override
        public void onUpdate(final ExternalDevice device) {
            if(getContext() instanceof  Activity) {
                ((Activity) getContext()).runOnUiThread(() -> {
                    mDeviceAdapter.stopLoader(device);
                    repaintDevice(device); // repaint this device. It might be selected...
                });
            }
        }

        @Override
        public boolean isListening(ExternalDevice device) {
            return true;
        }
    }

    /**
     * Handles status reports from printers that received mStatusListener through DetailPrinter.
     */
    private class DeviceStatusListener implements PrinterStatus.PrinterStatusListener {
        @Override
        public void onStatusReceived(PrinterStatus status) {
            // The status arrives on the request's worker thread; the list is changed on the main thread.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).runOnUiThread(() -> {
                    // Stops the reporting printer's loader and refreshes every row's status. The
                    // repaint then posts to the UI thread once more through mDeviceListener.
                    mDeviceAdapter.stopLoader(status.getDevice());
                    mDeviceAdapter.updateStatus();
                    mDeviceListener.onUpdate(status.getDevice()); // when one of printers comes online/gets offline, update view of that printer
                });
            }
        }
    }

    /**
     * Logs the click, using the add-device label for a terminal whose helper is
     * DefaultTerminalHelper. A null item is logged as "unknown" and still passed on, which ends
     * with the selection cleared and the placeholder shown.
     */
    private class OnDeviceClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ExternalDevice device = mDeviceAdapter.getItem(position);
            if (device instanceof Terminal && ((Terminal) device).getHelper() instanceof DefaultTerminalHelper) {
                MelbetixLog.logUI(MelbetixLog.UiAction.LIST_ITEM, getContext().getString(R.string.add_device));
            } else
                MelbetixLog.logUI(MelbetixLog.UiAction.LIST_ITEM, "Device: " + (device != null ? device.getDeviceName() : "unknown"));

            onDeviceClicked(device);
        }
    }

    /**
     * A fragment-wide listener that stays active from onStart to onStop. It toggles the
     * search-again button for any discovery, not only this screen's own search, and reports
     * pairing failures.
     */
    private class BluetoothEventsListener implements BluetoothDeviceHelper.BluetoothCallbacks {

	    @Override
        public void onDeviceDiscovered(BluetoothDevice device) {

        }

        @Override
        public void onDiscoveryStarted() {
            binding.detail.searchAgain.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onDiscoveryFinished() {
            binding.detail.searchAgain.setVisibility(View.VISIBLE);
        }

        @Override
        public void onDevicePaired(BluetoothDevice device, final int status) {
            // Posted to the root view so the dialog is shown on the UI thread.
            mRootView.post(() -> devicePaired(status));
        }

        @Override
        public void onDeviceConnectionChanged(BluetoothDevice dev, boolean connected) {

        }

        /**
         * Only the timeout and generic error statuses show the pairing failure alert; every other
         * status is ignored.
         */
        private void devicePaired(int status) {
            if (status == BluetoothDeviceHelper.STATUS_ERROR_TIMEOUT || status == BluetoothDeviceHelper.STATUS_ERROR) {
                AlertDialogFragment dialog = AlertDialogFragment.newInstance(getString(R.string.pairing_fail_title), getString(R.string.pairing_fail_desc));
                showDialog(dialog, AlertDialogFragment.TAG, true);
            }
        }
    }

    /**
     * Returns object responsible for handling specific UI and functionality for particular device in tab detail.
     * Keeps cache of such objects by device type.
     */
    private class DeviceDetailHolder {

        /**
         * Keyed by device type; a detail keeps whatever references it received at creation, such
         * as the Bluetooth helper for printers.
         */
        private final SparseArray<DeviceDetail> details = new SparseArray<>();

        /**
         * Creates the detail on first request, so each type gets a single instance per fragment.
         */
        DeviceDetail getDetail(int deviceType) {
            if (this.details.get(deviceType) == null) {
                insertNew(deviceType);
            }
            return this.details.get(deviceType);
        }

        /**
         * Each supported type maps to its detail class; any other type throws
         * MelbetixRuntimeException, which propagates to the caller, for example
         * updateExternalDevice.
         */
        private void insertNew(int deviceType) {
            switch (deviceType) {
                case ExternalDevice.TYPE_SELF: // this device
                    details.put(ExternalDevice.TYPE_SELF, new DetailSelf(DevicesFragment.this));
                    break;
                case ExternalDevice.TYPE_PRINTER: // printer
                    details.put(ExternalDevice.TYPE_PRINTER, new DetailPrinter(DevicesFragment.this, mBluetoothHelper, mStatusListener));
                    break;
                case ExternalDevice.TYPE_TERMINAL: // terminal
                    details.put(ExternalDevice.TYPE_TERMINAL, new DetailTerminal(DevicesFragment.this, mTerminalHelper));
                    break;
                case ExternalDevice.TYPE_CASH_MACHINE: // cash machine
                    details.put(ExternalDevice.TYPE_CASH_MACHINE, new DetailCashMachine(DevicesFragment.this));
                    break;
                case ExternalDevice.TYPE_DISPLAY: // customer display
                    details.put(ExternalDevice.TYPE_DISPLAY, new DetailDisplay(DevicesFragment.this));
                    break;
                case ExternalDevice.TYPE_EXTERNAL_APP: // phone delivery app
                    details.put(ExternalDevice.TYPE_EXTERNAL_APP, new DetailDeliveryApp(DevicesFragment.this));
                    break;
                case ExternalDevice.TYPE_KIOSK: // kiosk
                    details.put(ExternalDevice.TYPE_KIOSK, new DetailKiosk(DevicesFragment.this));
                    break;
                case ExternalDevice.TYPE_DALDENOR: // daldeNor
                    details.put(ExternalDevice.TYPE_DALDENOR, new DetailDaldenor(DevicesFragment.this));
                    break;
                default:
                    throw new MelbetixRuntimeException("Unsupported device type");
            }
        }
    }

    /**
     * Refreshes the terminal, if available, and every printer.
     */
    private void onUpdateClick(View v) {
        MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "Update all");
        updateDevices();
    }

    /**
     * Opens the system Wi-Fi settings screen.
     */
    private void onWifiClick(View v) {
        startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
    }

    /**
     * Unregisters the shared status listener from every printer in the last list and calls
     * onDestroy on the current terminal.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPrinters != null && mStatusListener != null) {
            for (DevicePrinter printer : mPrinters) {
                printer.unregisterStatusListener(mStatusListener);
            }
        }
        androidViewModel.getTerminal().onDestroy();
    }
}
