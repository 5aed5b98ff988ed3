/*
 * Declares the public contract of a receipt-registration component. It exposes read-only
 * identification, VAT status and certificate expiry, and location set from an address, free text
 * or an Android Location. It also reports storage usage and offers suspending calls to store
 * prints, register receipts and handle offline documents. sendOfflineDocuments returns nothing,
 * while offlineResults is a Flow of ReceiptResponse values.
 */
package com.melbetix.daldenor

import android.location.Location
import com.melbetix.daldenor.model.config.IdentificationData
import com.melbetix.daldenor.model.location.Address
import com.melbetix.daldenor.model.location.FreeText
import com.melbetix.daldenor.model.location.Gps
import com.melbetix.daldenor.model.location.LocationType
import com.melbetix.daldenor.model.offlineOverview.FilterData
import com.melbetix.daldenor.model.receipt.ReceiptData
import com.melbetix.daldenor.model.receipt.ReceiptResponse
import java.util.Date
import kotlinx.coroutines.flow.Flow

interface Daldenor {

    val identification: IdentificationData
    val isVatPayer: Boolean
    val certificateExpiryDate: Date

    val address: Address?
    suspend fun setAddress(address: Address)
    suspend fun setFreeTextLocation(freeText: FreeText)
    suspend fun updateLocation(location: Location)
    /**
     * A plain Int marked with LocationType rather than an enum type.
     */
    @LocationType
    var useLocation: Int
    val gps: Gps?
    val freeText: FreeText?

    val storageUsedBytes: Long
    val storageTotalBytes: Long

    suspend fun storePrint(data: ByteArray, filename: String)
    suspend fun registerReceipt(receipt: ReceiptData): ReceiptResponse
    suspend fun getOfflineDocumentsOverview(filterData: FilterData): List<String>
    suspend fun sendOfflineDocuments()
    val offlineResults: Flow<ReceiptResponse>
    val isNewlyReplacedChdu: Boolean
    fun acceptReplacedChdu()


    public companion object {
        public const val TIMBER_TAG: String = "daldenor"
    }
}
