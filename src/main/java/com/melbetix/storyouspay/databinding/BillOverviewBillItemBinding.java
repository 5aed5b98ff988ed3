package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

/**
 * A view Binding object can inflate xml layout bill_overview_bill_item.xml
 * (com.melbetix.storyouspay.R.layout.bill_overview_bill_item)
 */
@SuppressWarnings("unused")
public final class BillOverviewBillItemBinding implements ViewBinding {

    /**
     * The root is typed as plain View, so bind accepts any root type.
     */
    @NonNull
    private final View rootView;

    /**
     * Every field except title is nullable, because bind accepts a root in which these views are
     * absent.
     */
    @Nullable
    public final AppCompatTextView amount;

    @Nullable
    public final CountIndicatorBinding countIndicator;

    @Nullable
    public final AppCompatTextView price;

    @Nullable
    public final PriceIndicatorBinding priceIndicator;

    @NonNull
    public final AppCompatTextView title;

    private BillOverviewBillItemBinding(@NonNull View rootView, @Nullable AppCompatTextView amount,
            @Nullable CountIndicatorBinding countIndicator, @Nullable AppCompatTextView price,
            @Nullable PriceIndicatorBinding priceIndicator, @NonNull AppCompatTextView title) {
        this.rootView = rootView;
        this.amount = amount;
        this.countIndicator = countIndicator;
        this.price = price;
        this.priceIndicator = priceIndicator;
        this.title = title;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflates {@link BillOverviewBillItemBinding} from {@link LayoutInflater}. The returned binding is not inflated into any
     * parent layout. Binding object can be used to safely access views defined in the layout file.
     * <p>
     * Calling inflate() is equivalent to calling {@link LayoutInflater#inflate(int, ViewGroup,
     * boolean)} with {@code attachToParent} equal to {@code false}.
     *
     * @param inflater the LayoutInflater used to inflate the layout.
     * @return the new instance of {@link BillOverviewBillItemBinding} for inflated {@link android.view.View}.
     */
    @NonNull
    public static BillOverviewBillItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates {@link BillOverviewBillItemBinding} from {@link LayoutInflater} as child of {@link android.view.ViewGroup}
     * specified by {@code parent}. Binding object can be used to safely access views
     * defined in the layout file.
     *
     * @param inflater the LayoutInflater used to inflate the layout.
     * @param parent   the root ViewGroup the layout will be attached to after it's inflated. Must not be
     *                 {@code null} if {@code attachToParent} is {@code true}.
     * @return the new instance of {@link BillOverviewBillItemBinding} for inflated {@link android.view.View}.
     */
    @NonNull
    public static BillOverviewBillItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false so the result is the layout root, then attaches it by hand when asked.
        @SuppressWarnings("UnnecessaryLocalVariable") View root = inflater
                .inflate(R.layout.bill_overview_bill_item, parent, false);
        // With attachToParent true, a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds an already inflated {@link android.view.View} to the layout file to return its ViewBinding representation.
     * <p>
     * Will fail if the {@code rootView} doesn't match the layout file exactly.
     *
     * @param rootView rootView of an already inflated {@link android.view.View} of the layout file,
     *                 must match the layout file exactly.
     * @return the new instance of {@link BillOverviewBillItemBinding} bound to {@link android.view.View}.
     * @throws NullPointerException if null is passed in the rootView param.
     */
    @NonNull
    public static BillOverviewBillItemBinding bind(@NonNull View rootView) {
        int id;
        // Only title ends the block when missing. Each optional lookup overwrites id, but the
        // title lookup sets it last, so the error can only ever name title.
        missingId:
        {
            id = R.id.amount;
            // amount and price are kept even when null; callers must check them before use.
            AppCompatTextView amount = ViewBindings.findChildViewById(rootView, id);

            id = R.id.count_indicator;
            View countIndicator = ViewBindings.findChildViewById(rootView, id);
            CountIndicatorBinding countIndicatorBinding;
            // An included layout gets its own binding only when its root was found. Otherwise the
            // field stays null and no nested bind runs.
            if (countIndicator != null) {
                countIndicatorBinding = CountIndicatorBinding.bind(countIndicator);
            } else {
                countIndicatorBinding = null;
            }

            id = R.id.price;
            AppCompatTextView price = ViewBindings.findChildViewById(rootView, id);

            id = R.id.price_indicator;
            View priceIndicator = ViewBindings.findChildViewById(rootView, id);
            PriceIndicatorBinding priceIndicatorBinding;
            // Same rule as the count indicator: no nested binding unless the included view exists.
            if (priceIndicator != null) {
                priceIndicatorBinding = PriceIndicatorBinding.bind(priceIndicator);
            } else {
                priceIndicatorBinding = null;
            }

            id = R.id.title;
            // Title is the one view every accepted root must contain.
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Construct view binding.
            return new BillOverviewBillItemBinding(rootView, amount, countIndicatorBinding, price,
                    priceIndicatorBinding, title);
        }

        // Report the missing view by its resource name.
        String id_res_name = rootView.getResources()
                .getResourceName(id);
        throw new NullPointerException("Missing required view with ID: "
                .concat(id_res_name));
    }
}
