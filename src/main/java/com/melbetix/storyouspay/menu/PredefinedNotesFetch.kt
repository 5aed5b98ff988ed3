package com.melbetix.storyouspay.menu

import org.json.JSONObject

/**
 * Fetches predefined notes from POS API.
 */
internal suspend fun MenuRepository.fetchPredefinedNotes(): JSONObject =
    posService().getPredefinedNotes()
