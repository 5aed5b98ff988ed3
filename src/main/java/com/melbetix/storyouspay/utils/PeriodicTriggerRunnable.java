/*
 * Calls a listener on the main thread again and again at a delay that can be changed. start()
 * posts this runnable to a main-looper Handler, and each run() reposts it until stop() sets the
 * flag. changeDelay() restarts a running trigger so the new delay takes effect at once.
 */
package com.melbetix.storyouspay.utils;

import android.os.Handler;
import android.os.Looper;

public class PeriodicTriggerRunnable implements Runnable  {

    private long mDelayMilis;
    private boolean mStopFlag = true;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private OnRunnableTriggeredListener mListener;

    public PeriodicTriggerRunnable(long delayBetweenTriggersMilis, OnRunnableTriggeredListener listener) {
        mDelayMilis = delayBetweenTriggersMilis;
        mListener = listener;
    }

    public void start() {
        mStopFlag = false;
        mHandler.postDelayed(this, mDelayMilis);
    }

    public void stop() {
        mStopFlag = true;
        mHandler.removeCallbacks(this);
    }

    public void changeDelay(long newDelay) {
        if(!mStopFlag) {
            stop();
            mDelayMilis = newDelay;
            start();
        } else
            mDelayMilis = newDelay;
    }

    @Override
    public void run() {
        if(mListener != null)
            mListener.onRunnableTriggered();
        // Clearing pending posts before reposting keeps only one scheduled callback, even if the
        // listener itself called start().
        mHandler.removeCallbacks(this);
        if(!mStopFlag)
            mHandler.postDelayed(this, mDelayMilis);
    }

    public interface OnRunnableTriggeredListener {
        void onRunnableTriggered();
    }
}
