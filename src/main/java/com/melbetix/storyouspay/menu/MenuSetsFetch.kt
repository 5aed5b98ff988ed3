package com.melbetix.storyouspay.menu

import org.json.JSONObject

/**
 * Fetches menu sets from the POS API.
 */
internal suspend fun MenuRepository.fetchMenuSets(): JSONObject =
    posService().getMenuSets()
