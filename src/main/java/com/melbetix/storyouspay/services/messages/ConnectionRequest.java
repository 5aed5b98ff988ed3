package com.melbetix.storyouspay.services.messages;

public class ConnectionRequest extends BaseRequest {

    public ConnectionRequest(Enum<?> todo) {
        super(TargetService.CONNECTION_SERVICE, todo);
    }
}
