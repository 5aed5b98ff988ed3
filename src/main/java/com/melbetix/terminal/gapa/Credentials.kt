package com.melbetix.terminal.gapa

/**
 * Login of the POS at the GAPA service, sent when a terminal is allocated.
 * @property serial terminal identifier
 * @property password secure identifier
 */
data class Credentials(
    val serial: String,
    val password: String
)
