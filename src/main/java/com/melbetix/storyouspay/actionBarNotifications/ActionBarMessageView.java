/*
 * Builds and runs one notification bar view for one ActionMessage. The static create method picks
 * a light or dark layout, colors the background from the message type and priority, wires the
 * warning triangle, dismiss cross, button and text, and sets up an optional countdown. The owner
 * then calls setListener and startTimeout, and both the countdown and the dismiss cross report
 * back through the listener's onDismiss. pauseTimeout writes the time left back into the message,
 * so a view later rebuilt from that message resumes the countdown instead of restarting it.
 */
package com.melbetix.storyouspay.actionBarNotifications;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melbetix.storyouspay.R;

import java.util.concurrent.TimeUnit;

public class ActionBarMessageView extends LinearLayout {

    private ActionMessage mActionMessage;
    private IActionBarViewMessageListener mListener;
    private Timeout mTimeout;

    public ActionBarMessageView(Context context) {
        super(context);
    }

    public ActionBarMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionBarMessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only this constructor inflates a layout, and create relies on it; views built with the other
     * constructors have no child views for the lookups below.
     */
    public ActionBarMessageView(Context context, boolean lightStyle) {
        super(context);
        View.inflate(getContext(), lightStyle ? R.layout.actionbar_custom_light : R.layout.actionbar_custom_dark, this);
    }

    public static ActionBarMessageView create(ActionMessage actionMessage, Context context) {
        // Only CHECKOUT messages get the light layout; every other type uses the dark one.
        ActionBarMessageView inflatedLayout = new ActionBarMessageView(context, actionMessage.getType() == ActionMessage.Type.CHECKOUT);

        if (actionMessage.showWarning())
            inflatedLayout.showTriangle();

        // Types other than CONNECTION and SERVER_MESSAGE keep whatever background the inflated
        // layout defines.
        switch (actionMessage.getType()) {
            case ActionMessage.Type.CONNECTION:
                setConnectionTypeMessageBackground(actionMessage, inflatedLayout);
                break;
            case ActionMessage.Type.SERVER_MESSAGE:
                setServerMessageTypeMessageBackground(actionMessage, inflatedLayout);
                break;
        }

        if (actionMessage.isDismissable()) {
            inflatedLayout.showDismissCross();
        }
        inflatedLayout.setButton(actionMessage);
        inflatedLayout.setOnClickListener(actionMessage.getMessageClickListener());
        inflatedLayout.setMessage(actionMessage);
        // setTimeout runs before setActionMessage and before any listener is set, so the Timeout
        // starts with a null message and a null listener; setActionMessage on the next line and a
        // later setListener push both into it.
        inflatedLayout.setTimeout(actionMessage.getTimeout());
        inflatedLayout.setActionMessage(actionMessage);

        return inflatedLayout;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTimeout == null) {
            return;
        }
        // Once cleared, a later startTimeout does nothing and pauseTimeout stores 0, so a view
        // rebuilt from that message gets no countdown.
        mTimeout.cancel();
        mTimeout = null;
    }

    private static void setConnectionTypeMessageBackground(ActionMessage actionMessage, ActionBarMessageView inflatedLayout) {
        @ActionMessage.Priority
        final int priority = actionMessage.getPriority();
        // Only MEDIUM and HIGH recolor a connection message, with HIGH green here rather than red;
        // LOW, for example, keeps the layout's default background.
        switch (priority) {
            case ActionMessage.Priority.MEDIUM:
                // yellow
                inflatedLayout.setBackgroundColor(ContextCompat.getColor(inflatedLayout.getContext(), R.color.category_yellow));
                break;
            case ActionMessage.Priority.HIGH:
                // green
                inflatedLayout.setBackgroundColor(ContextCompat.getColor(inflatedLayout.getContext(), R.color.category_green));
                break;
        }
    }

    private static void setServerMessageTypeMessageBackground(ActionMessage actionMessage, ActionBarMessageView inflatedLayout) {
        @ActionMessage.Priority
        final int priority = actionMessage.getPriority();
        // HIGHEST has no case, so it keeps the layout's default background.
        switch (priority) {
            case ActionMessage.Priority.LOWEST:
                // green
                inflatedLayout.setBackgroundColor(ContextCompat.getColor(inflatedLayout.getContext(), R.color.category_green));
                break;
            case ActionMessage.Priority.LOW:
                // green
                inflatedLayout.setBackgroundColor(ContextCompat.getColor(inflatedLayout.getContext(), R.color.category_green));
                break;
            case ActionMessage.Priority.MEDIUM:
                // yellow
                inflatedLayout.setBackgroundColor(ContextCompat.getColor(inflatedLayout.getContext(), R.color.category_yellow));
                break;
            case ActionMessage.Priority.HIGH:
                // red
                inflatedLayout.setBackgroundColor(ContextCompat.getColor(inflatedLayout.getContext(), R.color.category_red));
                break;
        }
    }

    public ActionMessage getActionMessage() {
        return mActionMessage;
    }

    private void setActionMessage(ActionMessage actionMessage) {
        this.mActionMessage = actionMessage;
        if (mTimeout != null) {
            mTimeout.setActionMessage(actionMessage);
        }
    }

    /**
     * create leaves the listener unset, so this must be called before the countdown or the dismiss
     * cross can report anywhere.
     */
    public void setListener(IActionBarViewMessageListener listener) {
        this.mListener = listener;
        if (mTimeout != null) {
            mTimeout.setListener(listener);
        }
    }

    private void showTriangle() {
        View triangle = findViewById(R.id.actionbarTriangle);
        if (triangle != null) {
            triangle.setVisibility(VISIBLE);
        }
    }

    private void setButton(ActionMessage actionMessage) {
        // Layouts without a separate button view fall back to the whole message area as the tap
        // target.
        TextView button = (TextView) findViewById(R.id.actionbarButton);
        if (button == null) {
            View actionMessageLayout = findViewById(R.id.actionMessageLayout);
            // Only the text is checked here, so text without a click listener leaves the area
            // enabled with a null listener.
            if (actionMessage.getButtonText() != null) {
                actionMessageLayout.setOnClickListener(actionMessage.getButtonClickListener());
            } else {
                actionMessageLayout.setEnabled(false);
                actionMessageLayout.setOnClickListener(null);
            }
            return;
        }
        // The button shows only when both text and listener are set; if either is missing, GONE
        // hides it and frees its space.
        if (actionMessage.getButtonText() != null && actionMessage.getButtonClickListener() != null) {
            button.setVisibility(VISIBLE);
            button.setText(actionMessage.getButtonText());
            button.setOnClickListener(actionMessage.getButtonClickListener());
        } else {
            button.setVisibility(GONE);
        }
    }

    private void setMessage(ActionMessage actionMessage) {
        TextView message = findViewById(R.id.actionbarMessage);
        message.setVisibility(VISIBLE);
        message.setText(actionMessage.getMessage());
        // The lower text view, where the layout has one, repeats the button text and is hidden
        // when that text is null or empty.
        TextView button = findViewById(R.id.actionbarMessageLower);
        if (button == null) {
            return;
        }
        if (actionMessage.getButtonText() != null && !actionMessage.getButtonText().isEmpty()) {
            button.setVisibility(VISIBLE);
            button.setText(actionMessage.getButtonText());
        } else {
            button.setVisibility(GONE);
        }
    }

    private void showDismissCross() {
        View dismissButton = findViewById(R.id.actionbarDismiss);
        dismissButton.setVisibility(VISIBLE);
        dismissButton.setOnClickListener(new DismissClickListener());
    }

    /**
     * A zero or negative timeout creates no timer, so the message stays until dismissed.
     */
    private void setTimeout(long timeout) {
        if (timeout > 0) {
            this.mTimeout = new Timeout(timeout, mListener, mActionMessage);
        }
    }

    public void startTimeout() {
        if (mTimeout != null) {
            mTimeout.start();
        }
    }

    public void pauseTimeout() {
        // Stores the value from the latest one-second tick without stopping the timer, for example
        // about 7000 for a 10000 ms timeout paused between its third and fourth second; with no
        // timer it stores 0, which setTimeout later treats as no countdown.
        mActionMessage.setTimeout(mTimeout != null ? mTimeout.getRemainingTimeout() : 0);
    }

    @Override
    public void invalidate() {
        // Reapplies the message text and the lower button text before redrawing, so a change made
        // through ActionMessage.setMessage shows up on invalidate.
        setMessage(getActionMessage());
        super.invalidate();
    }

    private class DismissClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            ActionBarMessageView.this.mListener.onDismiss(mActionMessage);
        }
    }

    private static class Timeout extends CountDownTimer {
        private IActionBarViewMessageListener mListener;
        private ActionMessage mActionMessage;
        private long mRemainingMillis;

        public Timeout(long millisInFuture, IActionBarViewMessageListener listener, ActionMessage actionMessage) {
            // The one-second tick only records the time left, for pauseTimeout to read.
            super(millisInFuture, TimeUnit.SECONDS.toMillis(1));
            this.mListener = listener;
            this.mActionMessage = actionMessage;
            this.mRemainingMillis = millisInFuture;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mRemainingMillis = millisUntilFinished;
        }

        @Override
        public void onFinish() {
            // With no listener the countdown just ends and the message stays shown.
            if (mListener == null) {
                return;
            }
            mListener.onDismiss(mActionMessage);
        }

        public long getRemainingTimeout() {
            return mRemainingMillis;
        }

        public void setListener(IActionBarViewMessageListener mListener) {
            this.mListener = mListener;
        }

        public void setActionMessage(ActionMessage mActionMessage) {
            this.mActionMessage = mActionMessage;
        }
    }

    public interface IActionBarViewMessageListener {
        public void onDismiss(ActionMessage message);
    }

}
