/*
 * Holds one action message per message type, together with the manager that displays it and a
 * context for string lookups. Subclasses build, update and drop their message through these
 * accessors. The static factory maps a type to its subclass.
 */
package com.melbetix.storyouspay.actionBarNotifications.messages;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.actionBarNotifications.ActionMessage;
import com.melbetix.storyouspay.actionBarNotifications.ActionMessageManager;

/**
 * Help class that holds one action message with its manager and context and encapsulates showing and hiding of that message
 */
public abstract class ActionMessageBase {
    /**
     * Stays null until a subclass builds its message, and is set back to null when a subclass
     * hides it.
     */
    private ActionMessage mMessage;
    private ActionMessageManager mManager;
    private Context mContext;
    public ActionMessageBase(Context c, ActionMessageManager manager) {
        mManager = manager;
        mContext = c;
    }
    public ActionMessageManager getManager() {
        return mManager;
    }

    public Context getContext() {
        return mContext;
    }

    public void setMessage(ActionMessage message) {
        mMessage = message;
    }

    public ActionMessage getMessage() {
        return mMessage;
    }

    /**
     * Picks one of two string resources: the tablet text when useSlaves is true, otherwise the
     * no-internet text.
     */
    protected String getOfflineMessage(boolean useSlaves){
        return useSlaves?
                mContext.getString(R.string.disconnected_turn_off_tablets):
                mContext.getString(R.string.cannot_connect_to_internet);
    }

    public abstract int getType();

    /**
     * PS_SYNC gets the activity as a plain Context. PRINT_REPORT needs the FragmentActivity itself
     * because it opens a dialog through the support fragment manager. Any other type returns null.
     */
    public static ActionMessageBase create(int message, FragmentActivity activity, ActionMessageManager manager){
        Context context = activity;
        switch (message){
            case ActionMessage.Type.PS_SYNC:
                return new UnsyncPSCountMessage(context, manager);
            case ActionMessage.Type.PRINT_REPORT:
                return new PrintFailReportMessage(activity, manager);
        }
        return null;
    }
}
