/*
 * Immutable holder of tax identifiers, full name, organization unit and physical address; ico and
 * icDph may be null.
 */
package com.melbetix.bills.db

data class IdentificationData(
    val dic: String,
    val ico: String?,
    val icDph: String?,
    val corporateBodyFullName: String,
    val organizationUnit: OrganizationUnit,
    val physicalAddress: PhysicalAddress
)
