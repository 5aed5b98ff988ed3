/*
 * A keypad view that turns taps, long presses and external-keyboard broadcasts into one entry
 * path, processCalculatorClick, and reports results through OnChangeListener. Outside computing
 * mode it builds a plain amount in mValue by appending digits and the decimal separator, and it
 * checks each candidate against mValidationFormat before accepting it. mIsFresh marks a value set
 * from outside, so the next digit starts a new entry instead of extending it. An x, + or - key
 * switches to computing mode: the typed expression is kept in three fields that are read back as
 * one register string, re-evaluated after every key and sent to the listener as display text,
 * until = folds the result back into mValue. The receiver registered at construction stays
 * registered until dispose is called.
 */
package com.melbetix.storyouspay.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.managers.PayOptions;
import com.melbetix.storyouspay.model.CalculatorValue;
import com.melbetix.storyouspay.utils.ExternalKeyboardKey;
import com.melbetix.storyouspay.utils.MelbetixLog;

public class Calculator extends LinearLayoutCompat {

    private static final String ZERO_VALUE = "0";

    /**
     * Key tags: tagged child buttons and the external keyboard deliver these strings, while digit
     * keys arrive as their own digit text.
     */
    public static final String BACK = "BACK";
    public static final String COMMA = "COMMA";
    public static final String COMP_MUL = "x";
    public static final String COMP_ADD = "+";
    public static final String COMP_SUB = "-";
    public static final String COMP_RES = "=";
    /**
     * Used with contains on keys of length one, so only x, +, - and = count as compute keys.
     */
    public static final String COMPUTE_KEYS = COMP_MUL + COMP_ADD + COMP_SUB + COMP_RES;

    /**
     * Accepts an optional minus, up to six integer digits with at most one grouping separator
     * among them, and up to three decimals after the formatter's decimal separator. For example,
     * 12345 passes as 123 then 45, while 1234567 fails; String.matches applies it to the whole
     * text.
     */
    private String mValidationFormat = "^-?\\d{0,3}" + PayOptions.getFormatter().getGroupingSeparatorEscaped() + "?\\d{1,3}+(" + PayOptions.getFormatter().getDecimalSeparatorEscaped() + "\\d{0,3})?";
    /**
     * The formatter's decimal separator, entered for the COMMA key and shown as that button's
     * label.
     */
    private final char mCommaChar = PayOptions.getFormatter().getDecimalSeparator();
    /**
     * First character of the zero-digit string resource, put in front of the separator when it is
     * typed into an empty entry.
     */
    private char mZeroChar;
    /**
     * True at start and after setValue accepts a value, so the next digit or separator replaces
     * the shown value; cleared once a typed key is accepted.
     */
    private boolean mIsFresh = true;

    /**
     * Expression parts used in computing mode; the getters read null as empty, and the register is
     * operand one, operator and operand two joined together.
     */
    private String mOperandOne;
    private String mOperandTwo;
    private String mOperator;
    private boolean mIsInComputingMode;
    /**
     * Last accepted amount text: null before the first click, and an empty string reads as zero.
     */
    private String mValue;

    private OnChangeListener onChangeListener;

    /**
     * Maps external keyboard keys onto the same path as the on-screen buttons, always as short
     * clicks: NOVITUS acts as BACK, COMMA as the separator, and any other key uses its calculator
     * value and is dropped when that value is null.
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.melbetix.storyouspay.services.ExternalKeyboardService.KEY_EVENT_ACTION")) {
                ExternalKeyboardKey key = (ExternalKeyboardKey) intent
                        .getSerializableExtra("key");
                switch (key) {
                case NOVITUS:
                    processCalculatorClick(BACK, false);
                    break;
                case COMMA:
                    processCalculatorClick(COMMA, false);
                    break;
                default:
                    String keyString = key.getCalculatorValue();
                    if (keyString != null) {
                        processCalculatorClick(keyString, false);
                    }
                }
            }
        }
    };
    /**
     * Button tags carry the key string, so one listener serves every key.
     */
    private final OnClickListener onClickListener = (view) -> processCalculatorClick((String) view.getTag(), false);
    /**
     * Long presses take the same path with longClick set; returning true consumes the event, so no
     * plain click follows.
     */
    private final OnLongClickListener onLongClickListener = (view) -> {
        processCalculatorClick((String)view.getTag(), true);
        return true;
    };

    public Calculator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public Calculator(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public Calculator(Context context) {
        super(context);

        init();
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    /**
     * Runs from every constructor; the receiver is registered with the app-local broadcast manager
     * and stays registered until dispose is called.
     */
    private void init() {
        mZeroChar = getContext().getString(R.string.calc_num_0).charAt(0);

        LocalBroadcastManager.getInstance(getContext())
                .registerReceiver(mBroadcastReceiver,
                        new IntentFilter("com.melbetix.storyouspay.services.ExternalKeyboardService.KEY_EVENT_ACTION"));
   }

    /**
     * Labels the COMMA button with the formatter's separator so the key matches the entered text.
     */
    private void setDecimalSeparatorChar() {
        View comma = findViewWithTag(COMMA);
        if (comma instanceof TextView) {
            ((TextView) comma).setText(String.valueOf(mCommaChar));
        }
    }

    /**
     * Runs for each direct child as it is added, for example during inflation, so the buttons
     * inside it get listeners and the comma label is set whenever that button appears.
     */
    @Override
    public void onViewAdded(View v) {
        super.onViewAdded(v);
        setButtonClickListeners(v);
        setDecimalSeparatorChar();
    }

    public void dispose() {
        LocalBroadcastManager.getInstance(getContext())
                .unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Walks the added view's children: a tagged child is treated as a key and gets both listeners,
     * and an untagged one is searched recursively. The inside of a tagged container is not
     * searched.
     */
    private void setButtonClickListeners(View v) {
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            final int childs = vg.getChildCount();

            for (int i = 0; i < childs; ++i) {
                View child = vg.getChildAt(i);

                if (child.getTag() != null) {
                    child.setOnClickListener(onClickListener);
                    child.setOnLongClickListener(onLongClickListener);
                } else {
                    setButtonClickListeners(child);
                }
            }
        }
    }

    public boolean isInComputingMode() {
        return mIsInComputingMode;
    }

    private void setInComputingMode(boolean inComputingMode) {
        mIsInComputingMode = inComputingMode;
    }

    /**
     * Replaces null with an empty string and stores it, so building the register never produces
     * the text null.
     */
    private String getOperandOne() {
        if (mOperandOne == null) {
            mOperandOne = "";
        }
        return mOperandOne;
    }

    private void setOperandOne(String operandOne) {
        mOperandOne = operandOne;
    }

    private String getOperandTwo() {
        if (mOperandTwo == null) {
            mOperandTwo = "";
        }
        return mOperandTwo;
    }

    private void setOperandTwo(String operandTwo) {
        mOperandTwo = operandTwo;
    }

    private String getOperator() {
        if (mOperator == null) {
            mOperator = "";
        }
        return mOperator;
    }

    /**
     * Stores an empty operator as null, so the getter and the register agree that no operator is
     * set.
     */
    private void setOperator(String operator) {
        mOperator = (operator == null || operator.isEmpty()) ? null : operator;
    }

    private String getComputingRegister() {
        return getOperandOne() + getOperator() + getOperandTwo();
    }

    /**
     * Splits the register at the index from findOperatorIndex: 12+3 gives operand one 12, operator
     * + and operand two 3. Without an operator the whole text becomes operand one and the other
     * two are cleared, and a null register clears all three.
     */
    private void setComputingRegister(String register) {
        int i = findOperatorIndex(register);

        if (i < 0) {
            setOperandOne(register);
            setOperator(null);
            setOperandTwo(null);
        } else if (register != null) {
            setOperandOne(register.substring(0, i));
            setOperandTwo(register.substring(i + 1));
            setOperator(register.substring(i, i + 1));
        }
    }

    private boolean hasOperator() {
        return findOperatorIndex(getComputingRegister()) >= 0;
    }

    private boolean isComputeKey(String key) {
        return key != null && key.length() == 1 && COMPUTE_KEYS.contains(key);
    }

    /**
     * Chooses the operator by fixed priority x, +, -, = and takes its last occurrence, so a
     * leading minus stays in operand one and -5-3 splits at index 2. A lone -5 splits at 0 and
     * leaves operand one empty; compute reads that as 0, so it still evaluates to -5.
     */
    private int findOperatorIndex(String register) {

        if (register != null && !register.isEmpty()) {
            if (register.contains(COMP_MUL)) {
                return register.lastIndexOf(COMP_MUL);
            } else if (register.contains(COMP_ADD)) {
                return register.lastIndexOf(COMP_ADD);
            } else if (register.contains(COMP_SUB)) {
                return register.lastIndexOf(COMP_SUB);
            } else if (register.contains(COMP_RES)) {
                return register.lastIndexOf(COMP_RES);
            }
        }

        return -1;
    }

    /**
     * Adds the separator to the operand being typed, which is operand two once an operator exists.
     * An operand that already contains the separator is returned unchanged, and an empty one
     * becomes zero plus the separator, so 7+ becomes 7+0 followed by the separator.
     */
    private String computingCommaClick() {
        String value = hasOperator() ? getOperandTwo() : getOperandOne();

        StringBuilder sb = new StringBuilder(value);

        final int currentIndexOfFirstComma = sb
                .indexOf(Character.toString(mCommaChar));
        if (currentIndexOfFirstComma >= 0) {
            return getOperandOne() + getOperator() + value;
        }

        if (sb.length() == 0) {
            sb.append(mZeroChar);
        }

        return getOperandOne() + getOperator() + normalizeOutput(sb.append(mCommaChar).toString());
    }

    /**
     * A short press drops the last character of the register, which may be the operator itself,
     * and a register emptied this way comes back as 0. A long press clears mValue and reloads the
     * register from getValue, which is then the zero value.
     */
    private String computingBackClick(boolean longClick) {
        String register = getComputingRegister();

        StringBuilder sb = new StringBuilder(register);
        if (sb.length() == 0) {
            return register;
        }

        if (longClick) {
            resetVerifiedOutput();
            setComputingRegister(getValue().toString());
            sb.replace(0, sb.length(), getValue().toString());
        } else {
            sb.deleteCharAt(sb.length() - 1);
        }

        return normalizeOutput(sb.toString());
    }

    /**
     * Evaluates operand one with the operator and operand two after turning commas into periods
     * for Double.parseDouble. An empty operand one counts as 0, and with no operator or no second
     * operand only operand one is returned, so 12+ evaluates to 12. Text that cannot be parsed is
     * logged and counts as 0.
     */
    private double compute() {
        String operandOne = getOperandOne().replace(',', '.');
        String operandTwo = getOperandTwo().replace(',', '.');
        String operator = getOperator();

        if (operandOne.isEmpty()) {
            operandOne = "0";
        }

        if (operandTwo.isEmpty() || operator.isEmpty()) {
            return parseDoubleWithFallback(operandOne, 0.0);
        }

        double result = 0.0;
        double parsedOperandOne = parseDoubleWithFallback(operandOne, 0.0);
        double parsedOperandTwo = parseDoubleWithFallback(operandTwo, 0.0);

        switch (operator) {
            case COMP_ADD:
                result = parsedOperandOne + parsedOperandTwo;
                break;
            case COMP_SUB:
                result = parsedOperandOne - parsedOperandTwo;
                break;
            case COMP_MUL:
                result = parsedOperandOne * parsedOperandTwo;
                break;
        }

        return result;
    }

    private double parseDoubleWithFallback(String numberAsString, double fallback) {
        try {
            return Double.parseDouble(numberAsString);
        } catch (NumberFormatException e) {
            MelbetixLog.get().error("Error parsing number", e);
            return fallback;
        }
    }

    /**
     * Entry point for every key; the first click starts mValue as an empty string. Computing keys
     * are handled first. If computing mode is still on afterwards, the listener gets only the
     * register text. Otherwise the candidate value is validated: an accepted value is stored,
     * clears mIsFresh and is reported, and a rejected one triggers onCalculatorError.
     */
    public void processCalculatorClick(String key, boolean longClick) {
        if (mValue == null) {
            resetVerifiedOutput();
        }

        MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "Calculator: " + key);

        processComputing(key, longClick);

        if (!isInComputingMode()) { // processComputing could switch off isInComputing mode
            String result = getValue().toString();

            if (!isComputeKey(key)) {
                // compute keys keep the current value, other keys are verified and normalized
                result = getNormalizedVerifiedOutput(key, longClick);
            }

            if (result != null && isValidOutput(result)) {
                mValue = result; // avoid parsing for already verified value
                mIsFresh = false;
                acceptClick();
            } else {
                rejectClick();
            }
        } else {
            acceptComputingRegister();
        }
    }

    /**
     * Acts only when computing mode is on or the key is x, +, - or =. Outside the mode an operator
     * enters it, while = is skipped here and then handled as a plain key; inside the mode = ends
     * it and every other key edits the register.
     */
    private void processComputing(String key, boolean longClick) {
        if (isInComputingMode() || isComputeKey(key)) {

            if (!isInComputingMode()) {
                if (!key.equals(COMP_RES)) {
                    enterComputingMode(key);
                }

            } else if (key.equals(COMP_RES)) {
                leaveComputingMode();

            } else {
                processComputingModeBody(key, longClick);
            }
        }
    }

    /**
     * Starts the register from the current value plus the operator, so 12 with + gives 12+. A zero
     * value starts empty, so - begins a negative entry, while x on zero is rejected and the mode
     * is not entered.
     */
    private void enterComputingMode(String operator) {
        if (!operator.equals(COMP_RES)) {
            String register = !getValue().toString().equals("0")
                    ? getValue().toString()
                    : "";

            if (register.isEmpty() && operator.equals(COMP_MUL)) {
                rejectClick();
                return;
            }

            setComputingRegister(register + operator);
            setInComputingMode(true);
        }
    }

    /**
     * Folds the evaluated expression into mValue; mIsFresh is cleared after setValue, so a digit
     * typed next extends the result.
     */
    private void leaveComputingMode() {
        setValue(new CalculatorValue(compute()));
        mIsFresh = false;
        setInComputingMode(false);
    }

    /**
     * Takes a snapshot of the register first so an invalid result can be undone. An operator key
     * first evaluates the pending expression, reports it and restarts the register from the result
     * before the key is appended, so 2+3 followed by + leaves 5+. The edited register is then
     * evaluated and checked by reviewOutputValue.
     */
    private void processComputingModeBody(String key, boolean longClick) {
        if (key == null) {
            return;
        }

        CalculatorValue previousValue = new CalculatorValue(getComputingRegister());

        if (isComputeKey(key)) {
            setValue(new CalculatorValue(compute()));
            mIsFresh = false;
            acceptClick();

            setComputingRegister(getValue().toString());
        }

        switch (key) {
            case BACK:
                setComputingRegister(computingBackClick(longClick));
                // A long press also ends computing mode, so the caller then continues on the
                // plain-entry path.
                if (longClick) {
                    setInComputingMode(false);
                }
                break;
            case COMMA:
                setComputingRegister(computingCommaClick());
                break;
            default:
                setComputingRegister(getComputingRegister() + key);
                break;
        }

        CalculatorValue currentValue = new CalculatorValue(compute());
        reviewOutputValue(previousValue, currentValue);
    }

    /**
     * A valid result goes through setValue. An invalid one is rejected, the register is restored
     * from the snapshot, and the restored text is sent to the listener.
     */
    private void reviewOutputValue(CalculatorValue previousValue,
            CalculatorValue currentValue) {
        if (isValidOutput(currentValue.toString())) {
            setValue(currentValue);

        } else {
            rejectClick();
            setComputingRegister(previousValue.toString());
            acceptComputingRegister();
        }
    }

    /**
     * Finds the button by its key tag; a key with no matching view is ignored.
     */
    public void setButtonEnabled(String key, boolean enable) {
        View btnView = findViewWithTag(key);

        if (btnView != null) {
            btnView.setEnabled(enable);
        }
    }

    /**
     * Builds the next plain-entry text for a non-compute key; only the separator, BACK and digit
     * keys whose value is 0 to 9 are allowed, and any other key is rejected with null. A digit is
     * appended to mValue, so 12 then 3 gives 123, but if the entry is fresh it starts over, so a
     * fresh 12 then 3 gives 3.
     */
    private String getNormalizedVerifiedOutput(String key, boolean longClick) {
        String result;

        if (key.equals(COMMA)) {
            result = normalizeCommaClick();

        } else if (key.equals(BACK)) {
            result = normalizeBackClick(longClick);

        } else if (key.matches("^[0-9]+$")){
            int c = Integer.parseInt(key);
            if (c < 0 || c > 9) {
                rejectClick();
                return null;
            }

            StringBuilder sb = new StringBuilder();
            if (!mIsFresh) {
                sb.append(mValue);
            }
            sb.append(c);

            result = normalizeOutput(sb.toString());
        } else {
            rejectClick();
            return null;
        }

        return result;
    }

    /**
     * A value that already contains the separator is returned unchanged. Otherwise the separator
     * is appended, starting from zero when the entry is fresh or empty, so a fresh 12 becomes 0
     * followed by the separator.
     */
    private String normalizeCommaClick() {
        StringBuilder sb = new StringBuilder();

        if (!mIsFresh) {
            sb.append(mValue);
        }

        final int currentIndexOfFirstComma = sb
                .indexOf(Character.toString(mCommaChar));
        if (currentIndexOfFirstComma >= 0) {
            return mValue;
        }

        if (sb.length() == 0) {
            sb.append(mZeroChar);
        }

        return normalizeOutput(sb.append(mCommaChar).toString());
    }

    /**
     * A fresh or empty entry is returned unchanged, so BACK does not edit a value set from
     * outside. A short press drops the last character, so 123 becomes 12 and 5 becomes 0 through
     * normalizeOutput; a long press clears mValue and yields 0.
     */
    private String normalizeBackClick(boolean longClick) {
        StringBuilder sb = new StringBuilder();

        if (!mIsFresh) {
            sb.append(mValue);
        }

        if (sb.length() == 0) {
            return mValue;
        }

        if (longClick) {
            resetVerifiedOutput();
            sb.replace(0, sb.length(), mValue);
        } else {
            sb.deleteCharAt(sb.length() - 1);
        }

        return normalizeOutput(sb.toString());
    }

    private void rejectClick() {
        if (onChangeListener != null) {
            onChangeListener.onCalculatorError();
        }
    }

    private void acceptClick() {
        if (onChangeListener != null) {
            onChangeListener.onCalculatorValueChange(getValue());
        }
    }

    private void acceptComputingRegister() {
        if (onChangeListener != null) {
            onChangeListener.onCalculatorDisplayValueChange(getComputingRegister());
        }
    }

    /**
     * A null format, which setValidationFormat allows, makes every output fail.
     */
    private boolean isValidOutput(String text) {
        return mValidationFormat != null && text.matches(mValidationFormat);
    }

    /**
     * Sets the pattern that both typed entries and setValue results must match in full.
     */
    public void setValidationFormat(String regEx) {
        mValidationFormat = regEx;
    }

    /**
     * Turns empty text into 0 and strips a single leading zero unless a separator follows it: 07
     * becomes 7, 0 followed by the separator stays, and 007 becomes only 07.
     */
    private String normalizeOutput(String s) {
        if (s.isEmpty()) {
            s += "0";

            // eliminate leading zeroes
        } else if (s.length() > 1 && s.startsWith("0") && !s
                .startsWith("0" + mCommaChar)) {
            s = s.substring(1);
        }

        return s;
    }

    private void resetVerifiedOutput() {
        mValue = "";
    }

    public CalculatorValue getValue() {
        // Unset or empty text reads as CalculatorValue.ZERO.
        return (mValue == null || mValue.isEmpty()) ? CalculatorValue.ZERO : new CalculatorValue(mValue);
    }

    /**
     * Keeps the value only if it passes validation and differs from the current text; it is then
     * reported and marked fresh, so the next digit starts over. Invalid or repeated values are
     * dropped without a callback.
     */
    public void setValue(CalculatorValue value) {
        String v = normalizeOutput(value.toString());

        if (isValidOutput(v) && (mValue == null || !mValue.equals(v))) {
            mValue = v;
            acceptClick();
            mIsFresh = true;
        }
    }

    /**
     * Value changes carry accepted amounts, display changes carry the raw expression text during
     * computing mode, and errors signal a rejected key.
     */
    public interface OnChangeListener {
        void onCalculatorValueChange(CalculatorValue calculatorValue);

        void onCalculatorDisplayValueChange(String emulatedValue);

        void onCalculatorError();
    }
}
