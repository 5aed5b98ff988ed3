package com.melbetix.delivery.common.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.melbetix.delivery.common.api.DeliveryItem
import com.melbetix.delivery.common.api.DeliveryTiming
import java.math.BigDecimal
import java.util.Date

/**
 * A stored delivery order, with its customer and desk flattened into columns. Open, as the DAO
 * takes lists of any subtype.
 */
@Entity
open class DeliveryOrder(
    @PrimaryKey val orderId: String,
    val deliveryTime: Date?,
    val deliveryOnTime: Boolean?,
    val deliveryType: String,
    val discountWithVat: BigDecimal?,
    val items: List<DeliveryItem>,
    val state: String,
    val alreadyPaid: Boolean,
    val autoConfirm: Boolean?,
    val provider: String,
    val note: String?,
    val lastModifiedAt: Date,
    val customerName: String,
    val customerDeliveryAddress: String?,
    val customerDeliveryAddressLat: Double?,
    val customerDeliveryAddressLong: Double?,
    val customerPhoneNumber: String?,
    val customerEmail: String?,
    val deskId: String?,
    val deskCode: String?,
    val deskName: String?,
    val tipWithVat: BigDecimal?,
    val timing: DeliveryTiming?
)
