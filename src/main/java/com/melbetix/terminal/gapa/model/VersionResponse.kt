/*
 * Version reply holding the shared CommonResponse fields, plus an optional versionGapa string and
 * a required terminalVersions array.
 */
package com.melbetix.terminal.gapa.model

data class VersionResponse (
    override val contextId: String? = null,
    override val uuid: String,
    override val code: Int = 0,
    override val desc: String? = null,
    val versionGapa: String? = null,
    val terminalVersions: Array<String>
): CommonResponse
