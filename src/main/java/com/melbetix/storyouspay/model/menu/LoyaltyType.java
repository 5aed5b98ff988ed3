package com.melbetix.storyouspay.model.menu;

import com.melbetix.storyouspay.exceptions.MelbetixException;

public enum LoyaltyType {

    DISCOUNT("discount"),
    STAMP("stamps");

    private String mIdentifier;

    private LoyaltyType(String identifier) {
        mIdentifier = identifier;
    }

    /**
     * Gives the wire value that fromString matches against.
     */
    public String toString() {
        return mIdentifier;
    }

    /**
     * Exact, case-sensitive match on the wire value. An unknown value throws MelbetixException,
     * and a null argument throws NullPointerException.
     */
    public static LoyaltyType fromString(String loyaltyType) throws MelbetixException {
        for (LoyaltyType type : LoyaltyType.values()) {
            if (loyaltyType.equals(type.toString())) {
                return type;
            }
        }
        throw new MelbetixException("Unknown loyalty type");
    }
}
