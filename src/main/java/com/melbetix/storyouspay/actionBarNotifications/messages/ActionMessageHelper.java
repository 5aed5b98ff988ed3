/*
 * Posts status messages for one activity through a single ActionMessageManager. Plain texts are
 * wrapped into ActionMessage objects and handed to the manager. Per-type helper objects are
 * created lazily and cached, so repeated lookups share the same message state. The checkout
 * message is built as styled text with a bold price.
 */
package com.melbetix.storyouspay.actionBarNotifications.messages;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.actionBarNotifications.ActionMessage;
import com.melbetix.storyouspay.actionBarNotifications.ActionMessageManager;
import com.melbetix.storyouspay.model.TranslationsKt;
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage;

import java.util.concurrent.TimeUnit;

public class ActionMessageHelper {

    private FragmentActivity mActivity;
    /**
     * Cache of helper objects keyed by ActionMessage type, filled only by getActionMessage.
     */
    private SparseArray<ActionMessageBase> mMessages = new SparseArray<>();
    private ActionMessageManager mManager = new ActionMessageManager();

    public ActionMessageHelper(FragmentActivity activity) {
        mActivity = activity;
    }



    public ActionMessageManager getManager(){
        return mManager;
    }

    /**
     * Gets help class for given {@link ActionMessage} type. If not loaded yet, create it
     */
    public ActionMessageBase getActionMessage(int message){
        // For a type the factory does not know, null is stored. The next lookup then sees null
        // again, reruns the factory and still returns null.
        ActionMessageBase ret = mMessages.get(message);
        if (ret==null){
            ret = ActionMessageBase.create(message, mActivity, mManager);
            mMessages.put(message, ret);
        }
        return ret;
    }

    private void addMessage(String message, int level, int type, long timeToDisplay){
        ActionMessage msg = new ActionMessage(message,level, type, timeToDisplay);
        mManager.add(msg);
    }

    public void addMessage(ActionMessage msg){
        mManager.add(msg);
    }


    public void showMessageConnected() {
        // The 2000 uses the same millisecond unit as the checkout timeout below, so this message
        // lasts two seconds.
        addMessage(mActivity.getString(R.string.connected), ActionMessage.Priority.HIGH, ActionMessage.Type.CONNECTION, 2000);
    }

    public void showMessageLoggedIn() {
        addMessage(mActivity.getString(R.string.logged_in), ActionMessage.Priority.HIGH, ActionMessage.Type.CONNECTION, 2000);
    }

    private SpannableString getBoldString(String orig) {
        SpannableString bold=  new SpannableString(orig);
        bold.setSpan(new StyleSpan(Typeface.BOLD), 0, bold.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return bold;
    }

    /**
     * The result reads as the checkout label, a space, the translated payment method title, then
     * ": " and the bold final price in the session currency. A cash-return part is added only when
     * one exists. For example, a price of "1 250.00" is bolded with its inner space made
     * non-breaking.
     */
    public void showMessageCheckout(PayDataStorage mPayData) {
        SpannableStringBuilder message = new SpannableStringBuilder(mActivity.getString(R.string.status_message_checkout));
        String methodTitle = TranslationsKt.titleTranslation(mPayData.getPaymentMethod(), mActivity);
        message.append(" ").append(methodTitle);
        String price = mPayData.getFinalPrice().convert(mPayData.getCurrency()).formattedPrice();
        message.append(": ").append( getBoldString(replaceWithNonBreakSpaces(price)));

        if(mPayData.getCashToReturn() != null){
            // The cash-return label is lowercased and placed in parentheses with its amount, and
            // the whole part gets non-breaking spaces.
            String cashReturn = String.format("(%s: %s)", mActivity.getString(R.string.status_message_cash_return).toLowerCase(), mPayData.getCashToReturn().formattedPrice());
            message.append(' ').append(replaceWithNonBreakSpaces(cashReturn));
        }

        // 20 seconds converts to 20000 ms, the display time passed to the ActionMessage.
        long timeout = TimeUnit.SECONDS.toMillis(20);
        ActionMessage msg = new ActionMessage(message, ActionMessage.Priority.HIGH, ActionMessage.Type.CHECKOUT, timeout);

        msg.setDismissable(true);
        addMessage(msg);

    }

    private String replaceWithNonBreakSpaces(String text){
        // replaceAll takes a regex, but a single space matches literally. Only ASCII spaces are
        // swapped, so a price such as "1 250" is not split across lines.
        return text.replaceAll(" ", "\u00A0");
    }

}
