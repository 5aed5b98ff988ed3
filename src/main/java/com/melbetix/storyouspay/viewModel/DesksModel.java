/*
 * Turns desk-screen view events into state changes: opening or closing a payment-session picker,
 * picking the active session, creating a session for a desk and toggling a menu flag. Events it
 * does not recognise fall through to the parent model's dispatch. Picker and menu changes call
 * notifyDataSetChange, so the observer re-reads getPsSelectModel and isMenuEnabled.
 */
package com.melbetix.storyouspay.viewModel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melbetix.storyouspay.desks.Desk;
import com.melbetix.storyouspay.fragments.DesksFragment;
import com.melbetix.storyouspay.model.Person;
import com.melbetix.storyouspay.model.paymentSession.PSContainer;
import com.melbetix.viewmodel.ViewModelObserver;
import com.melbetix.viewmodel.events.ViewModelEvent;

import java.util.List;

public class DesksModel extends DeskHandlerCommonModel<DesksFragment> {
    public static final String PARAM_PERSON_COUNT = "personCount";
    public static final String PARAM_DESK = "desk";
    private PaymentSessionSelectDialogModel mPsSelectModel;

    DesksModel(BaseViewModel<? extends ViewModelObserver> parent) {
        super(parent);
    }

    private boolean mMenuEnabled;

    @Override
    public boolean dispatch(@NonNull ViewModelEvent e) {
        switch (e.type){
            // Open and close share one handler. A close event takes the closing branch only when
            // its first data item is null.
            case "openPsSelectDialog":
            case "closePsSelectDialog":
                List<PSContainer> pscs = (List<PSContainer>) e.getData(0);
                Desk desk = (Desk) e.getData(1);
                openPsSelectDialog(pscs, desk);
                return true;
            case "selectPsFromDialog":
                PSContainer psCont = (PSContainer) e.getData(0);
                setActivePsc(psCont);
                return true;
            case "createPS":
                Desk deskCreate = (Desk) e.getParam(PARAM_DESK);
                Integer personCount = (Integer) e.getParam(PARAM_PERSON_COUNT);
                createPS(deskCreate, personCount);
                return true;
            case "enableMenu":
                boolean enable = e.getBoolean(0, false);
                enableMenu(enable);
                return true;
        }
        return super.dispatch(e);
    }

    /**
     * A desk whose id matches the no-desk placeholder is turned into null. The payment container
     * then gets null both when no desk was passed and when the placeholder was. personCount is
     * passed on unchecked and may be null.
     */
    private void createPS(@Nullable Desk desk, Integer personCount) {
        if (desk != null && desk.getDeskId().equals(Desk.getNoDesk().getDeskId())) {
            desk = null;
        }
        getPaymentContainer().createPSC(desk, personCount);
    }

    /**
     * A non-null list builds a fresh picker model for the given desk. A null list detaches the
     * current model through removeChild and clears the field, so getPsSelectModel returns null
     * afterwards.
     */
    private void openPsSelectDialog(List<PSContainer> pscs, Desk desk){
        if(pscs != null) {
            mPsSelectModel = new PaymentSessionSelectDialogModel(this, pscs, desk);
        } else {
            removeChild(mPsSelectModel);
            mPsSelectModel = null;
        }
        notifyDataSetChange();
    }

    @Nullable
    public PaymentSessionSelectDialogModel getPsSelectModel() {
        return mPsSelectModel;
    }

    private void enableMenu(boolean enable) {
        mMenuEnabled = enable;
        notifyDataSetChange();
    }

    public boolean isMenuEnabled() {
        return mMenuEnabled;
    }

    /**
     * Reads the current value of the auth repository's active-user LiveData, so the result is null
     * whenever no value has been set.
     */
    @Nullable
    public Person getActiveUser() {
        return getRepos().getAuth().getActiveUser().getValue();
    }
}
