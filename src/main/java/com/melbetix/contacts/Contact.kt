package com.melbetix.contacts

/**
 * A customer of the place, found by phone number. All-default properties give Firestore its
 * no-arg constructor.
 */
data class Contact(
    val phoneNumber: String = "",
    val name: String = "",
    val streetAddress: String = "",
    val city: String = "",
)
