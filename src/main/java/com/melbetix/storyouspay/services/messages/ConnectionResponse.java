package com.melbetix.storyouspay.services.messages;

/**
 * A response message from the connection service.
 */
public class ConnectionResponse extends BaseResponse {

    public ConnectionResponse(Enum<?> toDo) {
        super(TargetService.CONNECTION_SERVICE, toDo);
    }
}
