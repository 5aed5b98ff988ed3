/*
 * Resolves an incoming payment session update for a container: it either keeps the old session or
 * returns the new one, tidying items along the way. processWithUpdater first checks the new
 * session's state, which may call remove(). It then may reject the update, and otherwise branches
 * on whether the update comes from a server response or a local request. finalizeWithUpdater is a
 * separate step for response updates only: it cleans orders and removes the session once every
 * item is paid.
 */
package com.melbetix.storyouspay.model.paymentSession;

import com.melbetix.storyouspay.services.containers.PaymentContainer;
import com.melbetix.storyouspay.services.messages.DataResponse;
import com.melbetix.storyouspay.utils.MelbetixLog;

class PSContainerUpdaterProcessor {

    PSContainerUpdaterProcessor() {
    }

    /**
     * The state check runs before the rejection test, so remove() may already have been called
     * even when the old session is returned.
     */
    PaymentSession processWithUpdater(PSContainerUpdater updater) {
        //check payment session state
        if (updater.getErrorMessage() == null) {
            processPaymentSessionStates(updater.getNewPaymentSession().getState(), updater);
        }

        //keep the old payment session of the same container when there is an error, unsent requests or an older version
        if (!updater.isOffline() && updater.isSamePSC() && !updater.isIgnoreForbidden() && (updater.hasErrorMessage() || updater.hasUnsentRequests() || updater.isOlderVersion())) {
            updater.logIgnoredUpdate();
            return updater.getOldPaymentSession();
        }

        if (updater.updatingOnResponse()) {
            processServerResponse(updater);
        } else {
            processServerRequest(updater);
        }

        return updater.getNewPaymentSession();
    }

    private void processServerRequest(PSContainerUpdater updater) {
        // A session marked for removal keeps no accepted, requested or paid items.
        if (updater.getNewPaymentSession().getState() == PaymentSession.SESSION_STATE_NEED_TO_BE_REMOVED) {
            updater.getNewPaymentSession().getAcceptedItems().clear();
            updater.getNewPaymentSession().getRequestedItems().clear();
            updater.getNewPaymentSession().getPaidItems().clear();
        }

        updater.refreshBillMovedItems();
    }

    /**
     * Request updates need no finalizing, so only response updates do anything here.
     */
    public void finalizeWithUpdater(PSContainerUpdater updater) {
        if (updater.updatingOnResponse()) {
            finalizeApiResponse(updater);
        }
    }

    /**
     * Waiter-generated and paid sessions are kept, the five listed states call remove(), and any
     * other value only logs a warning.
     */
    private void processPaymentSessionStates(@PaymentSession.PaymentSessionState int state, PSContainerUpdater updater) {
        switch (state) {
            case PaymentSession.SESSION_STATE_WAITER_GENERATED:
            case PaymentSession.SESSION_STATE_SESSION_PAID:
                break;
            case PaymentSession.SESSION_STATE_PAYMENT_ACCEPTED:
            case PaymentSession.SESSION_STATE_PAYMENT_CANCELED:
            case PaymentSession.SESSION_STATE_NEED_TO_BE_REMOVED:
            case PaymentSession.SESSION_STATE_CANCELED_DELIVERED:
            case PaymentSession.SESSION_STATE_SENT_TO_HOTEL:
                updater.remove();
                break;
            default:
                MelbetixLog.get().warn(getClass().getSimpleName() + ".processPaymentSessionStates Unhandled session state: " + state + ".");
                break;
        }
    }

    private void processServerResponse(PSContainerUpdater updater) {
        final DataResponse response = updater.getResponse();
        // Only a FINISH_PS_UPDATE response cleans orders and refreshes moved items; other
        // responses leave the new session untouched.
        if (response.getToDo() == PaymentContainer.ToDo.FINISH_PS_UPDATE) {
            updater.cleanOrders();
            updater.refreshBillMovedItems();
        }
    }

    private void finalizeApiResponse(PSContainerUpdater updater) {
        // An error message skips all finalizing.
        if (updater.getErrorMessage() != null) return;

        if (updater.updatingAfter(PaymentContainer.ToDo.FINISH_PS_UPDATE)) {
            updater.cleanOrders();
            // A new container is requested only when the current one is a fast order.
            if (updater.hasPaidAllItems()) {
                updater.remove();
                updater.setCreateNewPSC(updater.getPsContainer().isFastOrder());
            }
            // Offline updates clear pay items whether or not everything was paid.
            if (updater.isOffline()) {
                updater.cleanPayItems();
            }
        }
    }
}
