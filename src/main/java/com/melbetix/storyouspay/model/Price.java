package com.melbetix.storyouspay.model;

import com.melbetix.storyouspay.managers.PayOptions;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * Wrapper for price and currency.
 */
public class Price extends ApiJSONParser implements Cloneable, Serializable {
    public final static int CNB_CODE = 203;

    private static final String PRICE_VALUE = "price";

    private BigDecimal mValue;
    private NewCurrency.Rounding mRounding = NewCurrency.Rounding.DEFAULT;
    /** If null, default currency will be used */
    private transient NewCurrency mCurrency;

    /** @return Price with value 0 and default currency */
    public static Price getZero() {
        return new Price(BigDecimal.ZERO);
    }

    /**
     * Copy constructor - copies all properties
     */
    public Price(Price price) {
        // The copy shares the same value and currency objects with the source.
        this.mValue = price.mValue;
        this.mRounding = price.mRounding;
        this.mCurrency = price.mCurrency;
    }

    /**
     * @param currency if null, default currency will be used
     */
    public Price(BigDecimal value, NewCurrency currency) {
        this.mValue = value;
        this.mCurrency = currency;
    }

    public Price(JSONObject from) {
        super(from);
        copyData(new JSONCoordinator());
    }

    public Price(double price) {
        this(price, null);
    }

    public Price(double price, NewCurrency currency) {
        this(BigDecimal.valueOf(price), currency);
    }

    public Price(BigDecimal value) {
        this(value, null);
    }

    public Price(BigDecimal value, NewCurrency currency, NewCurrency.Rounding rounding) {
        this(value, currency);
        mRounding = rounding;
    }

    public NewCurrency getCurrency() {
        // A null currency is resolved on every call, so it follows the default currency current at
        // that time.
        return mCurrency == null ? PayOptions.getDefaultCurrency() : mCurrency;
    }

    public void setRounding(NewCurrency.Rounding rounding) {
        mRounding = rounding;
    }

    public Price getPriceForPaymentMethod(PaymentMethod method){
        Price price = new Price(this);
        // Only the "cash" code gets cash rounding; every other method uses DEFAULT. The original
        // price is left unchanged.
        switch (method.getCode()){
            case "cash":
                price.setRounding(NewCurrency.Rounding.CASH);
                break;
            default:
                price.setRounding(NewCurrency.Rounding.DEFAULT);
        }
        return price;
    }

    /**
     * Rounded price for displaying
     */
    public Price getRoundPrice() {
        // Keeps mCurrency as stored, null included, instead of the resolved currency.
        return new Price(getRoundValue(), mCurrency, mRounding);
    }

    /**
     * Counts total value
     */
    public Price getTotalPrice(double quantity) {
        return getTotalPrice(BigDecimal.valueOf(quantity));
    }

    public Price getTotalPrice(BigDecimal quantity) {
        BigDecimal totalValue = mValue.multiply(quantity);
        // The result has the default currency and rounding, not this price's.
        return new Price(totalValue);
    }

    /**
     * Returns raw value in decimal currency units.
     */
    public double getValue() {
        // An unset value reads as zero here, unlike the rounding and cent methods, which throw.
        try {
            return mValue.doubleValue();
        } catch (NullPointerException e) {
            return 0.0f;
        }
    }

    public BigDecimal getOriginValue() {
        return mValue;
    }

    /**
     * Returns rounded value according to current rounding rules and specified currency.
     *
     * @return rounded Price value in decimal currency units.
     * @throws NullPointerException if value is not set (default raw value is empty)
     */
    public BigDecimal getRoundValue() {
        return getRoundValue(mValue);
    }

    /**
     * Returns raw Price value in cents as long.
     * Values with too large magnitude will be truncated.
     *
     * @return price in cents (ie. without decimal digits).
     * @throws NullPointerException if value is not set (default raw value is empty)
     */
    public long getCentValueLong() {
        return getCentValue().longValue();
    }

    /**
     * Returns raw Price value in cents.
     *
     * @return price in cents (ie. without decimal digits).
     * @throws NullPointerException if value is not set (default raw value is empty)
     */
    public BigDecimal getCentValue() {
        return getCentValue(false);
    }

    public BigDecimal getCentValueIfSupported()  {
        return getCentValue(false, getCurrency().getRoundingScale(NewCurrency.Rounding.DEFAULT));
    }

    public BigDecimal getCentValue(boolean roundedValue) {
        return getCentValue(roundedValue, 2);
    }

    /**
     * Shifts the decimal point by digits and rounds HALF_UP, e.g. 12.345 with 2 digits gives
     * 1234.5, then 1235. The overloads without digits always use 2, whatever the currency.
     */
    public BigDecimal getCentValue(boolean roundedValue, int digits) {

        BigDecimal value;
        if (roundedValue) {
            value = getRoundValue(mValue);
        } else {
            value = mValue;
        }

        for(int i = 0; i < digits; i++) {
            value = value.multiply(BigDecimal.TEN);
        }
        return value.setScale(0, RoundingMode.HALF_UP);
    }

    private BigDecimal getRoundValue(BigDecimal value) {
        return getCurrency().round(value, mRounding);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        Price price1 = (Price) object;

        // compareTo makes 1.0 equal 1.00. Zero prices are equal whatever their currency.
        return (mValue.compareTo(price1.mValue) == 0) && (mRounding == price1.mRounding) &&
                ((mValue.compareTo(BigDecimal.ZERO) == 0) || getCurrency().equals(price1.getCurrency()));
    }

    @Override
    public int hashCode() {
        // Scale and currency are left out so that prices equal by equals share a hash code.
        BigDecimal value = mValue == null ? null
                : (mValue.signum() == 0 ? BigDecimal.ZERO : mValue.stripTrailingZeros());
        return Arrays.hashCode(new Object[]{value, mRounding});
    }

    public String getCode() {
        return getCurrency().getCode();
    }

    public String formattedPrice() {
        return formattedPrice(false);
    }

    public String formattedPrice(boolean rightCode) {
        return getCurrency().format(getRoundValue(), false, false, rightCode);
    }

    public String formattedPriceWithZeros() {
        return getCurrency().format(getRoundValue(), false, true);
    }

    public String formattedPrice(double quantity) {
        return formattedPrice(BigDecimal.valueOf(quantity));
    }

    public String formattedPrice(BigDecimal quantity) {
        // Rounds the unit price before multiplying, so the total is the rounded unit price times
        // quantity.
        return getCurrency().format(getRoundValue().multiply(quantity));
    }

    public String formattedPriceWithoutCurrency(double quantity) {
        return getCurrency().format(getRoundValue().multiply(BigDecimal.valueOf(quantity)), true);
    }

    public String formattedCurrency() {
        return getCurrency().getSymbol();
    }

    @Override
    public String toString() {
        return String.format("price = %s, code = %s, rounding = %s", mValue, getCode(), mRounding);
    }

    @Override
    public Price clone() throws CloneNotSupportedException {
        return (Price) super.clone();
    }

    public JSONObject toJSON() {
        return toJSON(new ApiJSONWriter());
    }

    public JSONObject toJSON(ApiJSONWriter to) {
        to.fillData(new JSONCoordinator());
        return to.getJSON();
    }

    public Price subtract(Price subtrahend) {
        // The subtrahend is converted into this currency first. The result has DEFAULT rounding.
        Price converted = subtrahend.convert(getCurrency());
        return new Price(mValue.subtract(converted.getOriginValue()), getCurrency());
    }

    public Price add(Price price) {
        Price converted = price.convert(getCurrency());
        return new Price(mValue.add(converted.getOriginValue()), getCurrency());
    }

    public Price add(BigDecimal adend){
        // Unlike add(Price), this keeps the rounding and does no conversion.
        return new Price(mValue.add(adend), getCurrency(), mRounding);
    }

    public Price divide(double divisor) {
        // Divides to the DEFAULT scale with the currency's mode, e.g. 10 / 3 at scale 2 with
        // HALF_UP gives 3.33.
        BigDecimal newValue = mValue.divide(BigDecimal.valueOf(divisor), getCurrency().getRoundingScale(NewCurrency.Rounding.DEFAULT), getCurrency().getRoundingMode());
        return new Price(newValue, getCurrency());
    }

    public Price multiply(double multiplicand) {
        BigDecimal newValue = mValue.multiply(BigDecimal.valueOf(multiplicand));
        return new Price(newValue, getCurrency());
    }


    public boolean isNegative() {
        return BigDecimal.ZERO.compareTo(mValue) > 0;
    }

    public boolean isPositive() {
        return BigDecimal.ZERO.compareTo(mValue) < 0;
    }

    /**
     * Converts price from one currency to another.
     *
     * @param currency1 currency you want to convert to
     * @return converted price
     */
    public Price convert(NewCurrency currency1) {
        if (currency1 == null) {
            currency1 = PayOptions.getDefaultCurrency();
        }
        NewCurrency currency0 = getCurrency();
        // The same currency returns this object. Otherwise the value is multiplied by the source
        // rate, unless the source is the default currency, then divided by the target rate to 5
        // decimals. For example, 100 at source rate 25 and target rate 1 gives 2500.00000.
        if (currency1 != null && !currency1.equals(currency0)) {
            BigDecimal currencyValue = mValue;
            if (!currency0.equals(PayOptions.getDefaultCurrency())) {
                BigDecimal rate0 = currency0.getRate();
                currencyValue = currencyValue.multiply(rate0);
            }
            BigDecimal rate1 = currency1.getRate();
            currencyValue = currencyValue.divide(rate1, 5, RoundingMode.HALF_UP);
            return new Price(currencyValue, currency1, mRounding);
        } else return this;
    }

    public int getCNBCode() {
        return CNB_CODE;
    }

    //Read / Save
    private class JSONCoordinator implements ApiJSONParser.ParseCoordinator, ApiJSONWriter.WriteCoordinator {

        @Override
        public void copyData(ApiJSONParser from) {
            // A missing "price" reads as 0. The value passes through a double.
            mValue = BigDecimal.valueOf(from.optDouble(0.0, PRICE_VALUE));
        }

        @Override
        public void fillData(ApiJSONWriter to) {
            // Only the value is written; currency and rounding are not stored.
            to.put(PRICE_VALUE, mValue.doubleValue());
        }
    }

}
