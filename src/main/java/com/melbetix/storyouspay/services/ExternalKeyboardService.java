/*
 * Keeps a local-socket link to an attached external keyboard only while the app is in the
 * foreground, and turns each received key byte into a local broadcast. Foreground changes from
 * AppLifecycleObserver call connect or disconnect. connect opens the socket, stores its streams
 * and starts a reader thread. That thread reads one byte at a time, maps codes 1 to 20 to
 * ExternalKeyboardKey and broadcasts them through sendEvent. mConnected and the identity of
 * mInputStream are shared with that thread and tell it when to stop.
 */
package com.melbetix.storyouspay.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.input.InputManager;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.IBinder;

import androidx.lifecycle.LifecycleService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melbetix.storyouspay.AppLifecycleObserver;
import com.melbetix.storyouspay.utils.ExternalKeyboardKey;
import com.melbetix.storyouspay.utils.MelbetixLog;
import com.melbetix.storyouspay.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Connects itself to external keyboard if it is available,
 * listens it and send each key as broadcast via {@link LocalBroadcastManager}
 * with action {@link #KEY_EVENT_ACTION}, so it can be obtained by anybody interested
 */
public class ExternalKeyboardService extends LifecycleService {
    public static final String KEY_EVENT_ACTION = "com.melbetix.storyouspay.services.ExternalKeyboardService.KEY_EVENT_ACTION";
    public static final String PARAM_KEY = "key";

    protected final String TAG = getClass().getSimpleName();

    private static final String KEYBOARD_DEVICE_NAME = "k17input";
    private static final String SOCKET_NAME = "pl.novitus.k17.ports.kbd";

    private LocalSocket mSocket;
    /**
     * Volatile because the reader thread compares its captured stream with this field to see
     * whether a newer connection has replaced it.
     */
    private volatile InputStream mInputStream;
    private OutputStream mOutputStream;
    /**
     * Loop flag for the reader thread, written on the lifecycle side, so it must be volatile to be
     * seen across threads.
     */
    private volatile boolean mConnected;

    private final AppLifecycleObserver appObserver = new AppLifecycleObserver();

    private final IBinder mBinder = new LocalBinder() {
        public Service getService() {
            return ExternalKeyboardService.this;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        super.onBind(intent);
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The service itself is the lifecycle owner, so observation is bound to the service's
        // lifetime; going to the background drops the socket and returning reconnects.
        appObserver.observe(this, isForegroundApp -> {
            if (isForegroundApp) {
                connect();
            } else {
                disconnect();
            }
        });
    }

    @Override
    public void onDestroy() {
        disconnect();
        super.onDestroy();
    }

    private void connect() {
        MelbetixLog.get().debug("Is connecting to keyboard.");
        // Reconnecting over an existing socket first tears it down, which clears mConnected and
        // swaps the stream so the previous reader thread leaves its loop.
        if (mSocket != null) {
            disconnect();
        }
        mSocket = new LocalSocket();
        try {
            mSocket.connect(new LocalSocketAddress(SOCKET_NAME));
            mSocket.setReceiveBufferSize(512);
            mSocket.setSendBufferSize(512);
            // A one-second read timeout keeps blocking reads short, so the loop can re-check its
            // exit conditions instead of blocking indefinitely.
            mSocket.setSoTimeout(1000);
            if (mSocket.isConnected()) {
                mInputStream = mSocket.getInputStream();
                mOutputStream = mSocket.getOutputStream();
            }
            mConnected = true;
            listen();
        } catch (IOException e) {
            MelbetixLog.get().error("Error while connecting external keyboard", e);
            try {
                mSocket.close();
            } catch (IOException ignored) {
            }
            mSocket = null;
        }
    }

    private void sendEvent(ExternalKeyboardKey key) {
        final Intent intent = new Intent(KEY_EVENT_ACTION);
        intent.putExtra(PARAM_KEY, key);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    private void listen() {
        MelbetixLog.get().debug("Start listening keyboard.");
        // Captured once so this thread belongs to exactly one connection; after a reconnect the
        // field differs and the old thread stops.
        final InputStream inputStream = mInputStream;
        new Thread(() -> {
            byte[] buffer = new byte[1];
            while (mConnected && inputStream == mInputStream) {
                try {
                    if (inputStream.read(buffer, 0, 1) == 1) {
                        // Only codes 1 to 20 are forwarded; for example byte 5 becomes byCode(5),
                        // while 0, negative bytes and values above 20 are dropped silently.
                        if (buffer[0] > 0 && buffer[0] < 21) {
                            ExternalKeyboardKey key = ExternalKeyboardKey.byCode(buffer[0]);
                            sendEvent(key);
                        }
                    }
                } catch (IOException e) {
                    // The loop continues after any IOException; errors whose message is "Try
                    // again" are simply not logged.
                    if (!"Try again".equals(e.getMessage())) {
                        MelbetixLog.get().error("Error while receiving external keyboard event", e);
                    }
                }
            }
        }).start();
    }

    private void disconnect() {
        // Returns early when not connected, so a disconnect after a background switch followed by
        // onDestroy does nothing the second time.
        if (!mConnected) return;
        MelbetixLog.get().debug("Is disconnecting from keyboard.");
        // The flag is cleared before the streams are closed, so a read failing on the closed
        // stream ends the loop rather than retrying.
        mConnected = false;
        Utils.closeQuietly(mInputStream);
        Utils.closeQuietly(mOutputStream);
        mSocket = null;
    }

    /**
     * @param context {@code non null}
     * @return true if an external keyboard is attached (so this service has chance to be connected)
     */
    public static boolean hasExternalKeyboard(Context context) {
        InputManager im = (InputManager) context.getSystemService(Context.INPUT_SERVICE);
        if (im == null) {
            return false;
        }
        // Scans every input device for one whose name equals KEYBOARD_DEVICE_NAME, returning on
        // the first match.
        for (final int id : im.getInputDeviceIds()) {
            final String name = im.getInputDevice(id).getName();
            if (KEYBOARD_DEVICE_NAME.equals(name)) {
                return true;
            }
        }
        return false;
    }
}
