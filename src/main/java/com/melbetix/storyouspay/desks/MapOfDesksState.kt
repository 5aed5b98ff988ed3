package com.melbetix.storyouspay.desks

import com.melbetix.storyouspay.model.paymentSession.PSContainer

/**
 * Container of data which is used to update whole state of map of desks screen.
 *
 * @property containers map of containers which should be drawn. Key of map is a map id.
 * @property maps list of all maps which should be shown in maps menu.
 * @property currentMap currently selected map. Containers on this map are drawn.
 */
data class MapOfDesksState(val containers: Map<String, List<PSContainer>>, val maps: List<com.melbetix.storyouspay.model.map.Map>, val currentMap: com.melbetix.storyouspay.model.map.Map?)
