/*
 * Hosts the sale screen: a two-page pager that switches between ordering and paying modes, plus a
 * left menu drawer, both kept in step with a SaleViewModel and the fragment's own SaleModel.
 * onCreate registers the live-data observers and builds the pager adapter, which calls getFragment
 * to create or reuse a sub-sale fragment for each SalePage and records it in mFragments.
 * onViewCreated wires the drawer and pager to those objects and rebinds sub-sale fragments
 * restored by the child fragment manager. Each onViewModelChange pushes model state into the
 * checkout and payment dialogs, the drawer lock and open state, and error toasts. Page swipes and
 * drawer slides flow back into the models and emit named events, and onDestroy detaches the drawer
 * listener and nulls the view references.
 */
package com.melbetix.storyouspay.fragments;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.melbetix.commonutils.toaster.Toaster;
import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.WaiterActivity;
import com.melbetix.storyouspay.extensions.ContextExtensionsKt;
import com.melbetix.storyouspay.features.FeaturesProvider;
import com.melbetix.storyouspay.features.checkout.CheckoutDialogFragment;
import com.melbetix.storyouspay.features.checkout.CheckoutDialogModel;
import com.melbetix.storyouspay.features.daldenor.DaldenorResetBillIdSequenceDialog;
import com.melbetix.storyouspay.features.fiscalization.FiscalizerKt;
import com.melbetix.storyouspay.fragments.adapters.SalePagerAdapter;
import com.melbetix.storyouspay.fragments.dialogs.BaseDialogFragment;
import com.melbetix.storyouspay.fragments.dialogs.PaymentDetailDialogFragment;
import com.melbetix.storyouspay.fragments.dialogs.newDialogs.TerminalProgressDialogFragment;
import com.melbetix.storyouspay.services.DataService;
import com.melbetix.storyouspay.services.containers.MessageContainer;
import com.melbetix.storyouspay.services.messages.DataRequest;
import com.melbetix.storyouspay.utils.ExternalKeyboardKey;
import com.melbetix.storyouspay.utils.MelbetixLog;
import com.melbetix.storyouspay.utils.Utils;
import com.melbetix.storyouspay.viewModel.MapOfDesksModel;
import com.melbetix.storyouspay.viewModel.PaymentDetailDialogModel;
import com.melbetix.storyouspay.viewModel.SaleModel;
import com.melbetix.storyouspay.viewModel.newModel.SaleViewModel;
import com.melbetix.storyouspay.views.CustomDrawerLayout;
import com.melbetix.storyouspay.views.DrawerViewPager;
import com.melbetix.viewmodel.AbstractViewModel;
import com.melbetix.viewmodel.view.ViewModelFragment;

import java.util.EnumMap;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

/**
 * Main sale fragment managing the pager of sub-sale fragments and the menu drawer
 */
public class SaleFragment extends AppContextFragment<SaleFragment, SaleModel> {

    /**
     * Tag for the map-of-desks fragment when updateMapOfDesks first adds it to the child fragment
     * manager.
     */
    private static final String FRAGMENT_TAG_MAP = "fragmentMap";
    public static final String FRAGMENT_TAG_MENU = "fragmentMenu";

    private DrawerViewPager pager;
    private CustomDrawerLayout mDrawerLayout;
    private FragmentContainerView mLeftDrawer;
    private SalePagerAdapter mPagerAdapter;
    /**
     * Holds the sub-sale fragment for each page. getFragment and the restore loop in onViewCreated
     * fill it, onDrawerClosed reads its MENU entry, and onPageSelected checks whether it is empty.
     * It is set to null in onDestroy.
     */
    private EnumMap<SalePage, SubSaleFragment<?, ?>> mFragments = new EnumMap<>(SalePage.class);
    private SaleViewModel mSaleViewModel;
    private FeaturesProvider featuresProvider;
    private MapOfDesksFragment mMapFragment;
    /**
     * Kept in a field so that onDestroy removes the same instance that onViewCreated added.
     */
    private final MenuDrawerListener mDrawerListener = new MenuDrawerListener();
    /**
     * updateMenuState sets the idle state to false before opening the drawer, and this listener
     * sets it back to true once the drawer has fully opened.
     */
    private final DrawerLayout.SimpleDrawerListener mIdleDrawerListener = new DrawerLayout.SimpleDrawerListener(){// set Idle state = true, when the menu is opened
        @Override public void onDrawerOpened(View drawerView) {
            WaiterActivity.setIdleState(SaleFragment.this, true);
        }
    };

    @Override
    protected void onCreateBodyView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflater.inflate(R.layout.fragment_sale, container);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFragments = new EnumMap<>(SalePage.class);
        mSaleViewModel = new ViewModelProvider(this).get(SaleViewModel.class);
        // These observers are bound to the fragment's lifecycle, not the view's, so they can fire
        // while no pager exists; moveToSaleMode checks for a null pager for that reason.
        mSaleViewModel.getCurrentSaleModeLive().observe(this, this::moveToSaleMode);
        mSaleViewModel.getMapOfDesksShownLive().observe(this, this::updateMapOfDesks);
        mSaleViewModel.checkDaldenorStorage().observe(this, this::handleFullDaldenorStorage);
        featuresProvider = KoinJavaComponent.get(FeaturesProvider.class);
        // The adapter uses getFragment as its factory and the child fragment manager, so every
        // page fragment is a child of this fragment.
        mPagerAdapter = new SalePagerAdapter(getActivity(), getChildFragmentManager(), this::getFragment);

    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mDrawerLayout = view.findViewById(R.id.drawer_layout);
        mDrawerLayout.addDrawerListener(mDrawerListener);
        mLeftDrawer = view.findViewById(R.id.left_drawer);

        pager = view.findViewById(R.id.pager);
        pager.setAdapter(mPagerAdapter);
        pager.addOnPageChangeListener(new ViewPagerListener());

        // Only a fresh start forces ORDERING. After a restore, the view model's current mode is
        // kept and its observer moves the pager.
        if (savedInstanceState == null) {
            mSaleViewModel.setCurrentSaleMode(SubSaleFragment.SaleMode.ORDERING);
        }

        // When the model is present, tells the adapter whether a map-of-desks page is in use.
        withViewModel(model -> mPagerAdapter.setUseMapOfDesks(model.useMapOfDesks()));

        //resubscribe models to all living fragments
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            // Child fragments restored after recreation are not bound to a model. Each one is
            // matched to its page by type, given that page's sub-model when one exists, rebound,
            // and recorded again in mFragments.
            if (fragment instanceof SubSaleFragment) {
                SalePage page = getPage(fragment);
                AbstractViewModel subModel= withViewModelOrNull(model -> model.getSubSaleModel(page));
                if(subModel != null) {
                    //if the sub-sale model exists, attach it to the fragment
                    ViewModelFragment.attachNewModel((SubSaleFragment) fragment, subModel.hashCode());
                }
                ((SubSaleFragment) fragment).rebindModel(getActivity());

                // mFragments is null after onDestroy, so the map is only refilled while the
                // fragment is alive.
                if (mFragments != null) {
                    mFragments.put(page, (SubSaleFragment) fragment);
                }
            }
        }
        onViewCreated(this);

        FiscalizerKt.withAvailableFiscalizer(requireContext(), (fiscalizer, requester) -> {
            // The bill id sequence dialog is shown only when Slovak fiscalization is required, and
            // only when a fiscalizer is available.
            if(featuresProvider.isSlovakianFiscalizationRequired()){
                try {
                    // check out of bill id sequence only if fiscalization is Slovakian
                    new DaldenorResetBillIdSequenceDialog.Builder(requireContext())
                        .showIfNecessary(getChildFragmentManager(), null);
                } catch (IllegalStateException ex) {
                    // Logging the failure lets view creation continue without the sequence check.
                    Timber.e(ex, "Could not check billId sequence");
                }

            }

            // The Kotlin callback must return Unit.
            return Unit.INSTANCE;
        });

        // Observed with the view lifecycle owner so the observer stops with the view. Only a true
        // value shows the progress dialog; false does nothing here.
        ContextExtensionsKt.getRepProvider(getContext()).getTerminal().isTransactionRunning()
                .observe(getViewLifecycleOwner(), isRunning -> {
                    if (isRunning) {
                        showDialog(TerminalProgressDialogFragment.Companion.newInstance(), "TerminalProgressDialog", true);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the ViewPagerListener added in onViewCreated, so a later view creation does not
        // stack a second listener on the same pager.
        pager.clearOnPageChangeListeners();
    }

    private List<MenuFragment> findMenuFragments() {
        // Returns every MenuFragment among the children, which can include both the one in the
        // left drawer and one hosted by the pager.
        return CollectionsKt.filterIsInstance(getChildFragmentManager().getFragments(), MenuFragment.class);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewModelChange() {
        // Model changes can arrive before attachment, when getString and requireContext below
        // would throw.
        if(!isAdded()) { // the fragment is not attached to the activity yet
            return;
        }
        super.onViewModelChange();

        // Each model change reapplies all five pieces of state, so every update method must be
        // safe to call again with unchanged values.
        withViewModel(model -> {
            updateNewCheckoutDialog(model.getCheckoutDialogModel());
            updatePaymentDetailDialog(model.getPaymentDetailDialogModel());
            enableMenu(model.isMenuEnabled());
            updateMenuState(model.isMenuOpened());
            updateErrorMessage(model.consumeErrorMessage());
        });
    }

    /**
     * Closing shuts the drawer and emits closeSearch. Opening a closed drawer first marks the
     * activity as not idle and resets the selected menu in every menu fragment. The idle listener
     * is removed before it is added, so it is registered only once however often this runs.
     */
    private void updateMenuState(boolean shouldBeOpened) {
        if (!shouldBeOpened) {
            mDrawerLayout.closeDrawer(mLeftDrawer);
            emit("closeSearch");
        } else {
            if (!mDrawerLayout.isDrawerOpen(mLeftDrawer)) {
                WaiterActivity.setIdleState(this, false);
            }
            mDrawerLayout.removeDrawerListener(mIdleDrawerListener);
            mDrawerLayout.addDrawerListener(mIdleDrawerListener);

            if (!mDrawerLayout.isDrawerOpen(mLeftDrawer)) {
                CollectionsKt.forEach(findMenuFragments(), menuFragment -> {
                    menuFragment.resetSelectedMenu();
                    return Unit.INSTANCE;
                });
            }

            mDrawerLayout.openDrawer(mLeftDrawer);
        }
    }

    /**
     * Code 0 means no message and returns early, and code 1 shows the split-bill warning. Any
     * other value leaves message null, so no toast appears.
     */
    private void updateErrorMessage(int errorMessage) {
        String message = null;
        if(errorMessage == 0){
            return;
        } else if(errorMessage == 1) { // bill can't be modified while finishing the payment
            message = getString(R.string.split_bill_cant_modify_finish_payment);
        }

        if(message !=null){
            Toaster.showLong(requireContext(), message);
        }
    }

    private void enableMenu(boolean enabled) {
        // LOCK_MODE_LOCKED_CLOSED keeps the drawer shut and blocks opening it by swipe.
        mDrawerLayout.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    private void moveToSaleMode(SubSaleFragment.SaleMode saleMode) {
        // ORDERING maps to page 0 and every other mode, including null, to page 1. For example,
        // PAYING gives 1, and a null mode also gives 1 because equals is called on the constant.
        int page = SubSaleFragment.SaleMode.ORDERING.equals(saleMode) ? 0 : 1;
        // The pager is moved only when it shows a different page. A move fires onPageSelected,
        // which writes the mode back to the view model.
        if (pager != null && pager.getCurrentItem() != page) {
            try {
                pager.setCurrentItem(page);
            } catch (NullPointerException e) {
                MelbetixLog.get().error("SaleFragment.moveToSaleMode didn't succeed", e);
            }
        }
    }


    /**
     * A null model dismisses the checkout dialog. A non-null model shows a new dialog only when
     * none with that tag is found, so repeated model changes never stack dialogs. The dialog goes
     * to the parent fragment manager.
     */
    private void updateNewCheckoutDialog(@Nullable CheckoutDialogModel checkoutDialogModel) {
        if (checkoutDialogModel == null) {
            dismissDialog("CheckoutDialogFragment", true);
        } else {
            Object dialog = findDialogByTag("CheckoutDialogFragment");
            if (dialog == null) {
                BaseDialogFragment fragment = CheckoutDialogFragment.newInstance(checkoutDialogModel);
                fragment.setHeader(getString(R.string.finish_payment));
                showDialog(getParentFragmentManager(), fragment, "CheckoutDialogFragment", false);
            }
        }
    }

    /**
     * Works like updateNewCheckoutDialog, keyed by PaymentDetailDialogFragment.DIALOG_TAG and
     * without a header.
     */
    private void updatePaymentDetailDialog(PaymentDetailDialogModel paymentDetailDialogModel) {
        if (paymentDetailDialogModel == null) {
            dismissDialog(PaymentDetailDialogFragment.DIALOG_TAG, true);
        } else {
            Object dialog = findDialogByTag(PaymentDetailDialogFragment.DIALOG_TAG);
            if (dialog == null) {
                PaymentDetailDialogFragment fragment = PaymentDetailDialogFragment.newInstance(paymentDetailDialogModel);
                showDialog(getParentFragmentManager(), fragment, PaymentDetailDialogFragment.DIALOG_TAG, false);
            }
        }
    }

    /**
     * Showing requires a map-of-desks sub-model. The first show creates the fragment bound to that
     * model's hash code and puts it in the drawer_layout container. Later shows attach the current
     * model, rebind it and reattach the same fragment instance. Hiding, or a missing sub-model,
     * detaches the fragment if it exists.
     */
    private void updateMapOfDesks(boolean show) {
        if(isAdded() && getViewModel() != null) {

            FragmentManager manager = getChildFragmentManager();

            MapOfDesksModel mapOfDesksModel = (MapOfDesksModel) getViewModel().getSubSaleModel(SalePage.MAP_OF_DESKS);
            if (!show) {
                mapOfDesksModel = null;
            }
            if (mapOfDesksModel != null) {
                FragmentTransaction transaction = manager.beginTransaction();
                if (mMapFragment == null) {
                    mMapFragment = ViewModelFragment.newInstance(MapOfDesksFragment.class, mapOfDesksModel.hashCode());
                    transaction.replace(R.id.drawer_layout, mMapFragment, FRAGMENT_TAG_MAP);
                } else {
                    ViewModelFragment.attachNewModel(mMapFragment, mapOfDesksModel.hashCode());
                    mMapFragment.rebindModel(getActivity());
                    transaction.attach(mMapFragment);
                }
                // commitAllowingStateLoss lets this run from the observer even after instance
                // state has been saved.
                transaction.commitAllowingStateLoss();
            } else if (mMapFragment != null) {
                manager.beginTransaction().detach(mMapFragment).commitAllowingStateLoss();
            }
        }

    }

    private void handleFullDaldenorStorage(Boolean isFull) {
        // The dialog cannot be cancelled, so its only button, which switches the user through the
        // login container, is the way out.
        if(isFull){
            new MaterialAlertDialogBuilder(requireContext())
                    .setTitle(R.string.full_daldenor_storage_title)
                    .setMessage(R.string.full_daldenor_storge_description)
                    .setCancelable(false)
                    .setNeutralButton(R.string.logout, (dialog, which) -> ContextExtensionsKt.getDataService(getContext()).getLoginContainer().switchUser())
                    .show();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the map-of-desks flag each time the fragment resumes, so the adapter follows
        // the model's current setting.
        withViewModel(model -> mPagerAdapter.setUseMapOfDesks(model.useMapOfDesks()));
        sendRequest(new DataRequest(DataService.Container.MESSAGE, MessageContainer.ToDo.CHECK_API));
    }

    /**
     * Returns null when there is no model or the page has no sub-model. MAP_OF_DESKS falls through
     * to the default and gets DesksFragment, the same as TABLES.
     */
    @Nullable public SubSaleFragment<?, ?> getFragment(SalePage page) {
        if (getViewModel() == null) {
            return null;
        }

        AbstractViewModel subModel = getViewModel().getSubSaleModel(page);
        if(subModel == null) {
            return null;
        }

        Class<? extends SubSaleFragment<?, ?>> claz;
        switch (page) {
            case PAYMENT:
                claz = PaymentFragment.class;
                break;
            case BILL:
                claz = BillFragment.class;
                break;
            case MENU:
                claz = MenuFragment.class;
                break;
            case TABLES:
            default:
                claz = DesksFragment.class;
        }
        Class<?> finalClaz = claz;
        // Reuses a child whose class is the target class or a superclass of it, skipping the
        // fragment in the left drawer container. For example, for MENU the drawer's MenuFragment
        // is skipped, so the pager gets its own MenuFragment.
        Fragment existing = CollectionsKt.firstOrNull(getChildFragmentManager().getFragments(), i -> i.getClass().isAssignableFrom(finalClaz) && i.getId() != R.id.left_drawer);
        SubSaleFragment<?, ?> result;
        if (existing == null) {
            // A new fragment is bound to the sub-model by the sub-model's hash code.
            result = (SubSaleFragment<?, ?>) ViewModelFragment.newInstance(claz, subModel.hashCode());
        } else {
            result = (SubSaleFragment<?, ?>) existing;
        }

        if (result != null) {
            mFragments.put(page, result);
        }

        return result;
    }

    /**
     * Maps a fragment to its page by type and returns null for any other type.
     */
    private SalePage getPage(Fragment f) {
        if (f instanceof DesksFragment) {
            return SalePage.TABLES;
        }
        if (f instanceof PaymentFragment) {
            return SalePage.PAYMENT;
        }
        if (f instanceof BillFragment) {
            return SalePage.BILL;
        }
        if (f instanceof MenuFragment) {
            return SalePage.MENU;
        }
        if (f instanceof MapOfDesksFragment) {
            return SalePage.MAP_OF_DESKS;
        }

        return null;
    }


    @Override
    public void onExternalKeyPressed(ExternalKeyboardKey keyEvent) {
        // When the drawer is open, the KOD key or any key with a calculator value shows the soft
        // keyboard on the search field, but only when exactly one menu fragment exists.
        if (mDrawerLayout != null &&
                mDrawerLayout.isDrawerOpen(mLeftDrawer) &&
                (keyEvent == ExternalKeyboardKey.KOD || keyEvent.getCalculatorValue() != null)) {
            final List<MenuFragment> fragments = findMenuFragments();
            if (fragments.size() == 1) {
                Utils.showSoftKeyboard(fragments.get(0).getSearchEditText());
            }
        }
        // KOD with an active value in the view model clears every menu search and opens the menu.
        if (keyEvent == ExternalKeyboardKey.KOD && getViewModel() != null && mSaleViewModel.getActivePSC().getValue() != null) {
            CollectionsKt.forEach(findMenuFragments(), menuFragment -> {
                menuFragment.clearSearch();
                return Unit.INSTANCE;
            });
            updateMenuState(true);
        }
    }

    private class ViewPagerListener implements ViewPager.OnPageChangeListener {

        /**
         * The previous scroll state, used to detect when a drag starts.
         */
        private int mLastScrollState = ViewPager.SCROLL_STATE_IDLE;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Position 0 is ORDERING and any other position is PAYING, matching moveToSaleMode.
            MelbetixLog.logUI(MelbetixLog.UiAction.FRAGMENT, "Change sale mode to: " + (position == 0 ? "ORDERING" : "PAYING"));
            SubSaleFragment.SaleMode saleMode = position == 0 ?
                    SubSaleFragment.SaleMode.ORDERING : SubSaleFragment.SaleMode.PAYING;
            mSaleViewModel.setCurrentSaleMode(saleMode);
            emit("moveToSaleMode", saleMode);
            emit("closeMenu");//menu should be closed on swiping to the page without right drawer

            // An empty map means the adapter has produced no fragments yet, so it is asked to
            // rebuild.
            if (mFragments.isEmpty()) {
                MelbetixLog.get().warn(TAG + ".onPageSelected No fragments to notify. Try to notifyDataSetChanged.");
                mPagerAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Acts only on the move from idle to dragging or settling, so one swipe emits
            // closeMenu and finishOrdering once.
            if (mLastScrollState == ViewPager.SCROLL_STATE_IDLE && state != ViewPager.SCROLL_STATE_IDLE) {
                emit("closeMenu");
                emit("finishOrdering", new Pair<>("payAll", false));
            }
            mLastScrollState = state;
        }
    }

    private class MenuDrawerListener extends DrawerLayout.SimpleDrawerListener {

        /**
         * The last slide offset: 0 when the drawer is closed, 1 when it is fully open.
         */
        private float mDrawerPosition = 0;

        @Override
        public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            // A growing offset marks the menu opened and a shrinking one marks it closed. For
            // example, going from 0.3 to 0.5 sets true, and going from 0.5 to 0.4 sets false.
            if (getViewModel() != null)
                getViewModel().setMenuOpened(slideOffset > mDrawerPosition);
            mDrawerPosition = slideOffset;
        }

        @Override
        public void onDrawerClosed(@NonNull View drawerView) {
            // This relies on the MENU entry recorded by getFragment or the restore loop; with no
            // entry, nothing happens.
            MenuFragment menuFragment = (MenuFragment) mFragments.get(SalePage.MENU);
            if (menuFragment != null) {
                menuFragment.closeSearch();
                menuFragment.resetSelectedMenu();
            }
        }

        @Override
        public void onDrawerStateChanged(int newState) {
            // The drawer is idle and at offset 0, meaning it is fully closed, so menuClosed is
            // emitted.
            if (newState == DrawerLayout.STATE_IDLE && mDrawerPosition == 0) {
                emit("menuClosed");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onViewCreated. The nulled fields are what the null checks
        // in moveToSaleMode, onExternalKeyPressed and the restore loop guard against.
        if (mDrawerLayout != null) {
            mDrawerLayout.removeDrawerListener(mDrawerListener);
        }
        mFragments = null;
        mPagerAdapter = null;
        pager = null;
        mDrawerLayout = null;
        mLeftDrawer = null;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // Rebuilds the pages after a rotation. An IllegalStateException is logged instead of
            // crashing.
            mPagerAdapter.notifyDataSetChanged();
        } catch (IllegalStateException e) {
            MelbetixLog.get().error("Illegal state while rotating the screen", e);
        }
    }

    /**
     * The pages a sub-sale fragment can serve, each with a title string resource.
     */
    public enum SalePage {
        TABLES(R.string.sale_page_tables),
        PAYMENT(R.string.sale_page_payment),
        BILL(R.string.sale_page_bill),
        MENU(R.string.sale_page_menu),
        MAP_OF_DESKS(R.string.sale_page_map_of_desks),
        ;

        final public int titleResId;

        SalePage(int titleResId) {
            this.titleResId = titleResId;
        }
    }
}
