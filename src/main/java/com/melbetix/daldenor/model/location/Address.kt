/*
 * Street address; register number, orientation number and zip code are optional.
 */
package com.melbetix.daldenor.model.location

import java.math.BigInteger

data class Address(
    val city: String,
    val street: String,
    val registerNumber: BigInteger?,
    val orientationNumber: String?,
    val zipCode: String?
)
