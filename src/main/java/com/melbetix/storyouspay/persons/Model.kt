/*
 * Two-way mapping between the login feature's User and the persons database User, copying the same
 * seven fields by name.
 */
package com.melbetix.storyouspay.persons

fun com.melbetix.storyouspay.features.login.data.User.toDb() =
    User(
        personId = personId,
        saltId = saltId,
        firstName = firstName,
        lastName = lastName,
        username = username,
        loginPin = loginPin,
        loginCardId = loginCardId
    )

/**
 * Inverse of toDb, so a round trip keeps those seven fields.
 */
fun User.fromDb() =
    com.melbetix.storyouspay.features.login.data.User(
        personId = personId,
        saltId = saltId,
        firstName = firstName,
        lastName = lastName,
        username = username,
        loginPin = loginPin,
        loginCardId = loginCardId
    )
