/*
 * Keeps the pending notifications in a priority queue whose head is the message with the largest
 * ten-times-type-plus-priority value. Every add or remove call then notifies one listener, which
 * can redraw from get(). Adding skips null and any message equal to one already queued. Messages
 * can be removed by exact message, which also drops lower-priority messages of the same type, by
 * type, or by keeping only a given set of types.
 */
package com.melbetix.storyouspay.actionBarNotifications;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;

import timber.log.Timber;

public class ActionMessageManager {

    private PriorityQueue<ActionMessage> mQueue;
    private MessageManagerListener mListener;

    public ActionMessageManager() {
        mQueue = new PriorityQueue<>(10, new ActionMessageComparator());
    }

    public void setListener(MessageManagerListener listener) {
        this.mListener = listener;
    }

    public void add(ActionMessage message) {
        // contains uses ActionMessage.equals, so a second message with an already queued type and
        // priority is dropped, yet the listener is still notified.
        if (message != null && !mQueue.contains(message)) {
            Timber.i("New action message: type: %d, text: %s", message.getType(), message.getMessage());
            mQueue.add(message);
        }
        notifyListener();
    }

    public ActionMessage get() {
        return mQueue.peek();
    }

    public boolean remove(ActionMessage message) {
        // Removes one equal element, which need not be the same instance, and returns whether one
        // was found.
        boolean result = mQueue.remove(message);

        // also remove messages of the same type with a lower priority
        Iterator<ActionMessage> iterator = mQueue.iterator();
        while (iterator.hasNext()) {
            ActionMessage actionMessage = iterator.next();
            // Example: removing a CONNECTION message at HIGH also drops queued CONNECTION messages
            // at MEDIUM, LOW and LOWEST, but not at HIGHEST.
            if (actionMessage.getType() == message.getType()
                    && actionMessage.getPriority() < message.getPriority()) {
                iterator.remove();
            }
        }

        notifyListener();
        return result;
    }

    public void remove(@ActionMessage.Type int messageType) {
        Iterator<ActionMessage> it = mQueue.iterator();
        while (it.hasNext()) {
            ActionMessage actionMessage = it.next();
            if (actionMessage.getType() == messageType) {
                it.remove();
            }
        }
        notifyListener();
    }

    public void dismissAllMessagesExcept(@ActionMessage.Type Integer... exceptions) {

        // Called with no arguments, this list is empty and every message is removed.
        List<Integer> exceptionsList = Arrays.asList(exceptions);

        Iterator<ActionMessage> it = mQueue.iterator();
        while (it.hasNext()) {
            ActionMessage actionMessage = it.next();
            if (!exceptionsList.contains(actionMessage.getType())) {
                it.remove();
            }
        }
        notifyListener();
    }

    public boolean hasNext() {
        return !mQueue.isEmpty();
    }

    private void notifyListener() {
        if (mListener != null) {
            mListener.notifyChange();
        }
    }

    private static class ActionMessageComparator implements Comparator<ActionMessage> {

        @Override
        public int compare(ActionMessage lhs, ActionMessage rhs) {
            if (lhs == null) {
                return rhs == null ? 0 : -1;
            } else {
                // Delegates to compareTo, whose reversed result puts the message with the largest
                // combined value at the head of the queue.
                return lhs.compareTo(rhs);
            }
        }
    }

    public interface MessageManagerListener {

        void notifyChange();
    }

}
