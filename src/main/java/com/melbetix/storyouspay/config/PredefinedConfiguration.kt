/*
 * Parses a FixedConfigDataSet from a JSON asset in the sqe, demo or test folder, and passes an
 * anonymous TypeToken to give fromJson the target type.
 */
package com.melbetix.storyouspay.config

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.melbetix.storyouspay.api.fromJson

fun Context.sqeConfig(country: String): FixedConfigDataSet {
    // Lowercasing sends both CZ and cz to cz.json.
    val countryCode = country.lowercase()
    return loadAssetAsText("configurations/sqe/$countryCode.json")
        .fromJson(object : TypeToken<FixedConfigDataSet>() {})
}

fun Context.demoConfig(country: String): FixedConfigDataSet {
    val countryCode = country.lowercase()
    return loadAssetAsText("configurations/demo/$countryCode.json")
        .fromJson(object : TypeToken<FixedConfigDataSet>() {})
}

fun Context.testConfig(deviceIndex: Int): FixedConfigDataSet {
    // The index is used as is, so 3 opens testovac_3.json.
    return loadAssetAsText("configurations/test/testovac_${deviceIndex}.json")
        .fromJson(object : TypeToken<FixedConfigDataSet>() {})
}

private fun Context.loadAssetAsText(fileName: String): String {
    // use closes the reader after reading, even if readText throws.
    return assets.open(fileName).bufferedReader().use { it.readText() }
}
