/*
 * Shows a warning message with the number of failed prints and a button that opens the
 * failed-prints dialog. It removes the message when the count is null or zero. One ActionMessage
 * is reused across count updates until it is hidden.
 */
package com.melbetix.storyouspay.actionBarNotifications.messages;

import androidx.fragment.app.FragmentActivity;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.actionBarNotifications.ActionMessage;
import com.melbetix.storyouspay.actionBarNotifications.ActionMessageManager;
import com.melbetix.storyouspay.fragments.dialogs.FailedPrintsDialogFragment;

public class PrintFailReportMessage extends ActionMessageBase{
    private FragmentActivity mActivity;

    public PrintFailReportMessage(FragmentActivity c, ActionMessageManager manager) {
        super(c, manager);
        mActivity = c;
    }

    private void showDialog(){
        FailedPrintsDialogFragment.open(mActivity.getSupportFragmentManager());
    }

    public void onGetFailPrintsCount(Integer countData) {
        // The null check must come first, because comparing with 0 unboxes the Integer.
        if (countData == null || countData == 0){
            hideMessage();
        }else{
            String body = getContext().getString(R.string.print_failed, countData);
            showMessage(body);
        }
    }

    private void hideMessage() {
        // Removes the message from the manager by type and clears the stored message, so the next
        // nonzero count builds a fresh one.
        getManager().remove(ActionMessage.Type.PRINT_REPORT);
        setMessage(null);
    }

    @Override
    public int getType(){
        return ActionMessage.Type.PRINT_REPORT;
    }

    private void showMessage(String body) {
        // The first show builds a warning, dismissable message. Later shows only replace its text.
        if (getMessage() == null){
           ActionMessage msg = new ActionMessage(body,
                    ActionMessage.Priority.HIGH, ActionMessage.Type.PRINT_REPORT, 0);
            msg.showWarning(true);
            msg.setDismissable(true);
           setMessage(msg);
        }else{
            getMessage().setMessage(body);
        }
        // The button and its dialog action are set again on every update. The message is then
        // handed to the manager each time.
        getMessage().setButton(getContext().getString(R.string.prints_detail), view -> showDialog());
        getManager().add(getMessage());
    }
}
