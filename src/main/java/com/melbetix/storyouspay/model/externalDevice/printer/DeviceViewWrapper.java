/*
 * Turns printer and terminal status objects into localized, comma-separated status text. The
 * printer version starts with online or offline. Only when the printer is available does it append
 * each active condition through formatState. The terminal version picks a single state by
 * priority: paired only, then in range, then online or offline.
 */
package com.melbetix.storyouspay.model.externalDevice.printer;

import android.content.Context;
import android.content.res.Resources;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.model.terminal.TerminalStatus;

import java.util.Locale;

public class DeviceViewWrapper {

    /**
     * Returns null without a Context, and the offline string when printerStatus is null. Example:
     * an available printer with no paper and an open cover gives the online text, then ", " plus
     * the no-paper text, then ", " plus the cover-opened text.
     */
    static String getReadableStatus(Context context, PrinterStatus printerStatus) {
        if (context == null) {
            return null;
        } else if (printerStatus != null) {
            final Resources res = context.getResources();
            final StringBuilder statusBuilder = new StringBuilder();

            statusBuilder.append(printerStatus.isAvailable() ? res.getString(R.string.online) : res.getString(R.string.offline));
            if (printerStatus.isAvailable()) {
                if (printerStatus.getPaperNearEmpty()) {
                    statusBuilder.append(formatState(res, R.string.paper_near_empty));
                }

                if (printerStatus.getNoPaper()) {
                    statusBuilder.append(formatState(res, R.string.no_paper));
                }

                if (printerStatus.isCoverOpen()) {
                    statusBuilder.append(formatState(res, R.string.cover_opened));
                }

                if (printerStatus.isLowVoltage()) {
                    statusBuilder.append(formatState(res, R.string.printer_low_battery));
                }

                if (printerStatus.isOverheating()) {
                    statusBuilder.append(formatState(res, R.string.printer_overheating));
                }
            }
            return statusBuilder.toString();
        }
        return context.getString(R.string.offline);
    }

    /**
     * @param res - resources
     * @param stateRes - int ${R.string.*}
     * @return String ", state"
     */
    public static String formatState(Resources res, int stateRes){
        return String.format(Locale.US, ", %s", res.getString(stateRes));
    }

    /**
     * currentStatus must be non-null. Being only paired wins over every other state.
     * Bluetooth-connectable or port-available gives the in-range text, and online or offline is
     * appended only in the Bluetooth case.
     */
    public static String getReadableStatus(Context context, TerminalStatus currentStatus, int deviceFlags) {
        if (currentStatus.isOnlyPaired()) {
            return context.getString(R.string.paired);
        } else if (currentStatus.isBTConnectable() || currentStatus.isPortAvailable()) {
            String ret = context.getString(R.string.in_range);
            if (currentStatus.isBTConnectable()) {
                ret += ", " + (context.getString(currentStatus.isOnline() ? R.string.online : R.string.offline));
            }
            return ret;
        } else {
            if (currentStatus.isOnline()) {
                // Bit 0 of deviceFlags decides how an online device without Bluetooth or port
                // reachability is shown. For example, flags 3 gives online and flags 2 gives in
                // range.
                final boolean checkPrintEnabled = (deviceFlags & 1) > 0;
                return checkPrintEnabled ? context.getString(R.string.online) : context.getString(R.string.in_range);
            } else {
                return context.getString(R.string.offline);
            }
        }
    }
}
