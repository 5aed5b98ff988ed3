/*
 * Shows every variant of one menu item in a two-column grid, taking the item from the model in
 * newInstance. Taps and long taps pass the variant to the listener, with a flag marking the long
 * click. The footer close button and every dismissal emit "closeVariantsDialog". The recycler view
 * is found in onCreateBodyView, filled and laid out in onViewCreated, and its adapter is cleared
 * in onDestroyView.
 */
package com.melbetix.storyouspay.fragments.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbetix.commonutils.recyclerView.DividerSpaceItemDecoration;
import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.fragments.adapters.MenuItemRecyclerAdapter;
import com.melbetix.storyouspay.model.menu.MenuItem;
import com.melbetix.storyouspay.model.menu.MenuItemVariant;
import com.melbetix.storyouspay.viewModel.SelectVariantDialogModel;
import com.melbetix.viewmodel.events.ViewModelEvent;

/**
 * Displays the variants of a menu item in a grid
 */
public class SelectVariantDialogFragment extends BaseDialogFragment<SelectVariantDialogFragment, SelectVariantDialogModel> {

    public final static String TAG = "selectVariantDialogFragment";

    /**
     * Assigned in onCreateBodyView and used in onViewCreated, so the body must be created first;
     * onDestroyView detaches its adapter.
     */
    private RecyclerView mItemRecyclerView;

    private MenuItem mItem;
    private OnVariantClickListener mListener;

    public interface OnVariantClickListener {
        void variantClicked(MenuItemVariant variant, boolean longClick);
    }

    public static SelectVariantDialogFragment newInstance(SelectVariantDialogModel model, OnVariantClickListener listener) {
        SelectVariantDialogFragment frag = newInstance(SelectVariantDialogFragment.class, model);
        // The item and listener are assigned only here, straight onto the new instance.
        frag.mItem = model.getItem();
        frag.mListener = listener;
        return frag;
    }

    @Override
    protected void onCreateBodyView(@NonNull LayoutInflater inflater, @NonNull ViewGroup bodyView, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.select_variant_dialog_fragment, bodyView);
        mItemRecyclerView = v.findViewById(R.id.variants_list);
        setCancelable(true);
    }

    @Override
    public void onDestroyView() {
        // Detaching the adapter unhooks it, and the click lambdas it holds, from the view being
        // destroyed.
        if (mItemRecyclerView != null)
            mItemRecyclerView.setAdapter(null);

        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MenuItemRecyclerAdapter itemRecyclerAdapter = new MenuItemRecyclerAdapter(true);

        //Show variants
        itemRecyclerAdapter.setItems(mItem.getAllVariants());
        itemRecyclerAdapter.expandGroup(mItem.getItemId());

        // The listener must be set: taps call it without a null check. The item is cast to
        // MenuItemVariant, since only variants were given to the adapter.
        itemRecyclerAdapter.setOnItemClickListener(item -> {
            mListener.variantClicked((MenuItemVariant) item, false);
            return true;
        });

        itemRecyclerAdapter.setOnItemLongClickListener(item -> {
            mListener.variantClicked((MenuItemVariant) item, true);
            return true;
        });

        mItemRecyclerView.setAdapter(itemRecyclerAdapter);

        // Two columns, so variants fill the grid in pairs row by row.
        GridLayoutManager layoutManager = new GridLayoutManager(view.getContext(), 2);

        mItemRecyclerView.setLayoutManager(layoutManager);
        int offset = getResources().getDimensionPixelSize(R.dimen.recycler_inner_offset);
        // Adds space between the grid cells using the resource's pixel size.
        mItemRecyclerView.addItemDecoration(new DividerSpaceItemDecoration(offset, 0));
        setHeader(mItem.getTitle());
        onViewCreated(this);

        // Dims what lies behind the dialog to 25%; setAttributes re-applies the window attributes
        // so the window takes up the change.
        Window window = getDialog().getWindow();
        window.setDimAmount(0.25f);
        window.setAttributes(window.getAttributes());
    }

    @Override
    protected void createButtons() {
        // Closing from the footer only emits the event; it does not dismiss the dialog itself.
        createFooterButton(R.string.close_variant_dialog, v -> emit(new ViewModelEvent("closeVariantsDialog")));
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Emits the same close event as the footer button, so a dismissal from outside still
        // notifies the event's receivers.
        emit(new ViewModelEvent("closeVariantsDialog"));
    }
}
