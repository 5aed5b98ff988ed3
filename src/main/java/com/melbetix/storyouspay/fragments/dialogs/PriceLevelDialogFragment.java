/*
 * Lists the price levels the view model offers for one item. A tap stores, as the view model's
 * result, that item rebuilt for the chosen level, and cancelling stores null. onCreateBodyView
 * builds the adapter that onItemClick later reads positions from.
 */
package com.melbetix.storyouspay.fragments.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.fragments.adapters.PriceLevelAdapter;
import com.melbetix.storyouspay.model.PriceLevel;
import com.melbetix.storyouspay.utils.Utils;
import com.melbetix.storyouspay.viewModel.PriceLevelDialogModel;
import com.melbetix.viewmodel.view.ViewModelDialogFragment;

public class PriceLevelDialogFragment extends DataDialogFragment<PriceLevelDialogFragment, PriceLevelDialogModel> implements AdapterView.OnItemClickListener {

    public final static String DIALOG_TAG = PriceLevelDialogFragment.class.getSimpleName();

    private PriceLevelAdapter mPriceLevelAdapter;

    public static PriceLevelDialogFragment newInstance(PriceLevelDialogModel viewModel) {
        return ViewModelDialogFragment.newInstance(PriceLevelDialogFragment.class, viewModel);
    }

    @Override
    protected void onCreateBodyView(LayoutInflater inflater, ViewGroup rootLayout, Bundle savedInstanceState) {
        // The vertical padding is applied before the view model check, so the body is padded even
        // when nothing is inflated into it.
        View body = rootLayout.findViewById(R.id.dialog_body);
        int padding = Utils.getDimensionFromAttribute(getContext(), R.dimen.menu_item_list_view_margin);
        body.setPadding(0, padding, 0, padding);
        // Without a view model the list is never inflated and mPriceLevelAdapter stays null.
        if (getViewModel() == null) {
            return;
        }
        View root = inflater.inflate(R.layout.dialog_fragment_price_level, rootLayout);
        ListView listView = root.findViewById(R.id.price_level_list);
        // Each row gets the item's printable measure text along with the view model's price level
        // list.
        mPriceLevelAdapter = new PriceLevelAdapter(getContext(), getViewModel().getItem().getPrintableMeasure(getContext()), getViewModel().getPriceLevels());
        listView.setAdapter(mPriceLevelAdapter);
        listView.setOnItemClickListener(this);
        // An item without a menu item gives an empty title, and the header string is still
        // formatted with it.
        String title = getViewModel().getItem().getMenuItem() != null ? getViewModel().getItem().getMenuItem().getTitle() : "";
        setHeader(getString(R.string.price_level_header, title));
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A null result tells the view model that no price level was chosen.
        withViewModel(viewModel -> viewModel.setResult(null));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        withViewModel(viewModel -> {
            // pos indexes the adapter's list. A null entry yields a null result rather than a
            // rebuilt item.
            PriceLevel priceLevel = (PriceLevel) mPriceLevelAdapter.getItem(pos);
            viewModel.setResult(priceLevel != null ? priceLevel.buildItemForPriceLevel(viewModel.getItem()) : null);
        });
    }
}
