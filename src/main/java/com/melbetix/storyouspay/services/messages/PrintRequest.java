package com.melbetix.storyouspay.services.messages;

/**
 * A request addressed to the print service.
 */
public class PrintRequest extends BaseRequest {

    public PrintRequest(Enum<?> toDo) {
        super(TargetService.PRINT_SERVICE, toDo);
    }
}
