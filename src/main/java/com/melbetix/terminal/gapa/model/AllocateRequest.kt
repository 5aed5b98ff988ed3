/*
 * Request data: terminal and secure ids, an optional uuid, and a language code defaulting to 0.
 */
package com.melbetix.terminal.gapa.model

data class AllocateRequest(val termId : String, val secureId: String, val uuid : String? = null, val termLang: Int = 0)
