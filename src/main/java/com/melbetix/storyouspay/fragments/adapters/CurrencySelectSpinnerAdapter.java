package com.melbetix.storyouspay.fragments.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melbetix.storyouspay.model.NewCurrency;

/**
 * Spinner of the currencies a bill can be paid in; each row shows the currency code.
 */
public class CurrencySelectSpinnerAdapter extends SpinnerAdapter<NewCurrency> {

    public CurrencySelectSpinnerAdapter(Context context, NewCurrency[] currencies) {
        super(context, currencies);
    }

    @Override
    protected View modifyConvertView(View convertView, int position) {
        NewCurrency currency = getItem(position);
        if (convertView instanceof TextView && currency != null) {
            ((TextView) convertView).setText(currency.getCode());
        }
        return convertView;
    }
}
