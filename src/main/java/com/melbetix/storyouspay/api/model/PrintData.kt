/*
 * Setting date stores it as YMDHMS text; reading prefers issueDate over created, and unparsable
 * text gives null.
 */
package com.melbetix.storyouspay.api.model

import com.melbetix.commonutils.DateUtils
import java.util.Date

data class PrintData(
    val created: String? = null,
) {
    var issueDate: String? = null
        private set

    var date: Date?
        set(value) {
            issueDate = value?.let { DateUtils.YMDHMS.format(it) }
        }
        get() =
            (issueDate ?: created)
                ?.let { runCatching { DateUtils.YMDHMS.parse(it) }.getOrNull() }
}
