/*
 * Gives a separate mutual-exclusion lock to each payment session code, so work on one session can
 * be serialized while other sessions stay independent. Callers must pair each lock with an unlock
 * for the same container. A null container is ignored by both calls.
 */
package com.melbetix.storyouspay.services.containers.utils;

import com.melbetix.storyouspay.model.paymentSession.PSContainer;
import com.melbetix.storyouspay.utils.MelbetixLog;

import java.util.HashMap;
import java.util.concurrent.Semaphore;

public enum PSContainerLock {
    INSTANCE;

    private final HashMap<String, Semaphore> mPSLocks = new HashMap<>();

    /**
     * Creates a fair semaphore with a single permit the first time a code is seen. The permit is
     * acquired while the map's monitor is still held. If the wait is interrupted, the call only
     * logs and returns without holding the permit.
     */
    private void lock(String code) {
        try {
            synchronized (mPSLocks) {
                Semaphore lock = mPSLocks.get(code);
                if (lock == null) {
                    lock = new Semaphore(1, true);
                    mPSLocks.put(code, lock);
                }
                lock.acquire();
            }
        } catch (InterruptedException e) {
            MelbetixLog.get().error(String.format("Thread sleep interrupted (%s)", code));
        }
    }

    /**
     * The map entry is dropped before the release when no thread is queued, so the next lock for
     * this code creates a new semaphore.
     */
    private void unlock(String code) {
        if (mPSLocks.containsKey(code)) {
            Semaphore lock = mPSLocks.get(code);
            if (!lock.hasQueuedThreads()) {
                mPSLocks.remove(code);
            }
            lock.release();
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
