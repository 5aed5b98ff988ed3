package com.melbetix.storyouspay.services.handlers;

/**
 * View response handler without a data listener that passes both success and fail responses to {@link #onResponse}.
 */
public class ViewModelResponseHandler<SuccessType, FailType> extends ViewResponseHandler<SuccessType, FailType> {

    /**
     * There is no data listener, so failures never show an alert, even with showAlert on.
     */
    public ViewModelResponseHandler(){
        super(null);
    }
    @Override
    protected void onSuccessResponse(SuccessType response) {
        super.onSuccessResponse(response);
        onResponse(response, null);
    }

    @Override
    protected void onFailResponse(FailType response) {
        super.onFailResponse(response);
        onResponse(null, response);
    }

    /**
     * Exactly one of suc and fail is the received response and the other is null. A response of
     * the wrong type also arrives here as null.
     */
    protected void onResponse(SuccessType suc, FailType fail){
        //override
    }
}
