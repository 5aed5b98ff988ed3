/*
 * Request holding a required contextId, an optional uuid and nullable date.
 */
package com.melbetix.terminal.gapa.model

import java.util.Date

data class SetTimeRequest(
        override val contextId: String,
        override val uuid: String? = null,
        val dt: Date?
) : CommonRequest
