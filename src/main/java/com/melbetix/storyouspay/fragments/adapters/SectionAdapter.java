/*
 * Shows sections as rows with a name and a color indicator taken from the section's color string.
 * The indicator gets the plain color, while the name gets a state list using that color only when
 * pressed, selected or activated. A color that fails to parse is logged and the row is still
 * returned.
 */
package com.melbetix.storyouspay.fragments.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.model.Section;
import com.melbetix.storyouspay.utils.MelbetixLog;

public class SectionAdapter extends ArrayAdapter<Section> {

    public SectionAdapter(Context context) {
        // The resource id is 0 because getView always inflates its own layout and never uses
        // ArrayAdapter's default view.
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.section_item_list_view, parent, false);

            holder = new ViewHolder();
            holder.indicator = convertView.findViewById(R.id.section_indicator);
            holder.name = convertView.findViewById(R.id.section_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Section section = getItem(position);

        holder.name.setText(section.getName());
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, which lands
        // in the catch below, so one bad color does not break the list.
        try {
            ColorDrawable ind = new ColorDrawable(Color.parseColor(section.getColor()));

            // The state list has no default entry, so the name has no background in the normal
            // state and shows the color only in the listed states.
            StateListDrawable nameBack = new StateListDrawable();
            nameBack.addState(new int[] {android.R.attr.state_pressed }, ind);
            nameBack.addState(new int[] {android.R.attr.state_selected }, ind);
            nameBack.addState(new int[] {android.R.attr.state_activated }, ind);

            holder.indicator.setBackgroundDrawable(ind);
            holder.name.setBackgroundDrawable(nameBack);
        } catch (RuntimeException e) {
            // Logged at info level and ignored; the name text has already been set before the try.
            MelbetixLog.get().info("SectionAdapter.getView exception ignored", e);
        }

        return convertView;
    }


    static class ViewHolder {
        View indicator;
        TextView name;
    }
}
