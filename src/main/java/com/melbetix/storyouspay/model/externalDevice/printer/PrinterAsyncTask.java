/*
 * Base class for background printer jobs that cancel themselves if connecting takes too long.
 * Publishing CONNECTING starts a one-shot timer posted to the main thread, and publishing
 * FINISHING removes it. If the timer fires first, the task is cancelled with interruption.
 */
package com.melbetix.storyouspay.model.externalDevice.printer;

import com.melbetix.storyouspay.utils.MonitorAsyncTask;
import com.melbetix.storyouspay.utils.SimpleTask;
import com.melbetix.storyouspay.utils.MelbetixLog;

public abstract class PrinterAsyncTask<Params, Result> extends MonitorAsyncTask<Params, PrinterAsyncTask.Progress, Result> {

    protected final String TAG = getClass().getSimpleName();
    /**
     * Delay passed unchanged to postOnMain when CONNECTING is published.
     */
    private final long mTaskCancelTimeout;
    private final CancelCallback mCancelCallback;
    public PrinterAsyncTask(long cancelTimeout) {
        mTaskCancelTimeout = cancelTimeout;
        mCancelCallback = new CancelCallback();
    }


    /**
     * Only the first published value is read, so at least one value must be passed.
     * SENDING_COMMAND leaves the timer as it is.
     */
    @Override
    protected void onProgressUpdate(Progress... values) {
        final Progress currentProgress = values[0];
        if (Progress.CONNECTING.equals(currentProgress)) {
            startTimer();
        } else if (Progress.FINISHING.equals(currentProgress)) {
            cancelTimer();
        }
    }

    /**
     * Removes the pending timer before cancelling, so a manual cancel leaves no callback to fire
     * later.
     */
    protected void cancelTask() {
        cancelTimer();
        cancel(true);
    }

    private void startTimer() {
        SimpleTask.Companion.postOnMain(mCancelCallback, mTaskCancelTimeout);
    }

    private void cancelTimer() {
        SimpleTask.Companion.removeDelayed(mCancelCallback);
    }

    protected void sleep(long millis) {
        sleep(millis, null);
    }

    /**
     * On interruption the thread's interrupt flag is restored so callers can still see it. The
     * message is logged only when one is given.
     */
    protected void sleep(long millis, String msg) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            if (msg != null) {
                MelbetixLog.get().error(msg, e);
            }
            Thread.currentThread().interrupt();
        }
    }

    public enum Progress {
        CONNECTING, SENDING_COMMAND, FINISHING
    }

    private class CancelCallback implements Runnable {

        @Override
        public void run() {
            cancelTask();
        }
    }
}
