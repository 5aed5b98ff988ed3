/*
 * Scans the chdu from a given position, reads each record as a transaction or else as a print, and
 * turns message records into CommonRequest objects. It keeps only requests inside the date and
 * receipt-number filters, and keys them by receipt number and create time. A later sent record
 * cancels the pending entry with the same key, and the unsent ones that remain are returned with
 * their first position. It also writes print chunks and message captures back to the chdu.
 */
package com.melbetix.daldenor

import com.melbetix.daldenor.chdu.Chdu
import com.melbetix.daldenor.chdu.ChduData
import com.melbetix.daldenor.chdu.ChduMessage
import com.melbetix.daldenor.chdu.ChduPrint
import com.melbetix.daldenor.chdu.MessageType
import com.melbetix.daldenor.model.offlineOverview.FilterData
import com.melbetix.daldenor.soap.SoapRequestParser
import com.melbetix.daldenor.utils.MessageCapture
import sk.daldenor.soap.CommonRequest
import java.util.Date

class DaldenorMessageStore(private val config: DaldenorParsedConfig, private val chdu: Chdu) {

  internal suspend fun getOfflineDocuments(
    sinceMark: Int,
    filterData: FilterData = FilterData()
  ): List<Pair<Int, CommonRequest>> {
    val offlineInvoices = mutableMapOf<String, Pair<Int, CommonRequest>>()
    var position = sinceMark
    // The scan ends before the index getSize() - 1, so that index is never read.
    while (position < chdu.getSize() - 1) {
      // If readTransaction throws, readPrint is tried at the same position. The result fails only
      // when both throw.
      val offlineDataRead: Result<Pair<Int, ChduData?>> =
        runCatching { chdu.readTransaction(position) } // Try reading transaction
          .recoverCatching {
            chdu.readPrint(position)
          } // If failed, try reading print

      if (offlineDataRead.isSuccess) {
        val (readShift, readData) = offlineDataRead.getOrThrow()
        if (readData is ChduMessage) {
          val request = SoapRequestParser.fromChduMessage(readData)
          if (request is CommonRequest && satisfiesConditions(
              request,
              filterData.dateFromFilter,
              filterData.dateToFilter,
              filterData.receiptNumberFromFilter,
              filterData.receiptNumberToFilter
            )) {
            // Receipt 15 with create time string T gives the key "15|T".
            val key = readData.receiptNumber.toString() + "|" + request.getCreateTimeString()
            // A sent message removes the pending entry of the same receipt
            if (readData.sent) {
              offlineInvoices.remove(key)
            } else if (offlineInvoices.containsKey(key)) {
              val oldPosition = offlineInvoices[key]!!.first
              // Keep the position of the first unsent message, update the request
              offlineInvoices[key] = oldPosition to request
            } else {
              // first registration
              offlineInvoices[key] = position to request
            }
          }
        }
        // The position moves by readShift for every record read successfully, including records
        // that were filtered out.
        position += readShift
      } else {
        // An unreadable position moves the scan forward by one and the scan goes on.
        position += 1
      }
    }
    // mutableMapOf keeps insertion order, so replacing a value keeps its slot, while a key that
    // was removed and added again moves to the end.
    return offlineInvoices.values.toList()
  }

  private fun satisfiesConditions(
    request: CommonRequest,
    dateFromFilter: Date?,
    dateToFilter: Date?,
    receiptNumberFromFilter: Int,
    receiptNumberToFilter: Int
  ): Boolean {
    // Both date bounds are exclusive: a request created exactly at a bound is rejected.
    if (!request.getCreateDate().after(dateFromFilter) || !request.getCreateDate().before(dateToFilter))
      return false

    // Receipt number 0 skips the range check. The range is inclusive, so with 10..20, receipt 20
    // passes and 21 fails.
    if (request.getReceiptNumber() != 0) {
      if (receiptNumberFromFilter > request.getReceiptNumber() ||
        request.getReceiptNumber() > receiptNumberToFilter
      ) return false
    }

    return true
  }

  internal suspend fun storePrintChunk(
    data: ByteArray,
    filename: String,
    bytesStart: Int,
    bytesTotal: Int
  ) {
    // The chunk is stamped with the config's current date, while storeCapture uses the date passed
    // in by the caller.
    chdu.storeData(
      ChduPrint(
        config.getCurrentDate(),
        filename,
        bytesStart,
        bytesTotal,
        data
      )
    )
  }

  suspend fun storeCapture(
    capture: MessageCapture,
    @MessageType type: Int,
    sent: Boolean,
    receiptNumber: Int,
    createDate: Date
  ) {
    chdu.storeData(
      ChduMessage(
        createDate,
        type,
        sent,
        receiptNumber,
        capture.concatenated
      )
    )
  }
}
