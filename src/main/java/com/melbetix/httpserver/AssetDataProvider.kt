/*
 * Declares how handlers fetch a named asset, either as whole text or as a stream.
 */
package com.melbetix.httpserver

import java.io.InputStream

interface AssetDataProvider {
    fun getAsset(name: String): String
    fun getAssetStream(name: String): InputStream
}
