package com.melbetix.storyouspay.print;

import androidx.annotation.IntDef;

import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * State of one print task on one printer: 100 waiting, 200 printed, 201 terminated (done, not to be
 * printed again), 202 forbidden, 441 no connection, 442 not confirmed.
 */
public class PrintState {

    @IntDef({100, 200, 201, 202, 441, 442})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PrintStateCode {
    }

    private static final int MAX_TRY_COUNT = 3;

    @PrintStateCode
    int mState;
    int tryCount;
    private final String mPrinterId;

    public PrintState(DevicePrinter devicePrinter) {
        this(100, devicePrinter.getPrinterId());
    }

    public PrintState(@PrintStateCode int state, String printerId) {
        mState = state;
        mPrinterId = printerId;
    }

    @PrintStateCode
    public int getState() {
        return mState;
    }

    public String getPrinterId() {
        return mPrinterId;
    }

    /**
     * A print can be tried again while it is waiting or failed (441, 442) and has tries left.
     */
    public boolean canTryAgain() {
        return (mState == 100 || mState == 441 || mState == 442) && tryCount < MAX_TRY_COUNT;
    }

    public void terminate() {
        mState = 201;
    }

    public void setSuccessful() {
        mState = 200;
    }

    @Override
    public String toString() {
        return "{printerId:" + mPrinterId + ",state:" + mState + ",tryCount:" + tryCount + "}";
    }
}
