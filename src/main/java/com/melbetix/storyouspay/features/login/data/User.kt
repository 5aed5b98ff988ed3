/*
 * Holds a user's login and name data. initials joins the uppercased first characters of the
 * trimmed first and last names, and null or blank parts add nothing, so " ann " and null give "A".
 */
package com.melbetix.storyouspay.features.login.data

import java.util.Locale

data class User(
    val personId: String,
    val saltId: String?,
    val firstName: String,
    val lastName: String?,
    val username: String?,
    val loginPin: String?,
    val loginCardId: String?
) {

    val initials get() = firstUppercaseOrEmpty(firstName) + firstUppercaseOrEmpty(lastName)

    private fun firstUppercaseOrEmpty(value: String?): String = value
        ?.trim()
        ?.firstOrNull()
        ?.toString()
        ?.uppercase(Locale.ROOT)
        .orEmpty()
}
