package com.melbetix.storyouspay.desks

import com.melbetix.storyouspay.model.Section
import com.melbetix.storyouspay.model.paymentSession.PSContainer

/**
 * Container of data which is used to update whole state of desks screen.
 *
 * @property sections list of all sections
 * @property desks list of desks to be shown on map
 * @property pscs list of open payment session containers to be shown on map
 * @property selectedSections list of sections which are currently selected by user.
 */
data class DesksState(val sections: List<Section>, val desks: List<Desk>, val pscs: List<PSContainer>, val selectedSections: List<Section>)
