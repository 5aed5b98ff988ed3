/*
 * Base for models that set the active payment session container and flag entries whose requests
 * have not been sent. setActivePsc writes the container into the shared ActivePSC repository, and
 * getUnsentMap asks the payment container of the data service for the map of unsent request counts
 * and, when it arrives, marks each entry with a pending count as failing in BillSyncHandler.
 */
package com.melbetix.storyouspay.viewModel;

import com.melbetix.storyouspay.extensions.ContextExtensionsKt;
import com.melbetix.storyouspay.model.BillSyncHandler;
import com.melbetix.storyouspay.model.paymentSession.PSContainer;
import com.melbetix.storyouspay.services.DataService;
import com.melbetix.storyouspay.services.containers.OfflineContainer;
import com.melbetix.storyouspay.services.handlers.ViewModelResponseHandler;
import com.melbetix.storyouspay.services.messages.BaseRequest;
import com.melbetix.storyouspay.services.messages.DataRequest;
import com.melbetix.viewmodel.ViewModelObserver;

import java.util.Map;

abstract public class DeskHandlerCommonModel<O extends ViewModelObserver<O, ?>> extends BaseViewModel<O> {

    protected DeskHandlerCommonModel(BaseViewModel<? extends ViewModelObserver> parent) {
        super(parent);
    }

    public void setActivePsc(PSContainer psContainer){
        ContextExtensionsKt.getRepProvider(mContext).getActivePSC().setActivePSC(psContainer);
    }

    public void getUnsentMap() {
        BaseRequest request = new DataRequest(DataService.Container.PAYMENT, OfflineContainer.ToDo.GET_UNSENT_REQUEST_MAP);
        request.setViewResponseHandler(new ViewModelResponseHandler<Map<String, Integer>, Object>() {
            @Override
            protected void onSuccessResponse(Map<String, Integer> unsentRequestMap) {
                // A null map is ignored, and entries with a count of zero or less keep their sync
                // state as it was.
                if (unsentRequestMap == null) {
                    return;
                }

                for (Map.Entry<String, Integer> entry : unsentRequestMap.entrySet()) {
                    if (entry.getValue() > 0) {
                        BillSyncHandler.INSTANCE.setEventType(entry.getKey(), OfflineContainer.SynchronizationEventType.FAILING, false);
                    }
                }
            }
        });
        sendRequest(request);
    }

}
