/*
 * Spinner adapter that uses its own item and drop-down layouts and leaves per-row customization to
 * subclasses. Both the closed spinner view and each drop-down row are first built by ArrayAdapter,
 * then passed through modifyConvertView.
 */
package com.melbetix.storyouspay.fragments.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.melbetix.storyouspay.R;

import java.util.List;

/**
 * ArrayAdapter with overridden getView and getDropDown view to customize the display of spinner items
 */
public abstract class SpinnerAdapter<T> extends ArrayAdapter<T> {

    public SpinnerAdapter(Context context, T[] objects) {
        super(context, R.layout.spinner_view, objects);
        setDropDownViewResource(R.layout.spinner_drop_down_view);
    }

    public SpinnerAdapter(Context context, List<T> objects) {
        super(context, R.layout.spinner_view, objects);
        setDropDownViewResource(R.layout.spinner_drop_down_view);
    }

    /**
     * Lets subclasses supply their own layout and text view id; unlike the public constructors, it
     * does not set the drop-down layout.
     */
    protected SpinnerAdapter(Context context, int layout, int id, List<T> objects) {
        super(context, layout, id, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Routing both views through the same hook keeps the selected item and the open list
        // styled alike.
        return modifyConvertView(view, position);
    }

    protected abstract View modifyConvertView(View convertView, int position);

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        return modifyConvertView(view, position);
    }
}
