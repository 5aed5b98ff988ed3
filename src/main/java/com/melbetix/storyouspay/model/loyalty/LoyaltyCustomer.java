/*
 * Models a loyalty customer identified by a customer id, with a name, contact data, a pass token
 * and a benefit id. It can be built from fields or from an API JSON object. The JSON path goes
 * through the inner JSONCoordinator, which reads each key, splits the name into first and last
 * parts through setName, and flags a parsing error when required fields are empty. Two customers
 * are equal when their ids match, whatever their other fields hold.
 */
package com.melbetix.storyouspay.model.loyalty;

import android.text.TextUtils;

import com.melbetix.storyouspay.model.ApiJSONParser;
import com.melbetix.storyouspay.model.ApiJSONWriter;

import java.util.Objects;

import org.json.JSONObject;

public class LoyaltyCustomer extends ApiJSONParser {
    private static final String JSON_CUSTOMER_ID = "customerId";
    private static final String JSON_NAME = "name";
    private static final String JSON_EMAIL = "email";
    private static final String JSON_PHONE = "phoneNumber";
    private static final String JSON_BENEFIT = "benefitId";
    private static final String JSON_PASSTOKEN = "yourpassToken";

    private String mCustomerId;
    private String mFirstName;
    private String mLastName;
    /**
     * Holds the full name as given to setName, which is the only place this field is assigned.
     */
    private String mName;
    private String mEmail;
    private String mPhoneNo;
    private String mToken;
    /**
     * Holds the benefit id read from JSON; mBenefit is a separate object that only setBenefit
     * fills.
     */
    private String mBenefitId;
    private LoyaltyBenefit mBenefit;

    public LoyaltyCustomer(String customerId, String firstName, String lastName) {
        this.mCustomerId = customerId;
        this.mFirstName = firstName;
        this.mLastName = lastName;
    }

    public LoyaltyCustomer(String customerId) {
        // Leaves the first and last names empty and the full name unset.
        this(customerId, "", "");
    }

    public LoyaltyCustomer(JSONObject json) {
        super(json);
        copyData(new JSONCoordinator());
    }

    public String getCustomerId() {
        return mCustomerId;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    /**
     * Gives the first initial plus the last name; for example, Jane and Doe give "J. Doe". If
     * either part is empty, it returns the full name instead, which is null on objects made by the
     * field-based constructors until setName runs.
     */
    public String getFormattedName() {
        if (mFirstName.length() == 0 || mLastName.length() == 0) {
            return mName;
        }
        return mFirstName.substring(0, 1) + ". " + mLastName;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public String getPhoneNo() {
        return mPhoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.mPhoneNo = phoneNo;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        this.mToken = token;
    }

    public LoyaltyBenefit getBenefit() {
        return mBenefit;
    }

    public void setBenefit(LoyaltyBenefit benefit) {
        this.mBenefit = benefit;
    }

    public void setCustomerId(String customerId) {
        this.mCustomerId = customerId;
    }

    public void setFirstName(String firstName) {
        this.mFirstName = firstName;
    }

    public void setLastName(String lastName) {
        this.mLastName = lastName;
    }

    public String getBenefitId() {
        return mBenefitId;
    }

    public void setBenefitId(String benefitId) {
        this.mBenefitId = benefitId;
    }

    public void setName(String name) {
        // Splits on single spaces: the first token becomes the first name and the second becomes
        // the last name. So "Jane Ann Doe" gives Jane and Ann, and a one-word name such as "Anna"
        // fills both parts with Anna.
        String[] names = name.split(" ");
        mFirstName = names[0];
        mLastName = names[names.length > 1 ? 1 : 0];
        this.mName = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LoyaltyCustomer)) return false;
        LoyaltyCustomer that = (LoyaltyCustomer) o;
        // Only the id decides equality, which matches hashCode, so customers with the same id
        // collapse into one entry in hash-based sets.
        return mCustomerId.equals(that.mCustomerId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mCustomerId);
    }

    private class JSONCoordinator implements ParseCoordinator, ApiJSONWriter.WriteCoordinator{

        @Override
        public void copyData(ApiJSONParser parser) {
            setCustomerId(parser.optString("", JSON_CUSTOMER_ID));
            setName(parser.optString("", JSON_NAME));
            setEmail(parser.optString("", JSON_EMAIL));
            setPhoneNo(parser.optString("", JSON_PHONE));
            setToken(parser.optString("", JSON_PASSTOKEN));
            setBenefitId(parser.optString("", JSON_BENEFIT));

            // TextUtils.isEmpty also treats null as empty. The error is only flagged, and the
            // parsed values stay set.
            if (TextUtils.isEmpty(mCustomerId) || TextUtils.isEmpty(mName) || TextUtils.isEmpty(mBenefitId)) {
                setParsingError();
            }
        }

        @Override
        public void fillData(ApiJSONWriter writer) {
            // Writes the full name rather than the split parts, so first and last names are not
            // carried separately.
            writer.put(JSON_NAME, mName);
            writer.put(JSON_CUSTOMER_ID, mCustomerId);
            writer.put(JSON_EMAIL, mEmail);
            writer.put(JSON_PHONE, mPhoneNo);
            writer.put(JSON_PASSTOKEN, mToken);
            writer.put(JSON_BENEFIT, mBenefitId);
        }
    }
}
