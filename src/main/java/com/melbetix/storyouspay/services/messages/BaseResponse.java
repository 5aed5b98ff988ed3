/*
 * Response side of a message. It can link back to the request it answers, and it notifies its own
 * handler if one is set, otherwise the request's handler. Cloning follows the link, so the request
 * is copied too.
 */
package com.melbetix.storyouspay.services.messages;

import com.melbetix.storyouspay.services.handlers.ViewResponseHandler;

public class BaseResponse extends BaseMessage implements Cloneable {

    private ViewResponseHandler viewResponseHandler;
    private BaseRequest mRequest = null;


    public BaseResponse(TargetService targetService, Enum<?> toDo) {
        super(targetService, toDo);
    }

    /**
     * Clears the request's prepared response before linking. After this the request no longer
     * points at any response, while this response points at the request. A null request throws
     * NullPointerException.
     */
    public void setRequest(BaseRequest request) {
        if (request.getPreparedResponse() != null) {
            request.setPreparedResponse(null);
        }
        mRequest = request;
    }

    public BaseRequest getRequest() {
        return mRequest;
    }

    /**
     * Copies the params and the request link but not this response's own handler.
     */
    public void copyData(BaseResponse message) {
        super.copyParams(message);
        mRequest = ((BaseResponse) message).mRequest;
    }

    @Override
    public BaseResponse clone() throws CloneNotSupportedException {
        BaseResponse baseJob = (BaseResponse) super.clone();
        if (mRequest != null) {
            baseJob.mRequest = mRequest.clone();
        }
        return baseJob;
    }

    @Override
    public ViewResponseHandler getViewResponseHandler() {
        if (viewResponseHandler != null) return viewResponseHandler;
        if (mRequest != null) return mRequest.getViewResponseHandler();

        return null;
    }

    public void setViewResponseHandler(ViewResponseHandler viewResponseHandler) {
        this.viewResponseHandler = viewResponseHandler;
    }

    public void handleResponseSuccess(Object response) {
        handleResponse(true, response);
    }

    public void handleResponseFailure(Object response) {
        handleResponse(false, response);
    }

    @SuppressWarnings("unchecked")
    public void handleResponse(boolean success, Object response) {
        ViewResponseHandler mViewResponseHandler = getViewResponseHandler();
        if (mViewResponseHandler != null) {
            if (success) {
                mViewResponseHandler.notifySuccessResponse(response);
            } else {
                mViewResponseHandler.notifyFailResponse(response);
            }
        }
    }

    @Override
    public String toString() {
        return String.format("request: %s\n%s", mRequest, super.toString());
    }
}
