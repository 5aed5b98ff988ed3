/*
 * Holds shared names for request parameter keys and an enum of request kinds; it has no behaviour
 * of its own.
 */
package com.melbetix.storyouspay.connectivity;

public class Http2Service {

    public static final String PARAM_HEADER = "headerParams";

    public static final String PARAM_BODY = "bodyParams";

    public static final String PARAM_OAUTH_VERSION = "oauthVersion";

    public static final String PARAM_USE_DEVICE_TOKEN = "useDeviceToken";

    public static final String PARAM_REQUEST_URL = "requestUrl";

    public static final String PARAM_HIGH_PRIORITY = "highPriority";

    /**
     * Request kinds: a GET with OAuth2, a PUT and a POST.
     */
    public enum ToDo {
        API_GET_REQUEST_OAUTH2,
        API_PUT_REQUEST,
        API_POST_REQUEST
    }

}
