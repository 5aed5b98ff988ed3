// Stand-in for cz.obroria.blueterm.MonetBTAPI (Blueterm/Monet Bluetooth terminal SDK; not served
// by any registry). No Bluetooth terminal is reachable here: every operation reports its progress
// and ends without a result code, which the app treats as an unreachable terminal.
package cz.obroria.blueterm;

import android.content.Context;

public class MonetBTAPI {

    /** Pairing PIN of the terminals' Bluetooth modules. */
    private static final String DEFAULT_PIN = "0000";

    public static String getPin(String deviceName) {
        return DEFAULT_PIN;
    }

    public static TransactionOut doTransaction(Context context, TransactionIn transactionIn) {
        if (transactionIn.getCallbacks() != null) {
            transactionIn.getCallbacks().progress("Connecting to " + transactionIn.getBlueHwAddress());
        }
        return new TransactionOut().setMessage("Terminal " + transactionIn.getBlueHwAddress() + " not reachable");
    }

    /** Operations end at once, so there is never one left to cancel. */
    public static void doCancel() {
    }
}
