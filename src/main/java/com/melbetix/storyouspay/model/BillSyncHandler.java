/*
 * Keeps one synchronization event per payment session code in a single shared instance and draws a
 * payment row's progress bar and sync icon to match that event. Callers record events with
 * setEventType. updateBackground then compares the recorded event with the state last drawn, taken
 * from the session item or the view holder, and redraws only when needed. It also writes the drawn
 * state back to the item. For a FAILING event the spinner stays up and a delayed main-thread task
 * is posted; when it runs it records FAILED and asks the notifier to redraw that row.
 */
package com.melbetix.storyouspay.model;

import android.content.Context;
import android.view.View;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.fragments.adapters.desks.SessionRecyclerItem;
import com.melbetix.storyouspay.services.containers.OfflineContainer.SynchronizationEventType;
import com.melbetix.storyouspay.utils.SimpleTask;
import com.melbetix.storyouspay.utils.ThemeHelper;

import java.util.HashMap;

public enum BillSyncHandler {

    INSTANCE;

    /**
     * Delay handed to postOnMain before a FAILING session is switched to FAILED.
     */
    private final static int FAILING_ROTATION_TIMEOUT = 2000;

    /**
     * Last recorded event per session code. A missing key reads as FAILED through getType, but as
     * UNINITIALIZED inside updateBackground.
     */
    private HashMap<String, SynchronizationEventType> mEventTypes = new HashMap<>();
    /**
     * Pending timeout task per session code, kept so stopLoader can cancel it.
     */
    private HashMap<String, DelayedRotationRunnable> mDelayedLoaderRotation = new HashMap<>();

    /**
     * Only recorded events are forgotten. Timeout tasks already posted stay scheduled and can
     * still record FAILED.
     */
    public void clear() {
        mEventTypes.clear();
    }

    public SynchronizationEventType getType(String pscId) {
        return getEventType(pscId);
    }

    /**
     * When ignorePrevious is false, an existing entry wins: a recorded DONE stays DONE, and the
     * type is stored only for a code with no entry yet.
     */
    public void setEventType(String paymentSessionCode, SynchronizationEventType type, boolean ignorePrevious) {
        if (ignorePrevious || mEventTypes.get(paymentSessionCode) == null) {
            mEventTypes.put(paymentSessionCode, type);
        }
    }

    public void setEventType(String paymentSessionCode, SynchronizationEventType type) {
        setEventType(paymentSessionCode, type, true);
    }

    private SynchronizationEventType getEventType(String psc) {
        return getEventType(psc, SynchronizationEventType.FAILED);
    }

    private SynchronizationEventType getEventType(String psc, SynchronizationEventType defaultType) {
        SynchronizationEventType type = mEventTypes.get(psc);
        if (type != null) {
            return type;
        }
        return defaultType;
    }

    public void updateBackground(PaymentViewHolder viewHolder, String paymentSessionCode, SessionRecyclerItem sessionItem,
                                 boolean isSelected, BillSyncChangeNotifier notifier) {
        // The item's stored state is used when an item exists, otherwise the holder's own state.
        SynchronizationEventType lastCall = (sessionItem == null) ? viewHolder.currentState : sessionItem.getCurrentState();
        SynchronizationEventType setType = null; // state to store in sessionItem, null when nothing changed

        // An unknown code counts as UNINITIALIZED here and is drawn as done.
        SynchronizationEventType eventType = getEventType(paymentSessionCode, SynchronizationEventType.UNINITIALIZED);
        switch (eventType) {
            case STARTED:
                // Skips redrawing when the spinner is already shown.
                if (!eventType.equals(lastCall)) {
                    setViewHolderStarted(viewHolder);
                    setType = SynchronizationEventType.STARTED;
                }
                break;

            case FAILING:
                // With no drawn state yet, FAILING is drawn straight as failed. Otherwise the
                // spinner stays and the timeout is re-armed on each call, because addLoaderTimeout
                // cancels the earlier task first.
                if (lastCall == null) {
                    setViewHolderFailed(viewHolder, isSelected);
                    setType = SynchronizationEventType.FAILED;
                } else {
                    setViewHolderStarted(viewHolder);
                    addLoaderTimeout(paymentSessionCode, notifier);
                    setType = SynchronizationEventType.STARTED;
                }
                break;

            case FAILED:
                // With a session item the row is redrawn on every call; without one, only when the
                // holder's state differs.
                if (sessionItem != null || !eventType.equals(lastCall)) {
                    setViewHolderFailed(viewHolder, isSelected);
                    setType = SynchronizationEventType.FAILED;
                }
                break;

            case DONE:
            case UNINITIALIZED:
                // Same redraw rule as FAILED; UNINITIALIZED is shown as done.
                if (sessionItem != null || !eventType.equals(lastCall)) {
                    setViewHolderDone(viewHolder);
                    setType = SynchronizationEventType.DONE;
                }
                break;
        }
        viewHolder.syncImage.setVisibility(View.VISIBLE);

        // Only the item's state is written back. A null setType means nothing was redrawn.
        if (sessionItem != null && setType != null) {
            sessionItem.setCurrentState(setType);
        }
    }

    private void setViewHolderStarted(PaymentViewHolder viewHolder) {
        viewHolder.progressBar.setVisibility(View.VISIBLE);
        viewHolder.syncImage.setBackgroundResource(R.drawable.circle_grey);
        // Resource 0 clears the icon, leaving only the grey circle.
        viewHolder.syncImage.setImageResource(0);
        viewHolder.syncImage.setClickable(false);
        viewHolder.inactiveText.setVisibility(View.GONE);
        viewHolder.currentState = SynchronizationEventType.STARTED;
    }

    private void setViewHolderFailed(PaymentViewHolder viewHolder, boolean isSelected) {
        viewHolder.progressBar.setVisibility(View.GONE);
        viewHolder.syncImage.setBackgroundResource(R.drawable.circle_red);
        viewHolder.syncImage.setImageResource(isSelected ? R.drawable.ic_refresh_red : R.drawable.ic_refresh_white);
        viewHolder.syncImage.setClickable(true);
        // The holder records FAILING rather than FAILED. So, without a session item, a FAILED
        // event never equals lastCall and the row is redrawn each time.
        viewHolder.currentState = SynchronizationEventType.FAILING;
    }

    private void setViewHolderDone(PaymentViewHolder viewHolder) {
        viewHolder.progressBar.setVisibility(View.GONE);
        Context context = viewHolder.inactiveText.getContext();
        // Background comes from a theme attribute, so it follows the active theme.
        int backgroundResId = ThemeHelper.resolveAttributeResId(context, R.attr.personIconBackground);
        viewHolder.syncImage.setBackgroundResource(backgroundResId);
        viewHolder.syncImage.setImageResource(ThemeHelper.getUserIconResId());
        viewHolder.syncImage.setClickable(false);
        viewHolder.currentState = SynchronizationEventType.DONE;
    }


    private void addLoaderTimeout(String paymentSessionCode, BillSyncChangeNotifier notifier) {
        // Cancels any earlier task so one timeout at most per session is pending.
        stopLoader(paymentSessionCode);
        DelayedRotationRunnable rotationRunnable = new DelayedRotationRunnable(paymentSessionCode, notifier);
        mDelayedLoaderRotation.put(paymentSessionCode, rotationRunnable);
        //do not wait forever, if the future event never comes, show failing state
        SimpleTask.Companion.postOnMain(rotationRunnable, FAILING_ROTATION_TIMEOUT);
    }

    /**
     * Cancels the pending task but keeps its map entry. Codes with no task are ignored.
     */
    public void stopLoader(String paymentSessionCode) {
        Runnable alreadyRunnable = mDelayedLoaderRotation.get(paymentSessionCode);
        if (alreadyRunnable != null) {
            SimpleTask.Companion.removeDelayed(alreadyRunnable);
        }
    }

    private class DelayedRotationRunnable implements Runnable {

        private String mPaymentSessionCode;
        private BillSyncChangeNotifier mNotifier;

        public DelayedRotationRunnable(String paymentSessionCode, BillSyncChangeNotifier notifier) {
            this.mPaymentSessionCode = paymentSessionCode;
            this.mNotifier = notifier;
        }

        @Override
        public void run() {
            // Overwrites whatever was recorded, so the notifier's redraw now shows the row as
            // failed.
            setEventType(mPaymentSessionCode, SynchronizationEventType.FAILED);
            mNotifier.onBillSyncStateChanged(mPaymentSessionCode);
        }
    }

    public interface BillSyncChangeNotifier {
        public void onBillSyncStateChanged(String paymentSessionCode);
    }

}
