/*
 * Gson-mapped cash register unit: code and type are declared non-null, while the unit name and its
 * own address may be absent.
 */
package com.melbetix.daldenor.model.config

import com.google.gson.annotations.SerializedName

data class OrganizationUnit(
	@SerializedName("OrganizationUnitName") val organizationUnitName: String?,
	@SerializedName("CashRegisterCode") val cashRegisterCode: String,
	@SerializedName("CashRegisterType") val cashRegisterType: String,
	@SerializedName("PhysicalAddress") val physicalAddress: PhysicalAddress?
)
