/*
 * Coordinates the sale screen. It holds child models for the menu, desks, payment, bill and map of
 * desks, plus an optional checkout dialog and an optional payment detail dialog. dispatch handles
 * sale events by updating this model's state, and most cases then pass the event on through
 * super.dispatch. Whether the menu is enabled or open depends on three things: the active payment
 * session container in the repositories, the device's map-of-desks setting and the current sale
 * mode in app state. An observer on the active container is registered in onCreateFragment and
 * removed in onDestroyFragment.
 */
package com.melbetix.storyouspay.viewModel;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.melbetix.storyouspay.features.checkout.CheckoutDialogModel;
import com.melbetix.storyouspay.fragments.SaleFragment;
import com.melbetix.storyouspay.fragments.SubSaleFragment;
import com.melbetix.storyouspay.model.PaymentMethod;
import com.melbetix.storyouspay.model.paymentSession.PSContainer;
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage;
import com.melbetix.viewmodel.AbstractViewModel;
import com.melbetix.viewmodel.ViewModelObserver;
import com.melbetix.viewmodel.events.ViewModelEvent;

public class SaleModel extends BaseViewModel<SaleFragment> {

    public static final int STATUS_OK = 0;
    /**
     * Passed to setErrorMessage by openMenu when the active container has a payment in progress.
     */
    public static final int STATUS_ERROR_SESSION_LOCKED_PAYMENT = 1;
    private BillModel mBillModel;
    private DesksModel mDesksModel;
    private PaymentModel mPaymentModel;
    private MenuModel mMenuModel;
    private MapOfDesksModel mMapOfDesksModel;
    private PaymentDetailDialogModel mPaymentDetailDialogModel;

    private CheckoutDialogModel mCheckoutDialogModel;
    private boolean mMenuOpened;
    private boolean mMenuEnabled;

    /**
     * When there is no active container, the mode returns to ORDERING, and the map of desks is
     * shown only if the device config uses it. Any non-null container hides the map.
     */
    private final Observer<PSContainer> mPSContainerObserver = PSC -> {
        if (PSC == null)
            moveToSaleMode(SubSaleFragment.SaleMode.ORDERING);
        boolean mapOfDesksShown = PSC == null && useMapOfDesks();
        getRepos().getAppState().setMapOfDesksShown(mapOfDesksShown);
    };

    SaleModel(BaseViewModel<? extends ViewModelObserver<?, ?>> parent) {
        super(parent);
    }

    @Override
    public void onCreateFragment(Bundle savedInstanceState) {
        super.onCreateFragment(savedInstanceState);
        // observeForever has no lifecycle owner, so the observer stays registered until the
        // removeObserver call in onDestroyFragment. Both calls must stay paired.
        getRepos().getActivePSC().getActivePSC().observeForever(mPSContainerObserver);
        // Each child model is created only on the first call. Later calls keep the existing
        // instances and whatever state they hold.
        mMenuModel = mMenuModel == null ? new MenuModel(this) : mMenuModel;
        mDesksModel = mDesksModel == null ? new DesksModel(this) : mDesksModel;
        mPaymentModel = mPaymentModel == null ? new PaymentModel(this) : mPaymentModel;
        mBillModel = mBillModel == null ? new BillModel(this) : mBillModel;
        mMapOfDesksModel = mMapOfDesksModel == null ? new MapOfDesksModel(this) : mMapOfDesksModel;
    }

    @Override
    public boolean dispatch(@NonNull ViewModelEvent e) {
        // closeMenu, openPaymentDetail and closePaymentDetail return true without calling
        // super.dispatch, so those events stop here. The other handled cases also pass the event
        // on.
        switch (e.type) {
            case "openCheckoutDialog":
                PSContainer psContainer = e.getData(0);
                PayDataStorage payData = e.getData(1);
                PaymentMethod preselectMethod = e.getParam("preselectPaymentMethod", PaymentMethod.NULL);
                boolean preselectLongClick = e.getParam("preselectPaymentLongClick",false);
                createCheckoutDialogNewModel(psContainer, payData, preselectMethod, preselectLongClick);
                // The menu is closed when a checkout is opened while the mode is PAYING.
                if(SubSaleFragment.SaleMode.PAYING.equals(getSaleMode())){
                    closeMenu();
                }
                super.dispatch(e);
                return true;
            case "closeCheckoutDialog": {
                closeCheckoutDialog();
                super.dispatch(e);
                return true;
            }
            case "moveToSaleMode": {
                moveToSaleMode(e.getData(0));
                return super.dispatch(e);
            }
            case "openMenu": {
                openMenu();
                return super.dispatch(e);
            }
            case "closeMenu": {
                closeMenu();
                return true;
            }
            case "enableMenu": {
                Boolean enable = e.getData(0);
                // If the event carries no second value, forceOpen falls back to false.
                Boolean forceOpen = e.getData(1, false);
                enableMenu(enable, forceOpen);
                return super.dispatch(e);
            }
            case "showNavigationFromSale":
                return onShowNavigationFromSale(e);
            case "openPaymentDetail":
                openPaymentDetail(e.getData(0));
                return true;
            case "closePaymentDetail":
                closePaymentDetail();
                return true;

        }
        return super.dispatch(e);
    }

    public boolean useMapOfDesks() {
        return getRepos().getDeviceConfig().useMapOfDesks();
    }

    /**
     * For example, with data false and mode ORDERING, a new event with data true is emitted and
     * this one is consumed. When hiding, or when paying, the original event is passed on instead.
     */
    private boolean onShowNavigationFromSale(ViewModelEvent e) {
        boolean isHide = e.getData(0);
        boolean isSalePaying = getSaleMode() == SubSaleFragment.SaleMode.PAYING;
        if (isHide || isSalePaying)
            return super.dispatch(e);
        emit(new ViewModelEvent("showNavigationFromSale").setData(true));
        return true;
    }

    /**
     * The child is removed before the reference is cleared. The notify lets the view drop the
     * dialog.
     */
    private void closePaymentDetail() {
        removeChild(mPaymentDetailDialogModel);
        mPaymentDetailDialogModel = null;
        notifyDataSetChange();
    }

    private void openPaymentDetail(PSContainer paymentGroupID) {
        mPaymentDetailDialogModel = new PaymentDetailDialogModel(this, paymentGroupID);
        notifyDataSetChange();
    }

    private void closeMenu() {
        enableMenu(false, false);
    }

    /**
     * Opening is refused while the active container's payment is in progress. The error is
     * reported and the menu state stays unchanged.
     */
    private void openMenu() {
        PSContainer paymentGroup = getRepos().getActivePSC().getActivePSCValue();
        if (paymentGroup != null && paymentGroup.isPaymentInProgress()) {
            setErrorMessage(STATUS_ERROR_SESSION_LOCKED_PAYMENT);
            notifyDataSetChange();
            return;
        }
        enableMenu(true, true);
    }

    /**
     * With map of desks on and mode ORDERING, enable=true and forceOpen=true give enabled=false
     * and opened=false. With mode PAYING and nothing paid, the same call gives enabled=true and
     * opened=true. With enable=true and forceOpen=false, the opened flag keeps its old value. The
     * view is notified only when one of the flags changes.
     */
    private void enableMenu(Boolean enable, Boolean forceOpen) {
        boolean mapOfDesks = useMapOfDesks();
        boolean alreadyPaid = false;
        boolean oldEnabled = mMenuEnabled;
        boolean oldOpened = mMenuOpened;

        PSContainer psc = getRepos().getActivePSC().getActivePSCValue();
        if (psc != null) alreadyPaid = psc.isAlreadyPaid();

        boolean disallowedMenuEnabling = (mapOfDesks && SubSaleFragment.SaleMode.ORDERING.equals(getSaleMode())) || alreadyPaid;
        mMenuEnabled = enable && !disallowedMenuEnabling;
        if (!enable) {
            setMenuOpened(false);
        } else if (forceOpen) {
            setMenuOpened(!disallowedMenuEnabling);
        }
        if (oldEnabled != mMenuEnabled || oldOpened != mMenuOpened)
            notifyDataSetChange();
    }

    /**
     * Sets the flag without notifying the view.
     */
    public void setMenuOpened(boolean opened) {
        mMenuOpened = opened;
    }

    private void moveToSaleMode(SubSaleFragment.SaleMode saleMode) {
        getRepos().getAppState().setCurrentSaleMode(saleMode);
    }

    /**
     * The returned model is cast unchecked to T, so the caller's expected type must match the
     * page. MAP_OF_DESKS gives null unless the device config and app state both say the map is
     * shown.
     */
    public <T extends AbstractViewModel<?>> T getSubSaleModel(SaleFragment.SalePage page) {
        switch (page) {
            case MAP_OF_DESKS:
                if (useMapOfDesks() && getRepos().getAppState().getMapOfDesksShown())
                    return (T) mMapOfDesksModel;
                else
                    return null;
            case MENU:
                return (T) mMenuModel;
            case TABLES:
                return (T) mDesksModel;
            case PAYMENT:
                return (T) mPaymentModel;
            case BILL:
                return (T) mBillModel;
            default:
                return null;
        }
    }

    @Override
    public void onDestroyFragment() {
        super.onDestroyFragment();
        getRepos().getActivePSC().getActivePSC().removeObserver(mPSContainerObserver);
    }

    /**
     * A second open request is ignored while a checkout dialog exists. The barcode scan override
     * is switched on here and switched back off in closeCheckoutDialog.
     */
    private void createCheckoutDialogNewModel(PSContainer psContainer, PayDataStorage payData, PaymentMethod preselectPaymentMethod, boolean preselectPaymentLongClick) {
        if (mCheckoutDialogModel != null) {
            return;
        }
        emit(new ViewModelEvent("setOverrideBarcodeScan").setData(true));
        // The dialog captures the sale mode at the moment it is created.
        mCheckoutDialogModel = new CheckoutDialogModel(psContainer, payData, getSaleMode(), this, preselectPaymentMethod, preselectPaymentLongClick);
        notifyDataSetChange();
    }

    /**
     * Does nothing when no checkout dialog is open, so no override-off event is emitted twice.
     */
    private void closeCheckoutDialog() {
        if (mCheckoutDialogModel != null) {
            emit(new ViewModelEvent("setOverrideBarcodeScan").setData(false));
            removeChild(mCheckoutDialogModel);
            mCheckoutDialogModel = null;
            notifyDataSetChange();
        }
    }

    public CheckoutDialogModel getCheckoutDialogModel() {
        return mCheckoutDialogModel;
    }

    /**
     * Read from app state on each call rather than cached, so it reflects moveToSaleMode and the
     * container observer.
     */
    public SubSaleFragment.SaleMode getSaleMode() {
        return getRepos().getAppState().getCurrentSaleMode().getValue();
    }

    public boolean isMenuOpened() {
        return mMenuOpened;
    }

    public boolean isMenuEnabled() {
        return mMenuEnabled;
    }

    public PaymentDetailDialogModel getPaymentDetailDialogModel() {
        return mPaymentDetailDialogModel;
    }
}
