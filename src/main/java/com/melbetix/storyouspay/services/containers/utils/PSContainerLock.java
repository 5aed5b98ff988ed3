package com.melbetix.storyouspay.services.containers.utils;

import com.melbetix.storyouspay.model.paymentSession.PSContainer;
import com.melbetix.storyouspay.utils.MelbetixLog;

import java.util.HashMap;
import java.util.concurrent.Semaphore;

/**
 * Mutual exclusion per payment session, keyed by session code. A null container is ignored by both
 * lock and unlock.
 */
public enum PSContainerLock {
    INSTANCE;

    private final HashMap<String, Semaphore> mPSLocks = new HashMap<>();

    // Threads holding or waiting for each code's semaphore; guarded by mPSLocks.
    private final HashMap<String, Integer> mPSUsers = new HashMap<>();

    private void lock(String code) {
        Semaphore lock;
        synchronized (mPSLocks) {
            lock = mPSLocks.get(code);
            if (lock == null) {
                // One permit with fairness, so threads waiting on the same code get it in
                // arrival order.
                lock = new Semaphore(1, true);
                mPSLocks.put(code, lock);
            }
            Integer users = mPSUsers.get(code);
            mPSUsers.put(code, users == null ? 1 : users + 1);
        }
        try {
            lock.acquire();
        } catch (InterruptedException e) {
            // After an interrupt the permit is still taken, and the interrupt flag is restored.
            MelbetixLog.get().error(String.format("Thread sleep interrupted (%s)", code));
            lock.acquireUninterruptibly();
            Thread.currentThread().interrupt();
        }
    }

    private void unlock(String code) {
        synchronized (mPSLocks) {
            if (mPSLocks.containsKey(code)) {
                Semaphore lock = mPSLocks.get(code);
                // The entry is dropped once nobody holds or waits for it, so the map does not keep
                // one semaphore per finished session. The next lock on that code creates a fresh one.
                Integer users = mPSUsers.get(code);
                if (users == null || users <= 1) {
                    mPSLocks.remove(code);
                    mPSUsers.remove(code);
                } else {
                    mPSUsers.put(code, users - 1);
                }
                lock.release();
            }
        }
    }

    public static void lock(PSContainer psContainer) {
        if (psContainer != null) {
            INSTANCE.lock(psContainer.getPaymentSessionCode());
        }
    }

    public static void unlock(PSContainer psContainer) {
        if (psContainer != null) {
            INSTANCE.unlock(psContainer.getPaymentSessionCode());
        }
    }
}
