package com.melbetix.offlinecomm

/**
 * Validate auth header If auth header verification is enabled.
 */
interface RequestHeaderValidator {

    /**
     * Validate authorization header.
     *
     * @param accessToken Bearer access token (without Bearer prefix)
     * @return true if header authorization is valid
     */
    fun isAuthorizationValid(accessToken: String): Boolean

    /**
     * Validate placeId header
     *
     * @param placeId value of the placeid header, null if missing
     * @return true if placeId header is valid. false otherwise
     */
    fun isPlaceIdValid(placeId: String?): Boolean
}
