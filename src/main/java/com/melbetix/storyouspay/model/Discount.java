package com.melbetix.storyouspay.model;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Discount {

    private final Type mType;
    private final Price mValue;
    private final Origin mOrigin;

    /**
     * Discounts made without an origin count as PREDEFINED.
     */
    public Discount(Type type, Price value) {
        this(Origin.PREDEFINED, type, value);
    }

    public Discount(Origin origin, Type type, Price value) {
        this.mType = type;
        this.mValue = value;
        this.mOrigin = origin;
    }

    public Origin getOrigin() {
        return mOrigin;
    }

    public Type getType() {
        return mType;
    }

    /**
     * Returns value of the discount.
     * @return {@linkplain Price} object {percentage value} if type of discount is {@link Type#PERCENTAGE} or {@link Type#BENEFIT_PERCENTAGE}, {value amount} in {price currency} otherwise.
     */
    public Price getValue() {
        return mValue;
    }

    /**
     * Value types subtract the fixed amount. Every other type, including unknown ones, is treated
     * as a percentage of the price.
     */
    public Price getFinalPrice(Price price) {
        switch (mType) {
            case VALUE:
            case BENEFIT_VALUE:
                return price.subtract(mValue);
            case PERCENTAGE:
            case BENEFIT_PERCENTAGE:
            case PREDEFINED:
            default:
                return getFinalPriceDefault(price);
        }
    }

    public Price getDiscountPrice(Price price) {
        switch (mType) {
            case VALUE:
            case BENEFIT_VALUE:
                // The fixed amount is converted to the price's currency, so the result is in the
                // caller's currency.
                return mValue.convert(price.getCurrency());
            case PERCENTAGE:
            case BENEFIT_PERCENTAGE:
            case PREDEFINED:
            default:
                return new Price(getDiscountPriceDefault(price), price.getCurrency());
        }
    }

    private Price getFinalPriceDefault(Price price) {
        return new Price(price.getOriginValue().subtract(getDiscountPriceDefault(price)), price.getCurrency());
    }

    /**
     * The percent is divided by ten twice, i.e. by 100. Each step always terminates, so divide
     * needs no rounding mode. Example: price 199.99 at 15 gives 29.9985, rounded HALF_UP to 30.00,
     * final price 169.99.
     */
    private BigDecimal getDiscountPriceDefault(Price price) {
        return price.getOriginValue()
                .multiply(mValue.getOriginValue().divide(BigDecimal.TEN).divide(BigDecimal.TEN))
                .setScale(2, RoundingMode.HALF_UP);
    }


    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Discount)) {
            return false;
        }
        Discount discountToCheck = (Discount) o;
        // Compares origin, type and the numeric value. Currency is not compared, and hashCode is
        // not overridden.
        return getOrigin().equals(discountToCheck.getOrigin()) && getType().equals(discountToCheck.getType()) && Double.compare(getValue().getValue(), discountToCheck.getValue().getValue()) == 0;
    }

    @Override
    public String toString() {
        return "Discount{" +
                "mType=" + mType +
                ", mValue=" + mValue +
                '}';
    }

    public enum Origin {
        PREDEFINED, CUSTOM, LOYALTY
    }

    /**
     * Type of discount
     */
    public enum Type {
        PERCENTAGE, // {@link #mValue} is discount relative to value of table
        VALUE, // {@link #mValue} is fixed discount
        BENEFIT_PERCENTAGE, // loyalty program  {@link #mValue} is percentage
        BENEFIT_VALUE, // loyalty program {@link #mValue} is fixed value in some currency
        PREDEFINED //predefined discount, {@link #mValue} is percentage
    }
}
