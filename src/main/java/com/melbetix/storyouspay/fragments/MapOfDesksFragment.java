/*
 * Shows the desk map and its section list, both fed by the view model's combined state LiveData
 * through updateMap. updateMap passes the sections to the adapter, the current map and
 * payment-session containers to the map view, and the count of desk-less containers to the
 * fast-order button. Desk taps and the button go to model.onTableClicked, with a flag for long
 * clicks. When the view model changes, onViewModelChange shows or dismisses dialogs as the model
 * asks. A global layout listener, added in onStart and removed in onStop, re-lays out the map
 * after the soft keyboard opens.
 */
package com.melbetix.storyouspay.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.databinding.FragmentMapOfTablesBinding;
import com.melbetix.storyouspay.delivery.NewDeliveryDialogFragment;
import com.melbetix.storyouspay.desks.Desk;
import com.melbetix.storyouspay.desks.MapOfDesksState;
import com.melbetix.storyouspay.extensions.ContextExtensionsKt;
import com.melbetix.storyouspay.fragments.adapters.TableMapSectionsAdapter;
import com.melbetix.storyouspay.fragments.dialogs.PaymentSessionSelectDialogFragment;
import com.melbetix.storyouspay.fragments.dialogs.PersonCountDialogFragment;
import com.melbetix.storyouspay.model.map.Map;
import com.melbetix.storyouspay.model.paymentSession.PSContainer;
import com.melbetix.storyouspay.utils.MelbetixLog;
import com.melbetix.storyouspay.utils.Utils;
import com.melbetix.storyouspay.viewModel.CalculatorDialogModel;
import com.melbetix.storyouspay.viewModel.MapOfDesksModel;
import com.melbetix.storyouspay.viewModel.PaymentSessionSelectDialogModel;
import com.melbetix.storyouspay.views.map.MapOfDesks;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MapOfDesksFragment extends SubSaleFragment<MapOfDesksFragment, MapOfDesksModel>
        implements MapOfDesks.OnDeskSelectedListener {
    /**
     * Created in onCreate rather than per view, so it keeps its data across view recreation and is
     * reattached to each new ListView in onViewCreated.
     */
    private TableMapSectionsAdapter mSectionsAdapter;
    private MapOfDesks mMapOfDesks;
    private ListView mSectionsListView;
    private FragmentMapOfTablesBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSectionsAdapter = new TableMapSectionsAdapter(getContext(), getString(R.string.tablemap_section_default), new ArrayList<>());
        // Observed with the fragment as lifecycle owner, not the view's owner, so this runs once
        // per fragment instance and is not re-registered when the view is rebuilt.
        withViewModel(model -> model.getCombinedStateLive().observe(this, this::updateMap));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentMapOfTablesBinding.inflate(inflater);
        // NO_DESK_ID is the same key getFastOrderCount reads, so this button opens orders that
        // belong to no desk.
        binding.contextualButtonNewBill.setOnClickListener(view -> onDeskClick(MapOfDesksModel.NO_DESK_ID));
        binding.contextualButtonNewBill.setOnLongClickListener(view -> {
            onDeskLongClick(MapOfDesksModel.NO_DESK_ID);
            // Returning true consumes the long press so a plain click does not also fire.
            return true;
        });
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initMap(view);
        // Applies the latest state at once so a rebuilt view shows current data without waiting
        // for a new emission; a null value is ignored by updateMap.
        withViewModel(model -> updateMap(model.getCombinedStateLive().getValue()));

        mSectionsListView = (ListView) getView().findViewById(R.id.table_map_section_list_view);
        mSectionsListView.setAdapter(mSectionsAdapter);
        mSectionsListView.setOnItemClickListener(new OnSectionSelectedListener());
        onViewCreated(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the adapter and listener keeps the long-lived adapter from staying bound to a
        // destroyed ListView.
        if (mSectionsListView != null) {
            mSectionsListView.setAdapter(null);
            mSectionsListView.setOnItemClickListener(null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getView() != null) {
            // Must be the same listener instance that onStop removes, which is why it is held in a
            // field.
            getView().getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (getView() != null) {
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
    }


    @Override
    public void onViewModelChange() {
        // getString and the child fragment manager need the fragment to be attached, so changes
        // arriving while detached are dropped.
        if (!isAdded()) return;
        super.onViewModelChange();
        withViewModel(model -> {
            updatePsSelectDialog(model.getPsSelectModel());

            if (model.shouldOpenNewDeliveryDialog()) {
                openNewDeliveryDialog();
            }

            final Pair<Boolean, Desk> pair = model.shouldOpenPersonCountDialog();
            // first says whether the dialog is wanted and second carries the desk to create the
            // session for.
            if (pair.first) {
                openPersonCountDialog(pair.second);
            }
        });
    }

    private void openPersonCountDialog(Desk desk) {
        PersonCountDialogFragment dialog = PersonCountDialogFragment.newInstance(
                getString(R.string.person_count_dialog_title),
                new CalculatorDialogModel(getViewModel(), null));
        dialog.setCalculatorDialogInteractionListener((item, personCount) -> {
            withViewModel(model -> model.sendCreatePsRequest(desk, (int)personCount));
            // Dismissed by the same tag it is shown under below.
            dismissDialog("personCountCalculatorDialog");
        });
        showDialog(getChildFragmentManager(), dialog, "personCountCalculatorDialog", true);
    }

    private void openNewDeliveryDialog() {
        NewDeliveryDialogFragment.newInstance().show(getChildFragmentManager(), "NewDeliveryDialogFragment");
    }

    private void updatePsSelectDialog(PaymentSessionSelectDialogModel psSelectModel) {
        if (psSelectModel == null) {
            dismissDialog("paymentSelectDialog", true);
        } else {
            // Showing only when no dialog with this tag exists keeps repeated model changes from
            // stacking duplicate dialogs.
            if (findDialogByTag("paymentSelectDialog") == null) {
                showDialog(PaymentSessionSelectDialogFragment.newInstance(psSelectModel), "paymentSelectDialog", true);
            }
        }
    }

    @Override
    public void onDeskClick(@NonNull String uid) {
        withViewModel(model -> model.onTableClicked(uid, false));
    }

    @Override
    public void onDeskLongClick(@NonNull String uid) {
        withViewModel(model -> model.onTableClicked(uid, true));
    }

    private void initMap(View view) {
        mMapOfDesks = view.findViewById(R.id.map);
        if (mMapOfDesks != null) {
            mMapOfDesks.setListener(this);
        }
    }


    private void updateMap(MapOfDesksState state) {
        // Null means no state has been published yet.
        if (state == null) return;

        mSectionsAdapter.setData(state.getMaps());

        final Map currentMap = state.getCurrentMap();
        // With no current map, the map view keeps its previous model, but desk payment-session
        // data and the button label are still refreshed.
        if (currentMap != null) {
            mMapOfDesks.setMapModel(currentMap);
            highlightSelectedSection(currentMap.getMapId());
        }

        mMapOfDesks.updateDeskPSData(state.getContainers());

        // For example, two containers under NO_DESK_ID give the fast-order label followed by
        // "(2)"; the default locale controls how the digits are formatted.
        binding.contextualButtonNewBill.setText(String.format(Locale.getDefault(), "%s (%d)", getString(R.string.fast_order), getFastOrderCount(state.getContainers())));
    }

    private int getFastOrderCount(java.util.Map<String, List<PSContainer>> containers) {
        List<PSContainer> noDeskPss = containers.get(MapOfDesksModel.NO_DESK_ID);
        // A missing key means no desk-less sessions, so the count is 0.
        return noDeskPss == null ? 0 : noDeskPss.size();
    }

    private void highlightSelectedSection(String mapId) {
        if (mSectionsAdapter != null) {
            mSectionsAdapter.setSelectedSectionId(mapId);
            // The adapter is notified so the rows redraw with the new highlight.
            mSectionsAdapter.notifyDataSetChanged();
        }
    }

    private final class OnSectionSelectedListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Relies on the adapter's items being Map objects.
            final Map selectedMap = (Map) parent.getItemAtPosition(position);
            highlightSelectedSection(selectedMap.getMapId());

            MelbetixLog.logUI(MelbetixLog.UiAction.LIST_ITEM, "Map of tables section " + selectedMap.getName());

            withViewModel(model -> model.onSectionClicked(selectedMap.getMapId()));

            // Stores the chosen section id with the context's SPC provider in addition to telling
            // the view model.
            ContextExtensionsKt.getSPCProvider(parent.getContext()).getLastSectionSelected().setLastSelectedSection(selectedMap.getMapId());
        }
    }

    /**
     * Detects the soft keyboard by comparing the root view height with the visible window frame,
     * since there is no direct keyboard callback.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = () -> {
        View view = getView();
        if (view == null) {
            return;
        }

        final Rect r = new Rect();
        //r will be populated with the coordinates of your view that area still visible.
        view.getWindowVisibleDisplayFrame(r);
        // For example, a 1920 px root with a visible frame from 0 to 1100 gives 820 px; at density
        // 3, 200 dp is 600 px, so this counts as the keyboard being shown.
        final int heightDiff = view.getRootView().getHeight() - (r.bottom - r.top);
        if (heightDiff > Utils.dpToPx(view.getContext(), 200)) {
            // soft keyboard is shown, re-layout the map once it has settled
            new Handler().postDelayed(() -> mMapOfDesks.requestLayout(), 500);
        }
    };

}
