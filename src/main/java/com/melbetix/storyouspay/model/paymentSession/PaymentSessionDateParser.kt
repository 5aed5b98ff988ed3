/*
 * Turns optional createdAt text into a Date, trying ISO 8601 as given and then with the first and
 * last characters removed.
 */
package com.melbetix.storyouspay.model.paymentSession

import com.melbetix.commonutils.DateUtils
import timber.log.Timber
import java.util.Date

object PaymentSessionDateParser {
    fun parseCreatedAt(createdAt: String?): Date? {
        // Null input yields null without logging.
        createdAt ?: return null

        return try {
            DateUtils.ISO8601.parse(createdAt)
        } catch (t: Throwable) {
            //Retry without the first and last character (e.g. surrounding quotes)
            try {
                // Input shorter than two characters makes substring throw, which is caught below,
                // logged and mapped to null.
                DateUtils.ISO8601.parse(createdAt.substring(1, createdAt.length - 1))
            } catch (t: Throwable) {
                Timber.e("Failed to parse createdAt = '%s'", createdAt)
                null
            }
        }
    }
}
