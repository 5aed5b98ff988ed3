/*
 * Lists the given menu items in a dialog and reports the tapped item to a listener, then dismisses
 * itself. newInstance stores the items and listener, and onCreateBodyView builds the adapter from
 * the stored items, so both must be set before the body is created.
 */
package com.melbetix.storyouspay.fragments.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.fragments.adapters.MenuItemSelectAdapter;
import com.melbetix.storyouspay.model.menu.MenuItem;
import com.melbetix.storyouspay.utils.Utils;

import java.util.List;

public class SelectMenuItemDialogFragment extends BaseDialogFragment {

    private List<MenuItem> mItems;
    private OnItemSelectedListener mListener;
    private MenuItemSelectAdapter mAdapter;

    public SelectMenuItemDialogFragment() {
        super();
    }

    public static SelectMenuItemDialogFragment newInstance(List<MenuItem> buttons, OnItemSelectedListener listener) {
        SelectMenuItemDialogFragment dialogFragment = new SelectMenuItemDialogFragment();
        dialogFragment.setItems(buttons);
        dialogFragment.setListener(listener);
        return dialogFragment;
    }

    private void setItems(List<MenuItem> buttons) {
        mItems = buttons;
    }

    public void setListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreateBodyView(@NonNull LayoutInflater inflater, @NonNull ViewGroup bodyView, Bundle savedInstanceState) {
        // The vertical padding comes from a dimension resource and is applied to the dialog_body
        // view found inside bodyView.
        View dialogBody = bodyView.findViewById(R.id.dialog_body);
        int margin = Utils.getDimensionFromAttribute(bodyView.getContext(), R.dimen.menu_item_list_view_margin);
        dialogBody.setPadding(0, margin, 0, margin);

        // Passing bodyView as root attaches the layout to it and returns bodyView itself, so the
        // findViewById below searches the whole body.
        View v = inflater.inflate(R.layout.dialog_fragment_price_level, bodyView);
        ListView paymentButtons = v.findViewById(R.id.price_level_list);
        mAdapter = new MenuItemSelectAdapter(bodyView.getContext(), mItems);
        paymentButtons.setAdapter(mAdapter);
        paymentButtons.setOnItemClickListener((parent, view, position, id) -> {
            // The item is read from the list's own adapter at the tapped position.
            MenuItem selectedItem = (MenuItem) parent.getAdapter().getItem(position);
            onItemSelected(selectedItem);
        });
        setHeader(getString(R.string.select_item));
    }

    private void onItemSelected(MenuItem item) {
        // The listener is optional; the dialog is dismissed whether or not one is set.
        if (mListener != null) mListener.onItemSelected(item);
        dismiss();
    }

    public interface OnItemSelectedListener {
        void onItemSelected(MenuItem item);
    }

}
