/*
 * Response fields of CommonResponse, with contextId narrowed to non-null.
 */
package com.melbetix.terminal.gapa.model

data class AllocateResponse(
        override val contextId : String,
        override val uuid : String,
        override val code : Int,
        override val desc : String? ) : CommonResponse
