/*
 * Drives the main waiter screen by tracking which app context is active and which child view model
 * serves it. The constructor subscribes appContextWithModelLive to the app state's context stream;
 * each emission passes through onChangeAppContext, which maps DEFAULT to a concrete context,
 * replaces the child model only when needed, and republishes the result for the activity. dispatch
 * handles offline-dialog preparation, the barcode-scan override flag and requests to show
 * navigation, passing every other event to the base class. The offline dialog model is created in
 * onCreateFragment and must exist before a PREPARE_OFFLINE_DIALOG event arrives.
 */
package com.melbetix.storyouspay.viewModel;

import static com.melbetix.storyouspay.fragments.NavigationFragment.AppContext.CASH_FLOW_NEW;
import static com.melbetix.storyouspay.fragments.NavigationFragment.AppContext.DEFAULT;
import static com.melbetix.storyouspay.fragments.NavigationFragment.AppContext.DELIVERY;
import static com.melbetix.storyouspay.fragments.NavigationFragment.AppContext.PERSON;
import static com.melbetix.storyouspay.fragments.NavigationFragment.AppContext.RETAIL_SALE;
import static com.melbetix.storyouspay.fragments.NavigationFragment.AppContext.SALE;
import static com.melbetix.storyouspay.viewModel.EventType.PREPARE_OFFLINE_DIALOG;
import static com.melbetix.storyouspay.viewModel.EventType.SET_OVERRIDE_BARCODE_SCAN;
import static com.melbetix.storyouspay.viewModel.EventType.SHOW_NAVIGATION_FROM_SALE;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.MediatorLiveData;

import com.melbetix.storyouspay.WaiterActivity;
import com.melbetix.storyouspay.features.DefaultFeaturesProvider;
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging;
import com.melbetix.storyouspay.fragments.NavigationFragment.AppContext;
import com.melbetix.storyouspay.services.IDataServiceProvider;
import com.melbetix.storyouspay.services.IRepositoryProvider;
import com.melbetix.viewmodel.AbstractViewModel;
import com.melbetix.viewmodel.events.ViewModelEvent;
import com.melbetix.viewmodel.service.ViewModelCache;

import kotlin.Triple;

public class MainModel extends BaseViewModel<WaiterActivity> {
    private final DefaultFeaturesProvider featuresProvider;

    /**
     * Publishes the active context, its view model, which may be null, and the extra bundle; the
     * activity observes it to swap screens.
     */
    public final MediatorLiveData<Triple<AppContext, AbstractViewModel<?>, Bundle>> appContextWithModelLive = new MediatorLiveData<>();

    private OfflineDialogModel mOfflineDialogModel;

    private boolean mBarcodeScanOverriden = false;

    private boolean shouldOpenNavigation;

    protected MainModel(Context context,
                        IDataServiceProvider dataServiceProvider,
                        IRepositoryProvider repositoryProvider,
                        MainViewModelService viewModelService,
                        ViewModelCache viewModelCache) {
        super(dataServiceProvider, repositoryProvider, viewModelService, context, viewModelCache);
        featuresProvider = new DefaultFeaturesProvider(context);
        // Every emission from the app state is routed through onChangeAppContext rather than
        // copied directly, so the published triple may keep the old model.
        appContextWithModelLive.addSource(repositoryProvider.getAppState().getAppContextWithBundleLive(),
                appContextBundlePair -> {
                    onChangeAppContext(appContextBundlePair.getFirst(), appContextBundlePair.getSecond());
                });
    }

    @Override
    public void onCreateFragment(Bundle savedInstanceState) {
        super.onCreateFragment(savedInstanceState);
        // Reuses an existing dialog model when the fragment is recreated, so params set earlier
        // survive.
        mOfflineDialogModel = mOfflineDialogModel == null ? new OfflineDialogModel(this) : mOfflineDialogModel;
    }

    public boolean isBarcodeScanOverriden() {
        return mBarcodeScanOverriden;
    }

    @Override
    public boolean dispatch(ViewModelEvent e) {
        switch (e.type) {
            case PREPARE_OFFLINE_DIALOG:
                onPrepareOfflineDialog(e.getData(0));
                return true;
            case SET_OVERRIDE_BARCODE_SCAN:
                // Missing data defaults to false, which turns the override off.
                mBarcodeScanOverriden = e.getBoolean(0, false);
                return true;
            case SHOW_NAVIGATION_FROM_SALE:
                return onShowNavigationFromSale(e);
        }
        return super.dispatch(e);
    }

    /**
     * A true flag is stored and observers are notified so the activity opens navigation; a false
     * flag is stored, clearing any pending request, and the event is also passed to the base
     * dispatch.
     */
    private boolean onShowNavigationFromSale(ViewModelEvent e) {
        shouldOpenNavigation = e.getData(0);
        if(shouldOpenNavigation) {
            notifyDataSetChange();
            return true;
        }
        return super.dispatch(e);
    }

    public boolean shouldOpenNavigation() {
        return shouldOpenNavigation;
    }

    /**
     * Clears the flag after the activity acts on it, so the next notifyDataSetChange does not open
     * navigation again.
     */
    public void onNavigationOpened() {
        this.shouldOpenNavigation = false;
    }



    /**
     * For example, an emission of SALE with no bundle while SALE is already active with a model
     * republishes the same triple; SALE with a bundle removes the old model and creates a fresh
     * one.
     */
    private void onChangeAppContext(AppContext appContext, Bundle extraData) {
        if (DEFAULT == appContext) {
            appContext = mapDefaultAppContext();
        }
        Triple<AppContext, AbstractViewModel<?>, Bundle> oldAppContextPair = appContextWithModelLive.getValue();
        AppContext oldAppContext = oldAppContextPair == null ? null : oldAppContextPair.getFirst();
        AbstractViewModel<?> oldModel = oldAppContextPair == null ? null : oldAppContextPair.getSecond();
        // Contexts without a class never create a model and fall through to republishing the
        // previous triple unchanged.
        if (appContext != null && appContext.clazz != null) {
            //create only if type is different, model was not created or extra data came
            if (!appContext.equals(oldAppContext) || oldModel == null || extraData != null) {
                // The old child is removed before the new model is created, so the two never
                // coexist as children.
                removeChild(oldModel);
                // May return null for contexts without a case; since oldModel is then null, the
                // next emission of that same context tries creation again.
                AbstractViewModel<?> newModel = createAppContextViewModel(appContext, extraData);
                appContextWithModelLive.setValue(new Triple<>(appContext, newModel, extraData));
                return;
            }
        }
        // Setting the value again, even unchanged, still notifies observers, so the activity
        // reacts to every emission.
        appContextWithModelLive.setValue(oldAppContextPair);
    }

    /**
     * Priority order: a running closure on this terminal beats the retail feature flag, which
     * beats sale, then delivery, with PERSON as the final fallback.
     */
    public AppContext mapDefaultAppContext() {
        if (getRepos().getCashFlow().getRunningClosureOnTermminal() != null) {
            return CASH_FLOW_NEW;
        }  else if (FeatureFlagging.INSTANCE.isEnabled("posUseNewRetailByDefault")) {
            return RETAIL_SALE;
        } else if (featuresProvider.isSaleEnabled()) {
            return SALE;
        } else if (featuresProvider.isDeliveryEnabled()) {
            return DELIVERY;
        } else {
            return PERSON;
        }
    }

    private AbstractViewModel<?> createAppContextViewModel(AppContext appContext, Bundle extraData) {
        switch (appContext) {
            case SALE:
                return new SaleModel(this);
            case BILLS_OVERVIEW:
                return new BillsOverviewModel(this);
            case DEVICES:
                return DevicesModel.create(this, extraData);
            default:
                return null;
        }
    }

    public OfflineDialogModel getOfflineDialogModel() {
        return mOfflineDialogModel;
    }

    public void onPrepareOfflineDialog(OfflineDialogModel.Params params) {
        mOfflineDialogModel.setParams(params);
    }

    public void onLoggedUserClicked() {
        // The user switch comes first; afterwards any empty payment session is cancelled so it
        // does not carry over to the next user.
        getDataService().getLoginContainer().switchUser();
        getDataService().getPaymentContainer().cancelEmptySession();
    }

    public boolean canRunOffline() {
        return featuresProvider.getCanRunOffline();
    }

}
