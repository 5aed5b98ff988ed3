/*
 * Collects a PIN digit by digit into an EditText, taking input from an inflated keypad layout and
 * from external keyboard key broadcasts. Both sources append to the same field, and a TextWatcher
 * passes the text to the listener when its length equals the pin_length integer resource. The
 * backspace button deletes the last digit, or signals cancel when the field is empty. The
 * broadcast receiver is registered on attach and unregistered on detach, so external keys are
 * handled only while the view is in a window.
 */
package com.melbetix.storyouspay.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.utils.ExternalKeyboardKey;

public class PinDialView extends FrameLayout {

    private PinDialListener mListener;
    private EditText pinEditText;

    public interface PinDialListener {
        void onFillPin(String pin);
        void onCancelButtonClick ();
    }

    public PinDialView(Context context) {
        super(context);
        init();
    }

    public PinDialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinDialView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.pin_dial_view, this);
        int pinLength = getResources().getInteger(R.integer.pin_length);

        pinEditText = findViewById(R.id.pin_edit_text);
        // A null raw input type tells input methods that the field has no editable text type, so
        // digits arrive only through the keypad buttons and the broadcasts.
        pinEditText.setRawInputType(InputType.TYPE_NULL);
        pinEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit removes an error that showError set.
                pinEditText.setError(null);
                // The check is for equality, not >=: with pin_length 4, the fourth digit fires
                // onFillPin, a fifth digit does not, and a backspace back to four digits fires it
                // again.
                if (s.length() == pinLength && mListener != null) {
                    mListener.onFillPin(s.toString());
                }
            }
        });

        findViewById(R.id.backspace_button).setOnClickListener(v -> onBackspaceClicked());

        // The appended text is the button's label, so each keypad button's label must be the digit
        // it enters.
        OnClickListener digitButtonsLisnener = v -> {
            Button digitButton = (Button)v;
            CharSequence digit = digitButton.getText();
            pinEditText.append(digit);
        };

        findViewById(R.id.zero_button).setOnClickListener(digitButtonsLisnener);
        findViewById(R.id.one_button).setOnClickListener(digitButtonsLisnener);
        findViewById(R.id.two_button).setOnClickListener(digitButtonsLisnener);
        findViewById(R.id.three_button).setOnClickListener(digitButtonsLisnener);
        findViewById(R.id.four_button).setOnClickListener(digitButtonsLisnener);
        findViewById(R.id.five_button).setOnClickListener(digitButtonsLisnener);
        findViewById(R.id.six_button).setOnClickListener(digitButtonsLisnener);
        findViewById(R.id.seven_button).setOnClickListener(digitButtonsLisnener);
        findViewById(R.id.eight_button).setOnClickListener(digitButtonsLisnener);
        findViewById(R.id.nine_button).setOnClickListener(digitButtonsLisnener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LocalBroadcastManager
                .getInstance(getContext())
                .registerReceiver(mBroadcastReceiver, new IntentFilter("com.melbetix.storyouspay.services.ExternalKeyboardService.KEY_EVENT_ACTION"));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager
                .getInstance(getContext())
                .unregisterReceiver(mBroadcastReceiver);
    }

    private void onBackspaceClicked() {
        // On an empty field, backspace acts as cancel, and this is the only path to
        // onCancelButtonClick.
        if (pinEditText.getText().length() == 0) {
            if(mListener != null) {
                mListener.onCancelButtonClick();
            }
        } else {
            pinEditText.getText().delete(pinEditText.getText().length() - 1, pinEditText.getText().length());
        }
    }

    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a view whose window has focus reacts, so a PinDialView in a background window
            // ignores the keys.
            if(hasWindowFocus() && "com.melbetix.storyouspay.services.ExternalKeyboardService.KEY_EVENT_ACTION".equals(intent.getAction())) {
                ExternalKeyboardKey key = (ExternalKeyboardKey)intent.getSerializableExtra("key");
                onExternalKeyPressed(key);
            }
        }
    };

    private void onExternalKeyPressed(ExternalKeyboardKey key) {
        // matches requires the whole value to be a single character from 0 to 9, so other keys and
        // values longer than one character are dropped.
        if (key.getCalculatorValue() != null && key.getCalculatorValue().matches("[0-9]")) {
            pinEditText.append(key.getCalculatorValue());
        }
    }

    public void clearPin() {
        if(pinEditText != null) {
            pinEditText.getText().clear();
        }
    }

    public void showError(String error) {
        if(pinEditText != null) {
            pinEditText.setError(error);
        }
    }

    /**
     * The listener may stay null; every place that calls it checks for null first.
     */
    public void setListener(PinDialListener listener) {
        mListener = listener;
    }
}
