/*
 * Shows toasts through in-process broadcasts. showToast puts the text and duration into an intent
 * with the SHOW_TOAST action and sends it through LocalBroadcastManager. A registered receiver
 * turns each matching intent into a Toaster call. Call register() before toasts are sent and
 * unregister() when done; both use the application context taken at construction.
 */
package com.melbetix.storyouspay.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melbetix.commonutils.toaster.Toaster;

public class ToasterReceiver extends BroadcastReceiver {

    private final Context mContext;
    private IntentFilter mIntentFilter;

    public static final String SHOW_TOAST = "com.melbetix.storyouspay.showToast";
    public static final String TOAST_TEXT = "toastText";
    public static final String TOAST_DURATION = "toastDuration";

    public ToasterReceiver(Context context) {
        // Keeping only the application context means the receiver holds no reference to the
        // caller's activity.
        mContext = context.getApplicationContext();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(SHOW_TOAST.equals(action)) {
            final String text = intent.getStringExtra(TOAST_TEXT);
            // If the intent has no duration extra, 0 is used.
            final int duration = intent.getIntExtra(TOAST_DURATION, 0);
            Toaster.show(mContext, text, duration);
        }
    }

    public void register() {
        IntentFilter intentFilter = getIntentFilter();

        LocalBroadcastManager.getInstance(mContext).registerReceiver(this, intentFilter);
    }

    public void unregister() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(this);
    }

    public IntentFilter getIntentFilter() {
        // The filter is built on first use and the same one is reused by later calls.
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter(SHOW_TOAST);
        }
        return mIntentFilter;
    }

    public static void showToast(Context context, String text, int duration) {
        Intent intent = new Intent(SHOW_TOAST);
        intent.putExtra(TOAST_TEXT, text);
        intent.putExtra(TOAST_DURATION, duration);

        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }
}
