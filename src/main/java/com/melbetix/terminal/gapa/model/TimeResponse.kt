/*
 * Response with the shared code, desc and ids, plus an optional date that defaults to null.
 */
package com.melbetix.terminal.gapa.model

import java.util.Date

class TimeResponse(
        override val contextId: String?,
        override val uuid: String,
        override val code: Int,
        override val desc: String?,
        val dt: Date? = null
) : CommonResponse
