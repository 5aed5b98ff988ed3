/*
 * Holds access and refresh tokens plus an optional salt-id token read from snake_case JSON.
 */
package com.melbetix.storyouspay.api.model

import com.google.gson.annotations.SerializedName

data class PersonAuth(
    val accessToken: String,
    val refreshToken: String,
    @SerializedName("salt_id_access_token")
    val saltIdAccessToken: String?
)
