/*
 * Models for the Daldenor data kept in a bill's additional print data: fiscal data, voucher and
 * identification.
 */
package com.melbetix.bills.db

import java.math.BigDecimal
import java.util.Date

data class DaldenorData(
    val fiscalData: DaldenorFiscalData?,
    val voucher: Voucher?,
    val identification: IdentificationData
)

data class DaldenorFiscalData(
    val paragon: Paragon?,
    val email: String?,
    val paidInvoice: PaidInvoice?,
    val voidReceipt: Boolean
)

data class Paragon(
    val number: Int,
    val date: Date
)

/**
 * amount is a BigDecimal, so it keeps its exact decimal scale through the JSON round trip.
 */
data class PaidInvoice(
    val amount: BigDecimal,
    val number: String
)

data class OrganizationUnit(
    val organizationUnitName: String?,
    val cashRegisterCode: String,
    val cashRegisterType: String,
    val physicalAddress: PhysicalAddress?
)

/**
 * An address of an organization unit; deliveryAddress carries only a postal code.
 */
data class PhysicalAddress(
    val country: String,
    val municipality: String,
    val streetName: String,
    val buildingNumber: String?,
    val propertyRegistrationNumber: String?,
    val deliveryAddress: DeliveryAddress?
)
