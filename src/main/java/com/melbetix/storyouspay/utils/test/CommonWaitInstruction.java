/*
 * Wait condition that is met only when a WaiterActivity was given and its idling resource reports
 * idle right now.
 */
package com.melbetix.storyouspay.utils.test;

import com.melbetix.storyouspay.WaiterActivity;

public class CommonWaitInstruction extends Instruction{

    private WaiterActivity mActivity;

    public CommonWaitInstruction(WaiterActivity activity) {
        mActivity = activity;
    }

    @Override
    public String getDescription() {
        return "Activity state should be idle.";
    }

    @Override
    public boolean checkCondition() {
        // A null activity yields false instead of throwing.
        return (mActivity != null && mActivity.getIdlingResource().isIdleNow());
    }
}
