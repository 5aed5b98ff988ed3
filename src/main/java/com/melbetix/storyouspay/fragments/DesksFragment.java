/*
 * Shows the desks and open payment sessions, lets the user start a new session or pick an existing
 * one, and keeps the list and its header in step with view-model state. onCreate sets up LiveData
 * observers and the adapter's click callbacks, while onCreateView and onViewCreated bind the
 * buttons and choose a linear or flexbox layout by orientation. Most user actions are passed on as
 * named events through emit, so the fragment keeps little state beyond the binding, the adapter
 * and the DeskViewModel. A local broadcast receiver, active from onStart to onStop, records each
 * session's sync state and refreshes the list. When a person count is required, starting a session
 * takes two steps: a calculator dialog collects the count before createPaymentSessionFinish emits.
 */
package com.melbetix.storyouspay.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewKt;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.melbetix.commonutils.toaster.Toaster;
import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.databinding.FragmentDesksBinding;
import com.melbetix.storyouspay.delivery.NewDeliveryDialogFragment;
import com.melbetix.storyouspay.desks.Desk;
import com.melbetix.storyouspay.desks.DeskViewModel;
import com.melbetix.storyouspay.desks.DesksState;
import com.melbetix.storyouspay.extensions.ContextExtensionsKt;
import com.melbetix.storyouspay.fragments.adapters.desks.DesksRecyclerAdapter;
import com.melbetix.storyouspay.fragments.dialogs.PaymentSessionSelectDialogFragment;
import com.melbetix.storyouspay.fragments.dialogs.PersonCountDialogFragment;
import com.melbetix.storyouspay.fragments.dialogs.SectionsDialogFragment;
import com.melbetix.storyouspay.model.BillSyncHandler;
import com.melbetix.storyouspay.model.PaymentMethod;
import com.melbetix.storyouspay.model.Section;
import com.melbetix.storyouspay.model.TranslationsKt;
import com.melbetix.storyouspay.model.paymentSession.PSContainer;
import com.melbetix.storyouspay.services.DataService;
import com.melbetix.storyouspay.services.containers.OfflineContainer;
import com.melbetix.storyouspay.services.messages.DataRequest;
import com.melbetix.storyouspay.utils.MelbetixLog;
import com.melbetix.storyouspay.utils.ThemeHelper;
import com.melbetix.storyouspay.utils.Utils;
import com.melbetix.storyouspay.viewModel.CalculatorDialogModel;
import com.melbetix.storyouspay.viewModel.DesksModel;
import com.melbetix.storyouspay.viewModel.PaymentSessionSelectDialogModel;
import com.melbetix.storyouspay.views.DecorationsKt;
import com.melbetix.storyouspay.views.OnDebounceClickListener;

import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

/**
 * getViewModel, saleViewModel, emit, showDialog, dismissDialog and the other helpers used here are
 * not declared in this class and are reached through the SubSaleFragment base type.
 */
public class DesksFragment extends SubSaleFragment<DesksFragment, DesksModel> {
    /**
     * Set in onCreateView and read by every repaint and highlight method, which all assume the
     * view exists.
     */
    private FragmentDesksBinding binding;

    /**
     * Created with the fragment rather than the view, so it survives view recreation.
     * onDestroyView detaches it from the recycler and onDestroy releases it.
     */
    private final DesksRecyclerAdapter mDesksRecyclerAdapter = new DesksRecyclerAdapter();

    /**
     * Built directly through its factory in onCreate and then observed for desks, sections and
     * empty fast orders.
     */
    private DeskViewModel deskViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resolves the theme's default desk colour attribute to a hex string, which the factory
        // receives as the selected-desk colour.
        String selectedDeskColor = Utils.getColorHex(requireContext(), ThemeHelper.resolveAttributeResId(requireContext(), R.attr.defaultDeskColor, false));
        DeskViewModel.Factory DeskViewModelFactory = new DeskViewModel.Factory(getActivity().getApplication(), selectedDeskColor);
        deskViewModel = DeskViewModelFactory.create(DeskViewModel.class);

        // Asks the payment container once per fragment creation for its requests that are not yet
        // synchronized.
        sendRequest(new DataRequest(DataService.Container.PAYMENT, OfflineContainer.ToDo.GET_UNSYNC_REQUESTS));

        if (getViewModel() != null)
            getViewModel().getUnsentMap();

        // These observers are tied to the fragment's lifecycle, not the view's, so they stay
        // registered from onCreate until onDestroy.
        saleViewModel.getCurrentSaleModeLive().observe(this, this::onChangeNextSaleMode);
        saleViewModel.getActiveSessionStateLive().observe(this, stateIntegerPair -> {
            repaintPaymentMethodButton();
        });
        deskViewModel.getSelectedSectionsLive().observe(this, this::onSelectedSectionsChanged);

        mDesksRecyclerAdapter.setResyncClickListener(this::onResyncClick);
        mDesksRecyclerAdapter.setDeskItemClickListener(this::onDeskListClick);
        mDesksRecyclerAdapter.setSessionItemClickListener(this::onPaymentSessionClick);
        mDesksRecyclerAdapter.setSessionItemLongClickListener(this::onPaymentSessionLongClick);

        deskViewModel.getDesksStateLive().observe(this, this::repaintsDesks);

        // Acts only when the pair's first element is empty. A null second element then starts a
        // new session with no desk; otherwise that element is opened as if clicked in the list.
        deskViewModel.getDesksWithEmptyFastOrderLive().observe(this, psc_desk -> {
            if (psc_desk.getFirst().isEmpty()) { //switched to tables list
                // open new empty PSC
                if (psc_desk.getSecond() == null) {
                    createPaymentSession(null);
                } else {
                    onPaymentSessionClick(psc_desk.getSecond());
                }
            }
        });
    }

    /**
     * The header is refreshed even when the recycler is computing layout, but the item update is
     * skipped then, because RecyclerView does not allow adapter changes during a layout pass.
     */
    private void repaintsDesks(@NonNull DesksState desksList) {
        updateDesksHeader(desksList.getSections());

        if (binding.desksRecycler.isComputingLayout()) return;

        mDesksRecyclerAdapter.updateItems(requireContext(), desksList.getDesks(), desksList.getPscs(), desksList.getSections(), desksList.getSelectedSections());
        repaintDesksHeader();
    }

    /**
     * The section list itself is not read here. The change only triggers a repeat of the active
     * session's highlight and scroll, passing null when no session is active.
     */
    private void onSelectedSectionsChanged(List<Section> sections) {
        PSContainer activePSC = getActivePSContainer();
        highlightPayment(activePSC == null ? null : activePSC.getPaymentSessionCode());
    }

    @Override
    public void onDestroy() {
        // Releases the adapter before the base class tears down the fragment.
        mDesksRecyclerAdapter.onDestroy();
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned root itself.
        binding = FragmentDesksBinding.inflate(inflater, container, false);

        binding.contextualMenuButton.setOnClickListener(this::onContextualMenuButtonClick);

        // Both fast-order buttons share the same handlers. Orientation decides which one is
        // visible.
        binding.fastOrderButton.setOnClickListener(this::onFastOrderClick);
        binding.fastOrderButtonBottom.setOnClickListener(this::onFastOrderClick);
        binding.fastOrderButton.setOnLongClickListener(this::onFastOrderLongClick);
        binding.fastOrderButtonBottom.setOnLongClickListener(this::onFastOrderLongClick);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Because the adapter outlives the view, clearing it lets the old RecyclerView drop its
        // link to the adapter.
        if (binding.desksRecycler != null)
            binding.desksRecycler.setAdapter(null);

        // Removes the debounce listeners that onViewCreated installs on the retail payment button.
        binding.contextualPaymentMethod.setOnClickListener(null);
        binding.contextualPaymentMethod.setOnLongClickListener(null);

        super.onDestroyView();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //visibility of fast order buttons according to orientation
        boolean portraitOrientation = isPortrait();
        // Portrait shows the top fast-order button and landscape shows the bottom one.
        // onConfigurationChanged repeats this toggle.
        ViewKt.setVisible(binding.fastOrderButtonBottom, !portraitOrientation);
        ViewKt.setVisible(binding.fastOrderButton, portraitOrientation);

        binding.desksRecycler.setAdapter(mDesksRecyclerAdapter);
        RecyclerView.LayoutManager layoutManager;
        RecyclerView.ItemDecoration itemDecoration;
        // Portrait uses a vertical list. Landscape lays desks out as tiles in rows that wrap,
        // using flexbox. Both use the same divider drawable.
        if (portraitOrientation) {
            layoutManager = new LinearLayoutManager(requireContext());
            itemDecoration = DecorationsKt.LinearDecoration(requireContext(), R.drawable.desks_divider);
        } else {
            layoutManager = new FlexboxLayoutManager(requireContext(), FlexDirection.ROW, FlexWrap.WRAP);
            itemDecoration = DecorationsKt.FlexDecoration(requireContext(), R.drawable.desks_divider);
        }
        binding.desksRecycler.setLayoutManager(layoutManager);
        // Each view creation builds a new RecyclerView, so decorations added here do not pile up
        // across recreations.
        binding.desksRecycler.addItemDecoration(itemDecoration);
        // The header is shown only in portrait. repaintDesksHeader also writes text only in
        // portrait.
        ViewKt.setVisible(binding.desksHeader, isPortrait());


        Activity activity = getActivity();

        // Without an activity, the base onViewCreated(this) hook and the retail button listeners
        // are skipped.
        if (activity == null) return;

        onViewCreated(this);

        // A short press starts retail checkout normally and a long press passes true. Both go
        // through the debounce wrapper, so quick repeated presses do not open several checkouts.
        binding.contextualPaymentMethod.setOnClickListener(new OnDebounceClickListener(v -> {
            startRetailPayment(false);
            return Unit.INSTANCE;
        }));
        binding.contextualPaymentMethod.setOnLongClickListener(new OnDebounceClickListener(v -> {
            startRetailPayment(true);
            return Unit.INSTANCE;
        }));
        //get enabled from new mode fiscalizationOk required
        getFiscalizationOkLive().observe(getViewLifecycleOwner(), fiscalizationOk -> binding.contextualPaymentMethod.setEnabled(fiscalizationOk && saleViewModel.getRetailPaymentMethodEnabled()));

    }

    /**
     * Checkout always uses the first retail payment method. The log tag is "LONG" for a long press
     * and empty otherwise.
     */
    private void startRetailPayment(boolean longclick) {
        PaymentMethod method = saleViewModel.getFirstRetailPaymentMethod();
        MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, String.format("Retail checkout button %s: %s", longclick ? "LONG" : "", method));
        saleViewModel.openCheckoutDialog(method, longclick);
    }

    @Override
    public void onViewModelChange() {
        // Model changes may arrive while the fragment is detached. They are ignored then, before
        // the base handler runs.
        if (!isAdded()) return;

        super.onViewModelChange();
        withViewModel(model -> {
            // The menu button's enabled state and the session-select dialog both follow the
            // current model.
            enableMenu(model.isMenuEnabled());
            updateSelectPSDialog(model.getPsSelectModel());
        });
    }

    /**
     * A null model dismisses the dialog by tag. A non-null model shows the dialog only if none
     * with that tag exists, so repeated model updates never stack dialogs, but an open dialog
     * keeps the model it was created with.
     */
    private void updateSelectPSDialog(PaymentSessionSelectDialogModel model) {
        if (model == null) {
            dismissDialog("paymentSelectDialog", true);
        } else if (findDialogByTag("paymentSelectDialog") == null) {
            showDialog(PaymentSessionSelectDialogFragment.newInstance(model), "paymentSelectDialog", true);
        }
    }

    /**
     * With no desks, the header counts sessions under the retail title; otherwise it counts desks.
     * For example, 0 desks and 3 sessions gives the retail header with 3, and 12 desks gives the
     * desks header with 12.
     */
    private void repaintDesksHeader() {
        DesksState desksState = deskViewModel.getDesksStateLive().getValue();
        if (isPortrait() && desksState != null) {
            if (desksState.getDesks().isEmpty()) {
                int itemsCount = desksState.getPscs().size();
                binding.desksHeader.setText(String.format(getString(R.string.header_format), getString(R.string.desk_retail_header), itemsCount));
            } else {
                int itemsCount = desksState.getDesks().size();
                binding.desksHeader.setText(String.format(getString(R.string.header_format), getString(R.string.header_desks), itemsCount));
            }
        }
    }

    // open desk screen - create Payment Session

    public void createPaymentSession(Desk desk) {
        // The person count is asked for only when there is a real desk. Fast orders pass null and
        // skip the dialog.
        if (desk != null && deskViewModel.isRequiredNumberOfPerson()) {
            openPersonCountDialog(desk);
        } else {
            createPaymentSessionFinish(desk, null);
        }
    }

    /**
     * Emits the desk and person count as named pairs, then re-enables the menu. personsCount is
     * null whenever no count was collected.
     */
    public void createPaymentSessionFinish(Desk desk, Integer personsCount) {
        emit("createPS", new android.util.Pair<>("desk", desk), new android.util.Pair<>("personCount", personsCount));
        emit("enableMenu", true,true);
    }

    private void openPersonCountDialog(final Desk desk) {
        // The calculator model wraps the fragment's view model with a null second argument.
        CalculatorDialogModel model = new CalculatorDialogModel(getViewModel(), null);
        DialogFragment dialog = PersonCountDialogFragment.newInstance(
                getString(R.string.person_count_dialog_title), model)
                .setCalculatorDialogInteractionListener((item, key) -> {
                    // The calculator key is cast to int and used as the person count. The dialog
                    // is dismissed only after the session event has been emitted.
                    createPaymentSessionFinish(desk, (int) key);
                    dismissDialog("personCountCalculatorDialog");
                });

        showDialog(getChildFragmentManager(), dialog, "personCountCalculatorDialog", true);
    }

    public void onChangeNextSaleMode(SaleMode saleMode) {
        // Switching to ordering mode also closes the menu. The retail button is repainted on every
        // mode change.
        if(SaleMode.ORDERING.equals(saleMode)) emit("closeMenu");
        repaintPaymentMethodButton();
    }

    @Override
    public void onActivePSCWillChange(PSContainer currentPSC, PSContainer nextPSC) {
        super.onActivePSCWillChange(currentPSC, nextPSC);

        // selected payment session
        highlightPayment(nextPSC == null ? null : nextPSC.getPaymentSessionCode());
        // Logs the code of the next session, or null when none is becoming active.
        MelbetixLog.get().debug(TAG + ".onActivePSCWillChange" + " NextPSC code: " + (nextPSC != null ? nextPSC.getPaymentSessionCode() : null));
    }

    @Override
    public void paymentSessionStateUpdated(PSContainer activePSC) {
            repaintPaymentMethodButton();
    }

    private void repaintPaymentMethodButton() {
        // The button is visible only when a second retail method exists, but it shows the first
        // method. With one retail method it is hidden; with two it shows the first method's title.
        PaymentMethod retailMethod = saleViewModel.getSecondRetailPaymentMethod() != null ? saleViewModel.getFirstRetailPaymentMethod() : null;
        ViewKt.setVisible(binding.contextualPaymentMethod, retailMethod != null);
        //get enabled from new mode fiscalizationOk required
        binding.contextualPaymentMethod.setEnabled(getFiscalizationOkLive().getValue() && saleViewModel.getRetailPaymentMethodEnabled() );
        // An empty title goes with the hidden state.
        binding.contextualPaymentMethod.setText(retailMethod == null ? "" : TranslationsKt.titleTranslation(retailMethod, requireContext()));
    }

    @SuppressWarnings("unchecked")
    private Unit onResyncClick(String payment_session_code) {
        // Asks the payment container to resync the single session identified by the clicked row's
        // code.
        DataRequest request = new DataRequest(DataService.Container.PAYMENT, OfflineContainer.ToDo.RESYNC);
        request.setParam("paymentSessionCode",payment_session_code);
        sendRequest(request);
        return Unit.INSTANCE;
    }

    /**
     * A negative position means the code is not in the list, for example null after a payment.
     * Scrolling is then skipped, but the code is still passed to selectSession.
     */
    private void highlightPayment(String paymentSessionCode) {
        //highlight, on PSC null after payment is done
        int position = mDesksRecyclerAdapter.getSessionPosition(paymentSessionCode);
        if (position >= 0) {
            binding.desksRecycler.smoothScrollToPosition(position);
        }

        //highlight active PSC
        mDesksRecyclerAdapter.selectSession(paymentSessionCode);
    }

    private void enableMenu(boolean enabled){
        MelbetixLog.get().debug("Desks menu enabled {}", enabled);
        binding.contextualMenuButton.setEnabled(enabled);
    }

    /**
     * Needs a non-null view model; there is no null check here, unlike onCreate.
     */
    private void setActivePSC(PSContainer psc) {
        getViewModel().setActivePsc(psc);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only the fast-order buttons are toggled here. The layout manager and header visibility
        // chosen in onViewCreated are not changed.
        boolean portraitOrientation = isPortrait();

        ViewKt.setVisible(binding.fastOrderButtonBottom, !portraitOrientation);
        ViewKt.setVisible(binding.fastOrderButton, portraitOrientation);
    }

    @SuppressWarnings("unchecked")
    private Unit onDeskListClick(String deskId) {
        // An unknown desk id falls back to the no-desk placeholder, so clickedDesk is never null
        // below.
        Desk clickedDesk = ContextExtensionsKt.getRepProvider(requireContext()).getDesk().getDeskByDeskId(deskId);
        if (clickedDesk == null) {
            clickedDesk = Desk.getNoDesk();
        }

        // Portrait immediately opens a new session for the desk. Landscape first looks for
        // existing sessions on that desk.
        if (isPortrait()) { //phone
            MelbetixLog.logUI(MelbetixLog.UiAction.LIST_ITEM, "Desk " + clickedDesk.getCode());
            //open new payment session
            createPaymentSession(clickedDesk);

        } else { //tablet

            List<PSContainer> containers = ContextExtensionsKt.getDataService(requireContext()).getPaymentContainer().getContainers();

            // Sessions whose desk id no longer resolves to a desk are counted under the no-desk
            // id. Clicking the no-desk entry therefore lists orphaned sessions too. A null deskId
            // matches nothing, so a new session is created.
            containers = CollectionsKt.filter(containers, container -> {
                String containerDeskId = container.getDeskId();
                if (ContextExtensionsKt.getRepProvider(requireContext()).getDesk().getDeskByDeskId(containerDeskId) == null) {
                    containerDeskId = Desk.getNoDesk().getDeskId();
                }

                return (deskId != null) && deskId.equals(containerDeskId);
            });

            // With no matching sessions, a new one is created for the clicked desk, which may be
            // the placeholder. Otherwise the select dialog receives the matches together with the
            // desk.
            if (containers.isEmpty()) {

                createPaymentSession(clickedDesk);
            } else {
                // open PSC select dialog
                emit("openPsSelectDialog", containers, clickedDesk);
            }

            // In landscape, the clicked desk is highlighted whichever branch ran.
            mDesksRecyclerAdapter.selectDesk(deskId);
        }
        return Unit.INSTANCE;
    }

    private PSContainer getContainerByPSC(String paymentSessionCode) {
        return ContextExtensionsKt.getDataService(requireContext()).getPaymentContainer().getPSC(paymentSessionCode);
    }

    /**
     * Codes no longer held by the payment container are ignored.
     */
    private Unit onPaymentSessionClick(String paymentSessionCode) {
        PSContainer psContainer = getContainerByPSC(paymentSessionCode);
        if (psContainer == null) return Unit.INSTANCE;

        return onPaymentSessionClick(psContainer);
    }

    private Unit onPaymentSessionClick(PSContainer psContainer) {
        MelbetixLog.logUI(MelbetixLog.UiAction.LIST_ITEM, "PaymentSession selected " + psContainer.getPaymentSessionCode());

        // The previously active session is captured before the switch, so the check below can tell
        // whether the same session was clicked again.
        PSContainer currentlyActivePSC = getActivePSContainer();

        setActivePSC(psContainer);

        // The menu is enabled unless the session is in state 6 or a payment is in progress. The
        // toast appears only when a payment is in progress and the session was already active.
        // State 6 without a running payment does neither.
        if (!psContainer.getPaymentSession().isInState(6) && !psContainer.isPaymentInProgress()) {
            emit("enableMenu", true,true);
        } else if (psContainer.isPaymentInProgress()
                && currentlyActivePSC != null
                && currentlyActivePSC.getPaymentSessionCode().equals(psContainer.getPaymentSessionCode())
        ) {
            Toaster.showShort(requireContext(), R.string.split_bill_cant_modify_finish_payment);
        }

        return Unit.INSTANCE;
    }

    private Unit onPaymentSessionLongClick(String paymentSessionCode) {
        PSContainer psContainer = getContainerByPSC(paymentSessionCode);
        if (psContainer == null) return Unit.INSTANCE;

        return onPaymentSessionLongClick(psContainer);
    }

    private Unit onPaymentSessionLongClick(PSContainer psContainer) {
        MelbetixLog.logUI(MelbetixLog.UiAction.LIST_ITEM, "PaymentSession long click " + psContainer.getPaymentSessionCode());
        // A session with a payment in progress is neither activated nor opened. Otherwise the menu
        // is disabled and the detail opens before the session is made active.
        if (psContainer.isPaymentInProgress()) {
            Toaster.showShort(requireContext(), R.string.split_bill_cant_modify_finish_payment);
        } else {
            emit("enableMenu",false);
            emit("openPaymentDetail", psContainer);

            setActivePSC(psContainer);
        }
        return Unit.INSTANCE;
    }

    private void onContextualMenuButtonClick(View v) {
        MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "Open Menu");
        emit("openMenu");
    }

    private void onFastOrderClick(View v) {
        MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "Fast Order");
        //open new empty PSC
        createPaymentSession(null);
    }

    @SuppressLint("NonConstantResourceId")
    private boolean onFastOrderLongClick(View v) {
        // Returning true consumes the long press, so the normal fast-order click does not fire
        // after the delivery dialog opens.
        NewDeliveryDialogFragment
                .newInstance()
                .show(getChildFragmentManager(), "NewDeliveryDialogFragment");

        return true;
    }

    /**
     * Handles only the synchronization-state action that onStart registers it for.
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(@NonNull Context context, Intent intent) {
            if ("synchronizationStateChanged".equals(intent.getAction())) {
                OfflineContainer.SynchronizationEventType eventType = (OfflineContainer.SynchronizationEventType) intent.getSerializableExtra("eventType");

                // When both extras are present, the exclusion sweep runs first, so the single
                // session code is marked last.
                if (intent.hasExtra("excludePSCs")) {
                    List<String> excludePSCs = Arrays.asList(intent.getStringArrayExtra("excludePSCs"));
                    markSynchronizationsExcluding(eventType, excludePSCs);
                }

                if (intent.hasExtra("paymentSessionCode"))
                    markSynchronizationAsType(eventType, intent.getStringExtra("paymentSessionCode"));

                // Refreshes the whole list, since any row's sync state may have changed.
                mDesksRecyclerAdapter.notifyDataSetChanged();
                emit("updatePsSelection");
            }
        }

        /**
         * Sets given sync. type to all PSC except for those given.
         */
        private void markSynchronizationsExcluding(OfflineContainer.SynchronizationEventType eventType, List<String> excludePSCs) {
            // Excluded sessions are matched by exact code. Containers A, B and C with excludes [B]
            // mark only A and C.
            List<PSContainer> containers = ContextExtensionsKt.getDataService(requireContext()).getPaymentContainer().getContainers();
            for (PSContainer container : containers) {
                String psCode = container.getPaymentSessionCode();
                if(!excludePSCs.contains(psCode)) {
                    markSynchronizationAsType(eventType, psCode);
                }
            }
        }

        private void markSynchronizationAsType(OfflineContainer.SynchronizationEventType eventType, String paymentSessionCode) {
            // Sync states are kept in the shared BillSyncHandler singleton, keyed by session code,
            // so they outlive this fragment.
            BillSyncHandler.INSTANCE.setEventType(paymentSessionCode, eventType);
        }
    };

    @Override
    public void onStart() {
        super.onStart();

        // Registered in onStart and removed in onStop, so broadcasts sent while the fragment is
        // stopped are not received.
        if (getContext() != null)
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(
                    mBroadcastReceiver,
                    new IntentFilter("synchronizationStateChanged"));
    }

    @Override
    public void onStop() {
        super.onStop();

        if (getContext() != null)
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mBroadcastReceiver);
    }

    private void updateDesksHeader(List<Section> sections) {
        // The picker is hidden when there are no sections or only the default one.
        // [defaultSection] hides it; [defaultSection, terrace] shows it.
        boolean hidePicker = sections == null || sections.isEmpty() ||
                (sections.size() == 1 && "defaultSection".equals(sections.get(0).getId()));

        // Resource id 0 means no drawable, which removes the picker icon.
        int rightIcon = hidePicker ? 0 : R.drawable.section_picker_icon;
        binding.desksHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightIcon, 0); // Set the icon to "TextView"

        // When the picker is hidden, the click listener is removed rather than left pointing at an
        // old sections list.
        binding.desksHeader.setOnClickListener(hidePicker ? null : v -> {
            MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "Section filter");
            // The dialog receives every section plus the current selection. Its callback stores
            // the new selection, which fires onSelectedSectionsChanged, and then dismisses the
            // dialog by its class name tag.
            showDialog(
                    SectionsDialogFragment.newInstance(selectedSectionList -> {
                                deskViewModel.setSelectedSections(selectedSectionList);
                                dismissDialog(SectionsDialogFragment.class.getSimpleName());
                            },
                            sections,
                            deskViewModel.getSelectedSectionsLive().getValue()
                    ),
                    SectionsDialogFragment.class.getSimpleName(),
                    true
            );
        });

    }

}
