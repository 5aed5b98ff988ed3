/*
 * Login reply bundling tokens, person and place id with optional merchant, place and currency;
 * Gson reads the salt-id key by its snake_case name.
 */
package com.melbetix.storyouspay.api.model

import com.google.gson.annotations.SerializedName
import com.melbetix.storyouspay.model.Merchant
import com.melbetix.storyouspay.model.NewCurrency
import com.melbetix.storyouspay.model.Person

data class LoginResponse(
    val accessToken: String,
    val refreshToken: String,
    @SerializedName("salt_id_access_token")
    val saltIdAccessToken: String?,
    val publicKeyUrl: String,
    val person: Person,
    val placeId: String,
    val merchant: Merchant?,
    val place: Place?,
    val token: String?,
    val secret: String?,
    val defaultCurrency: NewCurrency?
) {
    /**
     * Copies the three token fields into a PersonAuth.
     */
    fun getAuth() = PersonAuth(accessToken, refreshToken, saltIdAccessToken)
}
