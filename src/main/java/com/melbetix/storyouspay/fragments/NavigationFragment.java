/*
 * Drives the app's side navigation menu, deciding which entries appear, in what order, and which
 * one is highlighted. It draws on the login state, permissions, feature flags and transaction
 * count held by NavigationViewModel and TransactionsViewModel. Observers registered in onCreate
 * use the fragment, not its view, as lifecycle owner, so every handler that touches views first
 * returns when binding is null. A click on an entry is mapped to an AppContext by view id and
 * written back into the view model's app-context LiveData, whose observer then highlights that
 * entry. Feature flags reorder entries by writing numeric tags, which setContent sorts by. Logout
 * and app-update events hand off to DataService, AppUpdater and UpdateActivity.
 */
package com.melbetix.storyouspay.fragments;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewGroupKt;
import androidx.core.view.ViewKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.melbetix.commonutils.DateUtils;
import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.cashflow.CashFlowFragment;
import com.melbetix.storyouspay.databinding.FragmentNavigationBinding;
import com.melbetix.storyouspay.devices.DevicesFragment;
import com.melbetix.storyouspay.exceptions.MelbetixRuntimeException;
import com.melbetix.storyouspay.extensions.ContextExtensionsKt;
import com.melbetix.storyouspay.extensions.ExtensionsKt;
import com.melbetix.storyouspay.extensions.ViewExtensionsKt;
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging;
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlags;
import com.melbetix.storyouspay.features.login.UsersFragment;
import com.melbetix.storyouspay.features.personSettings.PersonSettingsFragment;
import com.melbetix.storyouspay.features.retailSale.RetailSaleFragment;
import com.melbetix.storyouspay.features.settings.SettingsFragment;
import com.melbetix.storyouspay.features.update.AppUpdater;
import com.melbetix.storyouspay.features.update.NewUpdate;
import com.melbetix.storyouspay.features.update.UpdateActivity;
import com.melbetix.storyouspay.fragments.dialogs.AlertDialogFragment;
import com.melbetix.storyouspay.fragments.dialogs.AppUpdateDialogFragment;
import com.melbetix.storyouspay.fragments.dialogs.HelpCenterDialogFragment;
import com.melbetix.storyouspay.model.Device;
import com.melbetix.storyouspay.model.Person;
import com.melbetix.storyouspay.performance.WaiterSimulator;
import com.melbetix.storyouspay.security.Permissions;
import com.melbetix.storyouspay.services.DataService;
import com.melbetix.storyouspay.services.containers.LogContainer;
import com.melbetix.storyouspay.sharedPreferences.AppUpdateSPC;
import com.melbetix.storyouspay.utils.IntercomManager;
import com.melbetix.storyouspay.utils.MelbetixLog;
import com.melbetix.storyouspay.utils.TabletInfo;
import com.melbetix.storyouspay.utils.UtilsURL;
import com.melbetix.storyouspay.utils.imageLoading.GlideExtensionsKt;
import com.melbetix.storyouspay.viewModel.newModel.NavigationViewModel;
import com.melbetix.transactions.presentation.TransactionsViewModel;

import java.text.Format;

import kotlin.Pair;
import kotlin.Unit;

import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

/**
 * Needs its host activity to implement OnNavigationInteractionListener; onAttach enforces this by
 * failing fast on any other host.
 */
public class NavigationFragment extends DataFragment implements LogContainer.OnLogContainerInteractionListener {

    private static final String UPDATE_DIALOG_TAG = "updateDialog";

    /**
     * Callbacks from the host: drawer state, and a mapping that activeNavButton uses to turn
     * DEFAULT into a concrete screen.
     */
    public interface OnNavigationInteractionListener {
        void openNavigation();
        void closeNavigation();
        boolean isOpen();
        AppContext mapDefaultAppContext();
    }

    /**
     * Pairs each screen with a title string resource, the id of its menu view and, optionally, the
     * fragment class. DEFAULT uses 0 for both ids. STATISTICS has no fragment because its menu
     * entry opens a browser instead.
     */
    public enum AppContext {
        DEFAULT(0, 0),
        SALE(R.string.app_context_menu_sale, R.id.nav_sale, SaleFragment.class),
        RETAIL_SALE(R.string.app_context_menu_sale, R.id.nav_retail_sale, RetailSaleFragment.class),
        CASH_FLOW_NEW(R.string.app_context_menu_cash_flow, R.id.nav_cashflow_new, CashFlowFragment.class),
        STATISTICS(R.string.app_context_menu_statistic, R.id.nav_statistic),
        BILLS_OVERVIEW(R.string.app_context_menu_bill_overview, R.id.nav_bill_overview, BillsOverviewFragment.class),
        TRANSACTION_OVERVIEW(R.string.app_context_menu_transaction_overview, R.id.nav_transaction_overview, TransactionsListWrapperFragment.class),
        DEVICES(R.string.app_context_devices, R.id.nav_devices, DevicesFragment.class),
        SETTINGS(R.string.app_context_settings, R.id.nav_settings, SettingsFragment.class),
        DELIVERY(R.string.app_context_deliveries, R.id.nav_deliveries, DeliveryWrapperFragment.class),
        PERSON(R.string.app_context_menu_person, R.id.nav_img_holder, PersonSettingsFragment.class),
        LOGIN(R.string.app_context_menu_login, R.id.nav_login, UsersFragment.class),
        ;

        public final int titleResId;
        public final int viewResId;
        /**
         * Null for DEFAULT and STATISTICS, which use the two-argument constructor.
         */
        public final Class<? extends Fragment> clazz;

        AppContext(int titleResId, int viewResId) {
            this(titleResId, viewResId, null);
        }

        AppContext(int titleResId, int viewResId, Class<? extends Fragment> clazz) {
            this.titleResId = titleResId;
            this.viewResId = viewResId;
            this.clazz = clazz;
        }

        public boolean isLogin() {
            return LOGIN == this;
        }

        /**
         * Scans constants in declaration order and returns the first whose viewResId matches, or
         * null when none does. findById(0) therefore yields DEFAULT.
         */
        public static AppContext findById(final int id) {
            for (AppContext cls : AppContext.values()) {
                if (cls.viewResId == id) {
                    return cls;
                }
            }
            return null;
        }
    }

    private OnNavigationInteractionListener mNavigationListener;
    private FragmentNavigationBinding binding;
    private NavigationViewModel androidViewModel;
    private TransactionsViewModel transactionsViewModel;

    public static NavigationFragment newInstance() {
        return new NavigationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to this fragment, so it outlives configuration changes but is not shared with the
        // activity.
        androidViewModel = new ViewModelProvider(this).get(NavigationViewModel.class);
        androidViewModel.getNewUpdateLive().observe(this, this::onNewUpdate);
        androidViewModel.getDeviceLive().observe(this, this::updateDevice);
        androidViewModel.getActiveUser().observe(this, this::onActiveUserChanged);
        androidViewModel.getPermissionsLive().observe(this, this::onPermissionsChanged);
        androidViewModel.getFeatureFlagsLive().observe(this, this::onFeatureFlagsChange);
        androidViewModel.getAppContextWithBundleLive().observe(this, this::activeNavButton);

        // Fetched from the Koin container rather than a ViewModelProvider. Null counts are skipped
        // because onTransactionDatabaseChange compares the boxed value with 0.
        transactionsViewModel = KoinJavaComponent.get(TransactionsViewModel.class);
        transactionsViewModel.getGroupedTransactionsCountLive().observe(this, count -> {
            if (count != null) {
                onTransactionDatabaseChange(count);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A failed cast is rethrown with the context's description so the wrong host is named
            // in the crash.
            mNavigationListener = (OnNavigationInteractionListener) context;
        } catch (ClassCastException e) {
            throw new MelbetixRuntimeException(context + " must implement OnNavigationInteractionListener", e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentNavigationBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding here is what the null-binding guards in every observer rely on
        // after the view is gone.
        binding = null;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.navHelpCenter.setOnClickListener(this::onHelpCenterClicked);

        binding.runWaiterSimButton.setOnClickListener(v ->
            new WaiterSimulator(v.getContext()).startSimulation()
        );

        binding.cleanWaiterSimButton.setOnClickListener(v ->
                new WaiterSimulator(v.getContext()).cleanSimulation()
        );

        // Both views start hidden and nothing in this class shows them; updateDevice still keeps
        // the endpoint text current.
        ViewKt.setVisible(binding.deleteOfflineQueue, false);
        binding.deleteOfflineQueue.setOnClickListener(v -> androidViewModel.clearOfflineQueue());
        ViewKt.setVisible(binding.navAppEndpoint, false);

        // One shared listener serves all these entries and tells them apart by view id through
        // AppContext.findById.
        final OnNavButtonClick onNavButtonClickListener = new OnNavButtonClick();
        binding.navCashflowNew.setOnClickListener(onNavButtonClickListener);
        binding.navBillOverview.setOnClickListener(onNavButtonClickListener);
        binding.navTransactionOverview.setOnClickListener(onNavButtonClickListener);
        binding.navImgHolder.getRoot().setOnClickListener(onNavButtonClickListener);
        binding.navSale.setOnClickListener(onNavButtonClickListener);
        binding.navRetailSale.setOnClickListener(onNavButtonClickListener);
        binding.navStatistic.setOnClickListener(onNavButtonClickListener);
        binding.navDevices.setOnClickListener(onNavButtonClickListener);
        binding.navSettings.setOnClickListener(onNavButtonClickListener);
        binding.navDeliveries.setOnClickListener(onNavButtonClickListener);

        binding.navLogout.setOnClickListener(this::onLogoutClicked);

        // Fills the menu from current view-model state at once instead of waiting for the next
        // emission. updateDevice ignores its argument, so passing null is harmless.
        setContent();
        updateDevice(null);
        onViewCreated(this);
    }

    private void onHelpCenterClicked(View v) {
        MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "HelpCenter");
        openHelpCenterDialog(getChildFragmentManager());
    }

    private void onNewUpdate(NewUpdate newUpdate) {
        // Only a due update opens the update flow. A non-null update that is not due just logs
        // whether it was postponed, with both postpone timestamps in ISO 8601. Null is ignored.
        if (newUpdate != null && newUpdate.shouldBeExecuted(requireContext())) {
            openAppDownloadedDialog(newUpdate);
        } else if (newUpdate != null) {
            AppUpdateSPC appUpdateHelperSPC = ContextExtensionsKt.getSPCProvider(requireContext()).getAppUpdateHelper();
            Format dateFormat = DateUtils.INSTANCE.getISO8601();
            boolean hasPostponedUpdate = AppUpdater.INSTANCE.hasPostponedUpdate(requireContext());
            Timber.i(
                "App update not executed. Postponed: %s, postponed at: %s, postponed to: %s",
                hasPostponedUpdate,
                dateFormat.format(appUpdateHelperSPC.getLastPostponeTimestamp()),
                dateFormat.format(appUpdateHelperSPC.getPostponedToTimestamp())
            );
        }
    }

    private void onActiveUserChanged(Person loggedPerson) {
        // A null person means nobody is logged in, so the chat session is ended and the context is
        // forced to LOGIN. The repaint and setContent below still run so that logged-in entries
        // hide.
        if (loggedPerson == null) {
            IntercomManager.logout();
            androidViewModel.getAppContextWithBundleLive().setValue(new Pair<>(AppContext.LOGIN, null));
        }
        repaintLoggedUser(loggedPerson);
        setContent();
    }

    private void onPermissionsChanged(Permissions permissions) {
        setContent();
    }

    private void onFeatureFlagsChange(FeatureFlags featureFlags) {
        if (binding == null) {
            return;
        }

        // Both stress-test buttons follow the same flag.
        ViewKt.setVisible(binding.runWaiterSimButton, featureFlags.isEnabled("stressTestEnabled"));
        ViewKt.setVisible(binding.cleanWaiterSimButton, featureFlags.isEnabled("stressTestEnabled"));

        boolean hideSaleSection = featureFlags.isEnabled("hideSaleSectionInPos");
        boolean posUseNewRetailByDefault = featureFlags.isEnabled("posUseNewRetailByDefault");

        // posUseNewRetailByDefault wins over hideSaleSection. With both on, retail gets tag 0,
        // sale 1 and deliveries 9. With only hideSaleSection, deliveries jumps to 0 and sale drops
        // to 9. setContent then re-sorts by these tags.
        if (posUseNewRetailByDefault) {
            binding.navRetailSale.setTag(0);
            binding.navSale.setTag(1);
            binding.navDeliveries.setTag(9);
        } else if (hideSaleSection) {
            binding.navDeliveries.setTag(0);
            binding.navRetailSale.setTag(1);
            binding.navSale.setTag(9);
        } else {
            binding.navSale.setTag(0);
            binding.navRetailSale.setTag(1);
            binding.navDeliveries.setTag(9);
        }
        setContent();
    }

    private void onTransactionDatabaseChange(final Integer transactionsNumber) {
        if (binding == null) {
            return;
        }
        // Shown only with at least one grouped transaction and a logged-in user; a count of 0
        // hides it even when logged in.
        ViewKt.setVisible(binding.navTransactionOverview, transactionsNumber > 0 && androidViewModel.isLoggedIn());
    }

    /**
     * Static so other screens can open the dialog with their own FragmentManager.
     */
    public static void openHelpCenterDialog(FragmentManager fragmentManager) {
        ExtensionsKt.showIfNotDisplayed(HelpCenterDialogFragment.newInstance(), fragmentManager, HelpCenterDialogFragment.DIALOG_TAG);
    }

    private void activeNavButton(final Pair<AppContext, Bundle> appContextAndData) {
        if (binding == null) {
            return;
        }

        AppContext appContext = appContextAndData.getFirst();
        // DEFAULT is swapped for the host's choice. If the listener is detached, DEFAULT stays,
        // and its viewResId 0 matches no generated view id, so nothing is highlighted. A null
        // context likewise clears every item.
        if (mNavigationListener != null && AppContext.DEFAULT == appContext) {
            appContext = mNavigationListener.mapDefaultAppContext();
        }

        final AppContext clickedAppContext = appContext;
        ViewGroupKt.forEachIndexed(binding.navItems, (index, v) -> {
           v.setActivated(clickedAppContext != null && v.getId() == clickedAppContext.viewResId);
           return Unit.INSTANCE;
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that later callbacks such as activeNavButton skip the host.
        mNavigationListener = null;
    }

    private void openAppDownloadedDialog(NewUpdate newUpdate) {
        AppContext currentAppContext = androidViewModel.getAppContext();
        // The in-app dialog appears only when the update is not forced and the login screen is not
        // showing. A null current context counts as not login. Otherwise the app goes straight to
        // UpdateActivity.
        boolean showUpdateDialog = !FeatureFlagging.INSTANCE.shouldForceUpdate() && (currentAppContext == null || !currentAppContext.isLogin());

        if (showUpdateDialog) {
            AppUpdateDialogFragment dialog = AppUpdateDialogFragment.newInstance( getString(R.string.update) );
            dialog.setListener(() -> {
                // getActivity returns null once the fragment is detached, so a late confirm does
                // nothing.
                if (getActivity() != null) {
                    AppUpdater.INSTANCE.startAppInstall(getActivity(), newUpdate);
                }
            });
            showDialog(dialog, UPDATE_DIALOG_TAG, false);
        } else {
            UpdateActivity.Companion.start(requireContext());
        }
    }

    private void setContent() {
        if (binding == null) {
            return;
        }
        // Every entry below depends on this login flag plus its own feature or permission check.
        // Devices is always hidden.
        final boolean active = androidViewModel.isLoggedIn();

        ViewKt.setVisible(binding.navImgHolder.getRoot(), active); // when logged in
        ViewKt.setVisible(binding.navLogin, !active); // when user must ID himself
        ViewKt.setVisible(binding.navLogout, active); // when logged in
        ViewKt.setVisible(binding.navSale, active && androidViewModel.isSaleEnabled()); // when logged in
        ViewKt.setVisible(binding.navRetailSale, active && androidViewModel.isRetailSaleEnabled()); // when logged in
        ViewKt.setVisible(binding.navStatistic, active && TabletInfo.INSTANCE.canOpenStatistics());
        ViewKt.setVisible(binding.navDevices, false);
        ViewKt.setVisible(binding.navSettings, active); // when logged in
        ViewKt.setVisible(binding.navCashflowNew, active && androidViewModel.getPermissions().getCanViewCashFlow() && androidViewModel.isDeviceMainInZone());
        ViewKt.setVisible(binding.navBillOverview, active && androidViewModel.getPermissions().getCanSeeBillOverview());
        ViewKt.setVisible(binding.navDeliveries, active && androidViewModel.isDeliveryEnabled());

        // Reapplies the transactions entry with the last known count, since login state can change
        // while the count stays the same.
        Integer count = transactionsViewModel.getGroupedTransactionsCountLive().getValue();
        if (count != null) {
            onTransactionDatabaseChange(count);
        }
        // nav items are ordered by the numeric tags set in onFeatureFlagsChange
        ViewExtensionsKt.sortChildrenBy(binding.navItems, (child) -> Integer.parseInt(child.getTag().toString()));
    }

    private void repaintLoggedUser(Person loggedPerson) {
        // Glide.with(this) and requireContext both need an attached fragment, hence the isAdded
        // check.
        if (!isAdded() || binding == null) {
            return;
        }
        if (loggedPerson == null) {
            binding.navImgHolder.navPersonName.setText(null);
        } else {
            // Loads the person's avatar cropped to a circle into the header image.
            GlideExtensionsKt.loadCircleAvatar(Glide.with(this), requireContext(), loggedPerson)
                    .into(new DrawableImageViewTarget(binding.navImgHolder.navPersonImg));
            binding.navImgHolder.navPersonName.setText(loggedPerson.getFullName());
        }
    }

    /**
     * Inner class so it can reach the listener and view model of the enclosing fragment.
     */
    private class OnNavButtonClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            final int id = v.getId();
            // Clicks are ignored while the host reports the drawer as not open.
            if (!mNavigationListener.isOpen()) {
                return;
            }
            final AppContext appContext = AppContext.findById(id);
            MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "onNavigationItemSelected: " + androidViewModel.getAppContextWithBundleLive().getValue() + "->" + appContext);
            // Statistics opens an external page instead of switching context. If no app can open
            // it, an alert suggests installing a browser, and the drawer closes either way.
            if (id == AppContext.STATISTICS.viewResId) {
                boolean opened = UtilsURL.sendOpenURLIntent(getActivity(), "https://admin.pos-vendor.example/");
                if (!opened) {
                    AlertDialogFragment alert = AlertDialogFragment.newInstance(getString(R.string.cannot_open_statistics), getString(R.string.install_browser));
                    showDialog(alert, AlertDialogFragment.TAG, true);
                }
                mNavigationListener.closeNavigation();
            } else {
                // Publishes the new context with no bundle; activeNavButton observes this LiveData
                // and highlights the matching item.
                androidViewModel.getAppContextWithBundleLive().setValue(new Pair<>(appContext, null));
            }
        }
    }

    private void onLogoutClicked(View v) {
        MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "Logout");

        // isUserAMonkey is true while the UI exerciser monkey drives the device, so automated runs
        // never log out.
        if (ActivityManager.isUserAMonkey()) {
            return;
        }

        DataService dataService = ContextExtensionsKt.getDataService(requireContext());
        // Switches the user first, then cancels any empty payment session.
        dataService.getLoginContainer().switchUser();
        dataService.getPaymentContainer().cancelEmptySession();
    }

    private void updateDevice(final Device device) {
        if (binding == null) {
            return;
        }
        // Shows the configured login endpoint from the connection settings; the device argument is
        // not used.
        binding.navAppEndpoint.setText(ContextExtensionsKt.getSPCProvider(requireContext()).getConnectionSettings().getLoginEndpoint());
    }
}
