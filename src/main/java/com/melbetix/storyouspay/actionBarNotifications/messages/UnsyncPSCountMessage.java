/*
 * Shows a lowest-priority, non-dismissable message with the number of unsynchronized payment
 * sessions and a click listener supplied by the caller. One message object is kept and updated
 * across calls.
 */
package com.melbetix.storyouspay.actionBarNotifications.messages;

import android.content.Context;
import android.view.View;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.actionBarNotifications.ActionMessage;
import com.melbetix.storyouspay.actionBarNotifications.ActionMessageManager;
import com.melbetix.storyouspay.connectivity.ConnectionStatus;

public class UnsyncPSCountMessage extends ActionMessageBase{
    public UnsyncPSCountMessage(Context context, ActionMessageManager manager) {
        super(context, manager);
    }

    @Override
    public int getType(){
        return ActionMessage.Type.PS_SYNC;
    }

    public void showUnsyncMessage(View.OnClickListener listener, ConnectionStatus networkState, int unsyncPSCount, boolean shouldTurnOffSlaves) {
        // While disconnected nothing happens, so a message already handed to the manager stays as
        // it was.
        switch (networkState){
            case DISCONNECTED:
                break;
            default:
                // The count is inserted as a format argument, e.g. 3 becomes part of the resource
                // text.
                String body = getContext().getString(R.string.non_synchronized_payment_session, unsyncPSCount);
                if (getMessage() == null){
                    ActionMessage msg = new ActionMessage(body,
                            ActionMessage.Priority.LOWEST, ActionMessage.Type.PS_SYNC, 0);
                    msg.setDismissable(false);
                    msg.setMessageClickListener(listener);
                    setMessage(msg);
                }else{
                    // Both the text and the click listener are replaced on every update.
                    getMessage().setMessage(body);
                    getMessage().setMessageClickListener(listener);
                }
                getManager().add(getMessage());
                break;
        }
    }
}
