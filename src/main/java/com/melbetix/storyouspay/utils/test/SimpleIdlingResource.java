/*
 * Holds a named idle flag that test code sets with setIdleState and polls with isIdleNow, safe
 * across threads through an AtomicBoolean.
 */
package com.melbetix.storyouspay.utils.test;

import androidx.annotation.Nullable;
import androidx.test.espresso.IdlingResource;

import java.util.concurrent.atomic.AtomicBoolean;

public class SimpleIdlingResource {

    private String mName;
    private AtomicBoolean mIsIdleNow = new AtomicBoolean(true); // Default = true to begin tests without waiting for any task
    @Nullable
    private volatile IdlingResource.ResourceCallback mCallback;

    public SimpleIdlingResource(String name) {
        mName = name;
    }

    public String getName() {
        // Appends the runtime class name, so the name "main" gives
        // "main-com.melbetix.storyouspay.utils.test.SimpleIdlingResource".
        return mName + "-" + this.getClass().getName();
    }

    public boolean isIdleNow() {
        return mIsIdleNow.get();
    }

    public void registerIdleTransitionCallback(IdlingResource.ResourceCallback callback) {

    }

    public void setIdleState(boolean isIdleNow) {
        // The atomic set makes the new state visible to any thread that polls isIdleNow.
        mIsIdleNow.set(isIdleNow);
    }
}
