/*
 * device has no default and must be given; detailedLogging defaults to false.
 */
package com.melbetix.terminal.ecreft

data class Config(
    val detailedLogging: Boolean = false,
    val device: DeviceConfig
)
