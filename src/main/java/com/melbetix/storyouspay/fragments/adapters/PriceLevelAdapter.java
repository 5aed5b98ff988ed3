/*
 * Shows one row per price level with its name, its price without currency, and a
 * currency-per-measure label built from the default currency symbol and the measure passed to the
 * constructor. Rows reuse views through a ViewHolder stored as the view's tag.
 */
package com.melbetix.storyouspay.fragments.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.managers.PayOptions;
import com.melbetix.storyouspay.model.PriceLevel;

import java.util.List;

public class PriceLevelAdapter extends ArrayAdapter<PriceLevel> {

    /**
     * The same measure text is used for every row.
     */
    private String mPrintableMeasure;

    public PriceLevelAdapter(Context context, String printableMeasure, List<PriceLevel> priceLevels) {
        // The layout id given to ArrayAdapter matches the one getView inflates itself.
        super(context, R.layout.price_level_list_view_item, priceLevels);
        mPrintableMeasure = printableMeasure;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.price_level_list_view_item, parent, false);

            holder.name = convertView.findViewById(R.id.name);
            holder.priceValue = convertView.findViewById(R.id.price_value);
            holder.currency = convertView.findViewById(R.id.price_currency);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PriceLevel priceLevel = getItem(position);
        // A null level leaves the recycled row's previous text in place.
        if (priceLevel != null) {
            holder.name.setText(priceLevel.getName());
            holder.priceValue.setText(priceLevel.getPrice().formattedPriceWithoutCurrency(1));
            // A symbol "€" with measure "kg" gives "€/kg".
            holder.currency.setText(String.format("%s/%s",PayOptions.getDefaultCurrency().getSymbol(),mPrintableMeasure));
        }

        return convertView;
    }

    private static class ViewHolder {
        private TextView name;
        private TextView priceValue;
        private TextView currency;
    }
}
