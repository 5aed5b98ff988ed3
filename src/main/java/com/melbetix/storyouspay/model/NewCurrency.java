/*
 * Wraps a currency record with locale-aware formatting and rounding. The constructor looks up a
 * locale by currency code and builds a HALF_UP currency formatter from it. From that it derives a
 * second formatter that puts the symbol after the number, and it reads the fraction digit count
 * from the formatter's own currency. round applies the record's scale for the chosen rounding
 * kind, with an extra step to the smallest coin for cash. format clones one of the two formatters
 * on each call, sets how many decimals to show, and then strips the symbol or normalizes spaces as
 * asked.
 */
package com.melbetix.storyouspay.model;

import com.melbetix.storyouspay.utils.MelbetixLocale;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Simple info about a currency. It can do some formatting.
 */
public class NewCurrency {

    public enum Rounding {
        DEFAULT,
        CASH
    }

    private static final char SPACE = ' ';
    private static final char NON_BREAKING_SPACE = (char) 0x00A0;

    /**
     * Matches the run of non-digit characters at the end of a formatted amount, such as a trailing
     * symbol.
     */
    private static Pattern nonDigitPattern = Pattern.compile("[^0-9]*$");

    public final Currency currency;

    public static final NewCurrency DEFAULT = new NewCurrency(new Currency("", 2, 2, new ArrayList<Double>(), null, ""));

    private final int mFractionDigits;
    private final DecimalFormat mCurrencyFormatter;
    private final DecimalFormat mRightFormatter;

    public NewCurrency(Currency currency) {
        this.currency = currency;
        final Locale locale = MelbetixLocale.byCurrencyCode(currency.getCode());
        if (locale == null) {
            mCurrencyFormatter = (DecimalFormat) NumberFormat.getCurrencyInstance();
        } else {
            mCurrencyFormatter = (DecimalFormat) NumberFormat.getCurrencyInstance(locale);
        }

        mCurrencyFormatter.setRoundingMode(RoundingMode.HALF_UP);

        // Must run after mCurrencyFormatter is assigned, because it copies that formatter's
        // currency and symbols.
        mRightFormatter = getRightFormatter();

        // Taken from the formatter's currency, not from the record's rounding scales, and used as
        // the minimum number of decimals in format.
        mFractionDigits = mCurrencyFormatter.getCurrency().getDefaultFractionDigits();
    }

    public String getSymbol() {
        return currency.getSuffix();
    }

    public String getCode() {
        return currency.getCode();
    }

    public int getRoundingScale(Rounding rounding) {
        return currency.getRounding(rounding);
    }

    public List<Double> getBankNotes() {
        return currency.getBankNotes();
    }

    public BigDecimal getRate() {
        return currency.getRate();
    }

    /**
     * Rounds the value by the given rounding; cash rounding goes to a multiple of the smallest coin first.
     */
    public BigDecimal round(BigDecimal value, Rounding rounding) {
        if (rounding.equals(Rounding.CASH)) {
            if (currency.getMinCoin() != null) {
                // Counts whole coins, rounding half up, then multiplies back; for 12.37 with a
                // 0.05 coin, 247.4 coins becomes 247, giving 12.35.
                BigDecimal coinDividendsValue = value.divide(currency.getMinCoin(), 0, RoundingMode.HALF_UP);
                value = coinDividendsValue.multiply(currency.getMinCoin());
            }
        }
        int scale = getRoundingScale(rounding);
        value = value.setScale(scale, getRoundingMode());
        return value;
    }

    public RoundingMode getRoundingMode() {
        return mCurrencyFormatter.getRoundingMode();
    }


    public String format(BigDecimal price) {
        return format(price, false);
    }

    public String format(BigDecimal price, boolean withoutSuffix) {
        return format(price, withoutSuffix, false);
    }

    public String format(BigDecimal price, boolean withoutSuffix, boolean withZeros) {
        return format(price, withoutSuffix, withZeros, false);
    }

    public String format(BigDecimal price, boolean withoutSuffix, boolean withZeros, boolean requireCodeRight) {
        // Works on a clone so the per-call decimal setting never changes the shared formatters.
        DecimalFormat formatterTemp = (DecimalFormat) (requireCodeRight ? mRightFormatter : mCurrencyFormatter).clone();

        // Decimals appear when the amount has a nonzero fractional part, or when forced. 12.50
        // strips to 12.5 (scale 1) and shows all fraction digits, while 12.00 strips to 12 and
        // shows none.
        formatterTemp.setMinimumFractionDigits(
                ((price.stripTrailingZeros().scale() > 0 && price.compareTo(BigDecimal.ZERO) != 0)
                        || withZeros
                        || currency.isForceDecimalNumber())
                        ? mFractionDigits : 0);

        String result = formatterTemp.format(price);
        if (withoutSuffix) {
            // Removes the trailing symbol with the pattern, then the positive prefix, then
            // surrounding whitespace, leaving only the number.
            result = nonDigitPattern.matcher(result).replaceAll("").replace(formatterTemp.getPositivePrefix(), "").trim();
        }
        result = result.replace(NON_BREAKING_SPACE, SPACE);
        return result;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof NewCurrency) {
            NewCurrency newCurrency = (NewCurrency) object;
            // Equality is by currency code alone, matching hashCode; rate and other fields are
            // ignored.
            if (newCurrency.getCode() != null && newCurrency.getCode().equals(getCode())) return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return currency.getCode().hashCode();
    }

    private DecimalFormat getRightFormatter() {
        // Puts the symbol after the amount with a space and allows at most two decimals; format
        // may still raise the minimum.
        DecimalFormat formatter = new DecimalFormat("#.## ¤");
        formatter.setCurrency(mCurrencyFormatter.getCurrency());
        formatter.setDecimalFormatSymbols(mCurrencyFormatter.getDecimalFormatSymbols());
        return formatter;
    }
}
