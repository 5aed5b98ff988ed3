package com.melbetix.storyouspay.fragments.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.model.PaymentMethod;
import com.melbetix.storyouspay.model.Price;
import com.melbetix.storyouspay.model.TranslationsKt;
import com.melbetix.storyouspay.views.OnDebounceClickListener;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;

/**
 * Adapter providing data for the list of payment types when splitting a bill.
 */
public class SplitBillPaymentTypeAdapter extends BaseAdapter {

    /**
     * Each entry is a method with a pair of prices. Only the first price is shown, but the whole
     * pair goes to the listener. The pair may be null.
     */
    private List<Pair<PaymentMethod, Pair<Price, Price>>> mData;

    private OnItemSelectedListener mListener;

    //Inflater used to load Views
    private LayoutInflater mInflater;


    /**
     * Constructor.
     * @param context used to get {@link LayoutInflater}.
     */
    public SplitBillPaymentTypeAdapter(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Sets a listener notified when user selects particular payment method.
     */
    public void setListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    /**
     * This must be called before the list asks for rows, because getCount dereferences mData.
     */
    public void setData(List<Pair<PaymentMethod, Pair<Price, Price>>> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //Inflate a view if necessary
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_bill_split_pay_type, parent, false);
        }

        Pair<PaymentMethod, Pair<Price, Price>> entry = ((Pair<PaymentMethod, Pair<Price, Price>>) getItem(position));
        PaymentMethod paymentMethod = entry.getFirst();
        // A null pair leaves the price text empty.
        Price price = entry.getSecond() == null ? null : entry.getSecond().getFirst();
        Drawable image = ContextCompat.getDrawable(mInflater.getContext(), paymentMethod.getImageResId());
        String label = TranslationsKt.titleTranslation(paymentMethod, convertView.getContext());


        //Set payment method label and icon
        TextView view = (TextView) convertView.findViewById(R.id.text_payment_method);
        view.setText(label);
        view.setCompoundDrawablesWithIntrinsicBounds(image, null, null, null);

        //Set price
        view = (TextView) convertView.findViewById(R.id.text_price_value);
        view.setText(price != null ? price.formattedPrice() : "");

        //Set listener
        if (mListener != null) {
            convertView.setOnClickListener(new OnDebounceClickListener(500, v -> {
                mListener.onPaymentSelected(paymentMethod, entry.getSecond());
                return Unit.INSTANCE;
            }));
        }

        return convertView;
    }

    /**
     * Listener notified when user selects particular payment method.
     */
    public interface OnItemSelectedListener {
        /**
         * Called when user selects particular payment method.
         * @param paymentMethod Payment method selected.
         * @param selectedValues Price pair belonging to the selected payment method.
         */
        void onPaymentSelected(PaymentMethod paymentMethod, Pair<Price, Price> selectedValues);
    }


}
