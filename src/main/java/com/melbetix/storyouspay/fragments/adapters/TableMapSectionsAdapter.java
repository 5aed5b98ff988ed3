/*
 * Feeds a list view with table-map sections and draws each one as a row with a name and a colored
 * indicator. Sections with no desks are dropped whenever data is set. setData replaces the list,
 * or empties it on null, and then notifies observers. setSelectedSectionId only records which
 * section to draw in bold and calls no notify method, so the change shows on the next redraw.
 */
package com.melbetix.storyouspay.fragments.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.model.map.Map;

import java.util.ArrayList;
import java.util.List;

public class TableMapSectionsAdapter extends BaseAdapter{
    /**
     * Replaced by a new filtered list on every non-null setData rather than edited in place, so
     * the caller's list is never held here.
     */
    private List<Map> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private String mSelectedSectionId;
    private String mDefaultSectionLabel;

    public TableMapSectionsAdapter(Context context, String defaultSectionLabel, List<Map> data) {
        // A null label becomes an empty string, so an unnamed section is never given a null label
        // by this fallback.
        mDefaultSectionLabel = defaultSectionLabel == null ? "" : defaultSectionLabel;
        mInflater  = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setData(data);
    }

    public void setData(List<Map> data){
        if (data == null){
            mData.clear();
        }else{
            mData = filterOutEmptySections(data);
        }
        notifyDataSetChanged();
    }

    /**
     * @return list of sections with at least one desk
     */
    private List<Map> filterOutEmptySections(List<Map> data){
        List<Map> filtered = new ArrayList<>();

        for (Map map : data){
            // Each section must return a non-null desk list, or this line throws.
            if (!map.getDesks().isEmpty()) {
                filtered.add(map);
            }
        }

        return filtered;
    }

    public void setSelectedSectionId(String sectionId){
        mSelectedSectionId = sectionId;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever setData changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = mInflater.inflate(R.layout.list_item_tablemap_section, parent, false);
        }

        Map data = (Map) getItem(position);
        if (data == null){
            return convertView;
        }

        String sectionName = data.getName() == null ? mDefaultSectionLabel : data.getName();

        TextView nameTextView = (TextView) convertView.findViewById(R.id.tablemap_section_item_name);
        nameTextView.setText(sectionName);
        // Bold only when a selection is set and equals this map's id; with no selection every row
        // is normal weight.
        nameTextView.setTypeface(null, mSelectedSectionId != null && mSelectedSectionId.equals(data.getMapId()) ? Typeface.BOLD : Typeface.NORMAL);

        View indicatorView = convertView.findViewById(R.id.tablemap_section_item_indicator);
        indicatorView.setBackgroundColor(data.getColor());

        return convertView;
    }
}
