/*
 * Carries the inputs and outcome of one attempt to replace a container's payment session. The
 * constructor captures the container's current session as the old one, along with the incoming
 * session, the optional response and error, and the unsent-request flag.
 * processUpdateWithProcessor hands the updater to its own PSContainerUpdaterProcessor, which reads
 * these values through the getters and records its decisions back through remove(),
 * setCreateNewPSC() and isOffline(boolean). finalizeUpdate() then lets the processor finish
 * response handling and notifies the container at most once. Notification depends on the stored
 * processing result, so processing is expected to happen before finalizing.
 */
package com.melbetix.storyouspay.model.paymentSession;

import com.melbetix.storyouspay.connectivity.ServerResponse;
import com.melbetix.storyouspay.services.containers.PaymentContainer;
import com.melbetix.storyouspay.services.messages.DataResponse;

import timber.log.Timber;

/**
 * Wraps a single update of a payment session container.
 * PSContainerUpdaterProcessor decides whether the new payment session is applied or the old one is kept
 * (logged by logIgnoredUpdate()), and after finalizeUpdate() the container is notified via PSContainer.notifyUpdate().
 */
public class PSContainerUpdater {
    private final PSContainerUpdaterProcessor mUpdateProcessor;

    /**
     * Set by remove() when the processor decides the container should be discarded; nothing in
     * this class clears it again.
     */
    private boolean shouldBeRemoved = false;

    private final PSContainer mContainer;

    private final PaymentSession mNewPaymentSession;
    private final PaymentSession mOldPaymentSession;

    private final ServerResponse mErrorMessage;
    private final boolean hasUnsentRequests;

    //set when update PSC processed
    private PaymentSession updatedPaymentSession = null;

    /**
     * Latched by the first notifyFinalizeListeners() call, so the container is notified at most
     * once per updater.
     */
    private boolean listenersNotified = false;
    private boolean createNewPSC = false;
    private boolean mOffline = false;
    private final boolean mIgnoreForbidden;

    public PSContainerUpdater(
            PSContainer psContainer,
            PaymentSession sourcePs,
            DataResponse response,
            ServerResponse serverResponse,
            boolean hasUnsentRequests,
            boolean ignoreForbidden) {
        this.mContainer = psContainer;
        this.mResponse = response;

        this.mNewPaymentSession = sourcePs;
        // Later comparisons use the container's session reference as it was at construction, even
        // if the container's session is replaced afterwards.
        this.mOldPaymentSession = psContainer.getPaymentSession();

        this.mErrorMessage = serverResponse;
        this.hasUnsentRequests = hasUnsentRequests;

        mUpdateProcessor = new PSContainerUpdaterProcessor();
        mIgnoreForbidden = ignoreForbidden;
    }

    private final DataResponse mResponse;

    public PaymentSession processUpdateWithProcessor() {
        // Holds either the old or the new session, depending on the processor's keep-old check,
        // and is stored so notifyFinalizeListeners() can tell whether anything was processed.
        updatedPaymentSession = mUpdateProcessor.processWithUpdater(this);
        return updatedPaymentSession;
    }

    public boolean shouldBeRemoved() {
        return shouldBeRemoved;
    }

    public ServerResponse getErrorMessage() {
        return mErrorMessage;
    }

    public boolean updatingAfter(PaymentContainer.ToDo ps_update) {
        return mResponse != null && ps_update.equals(mResponse.getToDo());
    }

    public boolean updatingOnResponse() {
        return mResponse != null;
    }

    public PSContainer getPsContainer() {
        return mContainer;
    }

    public PaymentSession getOldPaymentSession() {
        return mOldPaymentSession;
    }

    public PaymentSession getNewPaymentSession() {
        return mNewPaymentSession;
    }

    public DataResponse getResponse() {
        return mResponse;
    }

    /**
     * If this runs before processUpdateWithProcessor() and there is no error, the latch is still
     * set and no notification is sent, and later calls cannot send one.
     */
    void notifyFinalizeListeners() {
        if (!listenersNotified) {
            listenersNotified = true;
            if (updatedPaymentSession != null || mErrorMessage != null) {
                notifyListenersAboutUpdate();
            }
        }
    }

    /**
     * Processor finalization runs first because it may mark removal or clear orders before the
     * container is told about the update.
     */
    public void finalizeUpdate() {
        mUpdateProcessor.finalizeWithUpdater(this);
        notifyFinalizeListeners();
    }

    private void notifyListenersAboutUpdate() {
        getPsContainer().notifyUpdate();
    }

    public boolean hasErrorMessage() {
        return mErrorMessage != null;
    }

    public void logIgnoredUpdate() {
        Timber.i("Ignored state: %s, offline: %s, samePsc: %s, forbidden: %s, error: %s, unsent: %s",
                mNewPaymentSession, isOffline(), isSamePSC(), isIgnoreForbidden(), hasErrorMessage(), hasUnsentRequests());
    }

    boolean isSamePSC() {
        return mOldPaymentSession.equals(mNewPaymentSession);
    }

    /**
     * Compares magnitudes first; when the magnitudes are equal, a positive old version with a
     * negative new version also counts as older. Examples: old 5 and new -5 give true, old -7 and
     * new 6 give true because 7 > 6, and old 3 and new 4 give false.
     */
    boolean isOlderVersion() {
        int oldVersion = mOldPaymentSession.getVersion();
        int newVersion = mNewPaymentSession.getVersion();
        return Math.abs(oldVersion) > Math.abs(newVersion) || (Math.abs(oldVersion) == Math.abs(newVersion) && oldVersion > 0 && newVersion < 0);
    }

    /**
     * Logs a warning on every call while the flag is set, including the call made from
     * logIgnoredUpdate().
     */
    public boolean hasUnsentRequests() {
        if (hasUnsentRequests) {
            Timber.w("PaymentSession %s has unsent requests.", mNewPaymentSession);
        }
        return hasUnsentRequests;
    }

    public void remove() {
        shouldBeRemoved = true;
    }

    public void cleanOrders() {
        mContainer.clearOfflineChanges();
    }

    /**
     * Unlocks the bill items before moving them all back out of the bill.
     */
    public void cleanPayItems() {
        mContainer.unlockBillItems();
        mContainer.moveAllItemsBackFromBill();
    }

    /**
     * A setter despite its name: it records whether the update is handled as offline, which
     * disables the keep-old check and triggers cleanPayItems() after a finished update.
     */
    public void isOffline(boolean offline) {
        mOffline = offline;
    }

    public boolean isOffline() {
        return mOffline;
    }

    /**
     * True only when the new session has neither accepted nor requested items; paid items are not
     * checked.
     */
    public boolean hasPaidAllItems() {
        return this.mNewPaymentSession.getAcceptedItems().isEmpty() && this.mNewPaymentSession.getRequestedItems().isEmpty();
    }

    public void refreshBillMovedItems() {
        mContainer.actualizeBillMovedItems(getNewPaymentSession());
    }

    public void setCreateNewPSC(boolean value) {
        this.createNewPSC = value;
    }

    public boolean shouldCreateNewPSC() {
        return createNewPSC;
    }

    public boolean isIgnoreForbidden() {
        return mIgnoreForbidden;
    }
}
