package com.melbetix.storyouspay.checkout

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.melbetix.storyouspay.model.Discount
import java.math.BigDecimal

/**
 * The unique index on psCode allows at most one checkout per payment session code.
 */
@Entity(tableName = "Checkouts",indices = [Index(value = ["psCode"], unique = true)])
data class Checkout(val psCode:String, val originPrice: BigDecimal, val discount: Discount, val personsCount:Int=1, @PrimaryKey(autoGenerate = true) val id:Int = 0)
