/*
 * Drives the devices screen: it starts terminal close and update runs and test prints, and it
 * holds the optional dialog models the fragment shows. Terminal work is asynchronous. A callback
 * object is kept in a field while a run is in progress, and isRunningTerminalClose and
 * isRunningTerminalUpdate just test that field. The callbacks clear the field and notify observers
 * when the run ends. An update has two stages: the maintenance callback always chains into a
 * parameters update and passes on its code. Each dialog is a child model created or removed by an
 * open/close event pair.
 */
package com.melbetix.storyouspay.viewModel;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.melbetix.storyouspay.devices.DevicesFragment;
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter;
import com.melbetix.storyouspay.model.TerminalTransactionInfo;
import com.melbetix.storyouspay.model.externalDevice.ExternalDevice;
import com.melbetix.storyouspay.model.terminal.PosCallBack;
import com.melbetix.storyouspay.model.terminal.Terminal;
import com.melbetix.storyouspay.model.terminal.TerminalCodes;
import com.melbetix.storyouspay.print.BillCreator;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.repositories.DeviceConfigRepository;
import com.melbetix.storyouspay.services.DataService;
import com.melbetix.storyouspay.services.containers.BillContainer;
import com.melbetix.storyouspay.services.containers.requestFactories.BillContainerRequestFactory;
import com.melbetix.storyouspay.services.containers.requestFactories.PaymentContainerRequestFactory;
import com.melbetix.storyouspay.services.handlers.TerminalResponseTranslator;
import com.melbetix.storyouspay.services.handlers.ViewModelResponseHandler;
import com.melbetix.storyouspay.services.messages.DataRequest;
import com.melbetix.storyouspay.utils.MelbetixLog;
import com.melbetix.storyouspay.utils.networking.NetworkUtilsKt;
import com.melbetix.viewmodel.ViewModelObserver;
import com.melbetix.viewmodel.events.ViewModelEvent;

import cz.obroria.blueterm.TransactionOut;

public class DevicesModel extends BaseViewModel<DevicesFragment> {

    /**
     * Builds the model and, if the bundle carries an ExternalDevice under
     * EventParam.EXTERNAL_DEVICE, makes it the default device. A null bundle or a missing entry
     * leaves the default device null.
     */
    public static DevicesModel create(BaseViewModel<? extends ViewModelObserver> parent, Bundle extraData) {
        String devIdParam = EventParam.EXTERNAL_DEVICE;
        DevicesModel model = new DevicesModel(parent);
        if(extraData != null) {
            ExternalDevice setExternalDevice = (ExternalDevice) extraData.getSerializable(devIdParam);
            if(setExternalDevice != null) {
                model.setDefaultDevice(setExternalDevice);
            }
        }
        return model;
    }

    /**
     * Field initializers run after super(parent) returns, so getRepos() is called on an already
     * constructed base model.
     */
    private final DeviceConfigRepository mDeviceConfigRepository = getRepos().getDeviceConfig();
    /**
     * getTerminal reads this LiveData's current value on every call, and every run method
     * null-checks that value before using it.
     */
    private final LiveData<Terminal> terminalLive = mDeviceConfigRepository.getTerminalLive();

    private ExternalDevice mDefaultDevice;

    /**
     * Progress flags for work not tracked by a callback field. The fiscal and shift flags are set
     * only from outside, through setRunningClose.
     */
    private boolean mRunningTestPrint;
    private boolean mRunningFiscalClose;
    private boolean mRunningShiftClose;

    /**
     * Non-null exactly while a close or update is in flight. The single update field is reused
     * across both update stages.
     */
    private TerminalCloseCallBack mTerminalCloseCallBack;
    private PosCallBack mTerminalUpdateCallBack;

    private PrinterSettingsDialogModel mPrinterSettingsDialogModel;
    private NoTerminalFoundDialogModel mNoTerminalFoundDialogModel;
    private PressTerminalGreenButtonDialogModel mPressTerminalGreenButtonDialogModel;
    private PrinterMonthlyReportDialogModel mPrinterMonthlyReportDialogModel;
    private PrinterSetClockDialogModel mPrinterSetClockDialogModel;

    DevicesModel(BaseViewModel<? extends ViewModelObserver> parent) {
        super(parent);
    }

    @Override
    public boolean dispatch(@NonNull ViewModelEvent e) {
        switch (e.type) {
            case "doTerminalClose":
                runTerminalClose();
                return true;
            case "doTestPrint":
                doTestPrint(e);
                return true;
            case "doTerminalUpdate":
                doTerminalUpdate();
                return true;
            case "openPrinterSettingsDialog":
                createPrinterSettingsDialogModel((DevicePrinter) e.getData(0));
                return true;
            case "closePrinterSettingsDialog":
                deletePrinterSettingsDialogModel();
                return true;
            case "openNoTerminalFoundDialog":
                createNoTerminalFoundDialogModel();
                return true;
            case "openpPressTerminalGreenButtonDialog":
                createPressTerminalGreenButtonDialogModel((Terminal) e.getData(0));
                return true;
            case "closeNoTerminalFoundDialog":
                deleteNoTerminalFoundDialogModel();
                return true;
            case "closePressTerminalGreenButtonDialog":
                deletePressTerminalGreenButtonDialogModel();
                return true;
            case "openPrinterMonthlyReportDialog":
                createPrinterMonthlyReportDialogModel((DevicePrinter) e.getData(0));
                return true;
            case "closePrinterMonthlyReportDialog":
                deletePrinterMonthlyReportDialogModel();
                return true;
            case "openPrinterSetClockDialog":
                createPrinterSetClockDialogModel((DevicePrinter) e.getData(0));
                return true;
            case "closePrinterSetClockDialog":
                deletePrinterSetClockDialogModel();
                return true;
        }

        return super.dispatch(e);
    }

    public ExternalDevice getDefaultDevice() {
        return mDefaultDevice;
    }

    public void setDefaultDevice(ExternalDevice selectedDevice) {
        mDefaultDevice = selectedDevice;
    }

    /**
     * Event data layout: items 0 and 1 build the printable message, item 2 is the target printer
     * id, and items 3 and 4 are the alert texts given to the response handler. The flag is set and
     * announced before the request goes out, and the success and failure handlers both clear it.
     * The printed message is not stored in the database.
     */
    private void doTestPrint(ViewModelEvent e){
        mRunningTestPrint = true;
        notifyDataSetChange();

        PrintableBill printableBill = BillCreator.createPrintableMessage((String) e.getData(0), (String) e.getData(1))
                .setTargetDevicePrinterId((String) e.getData(2));
        DataRequest request = new DataRequest(DataService.Container.BILL, BillContainer.ToDo.PRINT_MESSAGE);
        request.setParam("printableMessage", printableBill);
        request.setParam("storeToDb", false);
        request.setViewResponseHandler(new ViewModelResponseHandler<Object, Object>(){
            @Override
            protected void onSuccessResponse(Object response) {
                mRunningTestPrint = false;
                notifyDataSetChange();
            }

            @Override
            protected void onFailResponse(Object response) {
                mRunningTestPrint = false;
                notifyDataSetChange();
            }
        }.setAlertTexts((String) e.getData(3), (String) e.getData(4)));
        sendRequest(request);
    }

    public boolean isRunningTestPrint() {
        return mRunningTestPrint;
    }

    /**
     * daily selects the fiscal flag and otherwise the shift flag. For example,
     * setRunningClose(true, false) marks a shift close as running and leaves the fiscal flag
     * untouched.
     */
    public void setRunningClose(boolean running, boolean daily){
        if (daily){
            mRunningFiscalClose = running;
        } else {
            mRunningShiftClose = running;
        }
        notifyDataSetChange();
    }

    /**
     * Without a terminal it only logs a warning, so no callback is stored and
     * isRunningTerminalClose stays false.
     */
    private void runTerminalClose() {
        if (getTerminal() == null) {
            MelbetixLog.get().warn("No terminal to do close");
        } else {
            finishTerminalClose();
        }
    }

    /**
     * Relies on the caller's null check because it calls getTerminal again. The callback is stored
     * before doClose, so even a callback that fires at once clears a field that is already set.
     */
    private void finishTerminalClose(){
        mTerminalCloseCallBack = new TerminalCloseCallBack();
        getTerminal().doClose(mTerminalCloseCallBack, mContext);
        notifyDataSetChange();
    }

    private void doTerminalUpdate() {
        runTerminalUpdate();
    }

    /**
     * Stage one of an update. The maintenance callback hands its result code on to the parameters
     * stage whether it succeeds or fails.
     */
    private void runTerminalUpdate() {
        Terminal terminal = getTerminal();
        if (terminal != null) {
            mTerminalUpdateCallBack = new TerminalMaintenanceUpdateCallBack();
            terminal.maintenanceUpdate(mTerminalUpdateCallBack, mContext);
            notifyDataSetChange();
        } else {
            MelbetixLog.get().warn("No terminal to update");
        }
    }

    private void doTerminalParametersUpdate(final @TerminalCodes.ResponseCodes int maintenanceCode) {
        runTerminalParametersUpdate(maintenanceCode);
    }

    /**
     * Replaces the stored callback with the parameters-stage one, so isRunningTerminalUpdate stays
     * true from stage one through stage two. The maintenance code travels inside the new callback.
     */
    private void runTerminalParametersUpdate(int maintenanceCode) {
        if (getTerminal() != null) {
            mTerminalUpdateCallBack = new TerminalParametersUpdateCallBack(maintenanceCode);
            getTerminal().parametersUpdate(mTerminalUpdateCallBack, mContext);
            notifyDataSetChange();
        } else {
            MelbetixLog.get().warn("No terminal to update");
        }
    }

    public boolean isRunningTerminalClose() {
        return mTerminalCloseCallBack != null;
    }

    public boolean isRunningTerminalUpdate() {
        return mTerminalUpdateCallBack != null;
    }

    public Terminal getTerminal() {
        return terminalLive.getValue();
    }

    /**
     * Builds an alert whose title comes from the translator's static title and whose message is
     * the translated response code, with default listeners.
     */
    public void createTerminalErrorDialog(int responseCode){
        TerminalResponseTranslator translator = new TerminalResponseTranslator(mContext);
        createAlertDialogModel(
                TerminalResponseTranslator.getTitle(mContext),
                translator.translate(responseCode)
        , new AlertDialogModel.DialogListeners());
    }

    public boolean isRunningFiscalClose() {
        return mRunningFiscalClose;
    }

    public boolean isRunningShiftClose() {
        return mRunningShiftClose;
    }

    /**
     * Removes the dialog's child model from this parent and then clears the field, so the getter
     * returns null. The other dialog delete methods follow the same steps.
     */
    private void deletePrinterSettingsDialogModel() {
        removeChild(mPrinterSettingsDialogModel);
        mPrinterSettingsDialogModel = null;
        notifyDataSetChange();
    }

    /**
     * Each open event builds a new model for the given printer and overwrites the field.
     */
    private void createPrinterSettingsDialogModel(DevicePrinter printer) {
        mPrinterSettingsDialogModel = new PrinterSettingsDialogModel(this, printer);
        notifyDataSetChange();
    }

    @Nullable
    public PrinterSettingsDialogModel getPrinterSettingsDialogModel() {
        return mPrinterSettingsDialogModel;
    }


    private void createNoTerminalFoundDialogModel() {
        mNoTerminalFoundDialogModel = new NoTerminalFoundDialogModel(this);
        notifyDataSetChange();
    }

    private void deleteNoTerminalFoundDialogModel() {
        removeChild(mNoTerminalFoundDialogModel);
        mNoTerminalFoundDialogModel = null;
        notifyDataSetChange();
    }

    @Nullable
    public NoTerminalFoundDialogModel getNoTerminalFoundDialogModel() {
        return mNoTerminalFoundDialogModel;
    }

    private void createPressTerminalGreenButtonDialogModel(Terminal pairingTerminal) {
        mPressTerminalGreenButtonDialogModel = new PressTerminalGreenButtonDialogModel(this, pairingTerminal);
        notifyDataSetChange();
    }

    private void deletePressTerminalGreenButtonDialogModel() {
        removeChild(mPressTerminalGreenButtonDialogModel);
        mPressTerminalGreenButtonDialogModel = null;
        notifyDataSetChange();
    }

    @Nullable
    public PressTerminalGreenButtonDialogModel getPressTerminalGreenButtonDialogModel() {
        return mPressTerminalGreenButtonDialogModel;
    }

    private void deletePrinterMonthlyReportDialogModel() {
        removeChild(mPrinterMonthlyReportDialogModel);
        mPrinterMonthlyReportDialogModel = null;
        notifyDataSetChange();
    }

    private void createPrinterMonthlyReportDialogModel(DevicePrinter printer) {
        mPrinterMonthlyReportDialogModel = new PrinterMonthlyReportDialogModel(this, printer);
        notifyDataSetChange();
    }

    @Nullable
    public PrinterMonthlyReportDialogModel getPrinterMonthlyReportDialogModel() {
        return mPrinterMonthlyReportDialogModel;
    }


    private void deletePrinterSetClockDialogModel() {
        removeChild(mPrinterSetClockDialogModel);
        mPrinterSetClockDialogModel = null;
        notifyDataSetChange();
    }

    private void createPrinterSetClockDialogModel(DevicePrinter printer) {
        mPrinterSetClockDialogModel = new PrinterSetClockDialogModel(this, printer);
        notifyDataSetChange();
    }

    @Nullable
    public PrinterSetClockDialogModel getPrinterSetClockDialogModel() {
        return mPrinterSetClockDialogModel;
    }

    /**
     * Callback for a terminal close run. It prints terminal tickets and records the outcome of the
     * close as a terminal transaction.
     */
    private class TerminalCloseCallBack extends PosCallBack{
        /**
         * Prints the text gathered in the ticket builder and then resets its length to 0, so the
         * next ticket starts empty. An empty builder prints nothing and sends no request.
         */
        @Override
        public void ticketFinish(Character tt){
            if (getTicketBuilder().length() > 0) {
                DataRequest request = BillContainerRequestFactory.createPrintTerminalTicketRequest(getTicketBuilder().toString(), null, null, null);
                sendRequest(request);
                getTicketBuilder().setLength(0);
            }
        }

        /**
         * Records a successful close under a freshly generated transaction id, then clears the
         * field so isRunningTerminalClose turns false.
         */
        @Override
        public void onSuccessResponse(@TerminalCodes.ResponseCodes int maintenanceCode, TransactionOut transactionOut) {
            // 320: terminal close finished successfully
            publishProgress(new TerminalTransactionInfo(TerminalTransactionInfo.generateTransId(mContext), TerminalTransactionInfo.CLOSING_SUCCESS));
            mTerminalCloseCallBack = null;
            notifyDataSetChange();
        }

        /**
         * Also records the failure, then shows an error dialog for the terminal's response code.
         */
        @Override
        public void onErrorResponse(@TerminalCodes.ResponseCodes int maintenanceCode, TransactionOut transactionOut) {
            // 350: terminal close failed
            publishProgress(new TerminalTransactionInfo(TerminalTransactionInfo.generateTransId(mContext), TerminalTransactionInfo.CLOSING_FAILED));
            mTerminalCloseCallBack = null;
            createTerminalErrorDialog(maintenanceCode);
            notifyDataSetChange();
        }

        /**
         * Sends the transaction info as a payment-container request. The success and error paths
         * both go through here.
         */
        @Override
        public void publishProgress(TerminalTransactionInfo transactionInfo) {
            DataRequest tRequest = PaymentContainerRequestFactory.createTerminalTransactionRequest(transactionInfo);
            sendRequest(tRequest);
        }

    }

    /**
     * Stage-two callback. It keeps the stage-one result so it can report that result after the
     * parameters update.
     */
    private class TerminalParametersUpdateCallBack extends PosCallBack{
        private @TerminalCodes.ResponseCodes int maintenanceResponseCode;

        TerminalParametersUpdateCallBack(@TerminalCodes.ResponseCodes int maintenanceResponseCode) {
            this.maintenanceResponseCode = maintenanceResponseCode;
        }

        /**
         * A successful parameters update can still raise a dialog. If the stored maintenance code
         * is not a success, that code is shown and updateCode is ignored. For example, a failed
         * maintenance followed by a successful parameters update shows the maintenance error.
         */
        @Override
        public void onSuccessResponse(@TerminalCodes.ResponseCodes int updateCode, TransactionOut transactionOut) {
            if (!TerminalCodes.isSuccess(maintenanceResponseCode)) {
                createTerminalErrorDialog(maintenanceResponseCode);
            }
            mTerminalUpdateCallBack = null;
            notifyDataSetChange();
        }

        /**
         * On failure the dialog shows the parameters-stage code, not the stored maintenance code.
         */
        @Override
        public void onErrorResponse(@TerminalCodes.ResponseCodes int updateCode, TransactionOut transactionOut) {
            createTerminalErrorDialog(updateCode);
            mTerminalUpdateCallBack = null;
            notifyDataSetChange();
        }
    }

    /**
     * Stage-one callback. Both outcomes move on to the parameters update and pass the same code,
     * so a maintenance error is reported only at stage two.
     */
    private class TerminalMaintenanceUpdateCallBack extends PosCallBack{
        @Override
        public void onSuccessResponse(@TerminalCodes.ResponseCodes int updateCode, TransactionOut transactionOut) {
            doTerminalParametersUpdate(updateCode);
        }

        @Override
        public void onErrorResponse(@TerminalCodes.ResponseCodes int updateCode, TransactionOut transactionOut) {
            doTerminalParametersUpdate(updateCode);
        }
    }

    /**
     * True only for a DevicePrinter flagged as a kitchen screen. Any other device type, or null,
     * gives false through instanceof.
     */
    public boolean isDeviceKitchenScreen(ExternalDevice device) {
        return device instanceof DevicePrinter && ((DevicePrinter) device).isKitchenScreenPrinter();
    }

    public String getCurrentIp() {
        return NetworkUtilsKt.getIpAddress();
    }
}
