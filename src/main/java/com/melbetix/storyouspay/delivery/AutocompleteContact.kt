/*
 * Holds one contact suggestion; format is built once, e.g. "555 - Bo".
 */
package com.melbetix.storyouspay.delivery

data class AutocompleteContact(
    val phoneNumber: String,
    val name: String,
    val streetAddress: String,
    val city: String
){
    val format: String by lazy {
        "$phoneNumber - $name"
    }
}
