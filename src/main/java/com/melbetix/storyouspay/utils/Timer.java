/*
 * Base for one-shot countdowns: the tick interval equals the total, so subclasses only implement
 * onFinish.
 */
package com.melbetix.storyouspay.utils;

import android.os.CountDownTimer;

public abstract class Timer extends CountDownTimer {

    public Timer(long totalMillis) {
        super(totalMillis, totalMillis);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // not needed
    }
}
