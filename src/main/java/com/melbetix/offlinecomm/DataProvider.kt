/*
 * Declares the admin server address that a data provider must supply.
 */
package com.melbetix.offlinecomm

interface DataProvider {

	val adminUrl: String
}
