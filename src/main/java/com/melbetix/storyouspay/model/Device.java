/*
 * Builds a device configuration from a server JSON object and exposes it through getters. The
 * constructor hands the data to ApiJSONParser and then runs the inner JSONCoordinator once, which
 * fills every field: flags, identifiers, the assigned printer list (with a default printer when
 * none arrive), a map of other printers keyed by printer id, an optional cash machine and the
 * paired terminal. Printer name lookups search that map before the list, and equality rests only
 * on the device id.
 */
package com.melbetix.storyouspay.model;

import android.content.Context;

import com.melbetix.storyouspay.api.GsonExtensionsKt;
import com.melbetix.storyouspay.features.print.printers.model.AssignedPrinterDefinition;
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter;
import com.melbetix.storyouspay.features.print.printers.model.UnassignedPrinter;
import com.melbetix.storyouspay.model.externalDevice.CashMachine;
import com.melbetix.storyouspay.model.terminal.Terminal;
import com.melbetix.storyouspay.model.terminal.TerminalCredentials;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

import org.json.JSONArray;
import org.json.JSONObject;

public class Device extends ApiJSONParser {

    private static final String ZONE_ID = "zoneId";
    private static final String PRINTERS = "printers";
    private static final String PRINTERS_SELECTION = "otherPrinters";
    public static final String CASH_MACHINE = "cashMachine";
    private static final String TABLET_ID = "deviceNumber";
    public static final String JSON_DEVICE = "device";
    private static final String DEVICE_ID = "deviceId";
    private static final String IS_MAIN_IN_ZONE = "isMainInZone";
    private static final String MAIN_PRINTER_ID = "mainPrinterId";
    public static final String TERMINAL = "terminal";
    private static final String PROMPT_SYNC_BEFORE_CLOSE = "promptSyncBeforeClose";
    private boolean mCanRunOffline;
    private int mTabletId;
    private String mZoneId;
    private List<DevicePrinter> mPrinters = new ArrayList<>();
    /**
     * Starts as UNPAIRED_TERMINAL, and setTerminal maps null back to it, so the setter never
     * stores null.
     */
    private Terminal mTerminal = Terminal.UNPAIRED_TERMINAL;
    private boolean mOfflineAlert;
    private boolean mPromptSyncBeforeClose;
    private boolean mIsMainInZone;
    private String mDeviceId;
    private CashMachine mCashMachine;
    /**
     * Keyed by printer id, so a later entry with the same id replaces an earlier one; rebuilt on
     * each parse.
     */
    private Map<String, UnassignedPrinter> mOtherPrinters; //all printers except the assigned ones
    private static final String OFFLINE_MODE = "offlineMode";
    private static final String OFFLINE_ALERT = "offlineAlert";

    public Device(JSONObject data, Context context) {
        super(data);
        // Field initializers have already run after super(data), so mPrinters is an empty list
        // when the coordinator starts appending to it.
        copyData(new JSONCoordinator(context), false);
    }

    public int getTabletId() {
        return mTabletId;
    }

    public String getZoneId() {
        return mZoneId;
    }

    public boolean getOfflineAlert() {
        return mOfflineAlert;
    }

    public List<DevicePrinter> getPrinters() {
        return mPrinters;
    }

    public List<UnassignedPrinter> getUnassignedPrinters() {
        // Returns a new list over the map's values, so adding to or removing from it leaves the
        // map as it is; order follows HashMap iteration.
        return new ArrayList<>(mOtherPrinters.values());
    }

    /**
     * Replaces the list reference; getPrinters hands out this same list, so callers see and can
     * change it directly.
     */
    public void setPrinters(ArrayList<DevicePrinter> assignedPrinters) {
        mPrinters = assignedPrinters;
    }

    /**
     * Returns true as soon as any assigned printer's driver is an instance of any class in the
     * list; an empty class list or no printers gives false.
     */
    public boolean doesDeviceWithDriverExist(List<Class<?>> driverClass) {
        for (DevicePrinter account : mPrinters) {
            for (Class<?> clazz : driverClass) {
                if (clazz.isInstance(account.getDriver())) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean canRunOffline() {
        return mCanRunOffline;
    }

    public void setTerminal(Terminal terminal) {
        mTerminal = terminal == null ? Terminal.UNPAIRED_TERMINAL : terminal;
    }

    public Terminal getTerminal() {
        return mTerminal;
    }

    public String getPrinterName(String printerId) {
        // The unassigned map is checked first, so an id present in both places yields the
        // unassigned printer's name; null means the id is in neither.
        UnassignedPrinter unassigned = mOtherPrinters.get(printerId);
        if (unassigned != null) return unassigned.getName();
        DevicePrinter assigned = CollectionsKt.firstOrNull(mPrinters, printer -> printer.getPrinterId().equals(printerId));
        if (assigned != null) return assigned.getName();
        return null;
    }

    public CashMachine getCashMachine() {
        return mCashMachine;
    }

    /**
     * Same flag as canRunOffline, read from the offlineMode key.
     */
    public boolean isMaster() {
        return canRunOffline();
    }

    public boolean shouldPromptSyncBeforeClose() {
        return mPromptSyncBeforeClose;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public boolean isMainInZone() {
        return mIsMainInZone;
    }

    private class JSONCoordinator implements ApiJSONParser.ParseCoordinator {

        private final Context mContext;

        public JSONCoordinator(Context context) {
            this.mContext = context;
        }

        @Override
        public void copyData(ApiJSONParser parser) {
            // Missing keys fall back to the given defaults: false flags, tablet number 0, null
            // device id and empty zone id.
            mOfflineAlert = parser.optBoolean(false, OFFLINE_ALERT);
            mCanRunOffline = parser.optBoolean(false, OFFLINE_MODE);
            mTabletId = parser.optInteger(0, TABLET_ID);
            mDeviceId = parser.optString(null, DEVICE_ID);
            mZoneId = parser.optString("", ZONE_ID);
            mPromptSyncBeforeClose = parser.optBoolean(false, PROMPT_SYNC_BEFORE_CLOSE);
            mIsMainInZone = parser.optBoolean(false, IS_MAIN_IN_ZONE);

            JSONArray printersArray = parser.optJSONArray(new JSONArray(), PRINTERS);
            mOtherPrinters = new HashMap<>(); //reset the unassigned printers

            String mainPrinterId = parser.optString(null, MAIN_PRINTER_ID);
            for (int i = 0; i < printersArray.length(); i++) {
                AssignedPrinterDefinition printerDefinition = GsonExtensionsKt.fromJson(printersArray.optJSONObject(i),
                        AssignedPrinterDefinition.class);
                // A null or absent mainPrinterId makes equals return false, so no printer is
                // marked main; with mainPrinterId "p2" and printers p1 and p2, only p2 gets isMain
                // true.
                boolean isMain = printerDefinition.getPrinterId().equals(mainPrinterId);
                DevicePrinter printer = new DevicePrinter(mContext, printerDefinition, isMain);
                mPrinters.add(printer);
            }
            if (mPrinters.isEmpty()) {
                //if there is no printer, at least default printer
                DevicePrinter defaultPrinter = DevicePrinter.Companion.getDefault(mContext);
                // getDefault may return null, in which case the list stays empty.
                if (defaultPrinter != null) mPrinters.add(defaultPrinter);
            }

            JSONArray otherPrintersArray = parser.optJSONArray(new JSONArray(), PRINTERS_SELECTION);
            for (int i = 0; i < otherPrintersArray.length(); i++) {
                UnassignedPrinter unassignedPrinter = GsonExtensionsKt.fromJson(otherPrintersArray.optJSONObject(i), UnassignedPrinter.class);
                mOtherPrinters.put(unassignedPrinter.getPrinterId(), unassignedPrinter);
            }

            // mCashMachine is assigned only when the key holds an object; otherwise it keeps its
            // previous value, null after construction.
            JSONObject cashMachineObj = parser.optJSONObject(null, CASH_MACHINE);
            if (cashMachineObj != null) {
                mCashMachine = GsonExtensionsKt.fromJson(cashMachineObj, CashMachine.class);
            }

            // Unlike the cash machine, the terminal is always reassigned: to one built from the
            // credentials, or to UNPAIRED_TERMINAL when the key is absent.
            JSONObject terminalObject = parser.optJSONObject(null, TERMINAL);
            if (terminalObject != null) {
                mTerminal = Terminal.create(GsonExtensionsKt.fromJson(terminalObject, TerminalCredentials.class));
            } else {
                mTerminal = Terminal.UNPAIRED_TERMINAL;
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Device device = (Device) o;

        // Devices match only on a non-null device id, so two distinct instances both lacking an id
        // are never equal.
        return mDeviceId != null && mDeviceId.equals(device.mDeviceId);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null id hashes to 0.
        return mDeviceId != null ? mDeviceId.hashCode() : 0;
    }
}
