package com.melbetix.storyouspay.api;

/**
 * Tokens the API clients authorize with: the logged-in person's access token, the device's
 * config token (consumer key and secret) and, where a device has one, its own token.
 */
public interface AuthTokensProvider {

    String getPersonToken();

    String getConfigToken();

    default String getDeviceToken() {
        return null;
    }
}
