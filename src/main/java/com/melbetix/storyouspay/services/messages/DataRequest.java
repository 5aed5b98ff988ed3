/*
 * Request addressed to a DataService container. Each request is stamped at construction with
 * TimestampUtilWrapper.getTime() under PARAM_DATA_REQUEST_TIMESTAMP. A later setParam or
 * copyParams with that key replaces the stamp.
 */
package com.melbetix.storyouspay.services.messages;

import com.melbetix.storyouspay.services.DataService;
import com.melbetix.storyouspay.utils.TimestampUtilWrapper;

public class DataRequest extends BaseRequest {

    public static final String PARAM_DATA_REQUEST_TIMESTAMP = "dataRequestTimestamp";

    private final DataService.Container mTargetContainer;

    public DataRequest(DataService.Container container, Enum<?> toDo) {
        super(TargetService.DATA_SERVICE, toDo);
        mTargetContainer = container;
        setParam(PARAM_DATA_REQUEST_TIMESTAMP, TimestampUtilWrapper.getTime());
    }

    public DataService.Container getTargetContainer() {
        return mTargetContainer;
    }

    /**
     * Marks the ToDo enums of requests a container takes.
     */
    public interface RequestToDo {
    }
}
