/*
 * Lists menu items as rows showing the title, the price without currency, and a unit label built
 * from the default currency symbol and the item's measure. Each row view is inflated once and its
 * text views are cached in a tag holder for reuse.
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
import com.melbetix.storyouspay.model.menu.MenuItem;

import java.util.List;

public class MenuItemSelectAdapter extends ArrayAdapter<MenuItem> {

    private static class ViewHolder {

        private TextView name;

        private TextView priceValue;

        private TextView currency;
    }

    public MenuItemSelectAdapter(Context context, List<MenuItem> objects) {
        super(context, R.layout.price_level_list_view_item, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        ViewHolder holder;

        if (rowView == null) {
            holder = new ViewHolder();
            // Inflated here rather than by ArrayAdapter, so the resource passed to super is used
            // only for this row layout.
            rowView = LayoutInflater.from(getContext()).inflate(R.layout.price_level_list_view_item, parent, false);
            holder.name = (TextView) rowView.findViewById(R.id.name);
            holder.priceValue = (TextView) rowView.findViewById(R.id.price_value);
            holder.currency = (TextView) rowView.findViewById(R.id.price_currency);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        MenuItem menuItem = getItem(position);

        // A null item leaves the recycled row's previous text in place.
        if (menuItem != null) {
            holder.name.setText(menuItem.getTitle());
            // Price formatted with a factor of 1.0, with the currency shown separately as
            // "<symbol>/<measure>".
            holder.priceValue.setText(menuItem.getPrice().formattedPriceWithoutCurrency(1.0));
            holder.currency.setText(String.format("%s/%s", PayOptions.getDefaultCurrency().getSymbol(), menuItem.getPrintableMeasure(getContext())));
        }

        return rowView;
    }

}
