/*
 * Holds availability checkers keyed by host and starts or stops periodic checks on all of them
 * together. The public constructor builds exactly one checker for the given host and port.
 * startMonitoring and stopMonitoring forward the call to every stored checker.
 */
package com.melbetix.storyouspay.features.connectionStatus;

import com.melbetix.storyouspay.model.messageApi.NetworkAvailabilityChecker;

import io.reactivex.Scheduler;

import java.util.HashMap;
import java.util.Map;

public class NetworkCheckPool {

    private Map<String, NetworkAvailabilityChecker> mCheckers;

    public NetworkCheckPool(String host, int port, NetworkAvailabilityChecker.OnApiAvailabilityResult pListener) {
        // A null scheduler is passed, so the checker gets no test scheduler on this path.
        init(pListener, host, port, null);
    }

    private void init(NetworkAvailabilityChecker.OnApiAvailabilityResult pListener, String terminalApiHost, int terminalApiPort, final Scheduler testScheduler) {
        mCheckers = new HashMap<>();

        NetworkAvailabilityChecker checker = new NetworkAvailabilityChecker(terminalApiHost, terminalApiPort, pListener, testScheduler);
        // The key is the checker's own host, so another checker for the same host would replace
        // this one rather than run alongside it.
        mCheckers.put(checker.getHost(), checker);
    }

    public void startMonitoring() {
        for (NetworkAvailabilityChecker checker : mCheckers.values()) {
            checker.observePeriodically();
        }
    }

    public void stopMonitoring() {
        for (NetworkAvailabilityChecker checker : mCheckers.values()) {
            checker.stopObserving();
        }
    }
}
