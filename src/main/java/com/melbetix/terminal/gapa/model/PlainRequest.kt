/*
 * Request carrying a required contextId and a uuid that defaults to null.
 */
package com.melbetix.terminal.gapa.model

data class PlainRequest(override val contextId: String, override val uuid: String? = null) : CommonRequest
