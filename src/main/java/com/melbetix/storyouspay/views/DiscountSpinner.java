package com.melbetix.storyouspay.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.fragments.adapters.DiscountSpinnerAdapter;
import com.melbetix.storyouspay.fragments.dialogs.nonmodel.DiscountCalculatorDialog;
import com.melbetix.storyouspay.model.Discount;
import com.melbetix.storyouspay.model.Price;
import com.melbetix.storyouspay.utils.ThemeHelper;
import com.melbetix.storyouspay.widgets.EditingSpinner;

import java.lang.ref.WeakReference;

/**
 * Wraps an EditingSpinner whose items are Integer values: DISCOUNT_CUSTOM and DISCOUNT_LOYALTY are
 * sentinels, and any other value is taken as a predefined percentage. Call either initViews then
 * initData, or init, before any other method, because mAdapter is null until then.
 */
public class DiscountSpinner extends FrameLayout {
    /**
     * A predefined item must never use these two numbers, or onItemSelected will treat it as
     * custom or loyalty.
     */
    public static final int DISCOUNT_LOYALTY = -2;
    public static final int DISCOUNT_CUSTOM = -1;

    private static final String DIALOG_TAG = DiscountCalculatorDialog.class.getSimpleName();

    private EditingSpinner mSpinner;
    private DiscountSpinnerAdapter mAdapter;
    private OnDiscountListener mListener;
    private Discount mCurrentDiscount;
    private Price mMaxPrice;
    private boolean mForcedSelection = false;

    private boolean mDataInitialized = false;
    WeakReference<FragmentActivity> mActivityWeakReference;

    public DiscountSpinner(Context context) {
        super(context);
        initSpinner(context);
    }

    public DiscountSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSpinner(context);
    }

    public DiscountSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSpinner(context);
    }

    /**
     * The spinner is the only child. setEnabled forwards state to it.
     */
    private void initSpinner(Context context) {
        mSpinner = new EditingSpinner(context);
        mSpinner.setBackgroundResource(ThemeHelper.resolveAttributeResId(context, R.attr.spinnerCollapsedSelector));
        mSpinner.setDropDownWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        addView(mSpinner);
    }

    /**
     * A resource integer above zero turns on full item texts, so each resource configuration can
     * choose.
     */
    private boolean shouldShowFullTexts() {
        return getContext().getResources().getInteger(R.integer.discount_spinner_full_texts) > 0;
    }

    /**
     * Initialize all views.
     * <p/>
     * This method and next must be used to properly initialize the spinner
     * <p> Usage: call initViews in onCreate, initData when price is known
     *
     * @param activity         tartget activity
     * @param listener         callback listener
     * @param labelNoDiscount  title for 'no discount' item of spinner
     * @param labelCustom      title for 'custom discount' item of spinner
     * @param labelLoyaltyName title for 'loyalty discount' item of spinner (e.g. "30% by Loyalty club")
     */
    public void initViews(FragmentActivity activity, OnDiscountListener listener, String labelNoDiscount, String labelCustom, String labelLoyaltyName) {
        // The adapter starts with a max discount of 0. initData fills the real list later, and
        // mDataInitialized stays false until then.
        mAdapter = new DiscountSpinnerAdapter(activity, 0, shouldShowFullTexts(), labelNoDiscount, labelCustom, labelLoyaltyName);
        mListener = listener;
        mSpinner.setAdapter(mAdapter);
        mSpinner.setOnItemSelectedListener(new OnDiscountItemSelectedListener());

        // the target activity needs a reference for creating discount dialogs
        mActivityWeakReference = new WeakReference<>(activity);
    }

    /**
     * Initialize all spinner data.
     * @param maxDiscount maximal discount that can be predefined
     * @param maxPrice order price
     */
    public void initData(int maxDiscount, Price maxPrice) {
        // Needs initViews first, otherwise mAdapter is null.
        mAdapter.resetData(maxDiscount);
        mMaxPrice = maxPrice;
        mDataInitialized = true;
    }

    /**
     * Initialize all views.
     * <p/>
     * <b>Including</b>  initViews
     * This will initialize the adapter with maxDiscount and maxPrice.
     *
     * @param activity            tartget activity
     * @param maxDiscount         maximal discount that will appear in list
     * @param maxPrice            order price
     * @param listener            callback listener
     * @param labelNoDiscount     title for 'no discount' item of spinner
     * @param labelCustom         title for 'custom discount' item of spinner
     * @param labelLoyaltyDiscount title for 'loyalty discount' item of spinner (e.g. "30% by Loyalty club")
     */
    public void init(FragmentActivity activity, int maxDiscount, Price maxPrice, OnDiscountListener listener, String labelNoDiscount, String labelCustom, String labelLoyaltyDiscount) {
        mAdapter = new DiscountSpinnerAdapter(activity, maxDiscount, shouldShowFullTexts(), labelNoDiscount, labelCustom, labelLoyaltyDiscount);
        mSpinner.setAdapter(mAdapter);
        mSpinner.setOnItemSelectedListener(new OnDiscountItemSelectedListener());
        mDataInitialized = true;
        mMaxPrice = maxPrice;
        mListener = listener;
        mActivityWeakReference = new WeakReference<>(activity);
    }

    /**
     * Shortcut with default texts.
     *
     * @param activity   tartget activity
     * @param maxDiscount maximal discount that will appear in list
     * @param maxPrice   order price
     * @param listener   callback listener
     */
    public void init(FragmentActivity activity, int maxDiscount, Price maxPrice, OnDiscountListener listener) {
        init(activity,
                maxDiscount,
                maxPrice,
                listener,
                activity.getString(R.string.no_discount),
                activity.getString(R.string.discount_custom_value),
                activity.getString(R.string.loyalty_discount));
    }

    public boolean isDataInitialized() {
        return mDataInitialized;
    }

    /**
     * The null check covers calls made before initSpinner has created the child.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (mSpinner != null) {
            mSpinner.setEnabled(enabled);
        }
    }

    /**
     * Clear the saved loyalty discount
     */
    public void clearLoyaltyCustomerData() {
        // Only the adapter's loyalty entry is cleared. The selection and mCurrentDiscount stay
        // unchanged.
        mAdapter.setLoyaltyDiscount(null);
    }

    /**
     * Register listener
     *
     * @param listener the listener
     */
    public void setListener(OnDiscountListener listener) {
        mListener = listener;
    }

    public Discount getCurrentDiscount() {
        return mCurrentDiscount;
    }

    /**
     * Force select discount
     *
     * @param discount discount
     */
    public void forceSelectDiscount(Discount discount) {
        // nothing to do when there is no discount before and after
        if ((mCurrentDiscount == null || mCurrentDiscount.getValue().getValue() == 0) && discount == null) {
            return;
        }

        if (mCurrentDiscount != null && mCurrentDiscount.equals(discount)) {
            return;
        }

        mCurrentDiscount = discount; // Keep current discount set.
        mSpinner.requestFocus();
        mSpinner.setPadding(0, 0, 0, 0);

        if (discount == null) { // there is no discount
            // Position 0 is the no-discount item. Positions 1 and 2 below assume the adapter's
            // custom and loyalty order.
            mSpinner.setSelection(0);
            return;
        }

        switch (discount.getOrigin()) {
            case CUSTOM:
                mSpinner.forceSelection(1);
                break;
            case LOYALTY:
                mAdapter.setLoyaltyDiscount(discount);
                mSpinner.forceSelection(2);
                break;
            case PREDEFINED:
                // The cast drops any fraction before the lookup, so 12.5 is looked up as 12.
                int selectedItem = mAdapter.getItemIndexForPredefinedDiscount((int) discount.getValue().getValue());
                mSpinner.forceSelection(selectedItem);
                break;
        }

    }

    private void openCustomDiscountCalculator() {
        // Does nothing once the activity is gone. The tag check keeps a second dialog from opening
        // while one is already shown.
        FragmentManager manager = mActivityWeakReference.get() == null ? null : mActivityWeakReference.get().getSupportFragmentManager();
        if (manager != null && manager.findFragmentByTag(DIALOG_TAG) == null) {
            // With no current discount, the calculator starts from a zero-value discount.
            // mMaxPrice must already be set by init or initData.
            if (mCurrentDiscount == null)
                mCurrentDiscount = new Discount(Discount.Origin.PREDEFINED, Discount.Type.VALUE, Price.getZero());

            DiscountCalculatorDialog dialog = DiscountCalculatorDialog.newInstance(mMaxPrice, mCurrentDiscount, mMaxPrice.getCurrency(), new OnDiscountCalculatorListener());
            dialog.show(manager, DIALOG_TAG);
        }
    }

    private void onPredefinedDiscountSelected(int discountAmount) {
        // The item value is used as a percentage, so 10 means 10% off.
        final Discount discount = new Discount(Discount.Origin.PREDEFINED, Discount.Type.PERCENTAGE, new Price(discountAmount));
        mCurrentDiscount = discount;
        if (mListener != null) {
            mListener.onDiscountSelected(discount);
        }
    }

    private void onCustomDiscountSelected() {
        openCustomDiscountCalculator();
    }

    private void onLoyaltyDiscountSelected() {
        Discount loyalty = mAdapter.getLoyaltyDiscount();
        // With no loyalty discount stored, mCurrentDiscount becomes null and the listener is not
        // called.
        mCurrentDiscount = loyalty;
        if (loyalty != null && mListener != null) {
            mListener.onDiscountSelected(loyalty);
        }
    }

    public interface OnDiscountListener {
        void onDiscountSelected(Discount discount);
    }

    private class OnDiscountItemSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(final AdapterView<?> parent, View view, final int position, long id) {
            if (parent == null) {
                return;
            }

            // Every adapter item must be an Integer. Anything else fails the cast.
            int value = (Integer) parent.getItemAtPosition(position);

            switch (value) {
                case DISCOUNT_CUSTOM:
                    onCustomDiscountSelected();
                    break;
                case DISCOUNT_LOYALTY:
                    onLoyaltyDiscountSelected();
                    break;
                default:
                    onPredefinedDiscountSelected(value);
                    break;
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    private class OnDiscountCalculatorListener implements DiscountCalculatorDialog.OnCalculatorDialogListener {

        @Override
        public void onSubmit(Discount discount) {
            // mCurrentDiscount is only updated when a listener is registered.
            if (mListener != null) {
                mCurrentDiscount = discount;
                mListener.onDiscountSelected(discount);
            }
        }

        @Override
        public void onCancel() {
            Discount previous = mCurrentDiscount;
            mCurrentDiscount = null;
            forceSelectDiscount(previous);
        }

    }
}
