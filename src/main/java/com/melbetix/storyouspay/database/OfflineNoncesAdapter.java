package com.melbetix.storyouspay.database;

import android.content.Context;

import com.melbetix.storyouspay.features.offline.OfflineQueue;

/**
 * Works with a table that stores nonces of processed commands.
 */
public class OfflineNoncesAdapter implements DbAdapter {

    public final static String TABLE = "offline_nonces";
    public final static String KEY_NONCE = "nonce";
    public final static String KEY_PROCESSED_WHEN = "processed_when";

    private final OfflineQueue offlineQueue;

    /**
     * Each adapter builds its own OfflineQueue from the context.
     */
    public OfflineNoncesAdapter(Context ctx) {
        this.offlineQueue = new OfflineQueue(ctx);
    }

    /**
     * Checks if the request with specified nonce was already processed.
     *
     * @param nonce The nonce of the message, which's status is to be checked
     * @return True if a message was already processed, false otherwise
     */
    public boolean isNonceProcessed(String nonce) {
        // The nonce must be a decimal long; any other string throws NumberFormatException.
        return offlineQueue.isNonceProcessedBlocking(Long.parseLong(nonce));
    }

    /**
     * Marks a control message as received.
     * @param nonce Nonce of the message received
     */
    public void setNonceProcessed(String nonce) {
        // Same parsing rule as isNonceProcessed, but the write goes through insertAndCleanupAsync
        // rather than a blocking call.
        offlineQueue.insertAndCleanupAsync(Long.parseLong(nonce));
    }
}
