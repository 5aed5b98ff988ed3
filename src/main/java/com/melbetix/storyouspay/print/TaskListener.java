/*
 * Counts the print tasks handed to it, attaching itself as each task's listener, and calls
 * onFinishPrintStarting once that count runs down.
 */
package com.melbetix.storyouspay.print;

import java.util.Collection;

public abstract class TaskListener {
    private PrintTask mTask;
    private int mTasks = 0;
    protected boolean isCancelled = false;

    public void onCreateTask(PrintTask task) {
        task.setListener(this);
        mTasks++;
    }

    public void onCancelTask(PrintTask task) {
        // A cancel counts as one finished task, so the final callback still fires when the last
        // task ends.
        isCancelled = true;
        notifyFinishPrintStarting();
    }

    public void notifyFinishPrintStarting() {
        // With two tasks created, the first call leaves 1 and does nothing; the second leaves 0
        // and fires.
        if (--mTasks <= 0) {
            onFinishPrintStarting();
        }
    }

    public void notifyNoPrints(){
        onFinishPrintStarting();
    }

    public PrintTask getTask() {
        return mTask;
    }

    public void registerTask(PrintTask task) {
        mTask = task;
    }

    protected abstract void onFinishPrintStarting();

    protected abstract void onPrintStarted(PrintReport printReport, Collection<PrintableBillItem> printedItems);

}
