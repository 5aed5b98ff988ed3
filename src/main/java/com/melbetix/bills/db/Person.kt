/*
 * The person in a bill's createdBy and paidBy fields.
 */
package com.melbetix.bills.db

data class Person(
    val personId: Int,
    val fullName: String,
    val username: String
)
