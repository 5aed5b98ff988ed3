/*
 * Keeps one connection object per Bluetooth address and opens Serial Port Profile RFCOMM sockets
 * to remote devices. connectDeviceByAddress looks up or creates a Device and then asks it to
 * connect. A Device reuses its socket if a one-byte probe write succeeds; otherwise it closes its
 * streams and socket and opens new ones, turning the adapter on first if it is off. Both classes
 * share one lazily fetched default adapter. close shuts every cached device but keeps it in the
 * map, so a later call for the same address reconnects that same Device.
 */
package com.melbetix.storyouspay.model.externalDevice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.melbetix.storyouspay.utils.MelbetixLog;
import com.melbetix.storyouspay.utils.Utils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Single enum constant, so the synchronized methods of the manager all lock the one INSTANCE.
 */
public enum BluetoothSPPManager {
    INSTANCE;

    /**
     * Serial Port Profile service UUID
     */
    private static final UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private BluetoothAdapter bluetoothAdapter;

    /**
     * Keyed by the address string exactly as passed in. Entries are never removed, even after a
     * failed connect, so the next call for that address retries with the cached Device.
     */
    private Map<String, Device> devices = new HashMap<>();

    /**
     * Returns null when there is no adapter, when the address is rejected, or when connecting
     * fails. On the first call for an address the Device is created and stored; on later calls
     * only connect runs, which probes or reopens the socket.
     */
    public synchronized Device connectDeviceByAddress(String address) {
        Device d = devices.get(address);
        if (d == null && getDefaultAdapter() != null) {
            final BluetoothDevice device = findBluetoothDevice(address);
            if (device != null) {
                d = new Device(device);
                devices.put(address, d);
            }
        }
        if (d != null) {
            if (!d.connect()) {
                //connection failed, return null
                d = null;
            }
        }
        return d;
    }

    /**
     * Closes sockets and streams but leaves the map intact for reuse.
     */
    public synchronized void close() {
        for (Device d : devices.values()) {
            d.close();
        }
    }

    /*
     * SERVICE BLUETOOTH STUFF
     */

    private BluetoothAdapter getDefaultAdapter() {
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        return bluetoothAdapter;
    }

    /**
     * getRemoteDevice throws IllegalArgumentException for a malformed address. rv then stays null,
     * and the method cancels discovery and returns null.
     */
    private BluetoothDevice findBluetoothDevice(String btAddr) {
        BluetoothDevice rv = null;
        try {
            rv = getDefaultAdapter().getRemoteDevice(btAddr);
        } catch (IllegalArgumentException e) {
            MelbetixLog.get().error("Could not connect to device {}", btAddr, e);
        }
        if (rv == null) {
            getDefaultAdapter().cancelDiscovery();
        }
        return rv;
    }

    //INNER CLASS - device, socket, stream
    public class Device {
        private final BluetoothDevice bluetoothDevice;
        private BluetoothSocket bluetoothSocket;
        private DataInputStream inputStream;
        private DataOutputStream outputStream;
        /**
         * Set only after connect, the probe write and stream setup all succeed. Cleared by close.
         */
        private boolean initialized;

        public Device(BluetoothDevice bluetoothDevice) {
            this.bluetoothDevice = bluetoothDevice;
        }

        public DataInputStream getInputStream() {
            return inputStream;
        }

        public DataOutputStream getOutputStream() {
            return outputStream;
        }

        public void close() {
            MelbetixLog.get().info("Closing bluetooth connection to {} ({})", bluetoothDevice.getName(), bluetoothDevice.getAddress());
            Utils.closeStreamQuietly(inputStream);
            Utils.closeStreamQuietly(outputStream);
            Utils.closeQuietly(bluetoothSocket);
            initialized = false;
        }

        boolean connect() {
            // isConnected runs only when openBluetoothSocket returned non-null, which is the same
            // bluetoothSocket field.
            boolean connected = openBluetoothSocket() != null && bluetoothSocket.isConnected();
            if (connected) {
                MelbetixLog.get().info("Bluetooth connected to {} ({})", bluetoothDevice.getName(), bluetoothDevice.getAddress());
            }
            return connected;
        }

        /**
         * On any caught failure bluetoothSocket ends up null, so openBluetoothSocket returns null
         * and connect reports false.
         */
        private synchronized void initBluetoothSocket() {
            try {
                enableBluetoothIfDisabled();
                bluetoothSocket = bluetoothDevice.createInsecureRfcommSocketToServiceRecord(uuid);
                getDefaultAdapter().cancelDiscovery();
                if (bluetoothSocket != null) {
                    bluetoothSocket.connect();
                    outputStream = new DataOutputStream(bluetoothSocket.getOutputStream());
                    // Sends one zero byte right after connecting, the same probe that
                    // openBluetoothSocket uses later to detect a broken link.
                    outputStream.write(new byte[]{0}, 0, 1);
                    inputStream = new DataInputStream(bluetoothSocket.getInputStream());
                    initialized = true;
                }
            } catch (IOException | IllegalArgumentException | SecurityException e) {
                boolean realName = false;
                // get name of device if it is accessible
                try {
                    realName = bluetoothDevice.getName() != null;
                } catch (SecurityException secEx) {
                    MelbetixLog.get().error("BT error", secEx);
                }
                // Produces the name followed by the address in parentheses, or the address alone
                // when the name is null or unreadable.
                final String dName = (realName ? bluetoothDevice.getName() + " (" : "") + bluetoothDevice.getAddress() + (realName ? ")" : "");
                MelbetixLog.get().info("Couldn't open bluetooth rfcomm socket to {}", dName);
                Utils.closeStreamQuietly(inputStream);
                Utils.closeStreamQuietly(outputStream);
                Utils.closeQuietly(bluetoothSocket);
                bluetoothSocket = null;
            }
        }

        private BluetoothSocket openBluetoothSocket() {
            // A socket that reports connected is still probed with a write, because a dropped link
            // may show up only as a write failure.
            if (initialized && bluetoothSocket != null && bluetoothSocket.isConnected()) {
                try {
                    outputStream.write(new byte[]{0}, 0, 1);
                } catch (IOException e) { //close streams and init Bluetooth socket
                    MelbetixLog.get().debug("BluetoothSPPManager socket broken: " + e.getMessage());
                    Utils.closeStreamQuietly(inputStream);
                    Utils.closeStreamQuietly(outputStream);
                    Utils.closeQuietly(bluetoothSocket);
                    initBluetoothSocket();
                }
            } else {
                // No usable socket, so leftover streams and socket are closed before a fresh open.
                Utils.closeStreamQuietly(inputStream);
                Utils.closeStreamQuietly(outputStream);
                Utils.closeQuietly(bluetoothSocket);
                initBluetoothSocket();
            }
            return bluetoothSocket;
        }

        private void enableBluetoothIfDisabled() {
            if (!getDefaultAdapter().isEnabled()) {
                getDefaultAdapter().enable();
                // Waits at most 10 × 300 ms, about 3 s, for the adapter to come on. If it is still
                // off, socket creation or connect fails into the caller's catch.
                final int maxTries = 10;
                for (int i = 0; i < maxTries; i++) {
                    if (getDefaultAdapter().isEnabled()) {
                        break;
                    }
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        // The wait loop keeps going after an interruption.
                        MelbetixLog.get().error("Bluetooth enabling wait interrupted", e);
                    }
                }
            }
        }
    }
}
