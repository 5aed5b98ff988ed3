/*
 * Keeps one process-wide helper that drives Bluetooth discovery and pairing and passes adapter
 * broadcasts on to registered listeners. A pairing request bonds at once if the device was already
 * seen. Otherwise it stores the target address, starts a timed background check and begins
 * discovery, and each found device is then matched against that address before bonding. Broadcasts
 * arrive through the inner receiver, which updates the shared bond state and the discovered-device
 * map and sends each event to a snapshot of the listener set. register must be called before any
 * broadcast is seen, and unregister stops discovery and drops both receivers.
 */
package com.melbetix.storyouspay.connectivity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.features.location.LocationKt;
import com.melbetix.storyouspay.features.permissions.PermissionRequestsKt;
import com.melbetix.storyouspay.features.permissions.RequestPermissionUseCase;
import com.melbetix.storyouspay.utils.Continuation;
import com.melbetix.storyouspay.utils.MonitorAsyncTask;
import com.melbetix.storyouspay.utils.PermissionsHelper;
import com.melbetix.storyouspay.utils.MelbetixLog;
import com.melbetix.storyouspay.utils.TimestampUtilWrapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

import timber.log.Timber;

public class BluetoothDeviceHelper {

    private static final String TAG = "BluetoothDeviceHelper";

    /**
     * Created lazily by getInstance; once it exists, later context arguments are ignored.
     */
    private static BluetoothDeviceHelper mInstance;

    /**
     * Milliseconds; the background pairing check sleeps for this long, and isPairing uses it as
     * the expiry window.
     */
    private static final long PAIR_TIMEOUT = 20000;

    /**
     * Milliseconds after a discovery-started broadcast before stopDiscovery is posted to cancel
     * discovery.
     */
    private static final long DISCOVERY_TIMEOUT = 20000;

    /**
     * Status codes given to onDevicePaired. Codes 1 and 2 come from bond broadcasts. Codes 3 and 4
     * come from isPairing when a pending pairing is given up, and they always come with a null
     * device.
     */
    public static final int STATUS_PAIRED = 1;

    public static final int STATUS_UNPAIRED = 2;

    public static final int STATUS_ERROR = 3;

    public static final int STATUS_ERROR_TIMEOUT = 4;

    private final BluetoothDiscoveryReceiver mReceiver;

    private final Context mContext;

    private final Set<BluetoothCallbacks> mListeners;

    /**
     * Keyed by hardware address and filled from both found and bond broadcasts, so a later pairing
     * by address can skip discovery.
     */
    private final Map<String, BluetoothDevice> mDiscoveredDevices;

    private final RequestPermissionUseCase permissionRequest = new RequestPermissionUseCase();

    /**
     * Address still waiting to be found by discovery; a pairing is pending only while this is
     * non-null and mPairingStartedTime is non-zero.
     */
    private String mAddressToPair;

    /**
     * Epoch milliseconds when pairing by address was requested; 0 means no pending pairing.
     */
    private long mPairingStartedTime;

    /**
     * Latest bond state from a bond broadcast for any device, not just the target. It is reset to
     * BOND_NONE on each pairing request and read by the timeout task after its sleep.
     */
    private int mLastBondState;

    /**
     * Replaced on each discovery start; together with mDiscoveryRunnable it lets stopDiscovery
     * cancel the pending auto-stop.
     */
    private Handler mDiscoveryHandler;

    private Runnable mDiscoveryRunnable;
    /**
     * Created only when discovery has to switch the adapter on first; it nulls itself once the
     * adapter reaches on or off.
     */
    private StartBluetoothReceiver mStartReceiver;


    /**
     * One receiver for discovery, bond, ACL and adapter-state intents; it turns them into the
     * helper's private on* handlers.
     */
    private class BluetoothDiscoveryReceiver extends BroadcastReceiver {

        /**
         * Set by a start broadcast, so a finish broadcast without a matching start under this
         * registration is ignored.
         */
        private boolean mDiscoveryStarted;
        private boolean mRegistered;

        public BluetoothDiscoveryReceiver() {

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                    mDiscoveryStarted = true;

                    onDiscoveryStarted();
                    break;

                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    if (mDiscoveryStarted) {

                        onDiscoveryFinished();
                    }
                    break;

                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    BluetoothDevice bondedDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, Integer.MIN_VALUE);
                    int prevBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, Integer.MIN_VALUE);

                    // Recorded before the checks so the timeout task sees every transition,
                    // including BOND_BONDING.
                    mLastBondState = bondState;


                    // Only a BONDING to BONDED step counts as paired; for example, BONDED with
                    // previous state NONE raises no event.
                    if (bondState == BluetoothDevice.BOND_BONDED && prevBondState == BluetoothDevice.BOND_BONDING) {

                        onDevicePaired(bondedDevice, STATUS_PAIRED);

                    } else if (bondState == BluetoothDevice.BOND_NONE &&
                            (prevBondState == BluetoothDevice.BOND_BONDED || prevBondState == BluetoothDevice.BOND_BONDING)) {

                        // Losing an existing bond and a failed bonding attempt are both reported
                        // as STATUS_UNPAIRED.
                        onDevicePaired(bondedDevice, STATUS_UNPAIRED);
                    }

                    break;

                case BluetoothDevice.ACTION_FOUND:
                    BluetoothDevice foundDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                    onDeviceDiscovered(foundDevice);

                    break;

                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    BluetoothDevice connectedDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    onDeviceConnectionChanged(connectedDevice, true);
                    break;

                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    BluetoothDevice disconnectedDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    onDeviceConnectionChanged(disconnectedDevice, false);
                    break;

                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    int mode = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);

                    break;
            }
        }

        /**
         * Registers this receiver for all bluetooth intents.
         *
         * @param context Context
         */
        public void register(Context context) {
            // Repeated calls do nothing, so the receiver is registered once per
            // register/unregister cycle.
            if (mRegistered) {
                return;
            }
            mRegistered = true;

            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
            filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

            context.registerReceiver(this, filter);
            // Reset so that a finish broadcast is acted on only after a start broadcast seen by
            // this registration.
            mDiscoveryStarted = false;
        }

        /**
         * Unregisters this receiver.
         *
         * @param context app context
         */
        public void unregister(Context context) {
            if (mRegistered) {
                mRegistered = false;
                try {
                    context.unregisterReceiver(this);
                } catch (IllegalArgumentException e) {
                    MelbetixLog.get().error("BluetoothDeviceHelper receiver not registered", e);
                }
                mDiscoveryStarted = false;
            }
        }
    }

    private BluetoothDeviceHelper(Context context) {
        // Holds the application context so that the long-lived singleton does not keep an activity
        // alive.
        mContext = context.getApplicationContext();
        mListeners = new HashSet<>();
        mDiscoveredDevices = new HashMap<>();
        mReceiver = new BluetoothDiscoveryReceiver();
    }

    public static BluetoothDeviceHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new BluetoothDeviceHelper(context);
        }
        return mInstance;
    }

    public BluetoothDevice findDiscoveredDevice(String address) {
        return mDiscoveredDevices.get(address);
    }

    /**
     * Timing starts and the bond state is reset before the lookup, so isPairing and the timeout
     * task measure from this call. A known address bonds immediately and leaves mAddressToPair
     * untouched. An unknown address is stored and the timeout launched before discovery, so if
     * startDiscovery returns false the pending state stays until the timeout task clears it.
     */
    public void pairWithDevice(Context context, String address) {
        mPairingStartedTime = Calendar.getInstance().getTimeInMillis();
        mLastBondState = BluetoothDevice.BOND_NONE;
        BluetoothDevice device = findDiscoveredDevice(address);
        if (device == null) {
            mAddressToPair = address;
            launchPairingTimeout(PAIR_TIMEOUT);
            startDiscovery(context);
        } else {
            pairWithDevice(device);
        }
    }

    /**
     * Clears both pending fields. A timeout task already running still finishes, but isPairing
     * then finds nothing pending and reports no event.
     */
    public void cancelPairing() {
        mPairingStartedTime = 0;
        mAddressToPair = null;
        stopDiscovery();
    }

    public boolean isPairingInProgress() {
        return mPairingStartedTime != 0 && mAddressToPair != null;
    }

    public boolean isDiscoveryInProgress() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isDiscovering();
    }

    private void pairWithDevice(BluetoothDevice device) {
        if (device == null) {
            return;
        }
        createBond(device);
    }

    /**
     * Calls createBond through reflection. Any reflection failure is logged and yields false; an
     * exception thrown by the platform call itself arrives wrapped in InvocationTargetException.
     */
    private boolean createBond(BluetoothDevice btDevice) {
        try {
            Class<?> classBluetoothDevice = Class.forName(BluetoothDevice.class.getName());
            Method m = classBluetoothDevice.getMethod("createBond");
            return ((Boolean) m.invoke(btDevice));
        } catch (ClassNotFoundException e) {
            MelbetixLog.get().debug(TAG + " Bond creation failed (error code 007 - Martini not shaken", e);
        } catch (NoSuchMethodException e) {
            MelbetixLog.get().debug(TAG + " Bond creation failed (error code 007 - Martini shaken too much", e);
        } catch (InvocationTargetException e) {
            MelbetixLog.get().debug(TAG + " Bond creation failed (error code 007 - Martini stirred as well", e);
        } catch (IllegalAccessException e) {
            MelbetixLog.get().debug(TAG + " Bond creation failed (error code 007 - Bond girl not found", e);
        }
        return false;
    }

    /**
     * Handles a pending pairing, given either a device from discovery or null from the timeout
     * task. Expiry is checked first: started at 1000 with now at 21001 gives 1000 + 20000 < 21001,
     * so STATUS_ERROR_TIMEOUT. A null device inside the window gives STATUS_ERROR. A non-matching
     * device leaves the pairing pending and returns true. A match clears the state before bonding,
     * so later found broadcasts do not bond again.
     */
    private boolean isPairing(BluetoothDevice device) {
        if (mPairingStartedTime != 0 && mAddressToPair != null) {
            if (mPairingStartedTime + PAIR_TIMEOUT < TimestampUtilWrapper.getTime()) {
                mPairingStartedTime = 0;
                mAddressToPair = null;
                onDevicePaired(null, STATUS_ERROR_TIMEOUT);
                return false;
            } else if (device == null) {
                mPairingStartedTime = 0;
                mAddressToPair = null;
                onDevicePaired(null, STATUS_ERROR);
                return false;
            }

            if (device.getAddress().equals(mAddressToPair)) {
                mPairingStartedTime = 0;
                mAddressToPair = null;
                pairWithDevice(device);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the current grant state at once. When permission is missing it also launches a
     * request with no-op callbacks, so the caller still gets false and has to try again after the
     * user answers.
     */
    public boolean hasGrantedPermissions(Context context) {
        boolean granted = PermissionsHelper.INSTANCE.arePermissionsGranted(
                context, PermissionRequestsKt.getBluetoothPermission()
        );
        if (!granted) {
            permissionRequest.invoke(
                    context,
                    R.string.location_required_to_bt_discovery,
                    PermissionRequestsKt.getBluetoothPermission(),
                    false,
                    () -> Unit.INSTANCE,
                    () -> Unit.INSTANCE
            );
        }
        return granted;
    }

    public boolean startDiscovery(Context context) {
        if (!hasGrantedPermissions(context)) {
            return false;
        }
        // Discovery also needs location services turned on; when they are off, the same request is
        // shown and discovery is not attempted.
        if (!LocationKt.isLocationEnabled(context)) {
            permissionRequest.invoke(
                    context,
                    R.string.location_required_to_bt_discovery,
                    PermissionRequestsKt.getBluetoothPermission(),
                    false,
                    () -> Unit.INSTANCE,
                    () -> Unit.INSTANCE
            );
            return false;
        }

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return false;
        }
        // When the adapter is off, the start receiver is registered before enable so the STATE_ON
        // broadcast is not missed. The method returns false even though discovery starts later
        // from that receiver. An adapter already discovering also returns false, so false does not
        // always mean failure.
        if (!adapter.isEnabled()) {
            BluetoothKeeper.registerBtReceiver(context.getApplicationContext(), getStartBtReceiver());
            adapter.enable();
            return false;
        } else if (!adapter.isDiscovering()) {
            return adapter.startDiscovery();
        } else {
            return false;
        }
    }

    private BroadcastReceiver getStartBtReceiver() {
        if (mStartReceiver == null) {
            mStartReceiver = new StartBluetoothReceiver();
        }
        return mStartReceiver;
    }

    public void stopDiscovery() {
        // Removes the pending auto-stop so that a manual stop leaves no stale callback behind.
        if (mDiscoveryHandler != null && mDiscoveryRunnable != null) {
            mDiscoveryHandler.removeCallbacks(mDiscoveryRunnable);
        }

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            // cancelDiscovery can throw SecurityException when permission is missing; it is caught
            // here so that unregister can carry on.
            try {
                adapter.cancelDiscovery();
            } catch (SecurityException ex) {
                Timber.w("Missing bluetooth permission to stop the discovery");
            }
        }
    }

    public void register(Context context) {
        mReceiver.register(context);
    }

    /**
     * Discovery is stopped first. The start receiver is dropped next, so a later STATE_ON cannot
     * restart discovery. The main receiver goes last.
     */
    public void unregister(Context context) {
        stopDiscovery();

        if (mStartReceiver != null) {
            mStartReceiver.unregister();
        }
        mReceiver.unregister(context);
    }

    public void addListener(BluetoothCallbacks listener) {
        mListeners.add(listener);
    }

    public void removeListener(BluetoothCallbacks listener) {
        mListeners.remove(listener);
    }

    private void onDiscoveryStarted() {
        // Each start replaces the handler and runnable, so stopDiscovery can cancel only the
        // latest auto-stop. new Handler() binds to the looper of the thread delivering the
        // broadcast.
        mDiscoveryRunnable = this::stopDiscovery;
        mDiscoveryHandler = new Handler();
        mDiscoveryHandler.postDelayed(mDiscoveryRunnable, DISCOVERY_TIMEOUT);
        notifyDiscoveryStarted();
    }

    private void launchPairingTimeout(long timeoutMillis) {
        PairingTimeoutAsyncTask task = new PairingTimeoutAsyncTask(this, timeoutMillis);
        task.execute();
    }

    private void onDiscoveryFinished() {
        notifyDiscoveryFinished();
    }

    private void onDeviceDiscovered(BluetoothDevice device) {
        if (device == null) {
            return;
        }
        // The device is checked against the pending target before it is cached, and it is stored
        // and announced whether or not it matches.
        if (isPairingInProgress()) {
            isPairing(device);
        }

        mDiscoveredDevices.put(device.getAddress(), device);

        notifyDeviceDiscovered(device);
    }

    /**
     * Bond results also go into the cache. A null device from the timeout paths only notifies
     * listeners.
     */
    private void onDevicePaired(BluetoothDevice device, int status) {
        if (device != null) {
            mDiscoveredDevices.put(device.getAddress(), device);
        }

        notifyDevicePaired(device, status);
    }

    private void onDeviceConnectionChanged(BluetoothDevice device, boolean connected) {
        notifyDeviceConnectionChanged(device, connected);
    }

    /**
     * Sleeps through the pairing window, then, if no bond broadcast has shown bonding or bonded,
     * lets isPairing decide between timeout and error. It is static and reaches the helper only
     * through an explicit reference.
     */
    private static class PairingTimeoutAsyncTask extends MonitorAsyncTask<String, Void, Boolean> {

        private final BluetoothDeviceHelper mHelper;

        private final long mTimeout;

        PairingTimeoutAsyncTask(BluetoothDeviceHelper helper, long timeout){
            mHelper = helper;
            mTimeout = timeout;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            try {
                Thread.sleep(mTimeout);
            } catch (InterruptedException e) {
                MelbetixLog.get().debug(TAG + " Timeout thread got interrupted");
                // Restores the interrupt flag; an early wake-up still goes on to check the bond
                // state.
                Thread.currentThread().interrupt();
            }
            // A bond broadcast for any device counts here, because mLastBondState is not tied to
            // the target address.
            return mHelper.mLastBondState == BluetoothDevice.BOND_BONDED
                    || mHelper.mLastBondState == BluetoothDevice.BOND_BONDING;
        }

        @Override
        protected void onPostExecute(Boolean bondingOrBonded) {
            if (!bondingOrBonded) {
                mHelper.isPairing(null);
            }
        }
    }

    private void notifyDeviceConnectionChanged(BluetoothDevice device, boolean connected) {
        forEachListener(callback -> callback.onDeviceConnectionChanged(device, connected));
    }

    private void notifyDiscoveryStarted() {
        forEachListener(BluetoothCallbacks::onDiscoveryStarted);
    }

    private void notifyDiscoveryFinished() {
        forEachListener(BluetoothCallbacks::onDiscoveryFinished);
    }

    private void notifyDeviceDiscovered(BluetoothDevice discoveredDevice) {
        forEachListener(callback -> callback.onDeviceDiscovered(discoveredDevice));
    }

    private void notifyDevicePaired(BluetoothDevice pairedDevice, int status) {
        forEachListener(callback -> callback.onDevicePaired(pairedDevice, status));
    }

    /**
     * Iterates over a copy so listeners can add or remove themselves during a callback without a
     * ConcurrentModificationException.
     */
    private void forEachListener(Continuation<BluetoothCallbacks> operation) {
        for (BluetoothCallbacks listener : copyListeners()) {
            operation.doNext(listener);
        }
    }

    private Set<BluetoothCallbacks> copyListeners() {
        // The cast depends on the constructor creating mListeners as a HashSet.
        return (Set<BluetoothCallbacks>) ((HashSet<BluetoothCallbacks>) mListeners).clone();
    }

    /**
     * Reacts once to the adapter state after startDiscovery has switched the adapter on. STATE_ON
     * starts discovery and STATE_OFF tells listeners that discovery finished; either one
     * unregisters the receiver, and other states are ignored.
     */
    private class StartBluetoothReceiver extends BluetoothKeeper.BluetoothReceiver {
        @Override
        protected void onNewState(BluetoothAdapter btAdapter, int state) {
            if (BluetoothAdapter.STATE_ON == state) {
                btAdapter.startDiscovery();
                unregister();
            }
            if (BluetoothAdapter.STATE_OFF == state) {
                notifyDiscoveryFinished();
                unregister();
            }
        }

        private void unregister() {
            // Nulling the field lets getStartBtReceiver create a fresh receiver the next time the
            // adapter has to be enabled.
            BluetoothKeeper.unregisterBtReceiver(mContext, mStartReceiver);
            mStartReceiver = null;
        }
    }

    /**
     * onDevicePaired takes one of the STATUS_ codes; for STATUS_ERROR and STATUS_ERROR_TIMEOUT the
     * device is null.
     */
    public interface BluetoothCallbacks {
        void onDiscoveryStarted();

        void onDiscoveryFinished();

        void onDeviceDiscovered(BluetoothDevice device);

        void onDevicePaired(BluetoothDevice pairedDevice, int status);

        void onDeviceConnectionChanged(BluetoothDevice device, boolean connected);
    }
}
