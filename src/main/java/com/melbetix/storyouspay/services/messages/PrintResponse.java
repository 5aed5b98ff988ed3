package com.melbetix.storyouspay.services.messages;

/**
 * A response message from the print service.
 */
public class PrintResponse extends BaseResponse {

    public PrintResponse(Enum<?> toDo) {
        super(TargetService.PRINT_SERVICE, toDo);
    }
}
