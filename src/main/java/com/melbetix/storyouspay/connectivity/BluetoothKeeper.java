/*
 * Keeps the Bluetooth adapter switched on while at least one external device type needs it.
 * Registering a type adds it to a static set and, on the first start, registers a state-change
 * receiver and enables the adapter; that receiver turns the adapter back on whenever it reports
 * off. Unregistering the last type, or calling stop, clears the set and removes the receiver. The
 * public register and unregister helpers also serve other classes for their own state receivers.
 */
package com.melbetix.storyouspay.connectivity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.melbetix.storyouspay.model.externalDevice.ExternalDevice;
import com.melbetix.storyouspay.utils.MelbetixLog;

import java.util.Collection;
import java.util.HashSet;

public class BluetoothKeeper {

    /**
     * Shared receiver installed by start and removed by stop.
     */
    private static final BroadcastReceiver sReceiver = new BluetoothReceiver();
    /**
     * Device types that currently need Bluetooth; it is a set, so registering a type twice counts
     * once.
     */
    private static final Collection<Integer> sRegisteredTypes = new HashSet<>();
    /**
     * True between a successful start and stop; guards against registering sReceiver twice.
     */
    private static boolean sStarted = false;

    public static synchronized void registerDeviceType(@ExternalDevice.ExternalDeviceType int deviceType, Context context) {
        sRegisteredTypes.add(deviceType);
        start(context);
    }

    public static synchronized void unregisterDeviceType(@ExternalDevice.ExternalDeviceType int deviceType, Context context) {
        sRegisteredTypes.remove(deviceType);
        if (sRegisteredTypes.isEmpty()) stop(context);
    }

    /**
     * Does nothing when already started or when no adapter exists; in the latter case sStarted
     * stays false, so a later registerDeviceType tries again.
     */
    private static synchronized void start(Context context) {
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        //if no adapter, we cant do anything
        if (sStarted || btAdapter == null) return;

        MelbetixLog.get().info("Starting Bluetooth Keeper");

        registerBtReceiver(context, sReceiver);

        if (!btAdapter.isEnabled()) enableBluetooth(btAdapter);

        sStarted = true;
    }

    /**
     * Registers for ACTION_STATE_CHANGED only.
     */
    public static void registerBtReceiver(Context context, BroadcastReceiver receiver) {
        context.registerReceiver(receiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    /**
     * Clears every registered type even when the keeper was never started.
     */
    public static synchronized void stop(Context context) {
        sRegisteredTypes.clear();
        if (!sStarted) return;

        MelbetixLog.get().info("Stoping Bluetooth Keeper");

        unregisterBtReceiver(context, sReceiver);

        sStarted = false;
    }

    /**
     * Unregistering a receiver the context does not know is logged instead of thrown.
     */
    public static void unregisterBtReceiver(Context context, BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            MelbetixLog.get().error("BluetoothKeeper receiver not registered", e);
        }
    }

    private static void enableBluetooth(BluetoothAdapter btAdapter) {
        MelbetixLog.get().info("Enabling Bluetooth");
        btAdapter.enable();
    }

    public static class BluetoothReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
            //if no adapter, we cant do anything
            if (btAdapter == null) return;

            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                // A missing state extra defaults to STATE_OFF, which makes the base handler enable
                // the adapter.
                onNewState(btAdapter, intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
            }
        }

        /**
         * Protected so subclasses can replace the reaction; the base version only logs, except on
         * STATE_OFF, where it switches the adapter back on.
         */
        protected void onNewState(BluetoothAdapter btAdapter, int state) {
            switch (state) {
                case BluetoothAdapter.STATE_ON:
                    logState("ON");
                    break;
                case BluetoothAdapter.STATE_OFF:
                    logState("OFF");
                    enableBluetooth(btAdapter);
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    logState("TURNING ON");
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    logState("TURNING OFF");
                    break;
            }
        }

        private void logState(String state){
            MelbetixLog.get().info("Bluetooth is {}", state);
        }
    }
}
