/*
 * Runs one clock or monthly-report command against a printer off the main thread and then releases
 * the printer. When the background work is done, the outcome goes to a result listener. Callers
 * must pass the command first and the printer second to execute.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.novitus;

import com.melbetix.storyouspay.model.externalDevice.printer.PrinterAsyncTask;
import com.melbetix.storyouspay.print.printCommands.NovitusData;
import com.melbetix.storyouspay.print.printCommands.PrintCommand;
import com.melbetix.storyouspay.print.printCommands.PrintData;

import kotlin.Unit;

public class NovitusSingleCommandSender extends PrinterAsyncTask<Object, Object> {

    private final PrintCommand.ResultListener mListener;

    public NovitusSingleCommandSender(PrintCommand.ResultListener listener) {
        super(10000L);
        mListener = listener;
    }

    @Override
    protected Object doInBackground(Object... params) {
        publishProgress(Progress.CONNECTING);
        PrintCommand cmd = (PrintCommand) params[0];
        Novitus printer = (Novitus) params[1];
        Object retval;
        PrintData data = (NovitusData) cmd.getData();
        try {
            // Any failure inside the try, such as a null code, an argument of the wrong type or a
            // printer call that throws, is caught and becomes false.
            switch ((NovitusData.NovitusCode) data.code) {
                case SET_CLOCK:
                    retval = printer.setClock((Long) data.getData(0));
                    break;
                case GET_CLOCK:
                    retval = printer.getClock();
                    break;
                case MONTHLY_REPORT:
                    retval = printer.monthlyReport((Integer) data.getData(0), (Integer) data.getData(1));
                    break;
                default:
                    retval = false;
            }
        } catch (Exception e) {
            retval = false;
        }
        // finish runs on every path that reaches this line, including after a caught exception.
        if (printer != null) {
            printer.finish();
        }
        return retval;
    }

    @Override
    protected void onPostExecute(Object retval) {
        // A value of true becomes a success carrying Unit. Any other non-null, non-Boolean value,
        // such as the result of getClock, is passed through as the success value. false or null
        // becomes a failure.
        if (retval instanceof Boolean && (boolean) retval) {
            mListener.onSuccess(Unit.INSTANCE);
        } else {
            if (retval != null && !(retval instanceof Boolean)) {
                mListener.onSuccess(retval);
            } else {
                mListener.onFailure();
            }
        }
    }

    @Override
    protected void onCancelled(Object o) {
        // Only delegates to the superclass; the listener is not told about a cancellation.
        super.onCancelled(o);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}
