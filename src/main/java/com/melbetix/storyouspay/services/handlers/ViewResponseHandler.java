/*
 * Receives success and failure results for a view and passes them to the overridable
 * onSuccessResponse and onFailResponse hooks. On a failure it can also ask a data listener to show
 * an alert. The alert's title, message and up to three buttons are set through chained setters
 * before a response arrives, and are kept in one AlertDataContainer that is given to the listener.
 */
package com.melbetix.storyouspay.services.handlers;

import android.content.DialogInterface;

import com.melbetix.storyouspay.services.containers.DataContainer;
import com.melbetix.storyouspay.utils.MelbetixLog;

public class ViewResponseHandler<SuccessType, FailType> {
    /**
     * On by default, so every failure response shows an alert unless the caller turns it off.
     */
    private boolean mShowAlert = true;
    /**
     * May be null, in which case no alert is ever shown.
     */
    private final DataContainer.DataListener mDataListener;
    private AlertDataContainer mAlertDataContainer;

    public ViewResponseHandler(DataContainer.DataListener dataListener){
        this.mDataListener = dataListener;
        this.mAlertDataContainer = new AlertDataContainer();
    }

    /**
     * Notifies the handler object that a positive response was received which should be parsed as the parameter type.
     * If the result is incompatible with the type the fallback method {@link #success} is called with response set to null.
     */
    public boolean notifySuccessResponse(Object response){
        // Generic casts are erased, so this cast checks nothing. A type mismatch surfaces as a
        // ClassCastException when a subclass override with a concrete parameter type is called.
        // That override is then called a second time with null, and false is returned.
        try {
            success((SuccessType) response);
            return true;
        } catch (ClassCastException e) {
            success(null);
            MelbetixLog.get().info("ViewResponseHandler.notifySuccessResponse", e);
        } catch (Throwable e) {
            // Any other exception thrown from the hook is logged and reported as false, without
            // calling the hook again.
            MelbetixLog.get().error("ViewResponseHandler.notifySuccessResponse", e);
        }
        return false;
    }

    private void success(SuccessType response){
        onSuccessResponse(response);
    }

    /**
     * Notifies the handler object that a negative response was received which should be parsed as the parameter type.
     * If the result is incompatible with the type the fallback method {@link #failure} is called with response set to null.
     */
    public boolean notifyFailResponse(Object response){
        boolean success = false;
        try {
            failure((FailType) response);
            success = true;
        } catch (ClassCastException e) {
            failure(null);
            MelbetixLog.get().info("ViewResponseHandler.notifyFailResponse", e);
        } catch (Throwable e) {
            MelbetixLog.get().error("ViewResponseHandler.notifyFailResponse", e);
        }
        // The alert comes after the failure hook and appears whether or not the hook threw. It
        // needs both the flag to be on and a data listener to be present.
        if(mShowAlert){
            showAlert();
        }
        return success;
    }

    private void failure(FailType response){
        onFailResponse(response);
    }

    private void showAlert(){
        if(mDataListener != null){
            mDataListener.showAlert(mAlertDataContainer);
        }
    }

    /**
     * Each setter returns this, so a handler can be configured in one chain when it is created.
     */
    public ViewResponseHandler<SuccessType, FailType> setShowAlert(boolean showAlert) {
        this.mShowAlert = showAlert;
        return this;
    }

    public ViewResponseHandler<SuccessType, FailType> setAlertTexts(String alertTitle, String mAlertMessage){
        changeTitle(alertTitle);
        changeMessage(mAlertMessage);
        return this;
    }

    public ViewResponseHandler<SuccessType, FailType> changeTitle(String alertTitle){
        mAlertDataContainer.mAlertTitle = alertTitle;
        return this;
    }

    public ViewResponseHandler<SuccessType, FailType> changeMessage(String alertMessage){
        mAlertDataContainer.mAlertMessage = alertMessage;
        return this;
    }

    public ViewResponseHandler<SuccessType, FailType> setPositiveAlertReaction(int positiveButtonResourceId,DialogInterface.OnClickListener positiveClickListener){
        mAlertDataContainer.mPositiveButtonResourceId = positiveButtonResourceId;
        mAlertDataContainer.mPositiveClickListener = positiveClickListener;
        return this;
    }

    public ViewResponseHandler<SuccessType, FailType> setNeutralAlertReaction(int neutralButtonResourceId, DialogInterface.OnClickListener neutralClickListener){
        mAlertDataContainer.mNeutralButtonResourceId = neutralButtonResourceId;
        mAlertDataContainer.mNeutralClickListener = neutralClickListener;
        return this;
    }

    public ViewResponseHandler<SuccessType, FailType> setNegativeAlertReaction(int negativeButtonResourceId, DialogInterface.OnClickListener negativeClickListener){
        mAlertDataContainer.mNegativeButtonResourceId = negativeButtonResourceId;
        mAlertDataContainer.mNegativeClickListener = negativeClickListener;
        return this;
    }

    /**
     * Returns the live container, not a copy, so later setter calls change what an already-shown
     * alert was given.
     */
    public AlertDataContainer getAlertDataContainer(){
        return mAlertDataContainer;
    }

    protected void onSuccessResponse(SuccessType response){
        //to be overridden
    }

    protected void onFailResponse(FailType response){
        //to be overridden
    }

    /**
     * Plain holder for the alert settings. Its fields are package-private and written only through
     * the handler's setters.
     */
    public static class AlertDataContainer {
        /**
         * A button id equal to NO_RESOURCE means that button was never set. Each button id starts
         * with this value.
         */
        public final static int NO_RESOURCE = 0;
        String mAlertTitle;
        String mAlertMessage;
        int mNeutralButtonResourceId = NO_RESOURCE;
        int mNegativeButtonResourceId = NO_RESOURCE;
        int mPositiveButtonResourceId = NO_RESOURCE;
        DialogInterface.OnClickListener mPositiveClickListener;
        DialogInterface.OnClickListener mNeutralClickListener;
        DialogInterface.OnClickListener mNegativeClickListener;

        public String getAlertTitle() {
            return mAlertTitle;
        }

        public String getAlertMessage() {
            return mAlertMessage;
        }

        public int getPositiveButtonResourceId() {
            return mPositiveButtonResourceId;
        }

        public DialogInterface.OnClickListener getPositiveClickListener() {
            return mPositiveClickListener;
        }

        public int getNeutralButtonResourceId() {
            return mNeutralButtonResourceId;
        }

        public DialogInterface.OnClickListener getNeutralClickListener() {
            return mNeutralClickListener;
        }

        public int getNegativeButtonResourceId() {
            return mNegativeButtonResourceId;
        }

        public DialogInterface.OnClickListener getNegativeClickListener() {
            return mNegativeClickListener;
        }
    }
}
