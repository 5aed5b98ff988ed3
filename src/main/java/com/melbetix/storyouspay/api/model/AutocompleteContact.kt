/*
 * One autocomplete contact; every field is a string except the integer contact ID.
 */
package com.melbetix.storyouspay.api.model

data class AutocompleteContact(
    val vatNumber: String,
    val businessId: String,
    val postCode: String,
    val contactId: Int,
    val city: String,
    val address: String,
    val name: String
)
