/*
 * Holds the content of one notification: a fixed priority and type, its text, optional button and
 * message click listeners, a timeout in milliseconds, and flags for dismissing and the warning
 * sign. The builder-style setters return the same object so calls can be chained. Ordering and
 * equality both come from one number, ten times the type plus the priority. So two messages with
 * the same type and priority are equal whatever their text, and the manager's duplicate check
 * relies on this.
 */
package com.melbetix.storyouspay.actionBarNotifications;

import android.view.View;

public class ActionMessage implements Comparable<ActionMessage> {

    /**
     * These values all sit below 10, so in the combined number the type outweighs the priority and
     * the priority only orders messages of one type.
     */
    public @interface Priority {
        int LOWEST = 0;
        int LOW = 1;
        int MEDIUM = 2;
        int HIGH = 3;
        int HIGHEST = 4;
    }

    public @interface Type {
        int CONNECTION = 1;
        int PS_SYNC = 2;
        int SERVER_MESSAGE = 3;
        int PRINT_REPORT = 5;
        int CHECKOUT = 6;
        int NEW_DELIVERY_ORDER = 8;
        int BATTERY_STATE = 9;
        int DALDENOR = 10;
    }

    @Priority
    private final int mPriority;
    @Type
    private final int mType;
    private CharSequence mMessage;
    private View.OnClickListener mMessageClickListener;
    /**
     * Milliseconds; a value above zero gives the view a countdown, and the view's pauseTimeout
     * overwrites it with the time left.
     */
    private long mTimeout;
    private String mButtonText;
    private View.OnClickListener mButtonClickListener;
    private boolean mDismissable;
    private boolean mShowWarning;

    @SuppressWarnings("WeakerAccess")
    public ActionMessage(CharSequence message, @Priority int priority, @Type int actionMessageType, long timeout) {
        this.mMessage = message;
        this.mPriority = priority;
        this.mType = actionMessageType;
        this.mTimeout = timeout;
    }

    public ActionMessage setButton(String buttonText, View.OnClickListener clickListener) {
        this.mButtonText = buttonText;
        this.mButtonClickListener = clickListener;
        return this;
    }

    public ActionMessage setDismissable(boolean dismissable) {
        this.mDismissable = dismissable;
        return this;
    }

    public String getButtonText() {
        return mButtonText;
    }

    public View.OnClickListener getButtonClickListener() {
        return mButtonClickListener;
    }

    public boolean isDismissable() {
        return mDismissable;
    }

    public CharSequence getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public int getPriority() {
        return mPriority;
    }

    public long getTimeout() {
        return mTimeout;
    }

    public void setTimeout(long timeout) {
        this.mTimeout = timeout;
    }

    public int getType() {
        return mType;
    }

    public boolean showWarning() {
        return mShowWarning;
    }

    public void showWarning(boolean showWarning) {
        this.mShowWarning = showWarning;
    }

    public View.OnClickListener getMessageClickListener() {
        return mMessageClickListener;
    }

    @SuppressWarnings("unused")
    public void setMessageClickListener(View.OnClickListener messageClickListener) {
        this.mMessageClickListener = messageClickListener;
    }

    @Override
    public int compareTo(ActionMessage other) {
        // Example: CHECKOUT at HIGH gives 10*6+3 = 63 and CONNECTION at HIGHEST gives 10*1+4 = 14,
        // so the checkout message sorts first.
        final int pairPriority = 10*getType()+getPriority();
        final int comparedPairPriority = 10*other.getType()+other.getPriority();
        // reversed order: the higher combined value sorts first
        return pairPriority < comparedPairPriority ? 1 : (pairPriority > comparedPairPriority ? -1 : 0);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (getClass() != o.getClass()) {
            return false;
        }

        if (o == this) {
            return true;
        }

        // Text, button and timeout are ignored, so any two messages with the same type and
        // priority count as equal.
        return this.compareTo((ActionMessage) o) == 0;
    }

    @Override
    public String toString() {
        // Listeners and the warning flag are left out of this text.
        return "ActionMessage {"
                + "Priority = " + mPriority
                + ", Type = " + mType
                + ", mMessage = " + mMessage
                + ", mTimeout = " + mTimeout
                + ", mButtonText = " + mButtonText
                + ", mDismissable = " + mDismissable
                + "}";
    }
}
