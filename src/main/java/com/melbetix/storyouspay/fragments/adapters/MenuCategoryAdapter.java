/*
 * Shows menu categories as coloured rows and hides the first category when none of its items is
 * valid today. getCount and getItem work together for that: getCount drops one from the count and
 * getItem shifts each position by one, so positions map onto the shown categories. getView colours
 * each row from the category's hex colour and marks the category set through setSelected, drawn
 * differently in portrait and landscape. setSelected does not refresh the list, so callers must
 * trigger a redraw themselves.
 */
package com.melbetix.storyouspay.fragments.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.model.menu.MenuCategory;
import com.melbetix.storyouspay.model.menu.MenuItem;
import com.melbetix.storyouspay.utils.MelbetixLog;

/**
 * Adapts menu categories to table view
 **/
public class MenuCategoryAdapter extends ArrayAdapter<MenuCategory> {

    /**
     * Obtained once from the system service and used to inflate the layout passed to the
     * constructor.
     */
    private LayoutInflater mInflater;
    private final int mResource;
    /**
     * Compared with each category's id in getView; null means no row is selected.
     */
    private String mSelectedCategoryId;

    public MenuCategoryAdapter(Context context, int resource) {
        super(context, 0);
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mResource = resource;
    }

    private class ViewHolder {

        public ImageView icon;
        public TextView title;
        public View corner;
        public View background;
        public View selector;
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // Only the first category is checked; for example, five categories with an empty first one
        // give a count of 4.
        return (count != 0 && isCategoryEmpty(super.getItem(0))) ? count - 1 : count;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = new ViewHolder();

        if (convertView == null) {
            convertView = mInflater.inflate(mResource, parent, false);

            holder.icon = convertView.findViewById(R.id.icon);
            holder.title = convertView.findViewById(R.id.category_name);
            holder.background = convertView.findViewById(R.id.category_background);
            holder.corner = convertView.findViewById(R.id.category_corner);
            holder.selector = convertView.findViewById(R.id.menu_category_selector);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // This is the shifted getItem override, so position 0 may be the second stored category.
        MenuCategory category = getItem(position);

        // Check for null exception
        if (category == null) {
            // The view is returned without binding, so a recycled view keeps its previous content.
            return convertView;
        }

        int color;
        Drawable backgroundDrawable = null;

        // is selected category
        boolean isSelected = category.getCategoryId().equals(mSelectedCategoryId);

        convertView.setVisibility(View.VISIBLE);
        // Layouts without an icon view get a multi-line title; layouts with an icon get one
        // ellipsized line.
        if (holder.icon != null) {
            holder.icon.setImageResource(category.getIconResId());
            holder.title.setSingleLine();
            holder.title.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            holder.title.setSingleLine(false);
        }

        holder.title.setText(category.toString());

        // A selected category in landscape uses black with the white corner. Otherwise the
        // category's hex colour is used. Without a colour, the row's background is transparent.
        if (!isPortrait() && isSelected) {//landscape, selected
            backgroundDrawable = AppCompatResources.getDrawable(getContext(),
                    R.drawable.white_corner);
            color = Color.BLACK;
        } else if (category.getHexColor() == null) {
            color = Color.TRANSPARENT;
        } else {//portrait or not selected
            color = Color.parseColor(category.getHexColor());
        }

        // The selected state lets the selector's StateListDrawable switch to its selected image.
        holder.selector.setSelected(isSelected);

        if (!isPortrait()) {//landscape - no selector
            holder.selector.setVisibility(View.GONE);
        } else if (isSelected) {//portrait - set selector color
            // This expects the selector background to be a StateListDrawable; getCurrent gives the
            // image for the selected state set above. The tint is the row colour, so a category
            // without a hex colour tints the selector transparent.
            Drawable d = ((StateListDrawable)holder.selector.getBackground()).getCurrent();
            // Wrap the drawable for tinting and mutate it, because by default
            // drawables can share some state with other drawables.
            Drawable wrapped = DrawableCompat.wrap(d.mutate());
            DrawableCompat.setTint(wrapped, color);
            DrawableCompat.setTintMode(wrapped, PorterDuff.Mode.SRC_IN);
        }

        // A RuntimeException while applying the background is logged and ignored, so one bad row
        // does not stop the list from drawing.
        try {
            holder.background.setBackgroundColor(color);
            if (holder.corner != null) {
                holder.corner.setBackground(backgroundDrawable);
            }
        } catch (RuntimeException e) {
            MelbetixLog.get().info(
                    "MenuCategoryAdapter.getView exception ignored", e);
        }
        return convertView;
    }

    private boolean isCategoryEmpty(MenuCategory category) {
        // A category counts as empty when no item is valid today, including when it has no items
        // at all.
        for (MenuItem item : category.getItems()) {
            if (item.isValidToday()) {
                return false;
            }
        }
        return true;
    }

    public void setSelected(String categoryId) {
        // Only stores the id; rows show the new selection after the next redraw.
        mSelectedCategoryId = categoryId;
    }

    @Override
    public MenuCategory getItem(int position) {
        // When the first category is hidden, positions shift by one: with A, B and C stored and A
        // empty, position 0 returns B and position 1 returns C.
        if (getCount() < super.getCount() && position + 1 < super.getCount()) {
            return super.getItem(position + 1);
        }
        if (position < super.getCount()) {
            return super.getItem(position);
        }
        // Positions past the stored list give null, which getView returns without binding.
        return null;
    }

    private boolean isPortrait() {
        // Read on every call, so rows follow the current orientation.
        return getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

}
