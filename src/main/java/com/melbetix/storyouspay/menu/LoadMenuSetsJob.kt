/*
 * Fetches the menu sets on the io dispatcher, then passes the JSON to onSuccess or any thrown
 * error to onFail.
 */
package com.melbetix.storyouspay.menu

import com.melbetix.commonutils.provider

import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * Body of [MenuRepository.loadMenuSets].
 */
internal suspend fun MenuRepository.loadMenuSets(
    onSuccess: (JSONObject) -> Unit,
    onFail: (Throwable) -> Unit,
) {
    try {
        val json = withContext(provider.io) { fetchMenuSets() }
        onSuccess(json)
    } catch (e: Throwable) {
        onFail(e)
    }
}
