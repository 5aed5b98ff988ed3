package com.melbetix.storyouspay.services;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melbetix.storyouspay.connectivity.ServerRequest;
import com.melbetix.storyouspay.database.DatabaseProvider;
import com.melbetix.storyouspay.database.OfflineAdapter;
import com.melbetix.storyouspay.features.offline.OfflineQueue;
import com.melbetix.storyouspay.services.messages.BaseResponse;
import com.melbetix.storyouspay.services.messages.ConnectionRequest;
import com.melbetix.storyouspay.utils.MelbetixLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import kotlinx.coroutines.sync.Mutex;

import org.koin.java.KoinJavaComponent;

/**
 * Runs the commands of the offline request queue (see {@link Command.CommandType}) one by one on
 * its own thread, against {@link OfflineAdapter}. Requests handed out for sending are remembered
 * by nonce until their answer removes, synchronizes or fails them, so a request is never sent
 * twice at the same time. Results reach the {@link OfflineQueueListener} on the main thread.
 */
public class OfflineQueueRunner {

    /**
     * Print data kept with a queued request, so the prints can be made again if printing fails
     * during the offline synchronization.
     */
    public record OfflinePrintCommandData(String printerId, String printData) {
    }

    public interface OfflineQueueListener {
        void sendOfflineRequestsOnServer(Map<String, ConnectionRequest> sendToServer);

        void onFailedPSSyncCount(int count);

        void onUnsyncPSSyncCount(int count);

        void onRequestRemovedOrSynced();
    }

    /**
     * A request sent this long ago without an answer may be sent again.
     */
    private static final long WAITING_TIMEOUT = TimeUnit.MINUTES.toMillis(2);
    /**
     * Sending is retried after this delay while a payment session sync holds the mutex.
     */
    private static final long SYNC_LOCKED_RETRY_DELAY = TimeUnit.SECONDS.toMillis(1);

    private final Context mContext;
    private final OfflineQueueListener mListener;
    private final Mutex mSyncMutex;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final LinkedBlockingQueue<Job> mJobs = new LinkedBlockingQueue<>();
    private final Map<String, WaitingRequest> mWaitingRequests = new ConcurrentHashMap<>();
    private volatile boolean mRunning;
    private volatile Thread mWorker;

    public OfflineQueueRunner(Context context, OfflineQueueListener listener, Mutex syncMutex) {
        mContext = context;
        mListener = listener;
        mSyncMutex = syncMutex;
    }

    public synchronized void start() {
        mRunning = true;
        if (mWorker == null || !mWorker.isAlive()) {
            mWorker = new Thread(this::runJobs, "OfflineQueueRunner");
            mWorker.setDaemon(true);
            mWorker.start();
        }
    }

    public synchronized void stop() {
        mRunning = false;
        if (mWorker != null) {
            mWorker.interrupt();
            mWorker = null;
        }
    }

    /**
     * Restarts the worker if it died, forgets requests whose answer never came and sends what is
     * waiting.
     */
    public void ensureRunning() {
        if (mRunning && (mWorker == null || !mWorker.isAlive())) {
            MelbetixLog.get().warn("Offline queue runner was not running, restarting");
            start();
        }
        long now = System.currentTimeMillis();
        for (Map.Entry<String, WaitingRequest> entry : mWaitingRequests.entrySet()) {
            if (now - entry.getValue().sentAt > WAITING_TIMEOUT) {
                mWaitingRequests.remove(entry.getKey());
            }
        }
        sendWaitingRequests();
    }

    /**
     * Runs the next queued command on the calling thread.
     */
    public void processNextCommand() {
        Job job = mJobs.poll();
        if (job != null) {
            execute(job);
        }
    }

    /**
     * The requests that were handed out for sending and have no answer yet.
     */
    public List<ServerRequest> getWaitingServerRequests() {
        List<ServerRequest> result = new ArrayList<>();
        for (WaitingRequest waitingRequest : mWaitingRequests.values()) {
            result.add(waitingRequest.serverRequest);
        }
        return result;
    }

    /**
     * Stores the request and sends the next waiting one.
     */
    public boolean pushRequest(ConnectionRequest request, List<OfflinePrintCommandData> printData) {
        enqueue(new CommandImpl(request, Command.CommandType.INSERT, printData), null);
        sendWaitingRequests();
        return mRunning;
    }

    // An answered request stays waiting until its command has run, so a send queued before that
    // command does not hand it out again.
    public boolean removeRequest(ConnectionRequest request, BaseResponse response) {
        enqueue(new CommandImpl(request, response, Command.CommandType.DELETE),
                result -> { forgetWaiting(request); postToListener(mListener::onRequestRemovedOrSynced); });
        return true;
    }

    public boolean markSynchronized(ConnectionRequest request, BaseResponse response) {
        enqueue(new CommandImpl(request, response, Command.CommandType.MARK_SYNCED),
                result -> { forgetWaiting(request); postToListener(mListener::onRequestRemovedOrSynced); });
        return true;
    }

    /**
     * The request got no answer (the server was not reached): it may be handed out again.
     */
    public void releaseRequest(ConnectionRequest request) {
        forgetWaiting(request);
    }

    public boolean saveFailReason(ConnectionRequest request, BaseResponse response) {
        enqueue(new CommandImpl(request, response, Command.CommandType.SAVE_REASON), result -> forgetWaiting(request));
        return true;
    }

    /**
     * Hands the next requests to send to the listener.
     */
    public void sendWaitingRequests() {
        enqueue(new CommandImpl(null, Command.CommandType.GET_NEXT_MESSAGE_TO_SEND), this::onRequestsToSend);
    }

    public int unsentRequestCount(String paymentSessionCode) {
        return getOfflineQueue().countPsCodeUnsentRequestsBlocking(paymentSessionCode);
    }

    /**
     * Counts of unsent requests by payment session code; with onlyPaymentSessionCodes only the
     * requests that change payment sessions are counted.
     */
    public Map<String, Integer> getUnsentRequestMap(boolean onlyPaymentSessionCodes) {
        OfflineQueue offlineQueue = getOfflineQueue();
        Map<String, Integer> map = onlyPaymentSessionCodes
                ? offlineQueue.countPsUpdateRequestsByPsCodeBlocking()
                : offlineQueue.countRequestsByPsCodeBlocking();
        return map == null ? new HashMap<>() : map;
    }

    /**
     * The count arrives through {@link OfflineQueueListener#onFailedPSSyncCount(int)}.
     */
    public boolean getFailedRequestCount() {
        enqueue(new CommandImpl(null, Command.CommandType.FAILED_COUNT),
                result -> postToListener(() -> mListener.onFailedPSSyncCount(result == null ? 0 : result.size())));
        return true;
    }

    /**
     * The count arrives through {@link OfflineQueueListener#onUnsyncPSSyncCount(int)}.
     */
    public boolean getUnsyncRequestCount() {
        enqueue(new CommandImpl(null, Command.CommandType.UNSYNC_COUNT),
                result -> postToListener(() -> mListener.onUnsyncPSSyncCount(result == null ? 0 : result.size())));
        return true;
    }

    /**
     * Marks the requests made since syncDate as not synchronized, so they are sent again.
     */
    public void resync(Date syncDate) {
        enqueue(new Job(null, null) {
            @Override
            void run() {
                getOfflineAdapter().markNotSynchronized(syncDate);
            }
        });
    }

    /**
     * Sends the failed request of the payment session again, at once.
     */
    public boolean resync(String paymentSessionCode) {
        if (paymentSessionCode == null) {
            return false;
        }
        enqueue(new GetCommand(paymentSessionCode), this::onRequestsToSend);
        return true;
    }

    private void onRequestsToSend(Map<String, ConnectionRequest> requests) {
        if (requests == null || requests.isEmpty()) {
            return;
        }
        Map<String, ConnectionRequest> toSend = new HashMap<>();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, ConnectionRequest> entry : requests.entrySet()) {
            ConnectionRequest request = entry.getValue();
            if (request == null) {
                continue;
            }
            ServerRequest serverRequest = request.getParam("serverRequest");
            String nonce = serverRequest == null ? null : serverRequest.optNonce();
            if (nonce != null) {
                if (mWaitingRequests.containsKey(nonce)) {
                    // already sent, the answer is awaited
                    continue;
                }
                mWaitingRequests.put(nonce, new WaitingRequest(serverRequest, now));
            }
            toSend.put(entry.getKey(), request);
        }
        if (!toSend.isEmpty()) {
            postToListener(() -> mListener.sendOfflineRequestsOnServer(toSend));
        }
    }

    private void forgetWaiting(ConnectionRequest request) {
        ServerRequest serverRequest = request == null ? null : request.getParam("serverRequest");
        if (serverRequest == null) {
            return;
        }
        for (String nonce : serverRequest.getNonces()) {
            mWaitingRequests.remove(nonce);
        }
    }

    private void enqueue(Command command, Consumer<Map<String, ConnectionRequest>> then) {
        enqueue(new Job(command, then));
    }

    private void enqueue(Job job) {
        mJobs.offer(job);
    }

    private void runJobs() {
        while (mRunning) {
            try {
                execute(mJobs.take());
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void execute(Job job) {
        try {
            if (job.command != null && job.command.getType() == Command.CommandType.GET_NEXT_MESSAGE_TO_SEND
                    && !mSyncMutex.tryLock(null)) {
                // a payment session sync is running, try again later
                mMainHandler.postDelayed(() -> enqueue(job), SYNC_LOCKED_RETRY_DELAY);
                return;
            }
            try {
                job.run();
            } finally {
                if (job.command != null && job.command.getType() == Command.CommandType.GET_NEXT_MESSAGE_TO_SEND) {
                    mSyncMutex.unlock(null);
                }
            }
        } catch (Throwable t) {
            MelbetixLog.get().error("Offline queue command failed: " + job.command, t);
        }
    }

    private void postToListener(Runnable runnable) {
        mMainHandler.post(runnable);
    }

    private OfflineAdapter getOfflineAdapter() {
        return KoinJavaComponent.<DatabaseProvider>get(DatabaseProvider.class).getOfflineAdapter();
    }

    private OfflineQueue getOfflineQueue() {
        return KoinJavaComponent.<OfflineQueue>get(OfflineQueue.class);
    }

    private class Job {
        final Command command;
        final Consumer<Map<String, ConnectionRequest>> then;

        Job(Command command, Consumer<Map<String, ConnectionRequest>> then) {
            this.command = command;
            this.then = then;
        }

        void run() {
            Map<String, ConnectionRequest> result = getOfflineAdapter().execute(mContext, command);
            if (then != null) {
                then.accept(result);
            }
        }
    }

    private static class WaitingRequest {
        final ServerRequest serverRequest;
        final long sentAt;

        WaitingRequest(ServerRequest serverRequest, long sentAt) {
            this.serverRequest = serverRequest;
            this.sentAt = sentAt;
        }
    }
}
