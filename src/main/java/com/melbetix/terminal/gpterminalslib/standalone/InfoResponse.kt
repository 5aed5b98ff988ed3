/*
 * An OkResponse subtype that adds nullable display and details text to the four overridden
 * response fields.
 */
package com.melbetix.terminal.gpterminalslib.standalone

class InfoResponse(
    override val overallResult: Int,
    override val responseCode: String,
    override val message: String,
    override val taskId: String,
    val display: String?,
    val details: String?
) : OkResponse()
