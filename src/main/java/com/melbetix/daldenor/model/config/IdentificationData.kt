/*
 * Gson-mapped taxpayer identity with name, organization unit and physical address; Ico and IcDph
 * may be null.
 */
package com.melbetix.daldenor.model.config

import com.google.gson.annotations.SerializedName

data class IdentificationData(
	@SerializedName("Dic") val dic: String,
	@SerializedName("Ico") val ico: String?,
	@SerializedName("IcDph") val icDph: String?,

	@SerializedName("CorporateBodyFullName") val corporateBodyFullName: String,
	@SerializedName("OrganizationUnit") val organizationUnit: OrganizationUnit,
	@SerializedName("PhysicalAddress") val physicalAddress: PhysicalAddress
) {
	/**
	 * A null, empty or whitespace-only IcDph means the party is not a VAT payer.
	 */
	fun isVatPayer(): Boolean {
		return !icDph.isNullOrBlank()
	}
}
