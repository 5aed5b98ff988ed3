/*
 * Runs a keypad dialog for entering the amount a customer hands over at checkout and showing the
 * change owed. createBundle packs the arguments, onCreate reads them and prefills the paid amount,
 * and onViewCreated wires the digit, back, comma and banknote quick keys. Each key edits the
 * shared string mPaidValue through keyBack, keyQuick, keyComma or keyNumeric, with quickMode
 * deciding whether a key adds to, replaces or continues the value. repaintValues then recomputes
 * the change and calls onValuesChanged. submit parses the final string and hands it to onSubmit;
 * subclasses supply the labels, header, button text and these hooks.
 */
package com.melbetix.storyouspay.fragments.dialogs.nonmodel;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.databinding.DialogCheckoutCalculatorBinding;
import com.melbetix.storyouspay.fragments.dialogs.DataDialogFragment;
import com.melbetix.storyouspay.model.Currency;
import com.melbetix.storyouspay.model.NewCurrency;
import com.melbetix.storyouspay.model.PaymentMethod;
import com.melbetix.storyouspay.model.Price;
import com.melbetix.storyouspay.model.terminal.Terminal;
import com.melbetix.storyouspay.utils.ExternalKeyboardKey;
import com.melbetix.storyouspay.utils.MelbetixLog;
import com.melbetix.storyouspay.views.BanknoteTextView;
import com.melbetix.commonutils.widgets.LoadingButton;

import java.math.BigDecimal;
import java.util.List;

/**
 * Subclasses decide which rows are shown by returning null from the text getters, and react to
 * every edit through onValuesChanged and to confirmation through onSubmit.
 */
public abstract class CheckoutCalculatorDialogBase extends DataDialogFragment {

    public static final String TAG = "CheckoutCalculatorDialogBase";

    private static final String ARG_PAYMENT_PRICE = "paymentPrice";
    private static final String ARG_RETURN_CURRENCY = "returnCurrency";
    private static final String ARG_PAYMENT_METHOD = "paymentMethod";
    private static final String ARG_PREFILLED_PRICE = "prefilledPrice";
    private static final String ARG_RESET_ON_FIRST_CLICK = "resetOnFirstClick";
    private static final String ZERO = BigDecimal.ZERO.toString();
    private DialogCheckoutCalculatorBinding binding;

    /**
     * The amount exactly as typed and displayed, using mCommaChar as the decimal separator; the
     * edit methods never leave it empty.
     */
    private String mPaidValue = ZERO;
    private char mCommaChar;
    private boolean mIsLocked = false;
    private LoadingButton mSubmitButton;
    private BigDecimal mResultValue;
    protected PaymentMethod mPaymentMethod;
    private NewCurrency mReturnCurrency;
    private Price mPaymentPrice;
    private boolean mResetOnFirstClick;
    private boolean mFirstClickDone;
    private Listener mListener;
    /**
     * Set after a banknote quick key: another quick key adds to the value, a digit or comma starts
     * a new value, and back clears it.
     */
    private boolean quickMode;

    /**
     * Only the Currency inside returnCurrency is stored, and onCreate wraps it in a new
     * NewCurrency; returnCurrency must not be null, while prefilledPrice may be.
     */
    public static Bundle createBundle(PaymentMethod paymentMethod,
                                      Price paymentPrice, NewCurrency returnCurrency, Price prefilledPrice,
                                      boolean resetOnFirstClick) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_PAYMENT_PRICE, paymentPrice);
        args.putSerializable(ARG_RETURN_CURRENCY, returnCurrency.currency);
        args.putSerializable(ARG_PAYMENT_METHOD, paymentMethod);
        args.putSerializable(ARG_PREFILLED_PRICE, prefilledPrice);
        args.putBoolean(ARG_RESET_ON_FIRST_CLICK, resetOnFirstClick);
        return args;
    }

    protected abstract String getPaymentPriceText();

    protected abstract String getPaidPriceText();

    protected abstract String getToReturnText();

    protected abstract boolean shouldAllowOverPayment();

    protected abstract boolean shouldAllowIncompletePayment();

    protected abstract String getHeaderText();

    protected abstract String getConfirmButtonText();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first character of this string resource is the decimal separator used for display,
        // parsing and the comma key.
        mCommaChar = getContext().getString(R.string.calc_num_comma).charAt(0);
        Bundle args = getArguments();
        mPaymentMethod = (PaymentMethod) args.getSerializable(ARG_PAYMENT_METHOD);
        mReturnCurrency = new NewCurrency((Currency) args.getSerializable(ARG_RETURN_CURRENCY));
        Price prefilled = (Price) args.getSerializable(ARG_PREFILLED_PRICE);
        // With ',' as the comma char, a prefilled 12.50 is stripped to "12.5" and shown as "12,5";
        // a zero amount is first forced to scale 0 so it shows as "0".
        if (prefilled != null) {
            BigDecimal decimal = prefilled.getRoundValue();
            if (decimal.compareTo(BigDecimal.ZERO) == 0) {
                decimal = decimal.setScale(0);
            }
            mPaidValue = decimal.stripTrailingZeros().toPlainString().replace('.', mCommaChar);
        }
        mResetOnFirstClick = args.getBoolean(ARG_RESET_ON_FIRST_CLICK, false);
        mPaymentPrice = (Price) args.getSerializable(ARG_PAYMENT_PRICE);
        // The payment price uses cash rounding only for methods of type "cash"; createBankNotes
        // and getReturnPrice choose rounding by isPayableByCard instead.
        mPaymentPrice.setRounding(mPaymentMethod.isType("cash") ? NewCurrency.Rounding.CASH : NewCurrency.Rounding.DEFAULT);
    }

    @Override
    protected void onCreateBodyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The whole layout is inflated in onCreateView
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        binding = DialogCheckoutCalculatorBinding.inflate(inflater);

        // setDefaultFocusHighlightEnabled exists only from API level 26, hence the version check.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){

            binding.getRoot().setDefaultFocusHighlightEnabled(false);
        }

        if (mPaymentMethod != null) {
            setHeader(getHeaderText());
        }

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A null text from the subclass hides the whole row, and a missing return row also hides
        // the divider.
        if (mPaymentMethod != null) {
            setTextOrHide(binding.layoutPricePaid, binding.paidLabel, getPaidPriceText());
            setTextOrHide(binding.layoutPriceToReturn, binding.returnLabel, getToReturnText());
            setTextOrHide(binding.layoutPricePayment, binding.paymentLabel, getPaymentPriceText());
            if (getToReturnText() == null) binding.divider.setVisibility(View.INVISIBLE);
        }

        repaintValues();

        final String paymentCurrencySymbol;
        // Without a payment price no currency symbol is shown; repaintValues and createBankNotes
        // also return early in that case.
        if (mPaymentPrice == null) {
            paymentCurrencySymbol = "";
        } else {
            paymentCurrencySymbol = mPaymentPrice.formattedCurrency();
        }

        binding.paymentPriceCurrency.setText(paymentCurrencySymbol);
        binding.paidPriceCurrency.setText(paymentCurrencySymbol);
        binding.returnPriceCurrency.setText(
                mReturnCurrency != null ? mReturnCurrency.getSymbol() : "");


        // Every keypad key shares one listener, which reads the key's value from the view tag.
        View[] buttons = {
                binding.calcNum0,
                binding.calcNum1,
                binding.calcNum2,
                binding.calcNum3,
                binding.calcNum4,
                binding.calcNum5,
                binding.calcNum6,
                binding.calcNum7,
                binding.calcNum8,
                binding.calcNum9,
                binding.calcNumBack,
                binding.calcNum00,
                binding.calcQuick1,
                binding.calcQuick2,
                binding.calcQuick3,
                binding.calcQuick4,
        };

        OnCalcButtonClickListener listener = new OnCalcButtonClickListener();
        for (View button : buttons) {
            button.setOnClickListener(listener);
            int id = button.getId();
            // The 00 key may be turned into a comma key, and only the back key also reacts to a
            // long press.
            if (id == R.id.calc_num_00){
                showCommaOrDoubleZeros(button);
            } else if (id == R.id.calc_num_back) {
                button.setOnLongClickListener(listener);
            }
        }

        createBankNotes();
    }

    /**
     * For card-payable methods the 00 key becomes the decimal key; its tag is the comma Character,
     * so the listener's String.valueOf yields the single comma.
     */
    private void showCommaOrDoubleZeros(View button) {

        if (mPaymentMethod != null && mPaymentMethod.isPayableByCard()) {
            Button decimalPointButton = (Button) button;
            decimalPointButton.setTag(mCommaChar);
            decimalPointButton.setText(String.valueOf(mCommaChar));
        }
    }

    private void setTextOrHide(View layout, TextView label, String textOrNull) {
        if (textOrNull != null) {
            label.setText(textOrNull);
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves only the payment row visible; it needs the binding, so it must run after
     * onCreateView.
     */
    public void hideCalculatorViews(){

        binding.layoutCalculatorGrid.setVisibility(View.GONE);
        binding.layoutPricePaid.setVisibility(View.GONE);
        binding.layoutPriceToReturn.setVisibility(View.GONE);
        binding.divider.setVisibility(View.INVISIBLE);
    }

    /**
     * Ignores input while locked, clears a prefilled amount on the first key when requested,
     * routes the key by view id, and repaints after each edit.
     */
    private class OnCalcButtonClickListener implements View.OnClickListener, View.OnLongClickListener {
        @Override
        public void onClick(View view) {
            if (isLocked()) {
                return;
            }

            if (mResetOnFirstClick && !mFirstClickDone) {
                mFirstClickDone = true;
                mPaidValue = ZERO;
            }
            String key = String.valueOf(view.getTag());
            String keyName = (view instanceof TextView) ? ((TextView) view).getText().toString() : key;
            MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "Calculator: " + keyName);

            int i = view.getId();
            if (i == R.id.calc_num_back) {
                keyBack();

            } else if (i == R.id.calc_quick_1 || i == R.id.calc_quick_2 || i == R.id.calc_quick_3 || i == R.id.calc_quick_4) {
                // A quick key holds the comma when createBankNotes gave calcQuick4 that role.
                if (isComma(key)) {
                    keyComma();
                } else {
                    keyQuick(key);
                }

            } else if (i == R.id.calc_num_00) {
                if (isComma(key)) {
                    keyComma();
                } else {
                    keyNumeric(key);
                }

            } else {
                keyNumeric(key);
            }

            repaintValues();
        }

        /**
         * Compares only the first character, so the key tag must not be empty.
         */
        private boolean isComma(String keyName) {
            return keyName.charAt(0) == mCommaChar;
        }

        @Override
        public boolean onLongClick(View view) {
            // A long press on back clears the whole amount to "0".
            if (view.getId() == R.id.calc_num_back) {
                if (isLocked()) {
                    return true;
                }
                mPaidValue = ZERO;
                repaintValues();
                return true;
            }
            return false;
        }
    }

    /**
     * Fills the quick keys from the payment currency's banknote list. The key array runs from
     * calcQuick4 down, so bankNotes[0] lands on calcQuick4. If the currency's rounding scale is
     * above zero, decimals are allowed: calcQuick4 becomes the comma key and the notes shift by
     * one. Then i = 1 reads bankNotes[0] into calcQuick3 and i = 3 reads bankNotes[2] into
     * calcQuick1. With fewer than four notes the quick keys keep their layout text. intValue drops
     * any fraction, so 200.0 shows as "200".
     */
    private void createBankNotes() {
        if (mPaymentPrice == null) {
            return;
        }

        NewCurrency currency = mPaymentPrice.getCurrency();
        List<Double> bankNotes = currency.getBankNotes();

        int ignoreBanknote = currency.getRoundingScale(
                (mPaymentMethod.isPayableByCard())
                        ? NewCurrency.Rounding.DEFAULT
                        : NewCurrency.Rounding.CASH) > 0 ? 1 : 0;

        BanknoteTextView[] buttons =
                {
                        binding.calcQuick4,
                        binding.calcQuick3,
                        binding.calcQuick2,
                        binding.calcQuick1
                };

        if (ignoreBanknote == 1) {
            buttons[0].setText(String.valueOf(mCommaChar));
            buttons[0].setTag(String.valueOf(mCommaChar));
        }

        if (bankNotes.size() >= 4) {
            for (int i = ignoreBanknote; i < 4; i++) {
                Double banknoteDouble = bankNotes.get(i - ignoreBanknote);
                if (banknoteDouble != null) {
                    BanknoteTextView button = buttons[i];
                    int banknote = banknoteDouble.intValue();
                    String text = String.valueOf(banknote);
                    button.setText(text);
                    button.setTag(text);
                }
            }
        }
    }

    @Override
    protected void createButtons() {
        // Non-card methods start with the confirm button disabled, and submit does nothing while
        // it is disabled.
        mSubmitButton = createFooterButton(getConfirmButtonText(), new OnSubmitClickListener());
        if (mPaymentMethod != null) {
            mSubmitButton.setEnabled(mPaymentMethod.isPayableByCard());
        }
    }

    protected LoadingButton getSubmitButton() {
        return mSubmitButton;
    }

    protected Listener getListener() {
        return mListener;
    }

    protected BigDecimal getPaidValue() {
        return strToDec(mPaidValue);
    }

    /**
     * While locked, on-screen key clicks and the long press on back are ignored.
     */
    protected void setLocked(boolean isLocked) {
        mIsLocked = isLocked;
    }

    protected boolean isLocked() {
        return mIsLocked;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    private class OnSubmitClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            submit();
        }
    }

    /**
     * Converts both the price and the paid amount into the return currency before subtracting, so
     * the result is negative when underpaid; paying 150 against 100 in the same currency gives 50.
     */
    private Price getReturnPrice() {
        final Price paymentPriceR = mPaymentPrice.convert(mReturnCurrency);
        Price paidPriceR = new Price(getPaidValue(), mPaymentPrice.getCurrency()).convert(mReturnCurrency);
        Price priceToReturnR = paidPriceR.subtract(paymentPriceR);
        priceToReturnR.setRounding((mPaymentMethod.isPayableByCard()) ? NewCurrency.Rounding.DEFAULT : NewCurrency.Rounding.CASH);
        return priceToReturnR;
    }

    /**
     * The return field shows the change clamped at zero, but onValuesChanged receives the
     * unclamped value: a price of 100 with 80 paid passes -20 while displaying 0.
     */
    private void repaintValues() {
        if (mPaymentPrice == null) {
            return;
        }

        binding.paymentPrice.setText(mPaymentPrice.formattedPriceWithoutCurrency(1.0));
        binding.paidPrice.setText(mPaidValue);

        BigDecimal paymentPriceR = mPaymentPrice.getRoundValue();
        BigDecimal paidPriceR = getPaidValue();
        BigDecimal priceToReturnR = getReturnPrice().getRoundValue();
        binding.returnPrice.setText(mReturnCurrency.format(priceToReturnR.max(BigDecimal.ZERO), true));

        onValuesChanged(paymentPriceR, paidPriceR, priceToReturnR);
    }

    protected abstract void onValuesChanged(BigDecimal paymentPriceR, BigDecimal paidPriceR, BigDecimal priceToReturnR);

    /**
     * Turns the parsed value back into display text, which drops leading zeros: "05" parses to 5
     * and shows as "5".
     */
    private String decToStr(BigDecimal dec) {
        return dec.toString().replace('.', mCommaChar);
    }

    /**
     * A trailing comma still parses, since "12." is valid for BigDecimal. On failure it prefixes
     * "0" to mPaidValue itself, whatever str was: a lone "," becomes "0," and zero is returned.
     */
    protected BigDecimal strToDec(String str) {
        try {
            return new BigDecimal(str.replace(mCommaChar, '.'));
        } catch (NumberFormatException e) {
            MelbetixLog.get().debug("CheckoutCalculatorDialog.strToDec(" + str + ")", e);
            mPaidValue = "0" + mPaidValue;
            return BigDecimal.ZERO;
        }
    }

    /**
     * Outside quick mode it drops the last character: "12,5" becomes "12,", and "7" becomes empty,
     * which is stored as "0".
     */
    void keyBack() {
        if (quickMode) {
            mPaidValue = ZERO;
        } else {
            String s = mPaidValue;
            if (!s.isEmpty()) {
                s = s.substring(0, s.length() - 1);
            }
            mPaidValue = (s.isEmpty()) ? ZERO : s;
        }
    }

    /**
     * The first quick key replaces the amount with the banknote and later ones add to it, so 50
     * then 20 gives 70. A sum above Terminal.MAX_PRICE leaves the amount unchanged, but quick mode
     * is still set.
     */
    void keyQuick(String key) {
        BigDecimal newDec = strToDec(mPaidValue);
        BigDecimal keyDec = new BigDecimal(key);
        if (quickMode) {
            keyDec = newDec.add(keyDec);
        }
        if (keyDec.compareTo(Terminal.MAX_PRICE) <= 0) {
            mPaidValue = decToStr(keyDec);
        }
        quickMode = true;
    }

    /**
     * Adds the separator only if none is present; in quick mode it starts a fresh value of just
     * the comma, which strToDec later turns into "0,".
     */
    void keyComma() {
        String s = (quickMode) ? "" : mPaidValue;
        int c = s.indexOf(mCommaChar);
        if (c < 0) { // no comma
            mPaidValue = s + mCommaChar;
        }
        quickMode = false;
    }

    /**
     * Accepts the digit only if the result stays within Terminal.MAX_PRICE and has at most two
     * decimals. From "12,5" with key "3", c = 2 and charsAfterComma = 4 - 2 - 1 + 1 = 2, so
     * "12,53" is accepted. Adding "7" then gives 3 and is refused, as is "00" on "12,5". With no
     * comma, c is -1 and only the cap applies.
     */
    void keyNumeric(String key) {
        try {
            String s = (quickMode) ? "" : mPaidValue;
            BigDecimal newDec = strToDec(s + key);
            int c = s.lastIndexOf(mCommaChar);
            int charsAfterComma = s.length() - c - 1 + key.length();
            if ((newDec.compareTo(Terminal.MAX_PRICE) <= 0) && ((c < 0) || (charsAfterComma < 3))) {
                mPaidValue = decToStr(newDec);
            }
        } catch (NumberFormatException e) {
            mPaidValue = ZERO;
        }
        quickMode = false;
    }

    /**
     * Works from the string at the moment of the press, so a trailing comma such as "12," submits
     * 12.
     */
    void submit() {
        if (!mSubmitButton.isEnabled()) return;
        mResultValue = strToDec(mPaidValue);
        onSubmit(mResultValue, mPaymentPrice, getReturnPrice());
    }

    protected abstract void onSubmit(BigDecimal paidValue, Price price, Price returnedPrice);

    /**
     * Hardware keys reuse the on-screen edit methods: COMMA maps to the comma, NOVITUS to back,
     * and any other key with a calculator value to a digit. Keys without one change nothing but
     * still repaint.
     */
    @Override
    public void onExternalKeyPressed(ExternalKeyboardKey keyEvent) {

        switch (keyEvent){
            case COMMA:
                keyComma();
                break;
            case NOVITUS:
                keyBack();
                break;
            default:
                String calculatorValue = keyEvent.getCalculatorValue();
                if(calculatorValue != null){
                    keyNumeric(calculatorValue);
                }
        }

        repaintValues();

    }

    /**
     * Stored by setListener and exposed to subclasses through getListener; this class never calls
     * it itself.
     */
    public interface Listener {
        void onSubmit(Price paidValue, Price price, Price returnedValue);
    }
}
