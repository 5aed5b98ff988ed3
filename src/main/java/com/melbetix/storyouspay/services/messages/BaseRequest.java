/*
 * Request side of a message. It holds an optional ViewResponseHandler to notify and an optional
 * prepared response. The handleResponse methods forward a result to that handler and do nothing
 * when none is set.
 */
package com.melbetix.storyouspay.services.messages;

import com.melbetix.storyouspay.services.handlers.ViewResponseHandler;

public class BaseRequest extends BaseMessage implements Cloneable {

    private ViewResponseHandler<?, ?> mViewResponseHandler;

    /**
     * Set by the sender, e.g. by Integration.prepareConnectionRequest; BaseResponse.setRequest
     * clears it when this request is attached to a response.
     */
    private BaseResponse preparedResponse = null;

    public BaseRequest(TargetService targetService, Enum<?> toDo) {
        super(targetService, toDo);
    }

    public void setPreparedResponse(BaseResponse preparedResponse) {
        this.preparedResponse = preparedResponse;
    }

    public BaseResponse getPreparedResponse() {
        return preparedResponse;
    }

    @Override
    public String toString() {
        return String.format("preparedResponse: %s\n%s", preparedResponse, super.toString());
    }

    @Override
    public BaseRequest clone() throws CloneNotSupportedException {
        BaseRequest baseJob = (BaseRequest) super.clone();
        if (preparedResponse != null) {
            baseJob.preparedResponse = preparedResponse.clone();
        }
        return baseJob;
    }

    public ViewResponseHandler<?, ?> getViewResponseHandler() {
        return mViewResponseHandler;
    }

    public void setViewResponseHandler(ViewResponseHandler<?, ?> viewResponseHandler) {
        mViewResponseHandler = viewResponseHandler;
    }

    public void handleResponseSuccess(Object response) {
        handleResponse(true, response);
    }

    public void handleResponseFailure(Object response) {
        handleResponse(false, response);
    }

    @SuppressWarnings("unchecked")
    public void handleResponse(boolean success, Object response) {
        if (mViewResponseHandler != null) {
            if (success) {
                mViewResponseHandler.notifySuccessResponse(response);
            } else {
                mViewResponseHandler.notifyFailResponse(response);
            }
        }
    }
}
