/*
 * Request carrying only the local server IP setting.
 */
package com.melbetix.storyouspay.api.model

data class PlaceSettingsLocalServerIpRequest(val localServerIP: String)
