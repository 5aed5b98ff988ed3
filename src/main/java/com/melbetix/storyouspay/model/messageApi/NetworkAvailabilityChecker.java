/*
 * Checks at a fixed interval whether a host and port are reachable by opening a socket through
 * ReactiveNetwork, and passes each boolean result to the listener. Work is subscribed on the io
 * scheduler and results arrive on the Android main thread, unless a single test scheduler is
 * injected for both. Starting observation disposes any previous subscription, so at most one is
 * active; stopObserving ends it.
 */
package com.melbetix.storyouspay.model.messageApi;

import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.InternetObservingSettings;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.error.ErrorHandler;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.strategy.SocketInternetObservingStrategy;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Checks if host server is reachable in intervals.
 * */
public class NetworkAvailabilityChecker {

	/**
	 * Each probe runs every 4 s and may take up to 10 s.
	 */
	private static final int DEFAULT_FREQ_MILIS = 4000;
	private static final int DEFAULT_TIMEOUT_MILIS = 10000;
	private Disposable mDisposable;
	private String mHost;
	private int mPort;
	private OnApiAvailabilityResult mListener;
	private final Scheduler mSubscribeScheduler;
	private final Scheduler mObserveScheduler;

	/**
	 * @param scheduler sets subscription and observation on this scheduler, only use for testing
	 * */
	public NetworkAvailabilityChecker(String host, int port, OnApiAvailabilityResult listener, Scheduler scheduler) {
		this.setHost(host);
		this.setPort(port);
		setListener(listener);
		// A null scheduler selects the production schedulers, while a non-null one is used for
		// both subscription and observation.
		mSubscribeScheduler = scheduler == null ? Schedulers.io() : scheduler;
		mObserveScheduler = scheduler == null ? AndroidSchedulers.mainThread() : scheduler;
	}

	/**
	 * set hostname of the server
	 *
	 * @param hostname hostname of the server
	 */
	private void setHost(String hostname) {
		mHost = hostname;
	}

	public String getHost() {
		return mHost;
	}

	/**
	 * Sets listener for type query completed.
	 *
	 * @param listener to trigger on.
	 */
	public void setListener(OnApiAvailabilityResult listener) {
		mListener = listener;
	}

	public void observePeriodically() {
		this.observePeriodically(DEFAULT_FREQ_MILIS, DEFAULT_TIMEOUT_MILIS);
	}

	private void observePeriodically(final int intervalInMilis, final int timeoutInMilis) {
		// With no host or a non-positive value it returns before stopObserving, so an existing
		// observation keeps running.
		if(mHost == null || intervalInMilis <= 0 || timeoutInMilis <= 0) return;
		// Disposing first keeps one live subscription after repeated calls.
		this.stopObserving();
		mDisposable = ReactiveNetwork.observeInternetConnectivity(this.getSettings(intervalInMilis, timeoutInMilis))
				.subscribeOn(mSubscribeScheduler)
				.observeOn(mObserveScheduler)
				.subscribe(this::onInternetResultReceived);
	}

	private InternetObservingSettings getSettings(int intervalInMilis, int timeoutInMilis){
		// The initial interval equals the regular one, so the first probe waits as long as the
		// later ones.
		return InternetObservingSettings.builder()
				.initialInterval(intervalInMilis)
				.interval(intervalInMilis)
				.host(mHost)
				.port(mPort)
				.timeout(timeoutInMilis)
				.errorHandler(this.getDefaultErrorHandler())
				.strategy(new SocketInternetObservingStrategy())
				.build();
	}

	private ErrorHandler getDefaultErrorHandler() {
		// Probe errors are swallowed, so the listener gets no separate error signal.
		return (e, s) -> {};
	}

	public void stopObserving() {
		if(mDisposable != null && !mDisposable.isDisposed()) {
			mDisposable.dispose();
		}
	}

	private void onInternetResultReceived(boolean isAvailable) {
		// Results are dropped while no listener is set.
		if(mListener != null) mListener.apiAvailablityReceived(isAvailable);
	}

	public interface OnApiAvailabilityResult {
		void apiAvailablityReceived(boolean isAvailable);
	}

	/**
	 * The port is read only when observation starts, so a change takes effect only after
	 * observePeriodically is called again.
	 */
	public void setPort(int port) {
		mPort = port;
	}
}
