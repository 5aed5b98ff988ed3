/*
 * Top-level body of the desk view response: its list of sections.
 */
package com.melbetix.deskapi.api

data class DeskViewResponse(val sections: List<Section>)
