/*
 * Response with only the common fields; none has a default, so each must be passed.
 */
package com.melbetix.terminal.gapa.model

data class PlainResponse(override val contextId: String?, override val uuid: String, override val code: Int, override val desc: String?) : CommonResponse
