/*
 * Holds the input for the offline dialog's view model: the caller stores a Params object with
 * setParams and gets the same object back from getParams. Params carries the tablet role, the kind
 * of connection problem, a count and a login flag.
 */
package com.melbetix.storyouspay.viewModel;

import com.melbetix.storyouspay.fragments.dialogs.OfflineDialogFragment;
import com.melbetix.viewmodel.ViewModelObserver;

/**
 * View model of {@link com.melbetix.storyouspay.fragments.dialogs.OfflineDialogFragment}
 */
public class OfflineDialogModel extends BaseViewModel<OfflineDialogFragment> {

    /**
     * Stays null until setParams is called, so getParams returns null before then.
     */
    private Params mParams;

    /**
     * Package-private, so only classes in this package can create the model, always under a parent
     * view model.
     */
    OfflineDialogModel(BaseViewModel<? extends ViewModelObserver> parent) {
        super(parent);
    }

    public void setParams(Params params) {
        mParams = params;
    }

    public Params getParams() {
        return mParams;
    }

    /**
     * Input parameters for {@link OfflineDialogModel}
     */
    public static class Params {

        /**
         * The constructor does not set this, so it stays false unless setShowFromLogin is called.
         */
        private boolean showFromLogin;
        private TabletType mTabletType;
        private DiagType mDiagType;
        /**
         * A boxed Integer, so it may be null; the constructor stores whatever it is given.
         */
        private Integer mNonSyncPSCount;


        public Params(TabletType tabletType, DiagType diagType, Integer nonSyncPSCount) {
            mTabletType = tabletType;
            mDiagType = diagType;
            mNonSyncPSCount = nonSyncPSCount;
        }

        public void setShowFromLogin(boolean showFromLogin) {
            this.showFromLogin = showFromLogin;
        }

        public boolean isShowFromLogin() {
            return showFromLogin;
        }

        public TabletType getTabletType() {
            return mTabletType;
        }

        public DiagType getDiagType() {
            return mDiagType;
        }

        public Integer getNonSyncPSCount() {
            return mNonSyncPSCount;
        }


    }

    public enum DiagType {NoProblem, NoSimNoWifi, SimNoData, NoInternetConnection, DnsFailure, LoginFailure, PayFailure}

    public enum TabletType {Master, Slave}
}
