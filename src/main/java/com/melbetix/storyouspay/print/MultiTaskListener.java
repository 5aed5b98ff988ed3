/*
 * Joins several dependent listeners into one completion callback: each dependent reports through
 * onDependentFinished, and the shared pending list and cancelled flag decide when
 * onAllPrintsFinished fires.
 */
package com.melbetix.storyouspay.print;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Waits for several dependent print listeners (bon, tickets, bill). Each dependent learns whether
 * its prints started; when all are finished, or one failed, onAllPrintsFinished runs once.
 */
public abstract class MultiTaskListener {

    private final List<DependentTaskListener> mPending = new ArrayList<>();
    private boolean mAllFinished = false;
    protected boolean isCancelled = false;

    /**
     * Register every dependent before any can finish, or an early empty list fires
     * onAllPrintsFinished too soon.
     */
    public synchronized void addDependentTaskListener(DependentTaskListener listener) {
        mPending.add(listener);
    }

    private void onDependentFinished(DependentTaskListener listener, boolean success) {
        synchronized (this) {
            // One failure cancels the rest, since later dependents read isCancelled when
            // reporting.
            if (!success) {
                isCancelled = true;
            }
        }
        listener.onPrintFinished(success);
        boolean finishNow;
        synchronized (this) {
            mPending.remove(listener);
            // mAllFinished stops a second call: with three pending and the first failing, the
            // callback fires at once, and the next two removals find it true.
            finishNow = !mAllFinished && (mPending.isEmpty() || isCancelled);
            if (finishNow) {
                mAllFinished = true;
            }
        }
        if (finishNow) {
            onAllPrintsFinished();
        }
    }

    protected abstract void onAllPrintsFinished();

    @Override
    public String toString() {
        return "MultiTaskListener{pending=" + mPending + ", cancelled=" + isCancelled + "}";
    }

    public abstract class DependentTaskListener extends TaskListener {

        private final String mName;

        public DependentTaskListener(String name) {
            mName = name;
        }

        public abstract void onPrintFinished(boolean success);

        @Override
        protected void onFinishPrintStarting() {
            // Success only means no dependent has failed so far.
            onDependentFinished(this, !isCancelled);
        }

        @Override
        protected void onPrintStarted(PrintReport printReport, Collection<PrintableBillItem> printedItems) {
        }

        @Override
        public String toString() {
            return mName;
        }
    }
}
