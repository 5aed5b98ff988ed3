package com.melbetix.weblogin

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Tokens of a person who logged in on the web login page.
 */
@Parcelize
data class Credentials(
    val accessToken: String,
    val refreshToken: String,
    val saltIdAccessToken: String?,
) : Parcelable
