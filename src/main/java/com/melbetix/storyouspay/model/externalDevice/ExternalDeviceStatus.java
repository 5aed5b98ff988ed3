/*
 * Base state shared by external device status objects: availability, an in-progress flag and
 * whether the status should be shown. Subclasses supply readable text built from a Context.
 */
package com.melbetix.storyouspay.model.externalDevice;

import android.content.Context;

public abstract class ExternalDeviceStatus {

    /**
     * A new status starts as not available, with its status shown.
     */
    protected boolean mAvailable = false;
    private boolean mInProgress;
    protected boolean mShowStatus = true;

    public void setInProgress(boolean inProgress){
        this.mInProgress = inProgress;
    }

    public boolean isInProgress(){
        return mInProgress;
    }

    public boolean isAvailable() {
        return mAvailable;
    }

    public void setIsAvailable(boolean available) {
        mAvailable = available;
    }

    public boolean shouldShowStatus() {
        return mShowStatus;
    }

    public void setShowStatus(boolean showStatus) {
        mShowStatus = showStatus;
    }

    public abstract String toString(Context context);
}
