/*
 * Gson fills this from the KeyStoreType, Data and CertificateAlias JSON keys to describe the key
 * store and which certificate to use.
 */
package com.melbetix.daldenor.model.config

import com.google.gson.annotations.SerializedName

data class AuthenticationData(
	@SerializedName("KeyStoreType") val keyStoreType: String,
	@SerializedName("Data") val data: String,
	@SerializedName("CertificateAlias") val certificateAlias: String
)
