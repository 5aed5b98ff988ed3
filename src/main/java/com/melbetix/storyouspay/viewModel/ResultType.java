/*
 * String codes naming a request's outcome: success, not found, bad request, network failure, or a
 * response that could not be parsed.
 */
package com.melbetix.storyouspay.viewModel;

public class ResultType {
    public final static String OK = "ok";
    public final static String STATUS_ERROR_NOT_FOUND = "errorNotFound";
    public final static String ERROR_BAD_REQUEST = "errorBadRequest";
    public final static String ERROR_NETWORK_REQUEST_FAILED = "networkRequestFailed";
    public final static String ERROR_RESPONSE_PARSE_FAILED = "responseParseFailed";

}
