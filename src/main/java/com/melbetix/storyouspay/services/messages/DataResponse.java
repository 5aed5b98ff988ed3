/*
 * Response addressed to a DataService container. toString calls name() on the container, so it
 * throws NullPointerException when the container is null.
 */
package com.melbetix.storyouspay.services.messages;

import com.melbetix.storyouspay.services.DataService;

public class DataResponse extends BaseResponse {

    private final DataService.Container mTargetContainer;

    public DataResponse(DataService.Container targetContainer, Enum<?> toDo) {
        super(TargetService.DATA_SERVICE, toDo);
        mTargetContainer = targetContainer;
    }

    public DataService.Container getTargetContainer() {
        return mTargetContainer;
    }

    @Override
    public String toString() {
        return String.format("{container: %s\n%s}", mTargetContainer.name(), super.toString());
    }

    /**
     * Marks the ToDo enums of responses a container takes.
     */
    public interface ResponseToDo {
    }
}
