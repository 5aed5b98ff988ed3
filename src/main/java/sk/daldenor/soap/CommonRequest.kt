/*
 * Contract for requests exposing receipt number, creation date and a sending counter.
 */
package sk.daldenor.soap

import java.util.Date

interface CommonRequest {
    fun getReceiptNumber(): Int

    fun getCreateDate(): Date

    fun getCreateTimeString(): String

    fun increaseSendingCount()
}
